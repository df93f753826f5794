// Stand-in for com.chauthai.swipereveallayout's SwipeRevealLayout (not served by Maven).
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row of two children: the first (the actions) lies at the right edge under the second (the
 * main view). Dragging the main view to the left, or open(), slides it aside to reveal the
 * actions; a drag that ends past half the actions' width stays open, otherwise it closes.
 */
public class SwipeRevealLayout extends FrameLayout {

    /** Told when the row opens or closes (used by ViewBinderHelper). */
    interface StateListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    private final int touchSlop;
    private boolean opened;
    private boolean lockDrag;
    private boolean dragging;
    private float downX, downY, startOffset;
    private StateListener stateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    /**
     * The attributes are not read in this stub, so the actions always sit at the right; the
     * library's own layout takes settings such as the drag edge and mode from them.
     */
    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View actionView() {
        return getChildAt(0);
    }

    private View mainView() {
        return getChildAt(1);
    }

    private int actionWidth() {
        return actionView() == null ? 0 : actionView().getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View actions = actionView();
        if (actions != null) {
            int width = actions.getMeasuredWidth();
            actions.layout(getWidth() - width, actions.getTop(), getWidth(), actions.getBottom());
        }
        if (mainView() != null) {
            mainView().setTranslationX(opened ? -actionWidth() : 0);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
    }

    void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    private void moveTo(boolean open, boolean animation) {
        View main = mainView();
        if (main != null) {
            float target = open ? -actionWidth() : 0;
            if (animation) {
                main.animate().translationX(target).setDuration(200).start();
            } else {
                main.animate().cancel();
                main.setTranslationX(target);
            }
        }
        if (opened != open) {
            opened = open;
            if (stateListener != null) {
                stateListener.onStateChanged(this, open);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (lockDrag || mainView() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = mainView().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (lockDrag || mainView() == null) {
            return super.onTouchEvent(event);
        }
        float offset = Math.max(-actionWidth(), Math.min(0, startOffset + event.getX() - downX));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startOffset = mainView().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                mainView().setTranslationX(offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only the final position decides here, while the library also opens or closes on
                // a fast fling.
                moveTo(offset < -actionWidth() / 2f, true);
                return true;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * A vertical index bar of 28 labels that turns the touch's y position into a label index and
 * reports each change of index to a registered listener. dispatchTouchEvent updates selectedIndex
 * and calls invalidate, and onDraw reads that index to draw the current label highlighted until
 * the finger lifts.
 */
package com.rallara.supercaculator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rallara.supercaculator.utils.DensityUtils;

public class MyLetterListView extends View {
    OnTouchingLetterChangedListener listener;

    /**
     * The final "*" is drawn as "#" but reported as "*", so the two "#" rows at either end can be
     * told apart.
     */
    String[] letters = {"#","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z","*"};

    int selectedIndex=-1;

    Paint paint = new Paint();
    boolean showBackground =false;

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context,AttributeSet attrs) {
        super(context,attrs);
    }

    public MyLetterListView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final float y = event.getY();

        final int oldSelectedIndex= selectedIndex;
        final OnTouchingLetterChangedListener listener = this.listener;
        // Maps y proportionally onto the labels: height 560 and y 100 give 100/560*28 = 5, which
        // is "E". Touches outside the view give an index below 0 or of 28 or more, and the range
        // checks ignore them.
        final int cIndex = (int) (y / getHeight() * letters.length);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBackground = false;
                // Fires only when the index changes, so dragging within one row reports once; with
                // no listener set the selection is never updated.
                if (oldSelectedIndex != cIndex) {

                    if (listener != null) {
                        if (cIndex >= 0 && cIndex < letters.length) {
                            listener.onLetterChanged(letters[cIndex]);
                            selectedIndex = cIndex;
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != cIndex) {
                    if (listener != null) {
                        if (cIndex >= 0 && cIndex < letters.length) {
                            listener.onLetterChanged(letters[cIndex]);
                            selectedIndex = cIndex;
                            invalidate();
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                showBackground = false;
                selectedIndex = -1;
                invalidate();
                break;
        }
        // Returns true without calling super, so the view receives every event of the gesture,
        // including the release that clears the highlight.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Float wordSize = 12.0f;
        super.onDraw(canvas);

        // show background
        if (showBackground) {
            canvas.drawColor(Color.parseColor("#e1e1e1"));
        }

        final int height = getHeight();
        final int width = getWidth();
        // Rows use integer height, so 570/28 gives 20 and drawing leaves a 10 px strip at the
        // bottom, while touch mapping uses the full height.
        final int singleHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#666666"));
            paint.setTextSize( DensityUtils.spToPx(getContext(), wordSize));
            paint.setAntiAlias(true);
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#e1e1e1"));
                paint.setFakeBoldText(true);
            }

            final float xPosition = width / 2 - paint.measureText(letters[i]) / 2;

            // The baseline sits at the bottom of row i, so with 20 px rows row 0 draws at y 20.
            final float yPostion = singleHeight * i + singleHeight;

            // "*" is drawn as "#"
            if (letters[i].equals("*")){
                canvas.drawText("#", xPosition, yPostion, paint);
            }else
            canvas.drawText(letters[i], xPosition, yPostion, paint);
            // Resetting clears the selected row's colour and bold, which is why colour, size and
            // anti-aliasing are set again on each pass.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public interface OnTouchingLetterChangedListener {
        void onLetterChanged(String s);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
}

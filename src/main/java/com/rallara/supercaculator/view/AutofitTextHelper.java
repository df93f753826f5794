/*
 * Shrinks a TextView's font until its text fits the content width within its line limit, choosing
 * a pixel size between a minimum and a maximum. create reads the enable flag, minimum size and
 * precision from XML and then enables the helper, which attaches a text watcher and a layout
 * listener so that every text edit or layout change calls resizeText. resizeText runs fitText,
 * which tries the maximum size first and, if the text overflows, bisects with findTextSize using
 * StaticLayout line counts and line widths. The shared TextPaint is scratch space reset from the
 * view's paint on each pass, and registered listeners hear about each resulting size change.
 */
package com.rallara.supercaculator.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.rallara.supercaculator.R;

import java.util.ArrayList;

public class AutofitTextHelper {
    /**
     * Pixel size captured at construction or through setOriginalTextSize; it is restored when the
     * helper is disabled and is the default maximum.
     */
    private float originalTextSize;
    /**
     * Starts false, so the first setEnabled(true) from create attaches the listeners and runs a
     * fit.
     */
    private boolean enabled;
    /**
     * True only while fitText runs inside resizeText, so setOriginalTextSize ignores size changes
     * that the fitting itself causes.
     */
    private boolean resizing;
    private float minTextSize;
    private float maxTextSize;
    /**
     * Stop width of the bisection in pixels: once max minus min drops below it, findTextSize
     * returns the lower bound.
     */
    private float precision;
    /**
     * Values of 0 or less, or Integer.MAX_VALUE, make fitText skip fitting entirely.
     */
    private int maxLines;
    /**
     * Scratch paint for measuring; fitText copies the view's paint into it before each pass, so
     * state left from an earlier pass doesn't matter.
     */
    private TextPaint textPaint;
    /**
     * Created on the first addOnAutofitListener call; null means no listeners.
     */
    private ArrayList<OnAutofitListener> listeners;
    private TextView textView;
    private TextWatcher textWatcher = new AutofitTextWatcher();
    private View.OnLayoutChangeListener layoutListener = new AutofitLayoutListener();

    /**
     * Styled attribute index 2 is the enable flag, 0 the minimum size in pixels and 1 the
     * precision, each defaulting to the helper's current value. The values go through the setters,
     * so a changed value triggers resizeText. Without attrs the helper is simply enabled.
     */
    public static AutofitTextHelper create(TextView view, AttributeSet attrs, int defStyleAttr) {
        AutofitTextHelper helper = new AutofitTextHelper(view);

        boolean enabled = true;
        if (attrs != null) {
            Context context = view.getContext();
            // Cast to int because getDimensionPixelSize takes an int default, e.g. a 16.5px
            // default becomes 16.
            int minTextSize = (int) helper.getMinTextSize();
            float precision = helper.getPrecision();

            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutofitTextView, defStyleAttr, 0);

            enabled = ta.getBoolean(2, true);
            minTextSize = ta.getDimensionPixelSize(0, minTextSize);
            precision = ta.getFloat(1, precision);

            // Typed arrays are pooled by the framework and must be recycled after reading.
            ta.recycle();

            helper.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize)
                    .setPrecision(precision);
        }

        helper.setEnabled(enabled);

        return helper;
    }

    /**
     * The view's current pixel size becomes both the original and the maximum, so by default text
     * never grows past what was set; at a scaledDensity of 2.0 the 8sp minimum is 16px.
     */
    private AutofitTextHelper(TextView view) {
        Resources resources = view.getContext().getResources();
        float scaledDensity = resources.getDisplayMetrics().scaledDensity;

        textView = view;
        textPaint = new TextPaint();
        setOriginalTextPx(view.getTextSize());
        maxLines = getMaxLines(view);
        minTextSize = scaledDensity * 8; // Default minimum size is 8sp
        maxTextSize = originalTextSize; // Default maximum size is the original text size
        precision = 0.5f; // Default precision
    }

    /**
     * Compares the view's size before and after one fitting pass, so listeners are told only when
     * the size actually changed, receiving the new size then the old one in pixels.
     */
    private void resizeText() {
        float originalSize = textView.getTextSize();
        resizing = true;
        fitText(textView, textPaint, minTextSize, maxTextSize, maxLines, precision);
        resizing = false;
        float newSize = textView.getTextSize();
        if (newSize != originalSize) notifyListeners(newSize, originalSize);
    }

    /**
     * Picks the largest size that fits, starting at maxTextSize: if the text fits there the view
     * gets the maximum, otherwise findTextSize searches between min and max. The result is raised
     * to minTextSize if smaller before being set in pixels, so a maximum below the minimum yields
     * the minimum.
     */
    private static void fitText(TextView textView, TextPaint textPaint, float minTextSize, float maxTextSize,
                                int maxLines, float precision) {
        // -1 from getMaxLines and Integer.MAX_VALUE both leave the size unchanged.
        if (maxLines <= 0 || maxLines == Integer.MAX_VALUE) return;

        int targetWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        // Width is 0 before the view is laid out; the layout listener calls resizeText again once
        // the view has a size.
        if (targetWidth <= 0) return;

        CharSequence text = textView.getText();
        // Measures the text as displayed, after any transformation, rather than the raw text.
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null) {
            text = method.getTransformation(text, textView);
        }

        Context context = textView.getContext();
        Resources r = Resources.getSystem();
        DisplayMetrics displayMetrics;

        if (context != null) {
            r = context.getResources();
        }
        displayMetrics = r.getDisplayMetrics();
        // Copying the view's paint keeps typeface and other settings identical to what is drawn.
        textPaint.set(textView.getPaint());
        textPaint.setTextSize(maxTextSize);

        // A single line is checked by measured width, since a StaticLayout would wrap the text
        // instead of reporting overflow; for several lines the wrapped line count at the maximum
        // size decides.
        if ((maxLines == 1 && textPaint.measureText(text, 0, text.length()) > targetWidth) || countLines(text, textPaint, maxTextSize, targetWidth, displayMetrics) > maxLines) {
            maxTextSize = findTextSize(text, textPaint, targetWidth, maxLines, minTextSize, maxTextSize, precision, displayMetrics);
        }

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (maxTextSize < minTextSize) ? minTextSize : maxTextSize);
    }

    /**
     * Recurses on the lower half when the text needs more lines or is wider than targetWidth, and
     * on the upper half when it needs fewer lines or is narrower. Example with min 16, max 48 and
     * maxLines 2: size 32 gives 3 lines, so 16..32 is tried at 24; if that gives 2 lines narrower
     * than the target, 24..32 is tried at 28, and so on until the bounds are closer than
     * precision, when the lower bound is returned.
     */
    private static float findTextSize(CharSequence text, TextPaint textPaint, float targetWidth, int maxLines,
                                      float min, float max, float precision, DisplayMetrics displayMetrics) {
        float size = (min + max) / 2;
        float spacingMult = new Float(1.0F);
        float spacingAdd = new Float(0.0f);
        //measure text size
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, size, displayMetrics));

        // For a single line no layout is built and lineCount stays 1, so the measured width below
        // decides.
        int lineCount = 1;
        StaticLayout layout = null;
        if (maxLines != 1) {
            layout = new StaticLayout(text, textPaint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, spacingMult,
                    spacingAdd, true);
            lineCount = layout.getLineCount();
        }

        if (lineCount > maxLines) {
            if ((max - min) < precision) {
                return min;
            }
            return findTextSize(text, textPaint, targetWidth, maxLines, min, size, precision, displayMetrics);
        } else if (lineCount < maxLines) {
            // This branch has no precision check; it only raises the lower bound to the current
            // size.
            return findTextSize(text, textPaint, targetWidth, maxLines, size, max, precision, displayMetrics);
        } else {
            float maxLineWidth = 0;
            if (maxLines == 1) {
                maxLineWidth = textPaint.measureText(text, 0, text.length());
            } else {
                // measure max Width;
                for (int i = 0; i < lineCount; i++) {
                    if (layout.getLineWidth(i) > maxLineWidth) {
                        maxLineWidth = layout.getLineWidth(i);
                    }
                }
            }
            if ((max - min) < precision) {
                return min;
            }
            if (maxLineWidth > targetWidth) {
                return findTextSize(text, textPaint, targetWidth, maxLines, min, size, precision, displayMetrics);
            } else if (maxLineWidth < targetWidth) {
                return findTextSize(text, textPaint, targetWidth, maxLines, size, max, precision, displayMetrics);
            } else {
                // An exact width match is taken as the answer.
                return size;
            }
        }
    }

    /**
     * Lays the text out at the given pixel size and width with standard spacing and returns the
     * wrapped line count, leaving paint set to textSize.
     */
    private static int countLines(CharSequence text, TextPaint paint, float textSize, float width,
                                  DisplayMetrics displayMetrics) {
        Float spacingMult = new Float(1.0F);
        Float spacingAdd = new Float(0.0F);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics));
        StaticLayout layout = new StaticLayout(text,
                paint,
                (int) width,
                Layout.Alignment.ALIGN_NORMAL,
                spacingMult,
                spacingAdd,
                true);
        return layout.getLineCount();
    }

    /**
     * Reports 1 for single-line views, otherwise reads the view's max lines on API 16 and above,
     * where TextView.getMaxLines exists; on older versions it stays -1, which turns fitting off.
     */
    private static int getMaxLines(TextView textView) {
        int maxLines = -1; // default value
        TransformationMethod method = textView.getTransformationMethod();
        if (method != null && method instanceof SingleLineTransformationMethod) {
            maxLines = 1;
        } else if (Build.VERSION.SDK_INT >= 16) {
            maxLines = textView.getMaxLines();
        }
        return maxLines;
    }

    private void notifyListeners(float newTextSize, float oldTextSize) {
        if (this.listeners != null) {
            for (OnAutofitListener listener : this.listeners) {
                listener.onTextSizeChanged(newTextSize, oldTextSize);
            }
        }
    }

    /**
     * Duplicates aren't filtered, so a listener added twice is called twice per change.
     */
    public AutofitTextHelper addOnAutofitListener(OnAutofitListener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList<OnAutofitListener>();
        }
        this.listeners.add(listener);
        return this;
    }

    public float getMaxTextSize() {
        return maxTextSize;
    }

    /**
     * Only a changed value triggers a resize.
     */
    private void setMaxTextPx(float maxTextSize) {
        if (maxTextSize != this.maxTextSize) {
            this.maxTextSize = maxTextSize;
            resizeText();
        }
    }

    /**
     * Interprets size as scaled pixels, e.g. 20 at a scaledDensity of 2.0 becomes a 40px maximum.
     */
    public AutofitTextHelper setMaxTextSize(float size) {
        return setMaxTextSizeUnit(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Converts with the view's display metrics, or the system's when the view has no context.
     */
    public AutofitTextHelper setMaxTextSizeUnit(int unit, float size) {
        Context context = this.textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }
        setMaxTextPx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        return this;
    }

    public float getMinTextSize() {
        return minTextSize;
    }

    private void setMinTextPx(float minTextSize) {
        if (minTextSize != this.minTextSize) {
            this.minTextSize = minTextSize;
            resizeText();
        }
    }

    public AutofitTextHelper setMinTextSize(int unit, float size) {
        Context context = this.textView.getContext();
        Resources r = Resources.getSystem();

        if (context != null) {
            r = context.getResources();
        }
        setMinTextPx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        return this;
    }

    public float getPrecision() {
        return precision;
    }

    public AutofitTextHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            resizeText();
        }
        return this;
    }

    /**
     * Enabling attaches the text watcher and layout listener and fits at once; disabling detaches
     * both and restores originalTextSize. Repeating the current state does nothing, so listeners
     * are never attached twice.
     */
    public AutofitTextHelper setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                this.textView.addTextChangedListener(this.textWatcher);
                this.textView.addOnLayoutChangeListener(this.layoutListener);
                resizeText();
            } else {
                this.textView.removeTextChangedListener(this.textWatcher);
                this.textView.removeOnLayoutChangeListener(this.layoutListener);
                this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            }
        }
        return this;
    }

    /**
     * Leaves maxTextSize unchanged, so a new original size doesn't move the maximum.
     */
    private void setOriginalTextPx(float originalTextSize) {
        if (this.originalTextSize != originalTextSize) {
            this.originalTextSize = originalTextSize;
        }
    }

    /**
     * Records a new original size in pixels unless called during a fitting pass, when the size
     * being set comes from fitText.
     */
    public void setOriginalTextSize(int unit, float size) {
        if (!this.resizing) {
            Context context = this.textView.getContext();
            Resources r = Resources.getSystem();

            if (context != null) {
                r = context.getResources();
            }
            setOriginalTextPx(TypedValue.applyDimension(unit, size, r.getDisplayMetrics()));
        }
    }

    /**
     * Setting 0 or less, or Integer.MAX_VALUE, makes later passes skip fitting without restoring
     * any size.
     */
    public AutofitTextHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            resizeText();
        }
        return this;
    }

    /**
     * Sizes are in pixels, new first then old.
     */
    public interface OnAutofitListener {
        void onTextSizeChanged(float newTextSize, float oldTextSize);
    }

    private class AutofitTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fits on every edit; by this callback the text already holds the new content.
            AutofitTextHelper.this.resizeText();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private class AutofitLayoutListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Any layout change, including the first one that gives the view a width, triggers a
            // fit.
            AutofitTextHelper.this.resizeText();
        }
    }
}

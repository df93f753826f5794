/*
 * Measures a SlidingDrawer to the size of its handle and content instead of taking all the space
 * offered. The constructors read the orientation and top offset from XML; onMeasure measures the
 * handle, gives the content what remains along the sliding axis, then reports handle plus offset
 * plus content along that axis and the larger of the two across it.
 */
package com.rallara.supercaculator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class WrappingSlidingDrawer extends SlidingDrawer {
	private boolean vertical;
	private int topOffset;

	/**
	 * attrs must not be null, since the orientation is read from it directly; topOffset defaults
	 * to 0 pixels.
	 */
	public WrappingSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", SlidingDrawer.ORIENTATION_VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
		topOffset = a.getDimensionPixelSize(0, 0);
		a.recycle();
		vertical = (orientation == SlidingDrawer.ORIENTATION_VERTICAL);
	}

	public WrappingSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		int orientation = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", SlidingDrawer.ORIENTATION_VERTICAL);
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.topOffset });
		topOffset = a.getDimensionPixelSize(0, 0);
		a.recycle();
		vertical = (orientation == SlidingDrawer.ORIENTATION_VERTICAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);

		int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);

		// The content's share is derived from the spec sizes, which carry no limit in UNSPECIFIED
		// mode.
		if (widthSpecMode == MeasureSpec.UNSPECIFIED || heightSpecMode == MeasureSpec.UNSPECIFIED) {
			throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
		}

		final View handle = getHandle();
		final View content = getContent();

		measureChild(handle, widthMeasureSpec, heightMeasureSpec);

		if (vertical) {
			// Example: spec height 1000, handle 80 and offset 20 leave 900 for the content; if it
			// measures 300, the drawer reports 400 tall and as wide as the wider of handle and
			// content.
			int height = heightSpecSize - handle.getMeasuredHeight() - topOffset;
			content.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, heightSpecMode));

			heightSpecSize = handle.getMeasuredHeight() + topOffset + content.getMeasuredHeight();
			widthSpecSize = content.getMeasuredWidth();
			if (handle.getMeasuredWidth() > widthSpecSize) {
				widthSpecSize = handle.getMeasuredWidth();
			}
		} else {
			// Same calculation along the horizontal axis, with topOffset taken from the width.
			int width = widthSpecSize - handle.getMeasuredWidth() - topOffset;
			getContent().measure(MeasureSpec.makeMeasureSpec(width, widthSpecMode), heightMeasureSpec);

			widthSpecSize = handle.getMeasuredWidth() + topOffset + content.getMeasuredWidth();
			heightSpecSize = content.getMeasuredHeight();
			if (handle.getMeasuredHeight() > heightSpecSize) {
				heightSpecSize = handle.getMeasuredHeight();
			}
		}
		setMeasuredDimension(widthSpecSize, heightSpecSize);
	}
}

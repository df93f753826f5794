package com.rallara.supercaculator.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {

	/**
	 * 短时间显示Toast
	 * @param context
	 * @param info：显示的内容——字符串
	 */
	public static void showShortToast(Context context, String info) {
		// Null text is skipped silently. Toast must be created on a thread with a Looper, usually
		// the main thread.
		if (info != null)
			Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 长时间显示Toast
	 * @param context
	 * @param info：显示的内容——字符串
	 */
	public static void showLongToast(Context context, String info) {
		// This has the same null rule as showShortToast. Only the duration differs.
		if (info != null)
			Toast.makeText(context, info, Toast.LENGTH_LONG).show();
	}

	/** Same as showShortToast. */
	public static void show(Context context, String info) {
		showShortToast(context, info);
	}

	/** Same as showShortToast. */
	public static void showToast(Context context, String info) {
		showShortToast(context, info);
	}
}

package com.rallara.supercaculator.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.rallara.supercaculator.SuperCaculatorApplication;
import com.rallara.supercaculator.db.model.Sort;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide helpers: clipboard, soft keyboard, network state, the app market, and the number
 * formats of the result and money views.
 */
public class AppUtils {

    /**
     * Puts the text on the clipboard as plain text. The callers show their own toast. A null
     * context falls back to the application context.
     */
    public static void copyToClipboard(Context context, String text) {
        Context ctx = context != null ? context : SuperCaculatorApplication.getContext();
        if (ctx == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("result", text == null ? "" : text));
        }
    }

    /**
     * Hides the soft keyboard from the focused view of the activity, or from its window when
     * nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** True when a network connection is up. Needs ACCESS_NETWORK_STATE. */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        Context ctx = context != null ? context : SuperCaculatorApplication.getContext();
        if (ctx == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the app market's page of the package. Without any market installed a short toast
     * says so.
     */
    public static void openMarketForPackage(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShortToast(context, "未找到应用市场");
        }
    }

    /**
     * Rounds the number text half-up to at most the given decimal places and drops trailing
     * zeros, in plain digits: ("3.1415926536", 2) → "3.14", ("2.5000000000", 10) → "2.5",
     * ("1.0E-5", 10) → "0.00001". Text that is not a number is returned unchanged.
     */
    public static String formatDecimal(String number, int decimals) {
        return DecimalUtils.formatDecimal(number, decimals);
    }

    /**
     * Money text: rounds half-up to exactly two decimals, e.g. "700" → "700.00" and "10511.6189"
     * → "10511.62". Grouping commas are ignored.
     *
     * @throws NumberFormatException when the text is not a number
     */
    public static String formatDecimalString(String number) {
        return new BigDecimal(number.replace(",", "").trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Amount with exactly two decimals, rounded half-up, e.g. 20 → "20.00" and 12.345 → "12.35". */
    public static String formatDouble(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "0.00";
        }
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The first 27 tools of the home grid (ids 0 to 26, in module order), as the splash screen
     * stores them on first start; MainActivity opens a tool by its id.
     */
    public static List<Sort> getSortList() {
        List<Sort> sorts = new ArrayList<>();
        sorts.add(new Sort(0L, "计算器", 0));
        sorts.add(new Sort(1L, "汇率换算", 1));
        sorts.add(new Sort(2L, "亲戚称呼", 2));
        sorts.add(new Sort(3L, "房贷计算", 3));
        sorts.add(new Sort(4L, "个税计算", 4));
        sorts.add(new Sort(5L, "日期计算", 5));
        sorts.add(new Sort(6L, "进制转换", 6));
        sorts.add(new Sort(7L, "大写数字", 7));
        sorts.add(new Sort(8L, "理财计算", 8));
        sorts.add(new Sort(9L, "自定义函数", 9));
        sorts.add(new Sort(10L, "压力换算", 10));
        sorts.add(new Sort(11L, "数据存储换算", 11));
        sorts.add(new Sort(12L, "长度换算", 12));
        sorts.add(new Sort(13L, "面积换算", 13));
        sorts.add(new Sort(14L, "体积换算", 14));
        sorts.add(new Sort(15L, "温度换算", 15));
        sorts.add(new Sort(16L, "速度换算", 16));
        sorts.add(new Sort(17L, "时间换算", 17));
        sorts.add(new Sort(18L, "重量换算", 18));
        sorts.add(new Sort(19L, "功率换算", 19));
        sorts.add(new Sort(20L, "功/能/热换算", 20));
        sorts.add(new Sort(21L, "力换算", 21));
        sorts.add(new Sort(22L, "角度换算", 22));
        sorts.add(new Sort(23L, "密度换算", 23));
        sorts.add(new Sort(24L, "电阻换算", 24));
        sorts.add(new Sort(25L, "油耗换算", 25));
        sorts.add(new Sort(26L, "能量换算", 26));
        return sorts;
    }
}

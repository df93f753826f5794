package com.rallara.supercaculator;

import android.app.Application;
import android.content.Context;

import com.rallara.supercaculator.ad.InterstitialAdHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The application: holds the process-wide context and the start state that the splash screen
 * and the modules share.
 */
public class SuperCaculatorApplication extends Application {

    private static Context context;

    /** Which start brought the app up: 0 launcher, 1 calculator, 2 record, 3 currency, 4 mortgage. */
    public static int launchCount;

    /** Set once the splash screen has run its start path in this process. */
    public static boolean initialized;

    /** The distribution channel reported to the server. */
    public static String channelName = "official";

    /** The interstitial ad helper the splash screen made, shown later on the top activity. */
    public static InterstitialAdHelper appHelper;

    /** Icon tables of the bill categories: expense, expense (more), income, and the rest. */
    public static List<Integer> firstTable = new ArrayList<>();
    public static List<Integer> secondTable = new ArrayList<>();
    public static List<Integer> thirdTable = new ArrayList<>();
    public static List<Integer> fourthTable = new ArrayList<>();
    /** Icons of the home grid's tools, by tool id. */
    public static List<Integer> fifthTable = Arrays.asList(
            R.drawable.ic_module_0, R.drawable.ic_module_1, R.drawable.ic_module_2, R.drawable.ic_module_3, R.drawable.ic_module_4,
            R.drawable.ic_module_5, R.drawable.ic_module_6, R.drawable.ic_module_7, R.drawable.ic_module_8, R.drawable.ic_module_9,
            R.drawable.ic_module_10, R.drawable.ic_module_11, R.drawable.ic_module_12, R.drawable.ic_module_13, R.drawable.ic_module_14,
            R.drawable.ic_module_15, R.drawable.ic_module_16, R.drawable.ic_module_17, R.drawable.ic_module_18, R.drawable.ic_module_19,
            R.drawable.ic_module_20, R.drawable.ic_module_21, R.drawable.ic_module_22, R.drawable.ic_module_23, R.drawable.ic_module_24,
            R.drawable.ic_module_25, R.drawable.ic_module_26, R.drawable.ic_module_27, R.drawable.ic_module_28, R.drawable.ic_module_29);

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(CurrentActivityHolder.getInstance());
    }

    public static Context getContext() {
        return context;
    }
}

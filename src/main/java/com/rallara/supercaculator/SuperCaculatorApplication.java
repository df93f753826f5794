package com.rallara.supercaculator;

import android.app.Application;
import android.content.Context;

import com.rallara.supercaculator.ad.InterstitialAdHelper;
import com.rallara.supercaculator.utils.BillTypes;

import java.util.ArrayList;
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

    /**
     * Icon tables (drawable ids): the bill categories by category id (from 1) - expense picked,
     * expense plain, income picked, income plain - and the home grid tools by sort id (fifth).
     */
    public static List<Integer> firstTable = new ArrayList<>();
    public static List<Integer> secondTable = new ArrayList<>();
    public static List<Integer> thirdTable = new ArrayList<>();
    public static List<Integer> fourthTable = new ArrayList<>();
    public static List<Integer> fifthTable = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(CurrentActivityHolder.getInstance());
        firstTable = iconTable("bill_expense_", 1, BillTypes.expenseNames.length);
        secondTable = iconTable("bill_expense_plain_", 1, BillTypes.expenseNames.length);
        thirdTable = iconTable("bill_income_", 1, BillTypes.incomeNames.length);
        fourthTable = iconTable("bill_income_plain_", 1, BillTypes.incomeNames.length);
        fifthTable = iconTable("grid_sort_", 0, 29);
    }

    /** Drawable ids of prefix + i for i up to last; the places below first hold 0 (no icon). */
    private List<Integer> iconTable(String prefix, int first, int last) {
        List<Integer> table = new ArrayList<>();
        for (int i = 0; i <= last; i++) {
            table.add(i < first ? 0 : getResources().getIdentifier(prefix + i, "drawable", getPackageName()));
        }
        return table;
    }

    public static Context getContext() {
        return context;
    }
}

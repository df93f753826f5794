package com.rallara.supercaculator;

import android.app.Application;
import android.content.Context;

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

    /** Icon tables of the bill categories: expense, expense (more), income, and the rest. */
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
    }

    public static Context getContext() {
        return context;
    }
}

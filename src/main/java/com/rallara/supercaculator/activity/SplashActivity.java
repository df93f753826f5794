/*
 * Runs the launch screen. It records the screen size, theme and deep-link source, seeds the sort
 * table, then either shows the privacy dialog or goes straight to decideLaunchRoute.
 * decideLaunchRoute chooses between going to the start page at once and checkAdRequestLimit, which
 * applies a minimum interval and a daily cap before calling loadSplashAd. loadSplashAd races an
 * interstitial load against a timeout. Every exit path ends in routeToStartPage, whose navigated
 * flag lets only the first caller through. Most decisions read and write SettingsStore keys, and
 * fetchChannelState's network callback also sets some of them.
 */
package com.rallara.supercaculator.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.bytedance.msdk.api.AdError;
import com.google.gson.Gson;
import com.rallara.supercaculator.CurrentActivityHolder;
import com.rallara.supercaculator.R;
import com.rallara.supercaculator.SuperCaculatorApplication;
import com.rallara.supercaculator.ad.AdSdkInitializer;
import com.rallara.supercaculator.ad.InterstitialAdHelper;
import com.rallara.supercaculator.database.DatabaseManager;
import com.rallara.supercaculator.db.model.Sort;
import com.rallara.supercaculator.model.response.StateResponse;
import com.rallara.supercaculator.net.RequestTaskHelper;
import com.rallara.supercaculator.prefs.IntState;
import com.rallara.supercaculator.prefs.SettingsStore;
import com.rallara.supercaculator.utils.AppUtils;
import com.rallara.supercaculator.utils.DateUtils;
import com.rallara.supercaculator.view.ActionCallback;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SplashActivity extends BaseSplashActivity {

    private RelativeLayout rootLayout;

    /**
     * Masks uiMode down to its night bits and returns true only for UI_MODE_NIGHT_YES, so an
     * undefined night mode counts as day.
     */
    public static boolean isNightMode(Context context) {
        Configuration config = context.getResources().getConfiguration();
        int currentMode = config.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * loadSplashAd resets both flags before each load, and each side sets its own flag only if the
     * other has not been set yet. Whichever of the timeout or the ad callback runs first therefore
     * decides the outcome.
     */
    private boolean timeoutReached;  // 广告等待是否已超时
    private boolean adFinished;  // 广告是否完全加载或者加载失败
    /**
     * Never reset, so one instance of this activity routes at most once.
     */
    private boolean navigated;  // 是否已经跳转过route

    /**
     * Asks the server whether the channel in SuperCaculatorApplication.channelName is flagged.
     * Only a successful response whose data has state true writes key_is_state, so this can raise
     * the flag but never clear it, and errors are ignored. decideLaunchRoute routes without
     * waiting, so the result only affects later launches.
     */
    private void fetchChannelState() {
        HashMap<String,String> map = new HashMap<>();
        map.put("name", SuperCaculatorApplication.channelName);
        RequestTaskHelper taskHelper = new RequestTaskHelper(this);
        taskHelper.loadTextWithParams("https://api.calc.example/calculator/api/channel/getState", map, new RequestTaskHelper.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                StateResponse stateResponse = new Gson().fromJson(data, StateResponse.class);
                if (stateResponse.isSuccess() && stateResponse.getData().isState()) {
                    SettingsStore.putBoolean("key_is_state", true);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 将 sort 数据写入数据库
     */
    private void initSortData() {
        //获取版本号
        int curInitSortDataVersion = SettingsStore.getInt("key_init_sort_data", 0);
        // Version stored after the migration; raise it together with any new case.
        int newInitSortDataVerson = 3;
        // The cases have no break, so a stored version runs every later step. For example, version
        // 1 inserts sorts 27 and 28, falls into case 2 to insert sort 29, and ends at version 3.
        // Version 3 or above reaches default and returns without writing anything.
        switch (curInitSortDataVersion) {
            // Version 0 means nothing has been seeded yet, so the full list from
            // AppUtils.getSortList is saved first.
            case 0:
                List<Sort> sorts = AppUtils.getSortList();
                DatabaseManager.getInstance().getSortStore().saveSorts(sorts);
            case 1:
                List<Sort> newSortList = new ArrayList<>();
                newSortList.add(new Sort(27L, "年龄计算", 27));
                newSortList.add(new Sort(28L, "BMI指数", 28));
                DatabaseManager.getInstance().getSortStore().saveSorts(newSortList);
            case 2:
                DatabaseManager.getInstance().getSortStore().saveSort(new Sort(29L, "购车计算", 29));
                break;
            default:
                return;
        }
        SettingsStore.putInt("key_init_sort_data", newInitSortDataVerson);
    }

    /**
     * Routes at once when the app is already initialized, or when neither key_is_state nor
     * key_is_install_plugin is set. Otherwise ads are considered, but a user not yet marked old
     * first gets a protection window measured from first use.
     */
    private void decideLaunchRoute() {
        if (SuperCaculatorApplication.initialized) {
            routeToStartPage();
        } else{
            boolean is_state = SettingsStore.getBoolean("key_is_state", false);
            boolean is_install_plugin = SettingsStore.getBoolean("key_is_install_plugin", false);
            if (!is_state && !is_install_plugin) {
                fetchChannelState();
                routeToStartPage();
            } else {
                boolean is_old_user2 = SettingsStore.getBoolean("key_is_old_user2", false);
                if (is_old_user2) {
                    checkAdRequestLimit();
                } else {
                    // Window length in minutes, default 10. gm_time*60*1000 is int milliseconds,
                    // so 10 gives 600000.
                    int gm_time = SettingsStore.getInt("key_gm_protect_time", 10);
                    long old_user_protect_time = 0;
                    long user_first_use_time = SettingsStore.getLong("key_user_first_use_time", old_user_protect_time);
                    long time_gap = System.currentTimeMillis() - user_first_use_time;
                    // Inside the window (0 ≤ gap < window) the user skips ads. For example, first
                    // use 5 minutes ago with the default gives 300000 < 600000, so there is no ad.
                    // A negative gap or an elapsed window marks the user old for good and moves on
                    // to the ad limits.
                    if (time_gap >= old_user_protect_time && time_gap < gm_time*60*1000) {
                        routeToStartPage();
                    } else {
                        SettingsStore.putBoolean("key_is_old_user2", true);
                        checkAdRequestLimit();
                    }
                }
            }
        }
    }

    private void loadSplashAd() {
        timeoutReached = false;
        adFinished = false;
        try {
            SuperCaculatorApplication.appHelper = new InterstitialAdHelper(this, new InterstitialAdHelper.InterstitialCallback() {
                @Override
                public void onAdReady() {
                    // Written on every successful load, including late ones; checkAdRequestLimit
                    // measures its interval from this time.
                    SettingsStore.putLong("key_gm_ins_last_load_time", System.currentTimeMillis());

                    // The ad arrived after the timeout had already routed. It is shown on the
                    // current top activity only when key_gm_mode is 0 and that activity is not a
                    // SplashActivity.
                    if (timeoutReached) {
                        int gm_mode = SettingsStore.getInt("key_gm_mode", 0);
                        if (gm_mode == 0) {
                            Activity topActivity = CurrentActivityHolder.getInstance().getActivity();
                            if (!(topActivity instanceof SplashActivity)) {
                                SuperCaculatorApplication.appHelper.showAd(topActivity);
                            }
                        }

                    } else {
                        // Loaded in time: setting adFinished makes the pending timeout do nothing,
                        // then the activity routes.
                        adFinished = true;
                        routeToStartPage();
                    }

                }

                @Override
                public void onAdLoadFailed(AdError error) {
                    // A failure after the timeout is ignored because the timeout has already
                    // routed.
                    if (!timeoutReached) {
                        adFinished = true;
                        routeToStartPage();
                    }
                }
            });
            SuperCaculatorApplication.appHelper.requestAd();
            // 增加超时延迟
            int timeout_time = SettingsStore.getInt("key_gm_new_delay_time", 3000);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 广告未加载完成，超过指定时长，跳转到首页
                    if (!adFinished) {
                        timeoutReached = true;
                        routeToStartPage();
                    }
                }
            }, timeout_time);
        } catch (Exception e) {
            // Any exception while building or requesting the ad still routes, so the splash does
            // not hang.
            e.printStackTrace();
            routeToStartPage();
        }
    }

    /**
     * 判断是否有机会拉取广告
     */
    private void checkAdRequestLimit() {
        // Interval in minutes, default 0; with 0 the check below always passes. The last load time
        // defaults to 0.
        int gm_ins_interval = SettingsStore.getInt("key_gm_ins_interval", 0);
        long old_user_protect_time = 0;
        long gm_ins_last_load_time = SettingsStore.getLong("key_gm_ins_last_load_time", old_user_protect_time);
        long interval_time_gap = System.currentTimeMillis() - gm_ins_last_load_time;
        // Passes when the last load was at least the interval ago or lies in the future. For
        // example, interval 30 with the last load 10 minutes ago gives 600000 < 1800000, so the
        // activity routes without an ad.
        if (interval_time_gap < old_user_protect_time || interval_time_gap >= gm_ins_interval*60*1000) {
            int gm_ins_day_max_request_times = SettingsStore.getInt("key_gm_ins_day_max_request_times", 0);
            // A daily cap of 0 means no cap.
            if (gm_ins_day_max_request_times == 0) {
                loadSplashAd();
            } else {
                String request_date = SettingsStore.getStringOrDefault("key_gm_ins_request_date", "");
                // On the same day as the stored date, the request is counted and loaded while the
                // stored count is < the cap. A missing or older date restarts the count at 1 and
                // stores today's date.
                if (!TextUtils.isEmpty(request_date) && request_date.equals(DateUtils.today())) {
                    int current_day_request_times = SettingsStore.getInt("key_gm_ins_current_day_request_times", 0);
                    if (current_day_request_times < gm_ins_day_max_request_times) {
                        current_day_request_times += 1;
                        SettingsStore.putInt("key_gm_ins_current_day_request_times", current_day_request_times);
                        loadSplashAd();
                    } else {
                        routeToStartPage();
                    }
                } else {
                    SettingsStore.putInt("key_gm_ins_current_day_request_times", 1);
                    SettingsStore.putString("key_gm_ins_request_date", DateUtils.today());
                    loadSplashAd();
                }
            }
        } else {
            routeToStartPage();
        }
    }

    /**
     * Every path may call this: the timeout, both ad callbacks and the direct routes. Only the
     * first call reaches the base class.
     */
    @Override
    protected void routeToStartPage() {
        if (!navigated) {
            navigated = true;
            super.routeToStartPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //动态获取分辨率屏幕
        DisplayMetrics dm = new DisplayMetrics();
        // Real pixel size of the default display, passed to IntState.setValue.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        IntState.setValue(dm.widthPixels, dm.heightPixels);

        // Copies the saved module choice into key_current_module on every launch.
        int currentModule = SettingsStore.getInt("key_set_module_ver_5", 0);
        SettingsStore.putInt("key_current_module", currentModule);
        setContentView(R.layout.activity_splash);

        rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);

        // 跟随系统
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean is_follow_sys = SettingsStore.getBoolean("key_back_mode_follow_sys", false);
            if (is_follow_sys) {
                boolean night = isNightMode(this);
                if (night) {
                    SettingsStore.putBoolean("key_back_mode", true);
                } else {
                    SettingsStore.putBoolean("key_back_mode", false);
                }
            }
        }

        //首先判断从什么模式过来的
        if (null != getIntent().getData() && TextUtils.equals(getIntent().getAction(), Intent.ACTION_VIEW)) {
            List<String> pathSegments = getIntent().getData().getPathSegments();
            if (null != pathSegments && pathSegments.size() > 0) {
                String param = pathSegments.get(0);
                if ("fromcalculator".equals(param)) {
                    SuperCaculatorApplication.launchCount = 1;
                } else if ("fromrecord".equals(param)) {
                    SuperCaculatorApplication.launchCount = 2;
                } else if ("fromcurrency".equals(param)) {
                    SuperCaculatorApplication.launchCount = 3;
                } else if ("frommortage".equals(param)) {
                    SuperCaculatorApplication.launchCount = 4;
                } else {
                    SuperCaculatorApplication.launchCount = 0;
                }
            } else {
                SuperCaculatorApplication.launchCount = 0;
            }
        } else {
            SuperCaculatorApplication.launchCount = 0;
        }

        //设置背景色适配黑白夜间模式
        if (SettingsStore.getBoolean("key_back_mode", false)) {
            rootLayout.setBackgroundColor(0xFF000000);
        } else {
            rootLayout.setBackgroundColor(0xFFFFFFFF);
        }

        // 0 doubles as "never recorded", so the first launch stores the current time and later
        // launches keep it. decideLaunchRoute measures the protection window from this value.
        long old_user_protect_time = 0;
        long user_first_use_time = SettingsStore.getLong("key_user_first_use_time", old_user_protect_time);
        if (user_first_use_time == old_user_protect_time) {
            SettingsStore.putLong("key_user_first_use_time", System.currentTimeMillis());
        }

        boolean is_install_plugin = SettingsStore.getBoolean("key_is_install_plugin", false);
        boolean is_state = SettingsStore.getBoolean("key_is_state", false);
        // Runs once, guarded by key_is_check_old_user2. Users who already had
        // key_is_install_plugin or key_is_state at that point are marked old at once and skip the
        // protection window.
        boolean is_check_old_user2 = SettingsStore.getBoolean("key_is_check_old_user2", false);
        if (!is_check_old_user2) {
            if (is_install_plugin || is_state) {
                SettingsStore.putBoolean("key_is_old_user2", true);
            }
            SettingsStore.putBoolean("key_is_check_old_user2", true);
        }

        // Runs synchronously, so the sort table is seeded before routing starts.
        initSortData();

        // 0 means consent has not been given. In that case the SDK initialisation and routing wait
        // for the agree button, and declining finishes this activity through the dialog. When the
        // flag is 1, routing starts directly and this branch does not call the SDK initialisation.
        int mShowPrivacy = SettingsStore.getInt("key_show_personal_information_dialog", 0);
        if (mShowPrivacy == 0) {
            PrivacyDialog permissionDialog = new PrivacyDialog(this);
            permissionDialog.setAgreeListener(new ActionCallback() {
                @Override
                public void onTrigger() {
                    UMConfigure.init(getApplicationContext(), UMConfigure.DEVICE_TYPE_PHONE, null);
                    // 初始化穿山甲SDK
                    AdSdkInitializer.initialize(getApplicationContext());
                    decideLaunchRoute();
                }
            });
            permissionDialog.show();
        } else {
            decideLaunchRoute();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 禁用返回键和Home键
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}

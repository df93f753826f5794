/*
 * Initializes the mediation ad SDK at most once per process. initialize is the public entry and
 * hands off to init, which checks a static flag so that later calls from any screen do nothing.
 * buildConfig assembles the GMAdConfig from a string resource and fixed settings, and attaches the
 * privacy object made by buildPrivacyConfig.
 */
package com.rallara.supercaculator.ad;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;

/*
 * 穿山甲广告SDK初始化辅助类
 */
public class AdSdkInitializer {
    /**
     * Static, so it lasts for the whole process; it is set only after GMMediationAdSdk.initialize
     * returns, so if that call throws the flag stays false and the next call tries again.
     */
    private static boolean initialized;

    /**
     * Builds a new config on every call, with the app name taken from a string resource and debug
     * turned off; the privacy config keeps a reference to the same context.
     */
    public static GMAdConfig buildConfig(Context context) {
        GMAdConfig config = new GMAdConfig.Builder()
                .setAppId("YOUR_APP_ID")
                .setAppName(context.getString(2131755068))
                .setDebug(false)
                .setPangleOption(new GMPangleOption.Builder().setDirectDownloadNetworkType().build())
                .setPrivacyConfig(buildPrivacyConfig(context))
                .build();
        return config;

    }

    private static void init(@NonNull Context context) {
        if (!initialized) {
            GMMediationAdSdk.initialize(context, buildConfig(context));
            initialized = true;
        }
    }

    private static GMPrivacyConfig buildPrivacyConfig(Context context) {
        return new GMPrivacyConfig() {
            @Override
            public boolean isCanUseLocation() {
                // Location use is always reported as not allowed.
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                // Starts as true, so if the permission check throws, the SDK is still told that
                // phone state may be used.
                boolean b = true;
                try {
                    // Below API 23 permissions are granted at install, so the answer is true; from
                    // 23 on it depends on READ_PHONE_STATE being granted at the time the SDK asks.
                    b = Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return b;
            }
        };
    }

    public static void initialize(Context context) {
        init(context);
    }
}

/*
 * Loads one interstitial full-screen ad for an activity and shows it when asked. requestAd calls
 * loadAd at once if the SDK settings config has already loaded; otherwise it registers
 * configCallback so that loadAd runs when the config arrives. loadAd replaces the ad and reports
 * back through InterstitialCallback: onAdLoadFailed on failure, and onAdReady only once the ad is
 * cached. showAd needs both the adReady flag and the SDK's own isReady, then clears the flag so
 * each loaded ad is shown at most once. destroy releases the ad and unregisters the callback.
 */
package com.rallara.supercaculator.ad;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdListener;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;

public class InterstitialAdHelper {
    private GMInterstitialFullAd ad;
    private GMSettingConfigCallback configCallback;
    private Activity activity;
    /**
     * Set to true by the load and cached callbacks, and to false by a load failure or after
     * showing.
     */
    private boolean adReady;
    private InterstitialCallback callback;


    public interface InterstitialCallback {
        void onAdReady();

        void onAdLoadFailed(AdError adError);
    }

    /**
     * Loads nothing yet; call requestAd to start. The callback may be null, and each use of it is
     * null-checked.
     */
    public InterstitialAdHelper(Activity activity, InterstitialCallback InterstitialCallback) {
        // Created once so that destroy unregisters the same instance that requestAd registered.
        configCallback = new GMSettingConfigCallback() {
            @Override
            public void configLoad() {
                loadAd();
            }
        };
        this.activity = activity;
        this.callback = InterstitialCallback;
    }

    /**
     * Every call destroys the previous ad object before replacing it.
     */
    private void loadAd() {
        try {
            if (ad != null) {
                ad.destroy();
            }
            ad = new GMInterstitialFullAd(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID");
            GMAdSlotInterstitialFull slot = new GMAdSlotInterstitialFull.Builder().setImageAdSize(600, 600).setUserID("user" +
                    "123").setOrientation(1).build();
            ad.loadAd(slot, new GMInterstitialFullAdLoadCallback() {
                @Override
                public void onInterstitialFullLoadFail(@NonNull AdError adError) {
                    // The previous ad was already destroyed above, so a failure leaves nothing to
                    // show.
                    adReady = false;
                    if (callback != null) {
                        callback.onAdLoadFailed(adError);
                    }
                }

                @Override
                public void onInterstitialFullAdLoad() {
                    // Sets readiness but does not notify the caller; onAdReady fires only from the
                    // cached callback below.
                    adReady = true;
                }

                @Override
                public void onInterstitialFullCached() {
                    adReady = true;
                    if (callback!= null){
                        callback.onAdReady();
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions from SDK calls are printed and swallowed; in that case the caller gets no
            // failure callback.
            e.printStackTrace();
        }
    }

    public void destroy() {
        try {
            if (ad != null) {
                ad.destroy();
            }
            // Runs even if the callback was never registered; an exception here is only printed.
            GMMediationAdSdk.unregisterConfigCallback(configCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestAd() {
        try {
            // If the config is not loaded yet, the load is deferred to configCallback.configLoad.
            if (GMMediationAdSdk.configLoadSuccess()) {
                loadAd();
            } else {
                GMMediationAdSdk.registerConfigCallback(configCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the ad over the activity passed here, which may differ from the one given to the
     * constructor.
     */
    public void showAd(Activity activity) {
        try {
            if (adReady && ad != null && ad.isReady()) {
                // Every listener method is empty, so show, click, close and show failure are not
                // reported to the caller.
                ad.setAdInterstitialFullListener(new GMInterstitialFullAdListener() {
                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onInterstitialFullShow() {
                    }

                    @Override
                    public void onInterstitialFullShowFail(@NonNull AdError adError) {
                    }

                    @Override
                    public void onInterstitialFullClick() {
                    }

                    @Override
                    public void onInterstitialFullClosed() {
                    }

                    @Override
                    public void onAdLeftApplication() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onRewardVerify(@NonNull RewardItem rewardItem) {

                    }
                });
                ad.showAd(activity);
                // Cleared after showing, so a second showAd does nothing until requestAd has
                // loaded another ad.
                adReady = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

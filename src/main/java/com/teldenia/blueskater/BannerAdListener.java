/*
 * Reacts to banner ad events by posting view changes to the UI thread: a loaded ad makes the admob
 * container visible, and leaving the app through an ad hides it.
 */
package com.teldenia.blueskater;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {

    final AdsInitializer initializer;

    BannerAdListener(AdsInitializer instance) {
        initializer = instance;
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        initializer.launcher.runOnUiThread(new BannerHideRunnable(this));
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        initializer.launcher.runOnUiThread(new BannerShowRunnable(this));
    }
}

/*
 * Starts loading the next interstitial as soon as one is closed, reusing the launcher's shared
 * request, so a fresh ad can be ready for the next show.
 */
package com.teldenia.blueskater;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {

    final AdsInitializer initializer;

    InterstitialAdListener(AdsInitializer instance) {
        initializer = instance;
    }

    @Override
    public void onAdClosed() {
        initializer.launcher.interstitialAd.loadAd(initializer.launcher.adRequest);
    }
}

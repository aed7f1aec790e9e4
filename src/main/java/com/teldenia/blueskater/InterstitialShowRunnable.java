/*
 * Shows the interstitial if one is loaded, and otherwise starts a load only when none is in
 * progress. It does nothing while the launcher has no interstitial, which is the case until
 * AdsInitializer has run.
 */
package com.teldenia.blueskater;

class InterstitialShowRunnable implements Runnable {
    final AndroidLauncher launcher;

    InterstitialShowRunnable(AndroidLauncher instance) {
        launcher = instance;
    }
    @Override
    public void run() {
        if (launcher.interstitialAd != null) {
            if (launcher.interstitialAd.isLoaded()) {
                launcher.interstitialAd.show();
            } else if(!launcher.interstitialAd.isLoading()) {
                launcher.interstitialAd.loadAd(launcher.adRequest);
            }
        }
    }
}

/*
 * Hides the admob banner container with GONE, so it also gives up its layout space;
 * BannerAdListener posts this on the UI thread.
 */
package com.teldenia.blueskater;

import android.view.View;

class BannerHideRunnable implements Runnable {

    final BannerAdListener listener;

    BannerHideRunnable(BannerAdListener instance) {
        listener = instance;
    }

    @Override
    public void run() {
        listener.initializer.launcher.findViewById(R.id.admob).setVisibility(View.GONE);
    }
}

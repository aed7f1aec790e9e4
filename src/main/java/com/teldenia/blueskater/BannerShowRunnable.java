/*
 * Makes the admob banner container visible again; BannerAdListener posts this on the UI thread
 * once a banner has loaded.
 */
package com.teldenia.blueskater;

import android.view.View;

class BannerShowRunnable implements Runnable {

    final BannerAdListener listener;
    BannerShowRunnable(BannerAdListener instance) {listener = instance;}

    @Override
    public void run() {
        listener.initializer.launcher.findViewById(R.id.admob).setVisibility(View.VISIBLE);
    }
}

// Stand-in for the Google Mobile Ads SDK's banner view: an ad "loads" at once in memory and
// calls its listener; a click on the banner leaves the app as an ad's click would.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null)
            listener.onAdLoaded();
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (listener != null)
            listener.onAdLeftApplication();
        return true;
    }

    public void destroy() {
        listener = null;
    }
}

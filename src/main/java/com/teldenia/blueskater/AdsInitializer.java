/*
 * Sets up mobile ads for the launcher activity when run. It initializes the SDK, builds one ad
 * request (adding test devices when the admob_test resource is true), creates an interstitial and
 * a smart banner placed in the admob view, attaches listeners that point back to this object, and
 * then starts loading both ads with that shared request.
 */
package com.teldenia.blueskater;

import android.provider.Settings;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

class AdsInitializer implements Runnable {

    final AndroidLauncher launcher;

    @Override
    public void run() {
        MobileAds.initialize(launcher);

        AdRequest.Builder builder = new AdRequest.Builder();
        if (launcher.getResources().getBoolean(R.bool.admob_test)) {
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            // this device is registered by the upper-case MD5 hex of its Android ID
            String androidId = Settings.Secure.getString(launcher.getContentResolver(), Settings.Secure.ANDROID_ID);
            String deviceHash = null;
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < digest.length; i++) {
                    // Masks each byte to 0-255 and sets bit 0x100 so the hex always has three
                    // digits, then keeps the last two. For example, 0x0A gives "10a" and then
                    // "0a", and -1 gives 0x1ff, so "1ff" and then "ff".
                    buffer.append(Integer.toHexString(digest[i] & 0xff | 0x100).substring(1, 3));
                }
                // toHexString yields lower case, and the English locale keeps the upper-casing
                // independent of the device's language.
                deviceHash = buffer.toString().toUpperCase(Locale.ENGLISH);
            } catch (NoSuchAlgorithmException e) {
            }
            builder.addTestDevice(deviceHash);
        }
        // Stored on the launcher because both listeners and the interstitial show runnable reload
        // ads with this same request.
        launcher.adRequest = builder.build();

        launcher.interstitialAd = new InterstitialAd(launcher);
        launcher.interstitialAd.setAdUnitId(launcher.getString(R.string.adMob_interstitial));
        launcher.interstitialAd.setAdListener(new InterstitialAdListener(this));

        launcher.bannerView = new AdView(launcher);
        launcher.bannerView.setAdUnitId(launcher.getString(R.string.adMob_banner));
        launcher.bannerView.setAdSize(AdSize.SMART_BANNER);

        ((ViewGroup) launcher.findViewById(R.id.admob)).addView(launcher.bannerView);

        // The listener is attached before loadAd so that the load result reaches BannerAdListener,
        // which toggles the admob view's visibility.
        launcher.bannerView.setAdListener(new BannerAdListener(this));
        launcher.bannerView.loadAd(launcher.adRequest);
        launcher.interstitialAd.loadAd(launcher.adRequest);
    }

    AdsInitializer(AndroidLauncher instance) {
        launcher = instance;
    }
}

/*
 * Casts the success result to an Intent and starts it for a result with request code 200. Any
 * exception thrown while starting it shows the error_games_exists toast instead.
 */
package com.teldenia.blueskater;

import android.content.Intent;

class LeaderboardIntentCallback implements b.c.b.a.f.b_2 {

    final AndroidLauncher launcher;

    LeaderboardIntentCallback(AndroidLauncher instance) {
        launcher = instance;
    }

    @Override
    public void onSuccess(Object result) {
        Intent intent = (Intent) result;
        try {
            launcher.startActivityForResult(intent, 200);
        } catch (Exception e) {
            launcher.showToast(launcher.getString(R.string.error_games_exists));
        }
    }
}

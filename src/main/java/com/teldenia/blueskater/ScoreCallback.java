/*
 * Success listener for the score load started in onSignedIn. When the result and its a() value are
 * both non-null, it posts a ScoreSubmitter to the libGDX thread; otherwise it does nothing.
 */
package com.teldenia.blueskater;

import com.badlogic.gdx.Gdx;

class ScoreCallback implements b.c.b.a.f.b_2 {

    final AndroidLauncher launcher;

    ScoreCallback(AndroidLauncher instance) {
        launcher = instance;
    }

    @Override
    public void onSuccess(Object result) {
        com.google.android.gms.games.a_2 scoreData = (com.google.android.gms.games.a_2) result;

        if(scoreData != null && scoreData.a() != null) {
            Gdx.app.postRunnable(new ScoreSubmitter(this, scoreData));
        }
    }
}

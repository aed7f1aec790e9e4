/*
 * Runs on the libGDX thread and passes the loaded score to the game's saveScore, narrowing the
 * value from J() to int.
 */
package com.teldenia.blueskater;

class ScoreSubmitter implements Runnable {

    final ScoreCallback callback;
    final com.google.android.gms.games.a_2 result;

    ScoreSubmitter(ScoreCallback callbackInstance, com.google.android.gms.games.a_2 scoreData) {
        callback = callbackInstance;
        result = scoreData;
    }

    @Override
    public void run() {
        callback.launcher.game.saveScore((int) ((com.google.android.gms.games.j.a_2) result.a()).J());
    }
}

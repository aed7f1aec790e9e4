// Stand-in for Google Play Games' leaderboards client: scores are kept in memory per leaderboard
// (the best one stands) and read back; a(id) is the intent of the leaderboard screen.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.HashMap;

public class g {
    final HashMap<String, Long> scores = com.google.android.gms.auth.api.signin.a_2.scores;

    public static g a(Activity activity, GoogleSignInAccount account) {
        return new g();
    }

    public void a(String id, int score) {
        if (!scores.containsKey(id) || scores.get(id) < score)
            scores.put(id, (long) score);
    }

    public b.c.b.a.f.d a(String id) {
        return new b.c.b.a.f.d(true, new Intent("com.teldenia.blueskater.stubs.LEADERBOARD").putExtra("id", id));
    }

    public b.c.b.a.f.d a(String id, int span, int collection) {
        return new b.c.b.a.f.d(true, new a_2(scores.containsKey(id) ? new com.google.android.gms.games.j.a_2(scores.get(id)) : null));
    }
}

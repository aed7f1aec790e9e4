// Stand-in for Google Play Games' leaderboard score; J() is its raw value.
package com.google.android.gms.games.j;

public class a_2 {
    final long score;

    public a_2(long score) {
        this.score = score;
    }

    public long J() {
        return score;
    }
}

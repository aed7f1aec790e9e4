/*
 * Declares the platform calls for scores, sign-in, leaderboards and interstitial ads.
 */
package app.game;

public interface PlatformServices {
    void submitScore(int points);

    void signIn();

    void signOut();

    void showLeaderboard();

    void showInterstitial();
}

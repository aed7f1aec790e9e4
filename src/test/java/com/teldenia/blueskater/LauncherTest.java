/*
 * Tests the Android launcher around the game: the banner and interstitial ads, sending the best
 * score, and sign-in. Each test starts from a new Player at the main menu. Results of started
 * activities are fed back through Robolectric's shadow, and one host frame after each lets the
 * game pick up the change. Sign-in is started with request code 100 and the leaderboard with 200.
 */
package com.teldenia.blueskater;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.auth.api.signin.a_2;
import com.google.android.gms.auth.api.signin.internal.j;

import app.game.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    /**
     * The key under which a_2.scores holds the submitted score.
     */
    static final String LEADERBOARD = "blue_skater_leaderboard";
    Player player;
    AndroidLauncher launcher;

    @Before
    public void launch() {
        player = new Player();
        launcher = player.host.launcher;
    }

    static Intent account() {
        return new Intent().putExtra("account", "player");
    }

    // Answers the sign-in screen that the last tap started.
    void signInScreen(int response, Intent data) {
        // Fails unless the last activity started for a result was the sign-in request, code 100.
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        shadowOf(launcher).receiveResult(started.intent, response, data);
        // One frame lets the game show the new state, such as the sign button's image.
        player.host.frame();
    }

    @Test
    public void launchShowsTheBannerOnceLoadedUntilItsAdLeavesTheApp() {
        ViewGroup admob = launcher.findViewById(R.id.admob);
        // Loading calls onAdLoaded at once, so the banner is already in the container and the
        // container is shown; clicking the banner leaves the app and hides the container.
        assertSame(launcher.bannerView, admob.getChildAt(0));
        assertEquals(View.VISIBLE, admob.getVisibility());
        assertTrue(launcher.interstitialAd.isLoaded());
        launcher.bannerView.performClick();
        assertEquals(View.GONE, admob.getVisibility());
    }

    @Test
    public void anInterstitialShowsWhenLoadedElseLoadsAndClosingOneLoadsTheNext() {
        // The first show consumes the loaded ad, and once it closes after 5 s the next ad has
        // loaded. Of the next two shows, the first consumes that ad and the second, with none
        // loaded, starts a load.
        launcher.showInterstitial();
        assertFalse(launcher.interstitialAd.isLoaded());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(launcher.interstitialAd.isLoaded());
        launcher.showInterstitial();
        launcher.showInterstitial();
        assertTrue(launcher.interstitialAd.isLoading());
    }

    @Test
    public void theFinishCountsSavesSubmitsShowsTheScoreThenAnInterstitialAndTheNextRun() {
        player.tap("btnStart");
        player.until("a run", "game");
        player.host.key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        // With right held the rider reaches the finish, where one digit shows. The score 1 is
        // saved and kept as pendingScore, the interstitial is consumed, and the next run begins
        // with no digits.
        player.host.until("the finish", () -> player.digits() > 0);
        assertEquals(1, player.digits());
        assertEquals(1, Gdx.app.getPreferences("preferences").getInteger("score"));
        assertEquals(1, launcher.pendingScore);
        player.host.until("the interstitial", () -> !launcher.interstitialAd.isLoaded());
        player.until("the next run", "game");
        assertEquals(0, player.digits());
    }

    @Test
    public void signInIsSilentWithAStoredAccount() {
        j.a(account());
        player.tap("btnSign");
        assertTrue(launcher.signedIn);
        // With an account already stored, no sign-in screen starts and the button shows sign-out.
        assertNull(shadowOf(launcher).getNextStartedActivityForResult());
        assertEquals("btnSignOut.png", player.icon("btnSign"));
    }

    @Test
    public void theSignInScreenSignsInOnlyWithAnAccountElseToastsAndSignOutUndoesIt() {
        player.tap("btnSign");
        // A cancelled screen toasts the app's error text; an OK answer without an account toasts
        // its status text and stays signed out.
        signInScreen(Activity.RESULT_CANCELED, null);
        assertEquals(launcher.getString(R.string.error_sign_in), ShadowToast.getTextOfLatestToast());
        player.tap("btnSign");
        signInScreen(Activity.RESULT_OK, new Intent().putExtra("status", "Network error"));
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
        assertFalse(launcher.signedIn);
        assertEquals("btnSignIn.png", player.icon("btnSign"));

        player.tap("btnSign");
        signInScreen(Activity.RESULT_OK, account());
        assertTrue(launcher.signedIn);
        assertEquals("btnSignOut.png", player.icon("btnSign"));

        // A tap while signed in signs out and leaves a_2 with no account.
        player.tap("btnSign");
        assertFalse(launcher.signedIn);
        assertNull(a_2.a(launcher));
        assertEquals("btnSignIn.png", player.icon("btnSign"));
    }

    @Test
    public void theLeaderboardSignsInFirstAndToastsWhenNoActivityTakesIt() {
        player.tap("btnLeaders");
        signInScreen(Activity.RESULT_OK, account());
        // Once signed in, the leaderboard starts with code 200. With activity checking on,
        // starting it fails because nothing resolves the intent, and a toast shows instead.
        assertEquals(200, shadowOf(launcher).getNextStartedActivityForResult().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        player.tap("btnLeaders");
        assertEquals(launcher.getString(R.string.error_games_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scoresReachTheLeaderboardOnlySignedInAndSignInKeepsTheHigher() {
        // A score saved before launch becomes the relaunched launcher's pendingScore, and nothing
        // is sent while signed out.
        Gdx.app.getPreferences("preferences").putInteger("score", 3).flush();
        Player relaunched = new Player();
        launcher = relaunched.host.launcher;
        assertEquals(3, launcher.pendingScore);
        assertTrue(a_2.scores.isEmpty());

        player = relaunched;
        player.tap("btnSign");
        signInScreen(Activity.RESULT_OK, account());
        // Signing in sends the pending 3.
        assertEquals(3L, (long) a_2.scores.get(LEADERBOARD));

        // With 7 on the leaderboard, signing out and in again brings the higher 7 into the saved
        // score.
        a_2.scores.put(LEADERBOARD, 7L);
        player.tap("btnSign");
        player.tap("btnSign");
        signInScreen(Activity.RESULT_OK, account());
        assertEquals(7, Gdx.app.getPreferences("preferences").getInteger("score"));
    }

    @Test
    public void aPlayerWhoSignedInBeforeIsSignedInAtLaunch() {
        player.tap("btnSign");
        signInScreen(Activity.RESULT_OK, account());
        // A sign-in carries over to a new Player in the same application.
        Player relaunched = new Player();
        assertTrue(relaunched.host.launcher.signedIn);
        assertEquals("btnSignOut.png", relaunched.icon("btnSign"));
    }
}

/*
 * Android activity that hosts the libGDX game, hands itself to the game as its PlatformServices,
 * and connects Google sign-in, a leaderboard and AdMob ads, each behind a boolean resource.
 * Sign-in outcomes arrive through onActivityResult or SignInResultListener and end in onSignedIn
 * or onSignInFailed. Those two update the signedIn and signInPending flags and post the new state
 * to the game's thread. A score submitted while signed out stays in pendingScore and is sent again
 * once sign-in succeeds. A leaderboard request made while signed out sets signInPending, so the
 * board opens after sign-in.
 */
package com.teldenia.blueskater;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.game.MainGame;
import app.game.PlatformServices;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;

public class AndroidLauncher extends AndroidApplication implements PlatformServices {

    AdView bannerView;
    MainGame game;
    InterstitialAd interstitialAd;
    AdRequest adRequest;
    Toast toast;
    /**
     * signedIn mirrors the latest sign-in outcome; signInPending records that showLeaderboard
     * started a sign-in and should open the board once it succeeds.
     */
    boolean signedIn, signInPending;
    /**
     * Last score passed to submitScore, kept whether or not it was sent, so onSignedIn can send it
     * again; 0 means there is nothing to resend.
     */
    int pendingScore = 0;

    @Override
    protected void onActivityResult(int request, int response, Intent data) {
        // 100 is the request code of the sign-in intent
        if (request == 100) {
            String message = "";
            // Only a RESULT_OK response is inspected; a cancel or any other code goes straight to
            // the generic error message.
            if (response == RESULT_OK) {
                com.google.android.gms.auth.api.signin.f result = com.google.android.gms.auth.api.signin.internal.j.a(data);
                // On success, hand off to onSignedIn and return before the failure toast and
                // onSignInFailed below.
                if(result.c()) {
                    onSignedIn();
                    return;
                }
                message = result.getStatus().j0();
                // Falls back to the string resource when the status carries no text, so the toast
                // is never blank.
                if(message == null || message.isEmpty()) message = getString(R.string.error_sign_in);
            } else {
                message = getString(R.string.error_sign_in);
            }
            showToast(message);
            // Every failure path in this branch ends here, clearing both flags and telling the
            // game.
            onSignInFailed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        game = new MainGame(this);
        // The game view is built on the UI thread after setContentView, because GameViewSetup
        // looks up R.id.app in this layout.
        runOnUiThread(new GameViewSetup(this));
        if(getResources().getBoolean(R.bool.connect_games)) {
            // Checks for an account that is already signed in. onSignedIn is called only when that
            // account holds every scope from GoogleSignInOptions.o; otherwise nothing happens
            // until signIn is invoked.
            GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a_2.a(this);
            if (account != null) {
                Scope[] scopeArray = GoogleSignInOptions.o.c0();
                HashSet<Scope> requestedScopes = new HashSet<>();
                Collections.addAll(requestedScopes, scopeArray);
                if (account.c0().containsAll(requestedScopes)) {
                    onSignedIn();
                }
            }

        }
        if(getResources().getBoolean(R.bool.show_admob)) {
            runOnUiThread(new AdsInitializer(this));
        }
    }

    @Override
    public void signIn() {
        if(getResources().getBoolean(R.bool.connect_games)) {
            com.google.android.gms.auth.api.signin.d client = com.google.android.gms.auth.api.signin.a_2.a(this, GoogleSignInOptions.o);
            // The listener either completes sign-in directly or launches the client's intent with
            // request code 100, which onActivityResult handles.
            client.k().a(this, new SignInResultListener(this, client));
        }
    }

    @Override
    public void submitScore(int points) {
        // Stored before the gate, so a score reached while signed out is still sent later by
        // onSignedIn.
        pendingScore = points;
        if(getResources().getBoolean(R.bool.connect_games) && signedIn) {
            com.google.android.gms.games.g.a(this, com.google.android.gms.auth.api.signin.a_2.a(this)).a(getString(R.string.leaderboard), points);
        }
    }

    void showToast(String str){
        // Cancelling the previous toast stops messages from queueing behind each other.
        if(toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        // Centres the message text; this relies on the toast's default view containing
        // android.R.id.message.
        TextView txt = toast.getView().findViewById(android.R.id.message);
        txt.setGravity(Gravity.CENTER);
        toast.show();

    }

    @Override
    public void signOut() {
        if(getResources().getBoolean(R.bool.connect_games)) {
            com.google.android.gms.auth.api.signin.a_2.a(this, GoogleSignInOptions.o).j().a(this, new SignOutListener(this));
        }
    }

    @Override
    public void showLeaderboard() {
        if(getResources().getBoolean(R.bool.connect_games)) {
            if(signedIn) {
                com.google.android.gms.games.g.a(this, com.google.android.gms.auth.api.signin.a_2.a(this)).a(getString(R.string.leaderboard))
                        .a(new LeaderboardIntentCallback(this));
            } else {
                // The flag makes onSignedIn call showLeaderboard again after a successful sign-in;
                // onSignInFailed clears it.
                signInPending = true;
                signIn();
            }
        }
    }

    @Override
    public void showInterstitial() {
        // Showing the ad is deferred to the UI thread through InterstitialShowRunnable.
        runOnUiThread(new InterstitialShowRunnable(this));
    }

    void onSignedIn() {
        signedIn = true;
        // setSignedIn runs on the libGDX thread through postRunnable, not on the thread that
        // called this method.
        Gdx.app.postRunnable(new SignInStateOnRunnable(this));
        // signedIn is already true here, so submitScore passes its gate and sends the held score.
        if(pendingScore > 0){
            submitScore(pendingScore);
        }

        if(signInPending) {
            // Cleared before the call, so the board opens once for this request and not again on
            // later sign-ins.
            signInPending = false;
            showLeaderboard();
        }

        // Loads the player's score on the leaderboard with the arguments shown; ScoreCallback
        // passes a non-null result to the game.
        com.google.android.gms.games.g.a(this, com.google.android.gms.auth.api.signin.a_2.a(this)).a(
                getString(R.string.leaderboard), 2, 0).a(this, new ScoreCallback(this));
    }

    void onSignInFailed() {
        signedIn = false;
        signInPending = false;
        Gdx.app.postRunnable(new SignInStateOffRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // Listeners are detached before the references are dropped.
        if (bannerView != null) {
            bannerView.setAdListener(null);
            bannerView.destroy();
            bannerView = null;
        }
        if (interstitialAd != null) {
            interstitialAd.setAdListener(null);
            interstitialAd = null;
        }
        adRequest = null;
        super.onDestroy();
    }
}

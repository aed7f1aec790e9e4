/*
 * Posted by onSignInFailed so the game is marked signed out on the libGDX thread.
 */
package com.teldenia.blueskater;

class SignInStateOffRunnable implements Runnable {

    final AndroidLauncher launcher;

    SignInStateOffRunnable(AndroidLauncher instance) {
        launcher = instance;
    }

    @Override
    public void run() {
        launcher.game.setSignedIn(false);
    }
}

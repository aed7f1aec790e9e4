/*
 * Posted by onSignedIn so the game is marked signed in on the libGDX thread.
 */
package com.teldenia.blueskater;

class SignInStateOnRunnable implements Runnable {

    final AndroidLauncher launcher;

    SignInStateOnRunnable(AndroidLauncher instance) {
        launcher = instance;
    }

    @Override
    public void run() {
        launcher.game.setSignedIn(true);
    }
}

/*
 * Runnable that creates the libGDX view for the launcher's game in immersive mode and adds it to
 * the container with id app; AndroidLauncher posts it to the UI thread.
 */
package com.teldenia.blueskater;

import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

class GameViewSetup implements Runnable {

    final AndroidLauncher launcher;

    GameViewSetup(AndroidLauncher instance) {
        launcher = instance;
    }

    @Override
    public void run() {
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useImmersiveMode = true;
        ((ViewGroup) launcher.findViewById(R.id.app)).addView(launcher.initializeForView(launcher.game, cfg));
    }
}

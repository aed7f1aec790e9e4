/*
 * Ignores the task passed in and calls the launcher's onSignInFailed every time it is invoked.
 */
package com.teldenia.blueskater;

import androidx.annotation.NonNull;

class SignOutListener implements b.c.b.a.f.a_2 {

    final AndroidLauncher launcher;

    SignOutListener(AndroidLauncher instance) {
        launcher = instance;
    }

    @Override
    public void a(@NonNull b.c.b.a.f.d task) {
        launcher.onSignInFailed();
    }
}

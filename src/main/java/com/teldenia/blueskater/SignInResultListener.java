/*
 * Completion listener for the task started by AndroidLauncher.signIn. If task.c() is true it calls
 * onSignedIn; otherwise it starts the client's sign-in intent with request code 100, which
 * onActivityResult handles.
 */
package com.teldenia.blueskater;

import androidx.annotation.NonNull;

class SignInResultListener implements b.c.b.a.f.a_2 {

    final AndroidLauncher launcher;
    final com.google.android.gms.auth.api.signin.d client;

    SignInResultListener(AndroidLauncher instance, com.google.android.gms.auth.api.signin.d signInClient) {
        launcher = instance;
        client = signInClient;
    }

    @Override
    public void a(@NonNull b.c.b.a.f.d task) {
        if(task.c()) {
            launcher.onSignedIn();
        } else {
            launcher.startActivityForResult(client.i(), 100);
        }
    }
}

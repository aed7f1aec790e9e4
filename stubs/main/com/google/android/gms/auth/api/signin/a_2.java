// Stand-in for Google Play services' sign-in entry point: a(Context) is the account signed in
// last, a(Activity, options) a sign-in client. The account and the player's leaderboard scores
// are kept in memory for the running application; a new application starts signed out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Status;

import java.util.HashMap;

public class a_2 {
    static Context application;
    static GoogleSignInAccount account;
    public static HashMap<String, Long> scores = new HashMap<>();

    public static GoogleSignInAccount a(Context context) {
        if (application != context.getApplicationContext()) {
            application = context.getApplicationContext();
            account = null;
            scores = new HashMap<>();
        }
        return account;
    }

    public static d a(Activity activity, GoogleSignInOptions options) {
        a(activity);
        return new d();
    }

    public static f signIn(String id, String message) {
        if (id != null)
            account = new GoogleSignInAccount(GoogleSignInOptions.o.c0());
        return new f(id == null ? null : account, new Status(message));
    }
}

// Stand-in for Google Play services' sign-in options; o is the games sign-in, c0() its scopes.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions o = new GoogleSignInOptions(new Scope());

    final Scope[] scopes;

    GoogleSignInOptions(Scope... scopes) {
        this.scopes = scopes;
    }

    public Scope[] c0() {
        return scopes;
    }
}

// Stand-in for Google Play services' signed-in account; c0() is the scopes it was granted.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInAccount {
    final Set<Scope> scopes;

    GoogleSignInAccount(Scope[] scopes) {
        this.scopes = new HashSet<>(Arrays.asList(scopes));
    }

    public Set<Scope> c0() {
        return scopes;
    }
}

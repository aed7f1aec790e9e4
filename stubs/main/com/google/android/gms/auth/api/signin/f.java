// Stand-in for Google Play services' sign-in result: c() is true when it carries an account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class f {
    final GoogleSignInAccount account;
    final Status status;

    public f(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean c() {
        return account != null;
    }

    public Status getStatus() {
        return status;
    }
}

// Stand-in for Google Play services' sign-in client: k() silent sign-in with the stored account,
// j() sign-out, i() the intent of the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class d {
    public b.c.b.a.f.d k() {
        return new b.c.b.a.f.d(a_2.account != null, a_2.account);
    }

    public b.c.b.a.f.d j() {
        a_2.account = null;
        return new b.c.b.a.f.d(true, null);
    }

    public Intent i() {
        return new Intent("com.teldenia.blueskater.stubs.SIGN_IN");
    }
}

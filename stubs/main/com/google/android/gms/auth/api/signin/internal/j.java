// Stand-in for Google Play services' reading of the sign-in screen's result: the result intent
// carries the account id under "account" (or a message under "status"); an account signs in.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.f;

public class j {
    public static f a(Intent data) {
        return com.google.android.gms.auth.api.signin.a_2.signIn(
                data == null ? null : data.getStringExtra("account"),
                data == null ? null : data.getStringExtra("status"));
    }
}

// Stand-in for Google Play services' result status; j0() is its message.
package com.google.android.gms.common.api;

public final class Status {
    final String message;

    public Status(String message) {
        this.message = message;
    }

    public String j0() {
        return message;
    }
}

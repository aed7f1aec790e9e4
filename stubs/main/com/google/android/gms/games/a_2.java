// Stand-in for Google Play Games' annotated result; a() is the data (null when there is none).
package com.google.android.gms.games;

public class a_2 {
    final Object data;

    a_2(Object data) {
        this.data = data;
    }

    public Object a() {
        return data;
    }
}

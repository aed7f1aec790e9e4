// Stand-in for Google Play services' task: its work is done in memory when it is made, so each
// listener is called as soon as it is added.
package b.c.b.a.f;

import android.app.Activity;

public class d {
    final boolean successful;
    final Object result;

    public d(boolean successful, Object result) {
        this.successful = successful;
        this.result = result;
    }

    public boolean c() {
        return successful;
    }

    public void a(Activity activity, a_2 listener) {
        listener.a(this);
    }

    public void a(b_2 listener) {
        if (successful)
            listener.onSuccess(result);
    }

    public void a(Activity activity, b_2 listener) {
        a(listener);
    }
}

// Stand-in for Google Play services' task success listener.
package b.c.b.a.f;

public interface b_2 {
    void onSuccess(Object result);
}

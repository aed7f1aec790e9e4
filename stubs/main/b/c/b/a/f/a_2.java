// Stand-in for Google Play services' task completion listener.
package b.c.b.a.f;

public interface a_2 {
    void a(d task);
}

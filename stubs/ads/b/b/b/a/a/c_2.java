// Stand-in for the ads SDK's ad listener: a() closed, c(l) failed to load, f() loaded.
package b.b.b.a.a;

public abstract class c_2 {

    public void a() {
    }

    public void c(l error) {
    }

    public void f() {
    }
}

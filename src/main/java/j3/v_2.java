package j3;

public final class v_2 implements b0_2.b_2 {
    public final b0_2 a;
    public final float b;

    public v_2(b0_2 target, float value) {
        this.a = target;
        this.b = value;
    }

    @Override
    public final void a(h_2 ctx) {
        // Passes the float fixed at construction to t; the context argument is not used.
        a.t(b);
    }
}

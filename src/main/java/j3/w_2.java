package j3;

public final class w_2 implements b0_2.b_2 {
    public final b0_2 a;
    public final int b;

    public w_2(b0_2 target, int value) {
        this.a = target;
        this.b = value;
    }

    @Override
    public final void a(h_2 ctx) {
        // Passes the int fixed at construction to w; the context argument is not used.
        a.w(b);
    }
}

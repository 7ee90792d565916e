package j3;

public final class u_2 implements b0_2.b_2 {
    public final b0_2 a;

    public u_2(b0_2 target) {
        this.a = target;
    }

    @Override
    public final void a(h_2 ctx) {
        // The context argument is ignored; p is called on the target captured at construction.
        a.p();
    }
}

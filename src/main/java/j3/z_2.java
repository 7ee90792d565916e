package j3;

public final class z_2 implements b0_2.b_2 {
    public final b0_2 a;
    public final String b;

    public z_2(b0_2 target, String name) {
        this.a = target;
        this.b = name;
    }

    @Override
    public final void a(h_2 ctx) {
        // The name goes to s exactly as given, including null if that was stored.
        a.s(b);
    }
}

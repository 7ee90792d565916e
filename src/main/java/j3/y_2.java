package j3;

public final class y_2 implements b0_2.b_2 {
    public final b0_2 a;
    public final String b;

    public y_2(b0_2 target, String text) {
        this.a = target;
        this.b = text;
    }

    @Override
    public final void a(h_2 ctx) {
        // The text goes to x exactly as given, including null if that was stored.
        a.x(b);
    }
}

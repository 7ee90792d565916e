package j3;

public final class x_2 implements b0_2.b_2 {
    public final b0_2 a;
    public final int b;
    public final int c;

    public x_2(b0_2 target, int first, int second) {
        this.a = target;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void a(h_2 ctx) {
        // Both ints reach u in the order they were given to the constructor.
        a.u(b, c);
    }
}

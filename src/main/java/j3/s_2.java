package j3;

public final class s_2 implements b0_2.b_2 {
    public final int a;
    public final b0_2 b;
    public final int c;

    public s_2(b0_2 target, int value, int mode) {
        this.a = mode;
        this.b = target;
        this.c = value;
    }

    @Override
    public final void a(h_2 ctx) {
        // Mode 0 calls r with the value; every other mode, not only 1, calls q.
        switch(this.a) {
            case 0: b.r(this.c); return;
            default: b.q(this.c); return;
        }
    }
}

package j3;

import j1.m_2;

public final class r implements b0_2.b_2 {
        public final b0_2 a;
        public final o3.e_2 b;
        public final Object c;
        public final m_2 d;

        public r(b0_2 target, o3.e_2 key, Object value, m_2 callback) {
            this.a = target;
            this.b = key;
            this.c = value;
            this.d = callback;
        }

        @Override
        public final void a(h_2 ctx) {
            a.a(b, c, d);
        }
    }

package c.d.b.c.a;

/**
 * Stand-in for the ads SDK's ad request under its shrunk name; a_2 is its builder.
 */
public class d_2 {

    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}

package c.d.b.c.a;

/**
 * Stand-in for the ads SDK's ad size under its shrunk name; j is the banner size.
 */
public class e_2 {

    public static final e_2 j = new e_2();
}

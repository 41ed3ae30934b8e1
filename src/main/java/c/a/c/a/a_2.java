/*
 * o appends the decimal digits of i to s, so o("k", 3) gives "k3".
 */
package c.a.c.a;

public class a_2 {

    public static String o(String s, int i) {
        return s + i;
    }
}

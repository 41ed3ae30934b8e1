/*
 * Returns the string's UTF-8 bytes, whatever the platform default charset is.
 */
package app.ui.util;

import java.nio.charset.StandardCharsets;

public class StringEncoder {

    public static byte[] encode(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}

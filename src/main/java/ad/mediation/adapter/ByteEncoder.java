/*
 * Wraps Android Base64. Encoding uses NO_WRAP, so the output has no line breaks, and decoding uses
 * DEFAULT.
 */
package ad.mediation.adapter;

import android.util.Base64;

/**
 * Base64编解码
 */
public class ByteEncoder {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}

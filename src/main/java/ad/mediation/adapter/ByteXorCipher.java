/*
 * Reversibly XORs strings under a string key. encrypt XORs the UTF-8 bytes and passes them to
 * ByteEncoder.encode; decrypt decodes with ByteEncoder.decode, applies the same XOR and reads the
 * result as UTF-8. Each method returns null on any exception.
 */
package ad.mediation.adapter;

/**
 * 异或加密
 */
public class ByteXorCipher {

    /**
     * 用字节异或加密
     */
    public static byte[] xorBytes(byte[] bytes, byte pass) {
        // Writes to a new array, so the input array is left unchanged.
        byte[] encryptedBytes = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            byte temp = bytes[i];
            byte encrypted = (byte) (temp ^ pass);
            encryptedBytes[i] = encrypted;
        }

        return encryptedBytes;
    }

    public static byte[] xorBytes(byte[] bytes, byte[] pass) {
        // Each key byte is applied over the whole array in turn, so the net effect is XOR with all
        // key bytes combined: key bytes 0x0F and 0xF0 XOR every byte with 0xFF. An empty key
        // returns the input array itself.
        byte[] tempBytes = bytes;
        for (int i = 0; i < pass.length; i++) {
            tempBytes = xorBytes(tempBytes, pass[i]);
        }

        return tempBytes;
    }

    public static String encrypt(String content, String key) {
        try {
            byte[] contentBytes = content.getBytes("utf-8");
            byte[] keyBytes = key.getBytes("utf-8");

            byte[] encryptedBytes = xorBytes(contentBytes, keyBytes);

            return ByteEncoder.encode(encryptedBytes);
        } catch (Exception e) {
        }
        return null;
    }

    public static String decrypt(String encrypted, String key) {
        try {
            byte[] contentBytes = ByteEncoder.decode(encrypted);
            byte[] keyBytes = key.getBytes("utf-8");

            byte[] decryptedBytes = xorBytes(contentBytes, keyBytes);

            return new String(decryptedBytes, "utf-8");
        } catch (Exception e) {
        }
        return null;
    }
}

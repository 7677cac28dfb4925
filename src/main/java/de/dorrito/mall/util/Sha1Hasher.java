package de.dorrito.mall.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Implements a method for sha1 hashing of a string.
 */
public final class Sha1Hasher {

    /**
     * Hashes a String by sha1 algorithm.
     *
     * @param raw The raw String to hash.
     * @return The sha1 hashed String.
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    @SuppressWarnings("checkstyle:magicnumber")
    public static String sha1Hex(final String raw)
            throws NoSuchAlgorithmException, UnsupportedEncodingException {

        // Init sha1
        final MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        // iso-8859-1 maps each char to one byte, so raw.length() equals the byte count; chars
        // outside that set become '?' before hashing. A null raw throws.
        sha1.update(raw.getBytes("iso-8859-1"), 0, raw.length());
        byte[] sha1hash = sha1.digest();

        // Converts the sha1hash byte array to a hash String
        final StringBuilder res = new StringBuilder();

        // High nibble first, then low, so byte 0xA5 gives "a5" and the 20 digest bytes give 40
        // lowercase hex chars.
        for (byte b : sha1hash) {
            int high = (b >>> 4) & 0xf;
            for (int i = 0; i < 2; i++) {
                if (high >= 0 && high <= 9) {
                    res.append((char) ('0' + high));
                } else {
                    res.append((char) ('a' + high - 10));
                }

                high = b & 0xf;
            }
        }

        return res.toString();
    }
}

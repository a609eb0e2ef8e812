/*
 * Encodes bytes to Base64 characters and decodes them back, using a static lookup table built once
 * when the class loads.
 */
package com.seldetia.application.util;

public class Base64 {
    /**
     * Index 64 is '=', used as padding when a final group has fewer than three bytes.
     */
    private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".toCharArray();
    /**
     * Maps a character code to its 6-bit value; -1 marks characters outside the alphabet,
     * including '=', which decode then skips.
     */
    private static byte[] codes = new byte[256];

    static {
        for (int i = 0; i < 256; i++)
            codes[i] = -1;

        for (int i = 'A'; i <= 'Z'; i++)
            codes[i] = (byte) (i - 'A');

        for (int i = 'a'; i <= 'z'; i++)
            codes[i] = (byte) (26 + i - 'a');

        for (int i = '0'; i <= '9'; i++)
            codes[i] = (byte) (52 + i - '0');

        codes['+'] = 62;
        codes['/'] = 63;

    }

    public static char[] encode(byte[] data) {
        // Four characters for each three input bytes, rounded up: 4 bytes make 2 groups and 8
        // characters.
        char[] out = new char[((data.length + 2) / 3) * 4];
        for (int i = 0, index = 0; i < data.length; i += 3, index += 4) {
            boolean quad = false;
            boolean trip = false;

            // Packs up to three bytes into a 24-bit value; trip and quad record whether the second
            // and third bytes exist.
            int val = (0xFF & (int) data[i]);
            val <<= 8;

            if ((i + 1) < data.length) {
                val |= (0xFF & (int) data[i + 1]);
                trip = true;
            }
            val <<= 8;

            if ((i + 2) < data.length) {
                val |= (0xFF & (int) data[i + 2]);
                quad = true;
            }

            // Positions for missing bytes get '='. Example: one byte yields two alphabet
            // characters followed by "==".
            out[index + 3] = alphabet[(quad ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 2] = alphabet[(trip ? (val & 0x3F) : 64)];
            val >>= 6;
            out[index + 1] = alphabet[val & 0x3F];
            val >>= 6;
            out[index] = alphabet[val & 0x3F];
        }
        return out;
    }

    public static byte[] decode(char[] data) {
        // Length estimate less one byte per trailing '='. Example: "QQ==" gives 3 - 2 = 1.
        int len = ((data.length + 3) / 4) * 3;
        if (data.length > 0 && data[data.length - 1] == '=')
            --len;

        if (data.length > 1 && data[data.length - 2] == '=')
            --len;

        byte[] out = new byte[len];
        int shift = 0;
        int accum = 0;
        int index = 0;
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF means a character above 255 is looked up by its low byte.
            int value = codes[data[i] & 0xFF];
            if (value >= 0) {
                accum <<= 6;
                shift += 6;
                accum |= value;
                // A byte is emitted each time eight or more bits have built up; leftover bits stay
                // in accum for the next character.
                if (shift >= 8) {
                    shift -= 8;
                    out[index++] = (byte) ((accum >> shift) & 0xff);
                }
            }
        }

        // Raised when the bytes produced differ from the estimate, for example when non-alphabet
        // characters shorten the output.
        if (index != out.length)
            throw new Error("miscalculated data length!");
        return out;

    }


    /**
     * Round-trips one character through the platform default charset and prints both results.
     */
    public static void main(String[] args) throws Exception {
        String str = "林";
        char[] b = Base64.encode(str.getBytes());
        String s1 = new String(b);
        System.out.println(s1);

        byte[] b2 = Base64.decode(s1.toCharArray());
        String s2 = new String(b2);
        System.out.println(s2);
    }
}

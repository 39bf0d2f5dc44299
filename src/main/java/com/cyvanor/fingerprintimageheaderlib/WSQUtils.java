/*
 * Replaces a fixed-length leading block of a byte array with a constant header and returns a new
 * array holding that header followed by the rest of the input. The two public methods differ only
 * in how many leading bytes they drop, 19 or 138, and both build the header through
 * hexStringToByteArray. An input shorter than the dropped count makes Arrays.copyOfRange throw
 * IllegalArgumentException, and a null input throws NullPointerException.
 */
package com.cyvanor.fingerprintimageheaderlib;

import java.util.Arrays;

public class WSQUtils {
    public static byte[] setHeader(byte[] raw_wsq) {
        String header = "FFA0FFA8007A4E4953545F434F4D20390A5049585F5749445448203235360A5049585F484549474854203430300A5049585F444550544820380A505049203530300A4C4F53535920310A434F4C4F52535041434520475241590A434F4D5052455353494F4E205753510A5753515F4249545241544520302E373530303030FFA8000846616D6F636FFFA4003A0907000932D325CD";

        byte[] header_bytes = hexStringToByteArray(header);

        // Drop the first 19 bytes of the input and put the fixed header in their place
        byte[] raw_data_bytes = Arrays.copyOfRange(raw_wsq, 19, raw_wsq.length);

        // The output length is the kept input plus the header, so a 1000-byte input gives 981
        // bytes plus the header length.
        byte[] output_bytes = new byte[(raw_wsq.length - 19) + header_bytes.length];

        System.arraycopy(header_bytes, 0, output_bytes, 0, header_bytes.length);
        // The kept bytes start right where the header ends, so nothing is left between them.
        System.arraycopy(raw_data_bytes, 0, output_bytes, header_bytes.length, raw_data_bytes.length);

        return output_bytes;
    }

    public static byte[] setNewHeader(byte[] raw_wsq) {
        String header = "FFA0FFA8007A4E4953545F434F4D20390A5049585F5749445448203235360A5049585F484549474854203430300A5049585F444550544820380A505049203530300A4C4F53535920310A434F4C4F52535041434520475241590A434F4D5052455353494F4E205753510A5753515F4249545241544520302E373530303030FFA8000846616D6F636FFFA4003A0907000932D325CD";

        byte[] header_bytes = hexStringToByteArray(header);

        // Drop the first 138 bytes of the input and put the fixed header in their place
        byte[] raw_data_bytes = Arrays.copyOfRange(raw_wsq, 138, raw_wsq.length);

        // A 1000-byte input keeps 862 bytes here, since 138 are dropped.
        byte[] output_bytes = new byte[(raw_wsq.length - 138) + header_bytes.length];

        System.arraycopy(header_bytes, 0, output_bytes, 0, header_bytes.length);
        System.arraycopy(raw_data_bytes, 0, output_bytes, header_bytes.length, raw_data_bytes.length);

        return output_bytes;
    }

    /**
     * Each pair of hex characters becomes one byte, the first digit as the high nibble; "FF" gives
     * 15 << 4 + 15 = 255, which the cast stores as -1. An odd-length string throws
     * StringIndexOutOfBoundsException when it reads the last character's missing partner.
     */
    static byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                                  + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }
}

/*
 * Turns a raw 8-bit grayscale pixel buffer into a complete BMP file in memory: a fixed header with
 * width and height patched in, a 256-entry gray palette, then the pixels copied unchanged.
 */
package com.QuanoTra.library;

class ImageUtils {

    public static byte[] RawToBmp(byte[] bytes, int col, int lin){
        final byte[] bm = bytes;
        final int widthImage = col;
        final int heightImage = lin;
        byte IMG_FILE_HEAD[] = {
                (byte) 0x42, (byte) 0x4D, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, (byte) 0x36, 0x04,
                0x00, 0x00, 0x28, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x01, 0x00,
                0x08, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00
        };
        final int LEN_IMG_FILE_HEAD = 1078;
        byte[] buffer = new byte[LEN_IMG_FILE_HEAD + (widthImage *  heightImage)];
        // Full header: 54-byte file/info header followed by the 256-entry grayscale palette
        byte[] fileHead = new byte[LEN_IMG_FILE_HEAD];
        System.arraycopy(IMG_FILE_HEAD, 0, fileHead, 0, IMG_FILE_HEAD.length);
        // Width and height are stored little-endian; a width of 256 gives bytes 18–21 as 00 01 00
        // 00.
        fileHead[18] = (byte) (widthImage & 0xFF);
        fileHead[19] = (byte) ((widthImage >> 8) & 0xFF);
        fileHead[20] = (byte) ((widthImage >> 16) & 0xFF);
        fileHead[21] = (byte) ((widthImage >> 24) & 0xFF);
        fileHead[22] = (byte) (heightImage & 0xFF);
        fileHead[23] = (byte) ((heightImage >> 8) & 0xFF);
        fileHead[24] = (byte) ((heightImage >> 16) & 0xFF);
        fileHead[25] = (byte) ((heightImage >> 24) & 0xFF);
        byte idx = 0;
        // Writes 256 four-byte entries from offset 54 to 1077, each with blue, green and red equal
        // to idx. The signed idx goes from 127 to -128, which reads as 128 unsigned, so the
        // entries run 0 to 255.
        for (int i = 54; i < LEN_IMG_FILE_HEAD; i += 4) {
            fileHead[i] = idx;
            fileHead[i + 1] = idx;
            fileHead[i + 2] = idx++;
            fileHead[i + 3] = 0;
        }
        System.arraycopy(fileHead, 0, buffer, 0, fileHead.length);
        // bytes must hold at least col * lin bytes, or arraycopy throws.
        System.arraycopy(bm, 0, buffer, LEN_IMG_FILE_HEAD, widthImage *  heightImage);

        return buffer;
    }

}

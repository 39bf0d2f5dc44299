package com.QuanoTra.library;

/** Checksums for the data blocks (firmware, keys, gain) exchanged with the G2010 scanner. */
class FileTool {

    /**
     * CRC-16 (polynomial 0x1021, most significant bit first) of the first length bytes of data,
     * starting from crc; the result is 0..0xFFFF.
     */
    static int CRC16(byte[] data, int length, int crc) {
        crc &= 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? ((crc << 1) ^ 0x1021) & 0xFFFF : (crc << 1) & 0xFFFF;
            }
        }
        return crc;
    }
}

/*
 * Builds 64-byte command frames for the device in one shared static buffer. Bytes 0–5 hold the
 * chip id, bytes 6–7 hold the command id as a zero byte followed by the command byte, and bytes
 * 8–63 hold the parameters. Each builder writes into array_cmd and returns that same array, so a
 * frame must be sent before the next builder is called, and builders run from several threads
 * would overwrite each other. setChipId fills the prefix, and since clearCmdParams starts at byte
 * 8, the chip id carries over between commands.
 */
package com.QuanoTra.library;

class CMD_G2010 {

    static String TAG = "CMD_G2010";

    /**
     * Frame length 64 = 6 chip id bytes + 2 command id bytes + 56 parameter bytes.
     */
    public static int len_total = 64;
    public static byte[] array_cmd = new byte[len_total];

    public static int len_chipId = 6;
    static byte[] array_chipId = new byte[len_chipId];

    public static int len_cmdId = 2;
    static byte[] array_cmdId = new byte[len_cmdId];

    static int len_cmdParams = 56;
    static byte[] array_cmdParams = new byte[len_cmdParams];

    public static int len_sn1 = 8;
    /**
     * writeSN3 fills exactly this many parameter bytes, bytes 8–39.
     */
    public static int len_sn3 = 32;

    public CMD_G2010() {}

    /**
     * Zeroes bytes 8–63 only, leaving the chip id in bytes 0–5 untouched. Every caller rewrites
     * the command id bytes itself.
     */
    private static void clearCmdParams() {
        for (int i = len_chipId+len_cmdId; i < len_total; i++) {
            array_cmd[i] =  0;
        }
    }

    /**
     * chipId must hold at least 6 bytes; only its first 6 are copied.
     */
    public static void setChipId(byte[] chipId) {
        for (int i = 0; i < len_chipId; i++) {
            array_cmd[i] = chipId[i];
        }
    }

    /**
     * Sets all 64 bytes to 0xFF, replacing the stored chip id and command. The chip id bytes stay
     * 0xFF until setChipId is called again.
     */
    public static byte[] getChipId() {
        for (int i = 0; i < len_total; i++) {
            array_cmd[i] = (byte)0xFF;
        }
        return array_cmd;
    }

    /**
     * Does not clear the parameter area, so whatever the previous builder left in bytes 8–63 goes
     * out with this frame.
     */
    public static byte[] wakeupDevice() {
        byte cmdId = 0x08;

        array_cmd[len_chipId] = 0x00;
        array_cmd[len_chipId + 1] = cmdId;
        return array_cmd;
    }

    /**
     * Like wakeupDevice, this keeps the earlier parameter bytes in place.
     */
    public static byte[] sleepDevice() {
        byte cmdId = 0x10;

        array_cmd[len_chipId] = 0x00;
        array_cmd[len_chipId + 1] = cmdId;
        return array_cmd;
    }

    public static byte[] checkStatus() {
        clearCmdParams();
        byte cmdId = 0x1A;

        array_cmd[len_chipId] = 0x00;
        array_cmd[len_chipId + 1] = cmdId;
        return array_cmd;
    }

    public static byte[] readSN3() {
        clearCmdParams();
        byte cmdId = 0x21;

        array_cmd[len_chipId] = 0x00;
        array_cmd[len_chipId + 1] = cmdId;
        return array_cmd;
    }

    /**
     * Also skips clearCmdParams: bytes 8–39 are overwritten, but bytes 40–63 keep their earlier
     * contents. For input "AB12", bytes 8–11 become 'A','B','1','2' and bytes 12–39 become '0'.
     * Input longer than 32 bytes is cut to its first 32.
     */
    public static byte[] writeSN3(byte[] sn_input) {
        byte cmdId = 0X20;
        array_cmd[len_chipId] = 0x00;
        array_cmd[len_chipId + 1] = cmdId;

        // Pad the serial number with '0' up to its full length
        for (int i = 0; i < len_sn3; i++) {
            if (i < sn_input.length) {
                array_cmd[len_chipId + len_cmdId + i] = sn_input[i];
            } else {
                array_cmd[len_chipId + len_cmdId + i] = 0x30;
            }
        }
        return array_cmd;
    }

    public static byte[] checkTouch() {
        clearCmdParams();
        byte cmdId = 0x0A;

        array_cmd[len_chipId] = 0x00;
        array_cmd[len_chipId + 1] = cmdId;
        return array_cmd;
    }

    public static byte[] captureImage() {
        clearCmdParams();
        byte cmdId = 0x1E;

        array_cmd[len_chipId] = 0x00;
        array_cmd[len_chipId + 1] = cmdId;

        // Parameter bytes 8–11 become 01 00 00 00, and the rest stay zero from clearCmdParams.
        array_cmd[len_chipId+len_cmdId] = 0x01;
        array_cmd[len_chipId+len_cmdId+1] = 0x00;
        array_cmd[len_chipId+len_cmdId+2] = 0x00;
        array_cmd[len_chipId+len_cmdId+3] = 0x00;

        // StringBuffer has no append(byte), so each byte is widened and logged as a signed decimal
        // int; for example, 0xFF appears as -1.
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < array_cmd.length; i++) {
            sBuffer.append(array_cmd[i]);
            sBuffer.append(" ");
        }
        OxiLog.Log(TAG, "captureImage cmd: " + sBuffer);
        return array_cmd;
    }

    public static byte[] readSN1() {
        clearCmdParams();
        byte cmdId = 0x12;

        array_cmd[len_chipId] = 0x00;
        array_cmd[len_chipId + 1] = cmdId;
        return array_cmd;
    }

    public static byte[] readSN2() {
        clearCmdParams();
        byte cmdId = 0x14;

        array_cmd[len_chipId] = 0x00;
        array_cmd[len_chipId + 1] = cmdId;
        return array_cmd;
    }

    public static byte[] readFirmwareVersion() {
        clearCmdParams();
        byte cmdId = 0x04;

        array_cmd[len_chipId] = 0x00;
        array_cmd[len_chipId + 1] = cmdId;
        return array_cmd;
    }

    /**
     * Copies the first 4 bytes of fm into bytes 8–11 and the first 4 of crc into bytes 12–15. If
     * either array is shorter than 4, System.arraycopy throws.
     */
    public static byte[] updateFirmware(byte[] fm, byte[] crc) {
        clearCmdParams();
        byte cmdId = 0x0B;

        array_cmd[len_chipId] = 0x00;
        array_cmd[len_chipId + 1] = cmdId;

        System.arraycopy(fm, 0, array_cmd, len_chipId + len_cmdId, 4);
        System.arraycopy(crc, 0, array_cmd, len_chipId + len_cmdId + 4, 4);
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < len_total; i++) {
            sBuffer.append(array_cmd[i]);
            sBuffer.append(" ");
        }
        OxiLog.Log(TAG, "update cmd: " + sBuffer);
        return array_cmd;
    }

    /**
     * Shares command byte 0x0E with lock; the parameter byte at index 8 (0x55 here, 0xAA in lock)
     * tells them apart.
     */
    public static byte[] unLock() {
        clearCmdParams();
        byte cmdId = 0x0E;

        array_cmd[len_chipId] = 0x00;
        array_cmd[len_chipId + 1] = cmdId;
        array_cmd[len_chipId + 2] = 0x55;
        return array_cmd;
    }

    public static byte[] lock() {
        clearCmdParams();
        byte cmdId = 0x0E;

        array_cmd[len_chipId] = 0x00;
        array_cmd[len_chipId + 1] = cmdId;
        array_cmd[len_chipId + 2] = (byte) 0xAA;
        return array_cmd;
    }

    /**
     * For each of keys 1–3, the read id in readKey is one more than the write id used here; for
     * example, key 1 writes with 0x47 and reads with 0x48. paramLength and paramcrc fill bytes
     * 8–11 and 12–15 the same way updateFirmware does.
     */
    public static byte[] writeKey(int key, byte[] paramLength, byte[] paramcrc) {
        clearCmdParams();

        array_cmd[len_chipId] = 0x00;

        // An unknown key leaves the previous command id in place
        switch (key) {
            case 1:
                array_cmd[len_chipId + 1] = 0x47;
                break;
            case 2:
                array_cmd[len_chipId + 1] = 0x49;
                break;
            case 3:
                array_cmd[len_chipId + 1] = 0x4B;
                break;
        }

        System.arraycopy(paramLength, 0, array_cmd, len_chipId + len_cmdId, 4);
        System.arraycopy(paramcrc, 0, array_cmd, len_chipId + len_cmdId + 4, 4);
        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < len_total; i++) {
            sBuffer.append(array_cmd[i]);
            sBuffer.append(" ");
        }
        OxiLog.Log(TAG, "writeKey1 cmd: " + sBuffer);
        return array_cmd;
    }

    public static byte[] readKey(int key) {
        clearCmdParams();
        array_cmd[len_chipId ] = 0x00;

        // An unknown key leaves the previous command id in place
        switch (key) {
            case 1:
                array_cmd[len_chipId + 1] = 0x48;
                break;
            case 2:
                array_cmd[len_chipId + 1] = 0x4A;
                break;
            case 3:
                array_cmd[len_chipId + 1] = 0x4C;
                break;
        }

        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < len_total; i++) {
            sBuffer.append(array_cmd[i]);
            sBuffer.append(" ");
        }
        OxiLog.Log(TAG, "readKey1 cmd: " + sBuffer);
        return array_cmd;
    }

    /**
     * The frame carries command byte 0x05 and an all-zero parameter area.
     */
    public static byte[] readGain() {
        clearCmdParams();
        byte CMD = 0x05;

        array_cmd[len_chipId] = 0x00;
        array_cmd[len_chipId + 1] = CMD;

        StringBuffer sBuffer = new StringBuffer();
        for (int i = 0; i < len_total; i++) {
            sBuffer.append(array_cmd[i]);
            sBuffer.append(" ");
        }
        OxiLog.Log(TAG, "readGain cmd: " + sBuffer);
        return array_cmd;
    }
}

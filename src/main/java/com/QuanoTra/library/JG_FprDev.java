/*
 * Exposes a fingerprint scanner through a singleton whose methods return integer status codes: 1
 * for success, and -1 or a negated LIVESCAN_ constant for errors. A caller finds the device,
 * checks permission, then calls LIVESCAN_Init to open the connection and read the chip id. Until
 * then, the capture, serial number, firmware and key methods refuse. Capture runs as
 * LIVESCAN_PrepareCapture to wake the device, then LIVESCAN_GetFPRawData or LIVESCAN_GetFPBmpData
 * to test touch and status and read the image, then LIVESCAN_EndCapture to put it to sleep. The
 * capture, serial number and firmware-version methods lock on the instance.
 */
package com.QuanoTra.library;

import android.content.Context;
import android.hardware.usb.UsbDevice;

public class JG_FprDev {

    static String TAG = "JG_FprDev";
    Oxi_G2010 oxi_g2010;
    /**
     * Replaced on every getInstance call, but only the context from the first call reaches
     * Oxi_G2010, because the constructor runs once.
     */
    static Context mContext;
    private static JG_FprDev mInstance = null;
    boolean isInit = false;

    private JG_FprDev() {
        oxi_g2010 = new Oxi_G2010(mContext);
    }

    public static JG_FprDev getInstance(Context context) {
        mContext = context;
        if (mInstance == null) {
            mInstance = new JG_FprDev();
        }
        OxiLog.Log(TAG, "instance: " + mInstance);
        return mInstance;
    }

    /**
     * Returns 1 when a device is found, after asking Oxi_G2010 to check its permission. Returns
     * -4, the negated LIVESCAN_NO_DEVICE, when none is found.
     */
    public int LIVESCAN_Find() {
        OxiLog.w(TAG, "------------------LIVESCAN_Find   begin");
        UsbDevice usbDevice = oxi_g2010.findDevice();
        OxiLog.w(TAG, "------------------LIVESCAN_Find   end");
        if (usbDevice != null) {
            oxi_g2010.checkPermission();
            return 1;
        } else {
            OxiLog.w(TAG, "device not find");
            return -4;
        }
    }

    public boolean LIVESCAN_TestPermission() {
        OxiLog.w(TAG, "------------------LIVESCAN_TestPermission   begin");
        // Returns false without asking about permission when no device has been found yet.
        if (oxi_g2010.getDevice() == null) {
            return false;
        }
        OxiLog.w(TAG, "------------------LIVESCAN_TestPermission   end");
        return oxi_g2010.testPermission();
    }

    /**
     * Maps createConnection's -1 to -4 and -2 to -12 (no permission). Any other result is taken as
     * success: the chip id is read and logged, and isInit is set so the other methods stop
     * refusing.
     */
    public int LIVESCAN_Init() {
        OxiLog.w(TAG, "------------------LIVESCAN_Init   begin");
        int ret = oxi_g2010.createConnection();
        if (ret == -1) {
            return -4;
        } else if (ret == -2) {
            return -LIVESCAN_NO_PERMISSION;
        }
        byte[] chip_id = oxi_g2010.getChipId();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < chip_id.length; i++) {
            sb.append(chip_id[i]);
            sb.append(" ");
        }
        OxiLog.w(TAG, "chipId: " + sb);
        isInit = true;
        OxiLog.w(TAG, "------------------LIVESCAN_Init   end");
        return 1;
    }

    /**
     * Returns disConnect's result and clears isInit, so LIVESCAN_Init must run again before
     * further use.
     */
    public int LIVESCAN_Close() {

        if (!isInit) {
            return -LIVESCAN_NO_INITIALIZATION;
        }
        int ret = oxi_g2010.disConnect();
        isInit = false;
        return ret;

    }

    public int LIVESCAN_GetChannelCount() {
        if (!isInit) {
            return -LIVESCAN_NO_INITIALIZATION;
        }
        return 1;
    }

    /**
     * Returns 1 when the wake-up succeeds, passes -9 (flash error) through unchanged, and maps
     * every other result to -1.
     */
    public int LIVESCAN_PrepareCapture() {
        synchronized (this) {
            OxiLog.Log(TAG, "------------------LIVESCAN_PrepareCapture   begin");
            if (!isInit) return -LIVESCAN_NO_INITIALIZATION;
            int ret = oxi_g2010.wakeupDevice();
            if (ret == 1) {
                return 1;
            } else if (ret == -LIVESCAN_FLASH_ERROR) {
                return ret;
            }
            OxiLog.w(TAG, "------------------LIVESCAN_PrepareCapture   end");
            return -1;
        }
    }

    /**
     * Reads the image only when checkTouch and then checkStatus both return 1. No touch gives -10,
     * and a bad status gives -11.
     */
    public int LIVESCAN_GetFPRawData(int channel, byte[] bufFPRawData) {
        synchronized (this) {
            if (!isInit) return -LIVESCAN_NO_INITIALIZATION;
            int lenCheckTouch = oxi_g2010.checkTouch();
            if (lenCheckTouch == 1) {
                int statusCheck = oxi_g2010.checkStatus();
                if (statusCheck == 1) {
                    oxi_g2010.captureImage(bufFPRawData);
                    return 1;
                } else {
                    return -LIVESCAN_STATUS_WRONG;
                }
            } else {
                return -LIVESCAN_NO_TOUCH;
            }
        }
    }


    /**
     * Touch is checked here and again inside LIVESCAN_GetFPRawData. That nested call re-enters the
     * same monitor, which Java allows for the thread already holding it.
     */
    public int LIVESCAN_GetFPBmpData(int channel, byte[] rBmp) {
        synchronized (this) {
            if (!isInit) return -LIVESCAN_NO_INITIALIZATION;
            int lenCheckTouch = oxi_g2010.checkTouch();
            if (lenCheckTouch == 1) {
                // 90 * 1024 = 92160 bytes, exactly one 256 × 360 image at one byte per pixel.
                byte[] dataRaw = new byte[1024 * 90];
                int retRaw = LIVESCAN_GetFPRawData(1, dataRaw);
                if (retRaw != 1) {
                    return retRaw;
                }
                byte[] dataBmp = ImageUtils.RawToBmp(dataRaw, 256, 360);
                // The BMP is 1078 header and palette bytes plus 92160 pixel bytes = 93238 bytes,
                // so rBmp must hold at least that many or arraycopy throws.
                System.arraycopy(dataBmp, 0, rBmp, 0, dataBmp.length);
                return 1;
            } else {
                return -LIVESCAN_NO_TOUCH;
            }
        }
    }


    /**
     * Returns 1 when sleepDevice reports 1; any other result leaves the lock and ends at -1.
     */
    public int LIVESCAN_EndCapture() {
        synchronized (this) {
            if (!isInit) return -LIVESCAN_NO_INITIALIZATION;
            int ret = oxi_g2010.sleepDevice();
            if (ret == 1) {
                return 1;
            }
        }
        return -1;
    }


    public int LIVESCAN_GetVersion() {
        synchronized (this) {
            if (!isInit) return -LIVESCAN_NO_INITIALIZATION;
            return 0xCE;

        }
    }

    public int LIVESCAN_GetDesc(byte[] info) {
        synchronized (this) {
            byte[] infoBufTemp = new byte[1024];
            infoBufTemp[0] = (byte) 0xFF;
            for (int i = 1; i < 1024; i++) {
                infoBufTemp[i] = 0x00;
            }
            return 1;
        }
    }



    /**
     * snNumber needs at least 32 bytes. The reply is copied from offset 8, skipping as many bytes
     * as the 6 chip id and 2 command id bytes of a command frame.
     */
    public int LIVESCAN_READ_SN3(byte[] snNumber) {
        synchronized (this) {
            if (!isInit) return -LIVESCAN_NO_INITIALIZATION;
            if (snNumber.length < 32) {
                return -1;
            }

            byte[] sn3 = oxi_g2010.readSN3();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < sn3.length; i++) {
                sb.append(sn3[i]);
                sb.append("-");
            }
            OxiLog.w(TAG, "read sn3: " + sb);
            System.arraycopy(sn3, 0 + 2 + 6, snNumber, 0, 32);

            return 1;
        }
    }

    public int LIVESCAN_Write_SN3(byte[] snNumber) {
        synchronized (this) {
            // The length and character checks run before the init check, so bad input returns -1
            // even when the device is not initialized.
            if (snNumber.length > 32 || snNumber.length == 0) {
                return -1;
            }

            // Only ASCII letters and digits are accepted
            for (int i = 0; i < snNumber.length; i++) {
                byte temp = snNumber[i];
                // Bytes are signed, so any value from 0x80 up is negative and fails the first
                // test. '@' (0x40) fails because it lies between '9' and 'A'.
                if (temp < '0' || (temp > '9' && temp < 'A') || (temp > 'Z' && temp < 'a') || temp > 'z') {
                    return -1;
                }
            }
            if (!isInit) return -LIVESCAN_NO_INITIALIZATION;


            return oxi_g2010.writeSN3(snNumber);
        }
    }

    public int LIVESCAN_READ_ProductSN(byte[] productSNNumber) {
        synchronized (this) {
            if (!isInit) return -LIVESCAN_NO_INITIALIZATION;
            if (productSNNumber.length < 20) {
                return -1;
            }

            // Unlike the SN3 reply, the product serial is copied from offset 0, taking its first
            // 20 bytes.
            byte[] snNumber = oxi_g2010.readProdctSN();
            System.arraycopy(snNumber, 0, productSNNumber, 0, 20);
            return 1;
        }
    }

    public int LIVESCAN_READ_FirmwareVersion(byte[] version) {
        synchronized (this) {
            OxiLog.w(TAG, "------------------read readFmVersion begin");
            if (!isInit) return -LIVESCAN_NO_INITIALIZATION;
            if (version.length < 4) {
                return -1;
            }

            byte[] fmVersion = oxi_g2010.readFmVersion();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < fmVersion.length; i++) {
                sb.append(fmVersion[i]);
                sb.append(" ");
            }
            OxiLog.w(TAG, "read fmVersion: " + sb);
            // Takes 4 bytes from offset 8 of the reply, the same offset used for SN3.
            System.arraycopy(fmVersion, 0 + 2 + 6, version, 0, 4);
            OxiLog.w(TAG, "------------------read readFmVersion end");
            return 1;
        }
    }

    /**
     * Accepts images up to 100 * 1024 - 1 = 102399 bytes and does not lock the instance. After the
     * update, it blocks the calling thread for 5000 ms whatever the result, then returns that
     * result.
     */
    public int LIVESCAN_UPDATE_Firmware(byte[] buf) {
        OxiLog.w(TAG, "------------------  updateFmVersion begin");
        if (!isInit) return -LIVESCAN_NO_INITIALIZATION;
        if (buf.length >= (100) * 1024) {
            return -1;
        }
        int ret = oxi_g2010.updateFirmware(buf);
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        OxiLog.w(TAG, "------------------updateFmVersion end");
        return ret;
    }

    public int LIVESCAN_WriteKey(int key, byte[] KeyString) {
        if (!isInit) return -LIVESCAN_NO_INITIALIZATION;
        // Key data must be 1 to 4095 bytes, and this length check runs before the key number is
        // checked against 1–3.
        if (KeyString.length >= 4 * 1024 || KeyString.length == 0) {
            return -1;
        }

        if (key > 0 && key <= 3) {
            return oxi_g2010.writeKey(key, KeyString);
        } else {
            return -1;
        }
    }
    public int LIVESCAN_ReadKey(int key, byte[] buf) {
        if (!isInit) return -LIVESCAN_NO_INITIALIZATION;
        // The key number is checked before the buffer, which must hold at least 4096 bytes.
        if (key > 0 && key <= 3) {
            if (buf.length < 4 * 1024 || buf.length == 0) {
                return -1;
            }

            return oxi_g2010.readKey(key, buf);
        } else {
            return -1;
        }
    }



    /**
     * Returns null for any code not listed, including positive codes other than 1.
     */
    public String LIVESCAN_GetErrorInfo(int errorCode) {
        String errorInfo = null;
        switch (errorCode) {
            case 1:
                errorInfo = "Correct";
                break;
            case -1:
                errorInfo = "Invalid params";
                break;
            case -LIVESCAN_NO_INITIALIZATION:
                errorInfo = "Device not inited";
                break;
            case -LIVESCAN_NO_DEVICE:
                errorInfo = "Device does not exist";
                break;
            case -LIVESCAN_STATUS_WRONG:
                errorInfo = "Check status error";
                break;
            case -LIVESCAN_NO_TOUCH:
                errorInfo = "No touch";
                break;
            case -LIVESCAN_NO_PERMISSION:
                errorInfo = "No permission";
                break;
            case -LIVESCAN_FLASH_ERROR:
                errorInfo = "Flash Error";
                break;
        }
        return errorInfo;
    }


    /**
     * Stored as positive magnitudes that the methods return negated; for example, a call before
     * LIVESCAN_Init gives -5.
     */
    static final int LIVESCAN_NO_DEVICE = 4;
    static final int LIVESCAN_STATUS_WRONG = 11;
    static final int LIVESCAN_NO_INITIALIZATION = 5;
    static final int LIVESCAN_NO_TOUCH = 10;
    static final int LIVESCAN_FLASH_ERROR = 9;
    static final int LIVESCAN_NO_PERMISSION = 12;


}

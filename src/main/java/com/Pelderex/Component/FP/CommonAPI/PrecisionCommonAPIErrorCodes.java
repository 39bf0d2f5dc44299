package com.Pelderex.Component.FP.CommonAPI;

/**
 * Result codes of the fingerprint component: 0 is success, 1 a template match, every failure a
 * distinct negative code. The PB_* device codes are the G2010 driver's own (negated LIVESCAN_* codes).
 */
public class PrecisionCommonAPIErrorCodes {

    public static final int PB_ERRORCODE_SUCCESS = 0;
    /** A comparison found the two templates to be of the same finger. */
    public static final int PB_ERRORCODE_COMPARISON_SUCCESS = 1;

    public static final int PB_ERRORCODE_FAILED = -1001;
    public static final int PB_ERRORCODE_EXCEPTION = -1002;
    public static final int PB_ERRORCODE_NO_SCANNER_FOUND = -1003;
    public static final int PB_ERRORCODE_SCANNER_PERMISSION_NOT_GRANTED = -1004;
    public static final int PB_ERRORCODE_SCANNER_INITILIZATION_FAILED = -1005;
    public static final int PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED = -1006;
    public static final int PB_ERRORCODE_SCANNER_NOT_INITIALIZED = -1007;
    public static final int PB_ERRORCODE_SCANNER_DEINIT_FAILED = -1008;
    public static final int PB_ERRORCODE_DEVICE_NOT_COMPATIBLE = -1009;
    public static final int PB_ERRORCODE_IMAGE_CAPTURE_FAILED = -1010;
    public static final int PB_ERRORCODE_FINGERPRINT_IMAGE_CAPTURE_TIMEOUT = -1011;
    public static final int PB_ERRORCODE_EXTRACTION_FAILED = -1012;
    public static final int PB_ERRORCODE_COMPARISON_FAILED = -1013;
    public static final int PB_ERRORCODE_INVALID_METHOD = -1014;
    public static final int PB_ERRORCODE_INIT_LICENSE_FAILED = -1015;
    public static final int PB_ERRORCODE_READ_FROM_SCANNER_FAILED = -1016;
    public static final int PB_ERRORCODE_INVALID_TIMESTAMP = -1017;
    public static final int PB_ERRORCODE_UIDAI_CERTIFICATE_EMPTY = -1018;
    public static final int PB_ERRORCODE_ENCRYPTION_FAILED = -1019;
    public static final int PB_ERRORCODE_FINGER_ALREADY_GIVEN = -1020;
    public static final int PB_ERRORCODE_INVALID_CAPTURE_ATTEMPT = -1021;

    /** G2010 driver: invalid parameters. */
    public static final int PB_ILLEGAL_ERROR = -1;
    /** G2010 driver: any other failure. */
    public static final int PB_OTHER_ERROR = -2;
    /** G2010 driver: no device (-LIVESCAN_NO_DEVICE). */
    public static final int PB_DEVICE_DOES_NOT_EXIST = -4;
    /** G2010 driver: device not initialised (-LIVESCAN_NO_INITIALIZATION). */
    public static final int PB_DEVICE_NOT_INITIATED = -5;
    /** G2010 driver: no finger on the sensor yet (-LIVESCAN_NO_TOUCH). */
    public static final int PB_NO_TOUCH = -10;
}

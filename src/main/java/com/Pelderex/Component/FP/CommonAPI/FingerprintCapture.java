/*
 * Declares the operations a scanner class supplies so that one wrapper can drive any attached
 * model. These cover context and logging setup, start and stop, capture, template extraction and
 * comparison, on-device storage, and getters for the data those calls produced. Int results are
 * the shared result codes.
 */
package com.Pelderex.Component.FP.CommonAPI;

import android.content.Context;

/**
 * What each supported scanner (EIKONTouch500, PrecisionPB510, G2010) does; PrecisionWrapperSDK
 * drives the attached one through it. Results are PrecisionCommonAPIErrorCodes.
 */
abstract class FingerprintCapture {

    abstract void SetApplicationContext(Context context);

    abstract void EnableLog(int enableLog);

    abstract int InitiateScanner();

    abstract int UnInitiateScanner();

    /**
     * Returns only a result code. The wrapper then reads the image, its size and its quality
     * through the getters below.
     */
    abstract int CaptureFingerprint(int timeout);

    abstract int StopCapture();

    abstract int ExtractISOTemplate(byte[] rawImage, int height, int width);

    abstract int ExtractProperitaryTemplate(byte[] rawImage, int height, int width);

    /**
     * A match is reported as PB_ERRORCODE_COMPARISON_SUCCESS (1), which differs from plain SUCCESS
     * (0), so callers must test for 1.
     */
    abstract int FingerprintComparison(byte[] probeTemplate, byte[] galleryTemplate);

    abstract int CalibrateDevice();

    abstract boolean isDeviceConnected();

    /**
     * Like capture, this returns a code, and the wrapper reads the text itself through
     * getReadData.
     */
    abstract int ReadFromDeviceStorage(int index);

    abstract int WriteToDeviceStorage(int index, String data);

    abstract int DeleteFromDevice(int index);

    abstract int DeleteAllFromDevice();

    abstract boolean isDeviceStorageAvailable();

    abstract byte[] getRawImage();

    abstract int getImageWidth();

    abstract int getImageHeight();

    abstract byte[] getISOTemplate();

    abstract byte[] getProprietoryTemplate();

    abstract String getReadData();

    abstract String getSerialNumber();

    abstract int getImageQuality();

    abstract int getNFIQ();

    abstract int GetDeviceType();

    abstract String GetDeviceMake();

    abstract String GetDeviceModel();

    abstract int GetAttachedDeviceID();

    abstract int GetAttachedDeviceVendorID();
}

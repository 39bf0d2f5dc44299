/*
 * Keeps one shared instance that owns the active scanner object and routes device calls to it.
 * SetApplicationContext should come before FindConnectedDevice, because the USB search needs the
 * context. The search sets scanner, and later calls either forward to it or, while it is null,
 * answer NO_SCANNER_FOUND, null, -1 or false. The context and log flag are stored here and pushed
 * both when they are set and when a scanner is chosen, so either order reaches the scanner. The
 * image helpers turn the grey raw image into a Bitmap, a size-bounded JPEG or JPEG/WSQ finger
 * image records, and keep the JPEG results for their getters.
 */
package com.Pelderex.Component.FP.CommonAPI;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Base64;

import com.Pelderex.Component.FIR.FIRErrorCode;
import com.Pelderex.Component.FIR.FIRInputData;
import com.Pelderex.Component.FIR.FormFIR;
import com.Pelderex.Component.FIR.GeneralData;
import com.Pelderex.Component.FP.Global.PrecisionLogger;
import com.valreren.bc.qualityandwsqcompress.NfiqAndWsqCompression;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds which supported scanner is attached (by USB vendor/product id) and passes
 * BiometricComponent's calls to it; with none attached every device call answers NO_SCANNER_FOUND.
 */
class PrecisionWrapperSDK {

    /**
     * Created eagerly, and every field below is shared by all callers of getInstance.
     */
    private static final PrecisionWrapperSDK instance = new PrecisionWrapperSDK();

    /**
     * Kept so that a scanner chosen later by FindConnectedDevice receives the same context.
     */
    private Context context;
    /**
     * Logging is on only for 1, because PrecisionLogger writes only then; the same value is
     * forwarded to the scanner.
     */
    private int enableLog;
    /**
     * Stays null until a known device is found. It is reset at the start of each search, so a
     * search that finds nothing also drops an earlier choice.
     */
    private FingerprintCapture scanner;
    /** The attached scanner's class could not load its native library. */
    private boolean scannerLibraryMissing;
    /**
     * Set only by a successful ConvertRawToJpeg, so a failed conversion leaves the previous JPEG
     * in place.
     */
    private byte[] jpegImage;
    /**
     * Set only by a successful ConvertRawToJpegISOImage, so after a failure it still holds the
     * earlier record.
     */
    private byte[] isoJpegFirImage;

    static PrecisionWrapperSDK getInstance() {
        return instance;
    }

    void SetApplicationContext(Context context) {
        this.context = context;
        // With no scanner chosen yet, the context is passed on later by FindConnectedDevice.
        if (scanner != null) {
            scanner.SetApplicationContext(context);
        }
    }

    void EnableLog(int status) {
        enableLog = status;
        if (scanner != null) {
            scanner.EnableLog(status);
        }
    }

    /**
     * Picks the scanner for the first known device on the USB bus: EIKON Touch 500 (5246/8214),
     * G2010 (11576/2010) or PB510 (8457/30264, 11576/2000). PB510 and G2010 load the native
     * FPEComponent library when first used.
     */
    void FindConnectedDevice() {
        // Both fields are cleared first, so a search that returns early or throws makes
        // InitScanner report no scanner rather than use a stale one.
        scanner = null;
        scannerLibraryMissing = false;
        try {
            // Without a context the USB service cannot be queried, and scanner stays null.
            if (context == null) {
                return;
            }
            UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            if (manager == null) {
                return;
            }
            // Devices are visited in the map's iteration order, and the first known one wins if
            // several are attached.
            for (UsbDevice device : manager.getDeviceList().values()) {
                int vid = device.getVendorId();
                int pid = device.getProductId();
                if (vid == 5246 && pid == 8214) {
                    scanner = EIKONTouch500.getInstance();
                } else if (vid == 11576 && pid == 2010) {
                    scanner = G2010.getInstance();
                } else if ((vid == 8457 && pid == 30264) || (vid == 11576 && pid == 2000)) {
                    scanner = PrecisionPB510.getInstance();
                }
                // The stored context and log flag are handed to the chosen scanner before
                // returning, since both may have been set before it existed.
                if (scanner != null) {
                    scanner.SetApplicationContext(context);
                    scanner.EnableLog(enableLog);
                    return;
                }
            }
        } catch (LinkageError e) {
            // A LinkageError, such as a failed native library load inside getInstance, marks the
            // library missing, so InitScanner later returns INITILIZATION_FAILED (-1005) instead
            // of NO_SCANNER_FOUND.
            scanner = null;
            scannerLibraryMissing = true;
            PrecisionLogger.Write("PrecisionWrapperSDK=>FindConnectedDevice=>native library not loaded:" + e, enableLog);
        } catch (Exception e) {
            // Any other failure is treated like no device: scanner is null, and
            // scannerLibraryMissing stays false from the reset above.
            scanner = null;
            PrecisionLogger.Write("PrecisionWrapperSDK=>FindConnectedDevice=>Exception:" + e.getMessage(), enableLog);
        }
    }

    int InitScanner() {
        if (scanner == null) {
            // Separates "known device, library not loaded" (-1005) from "no known device" (-1003),
            // using the flag left by the last search.
            return scannerLibraryMissing
                    ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED
                    : PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
        }
        return scanner.InitiateScanner();
    }

    int UnInitScanner() {
        // This forwarder and the ones below return NO_SCANNER_FOUND when no scanner is chosen, and
        // otherwise pass the scanner's own code through unchanged.
        return scanner == null ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND : scanner.UnInitiateScanner();
    }

    int FPCapture(int timeout) {
        return scanner == null ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND : scanner.CaptureFingerprint(timeout);
    }

    int ExtractISOTemplate(byte[] rawImage, int height, int width) {
        return scanner == null ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND
                : scanner.ExtractISOTemplate(rawImage, height, width);
    }

    int ExtractProperitaryTemplate(byte[] rawImage, int height, int width) {
        return scanner == null ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND
                : scanner.ExtractProperitaryTemplate(rawImage, height, width);
    }

    int Comparison(byte[] probeTemplate, byte[] galleryTemplate) {
        return scanner == null ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND
                : scanner.FingerprintComparison(probeTemplate, galleryTemplate);
    }

    int CalibrateDevice() {
        return scanner == null ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND : scanner.CalibrateDevice();
    }

    int ReadFromDeviceStorage(int index) {
        return scanner == null ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND : scanner.ReadFromDeviceStorage(index);
    }

    int WriteToDeviceStorage(int index, String data) {
        return scanner == null ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND
                : scanner.WriteToDeviceStorage(index, data);
    }

    int DeleteFromDeviceStorage(int index) {
        return scanner == null ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND : scanner.DeleteFromDevice(index);
    }

    int DeleteAllDeviceStorage() {
        return scanner == null ? PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND : scanner.DeleteAllFromDevice();
    }

    boolean isDeviceStorageAvailable() {
        // With no scanner this answers false, not an error code.
        return scanner != null && scanner.isDeviceStorageAvailable();
    }

    byte[] getRawimage() {
        // With no scanner, the getters answer null for arrays and strings and -1 for numbers.
        return scanner == null ? null : scanner.getRawImage();
    }

    int getImagewidth() {
        return scanner == null ? -1 : scanner.getImageWidth();
    }

    int getImageheight() {
        return scanner == null ? -1 : scanner.getImageHeight();
    }

    byte[] getIsoTemplate() {
        return scanner == null ? null : scanner.getISOTemplate();
    }

    /** The ISO template as Base64 without line breaks, or null. */
    String getIsotemplate() {
        byte[] template = getIsoTemplate();
        return template == null ? null : Base64.encodeToString(template, Base64.NO_WRAP);
    }

    /** The proprietary template as Base64 without line breaks, or null. */
    String getProperitaryTemplate() {
        byte[] template = scanner == null ? null : scanner.getProprietoryTemplate();
        return template == null ? null : Base64.encodeToString(template, Base64.NO_WRAP);
    }

    String getReaddata() {
        return scanner == null ? null : scanner.getReadData();
    }

    String getSerialnumber() {
        return scanner == null ? null : scanner.getSerialNumber();
    }

    int getImagequality() {
        return scanner == null ? -1 : scanner.getImageQuality();
    }

    int getNFIQ() {
        return scanner == null ? -1 : scanner.getNFIQ();
    }

    /** Grey bytes, one per pixel, to an opaque ARGB bitmap; null for no image. */
    Bitmap RawToBitmap(byte[] raw, int width, int height) {
        // Input that is missing or too short is rejected. For example, 4x3 needs at least 12
        // bytes, and any extra bytes beyond width*height are ignored.
        if (raw == null || width <= 0 || height <= 0 || raw.length < width * height) {
            return null;
        }
        // Each grey byte becomes R=G=B=grey with A=255, in the R, G, B, A byte order that
        // ARGB_8888 keeps in memory. A 2x2 image therefore needs 16 bytes.
        byte[] rgba = new byte[width * height * 4];
        for (int i = 0; i < width * height; i++) {
            rgba[i * 4] = rgba[i * 4 + 1] = rgba[i * 4 + 2] = raw[i];
            rgba[i * 4 + 3] = (byte) 0xFF;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer needs width*height*4 bytes, and rgba holds exactly that.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
        return bitmap;
    }

    /**
     * Compresses the image to JPEG, lowering the quality until the result is at most
     * 1/compressionRatio of the raw size (or quality 5 is reached).
     */
    int ConvertRawToJpeg(byte[] raw, int width, int height, int compressionRatio) {
        // jpegImage is overwritten only on success.
        byte[] jpeg = toJpeg(raw, width, height, compressionRatio);
        if (jpeg == null) {
            return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
        }
        jpegImage = jpeg;
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
    }

    /** As ConvertRawToJpeg, then wraps the JPEG in an ISO finger image record (FormFIR). */
    int ConvertRawToJpegISOImage(byte[] raw, int width, int height, int compressionRatio) {
        byte[] jpeg = toJpeg(raw, width, height, compressionRatio);
        if (jpeg == null) {
            return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
        }
        FIRInputData input = new FIRInputData();
        input.setImage(jpeg);
        input.setWidth(width);
        input.setHeight(height);
        input.setFpposition(GeneralData.FingerPrintPosition.UNKOWN);
        input.setImageType(GeneralData.FingerPrintImpressionType.LIVE_SCAN_PLAIN);
        // The scanner's quality is clamped into 1..100. With no scanner, getImagequality gives -1,
        // which becomes 1.
        input.setImageQuality(Math.max(1, Math.min(100, getImagequality())));
        List<FIRInputData> inputs = new ArrayList<>();
        inputs.add(input);
        FormFIR fir = new FormFIR();
        // A single record is built from the JPEG, and the remaining arguments are passed as they
        // stand. Any result other than PB_FIR_SUCCESS becomes the generic FAILED and leaves
        // isoJpegFirImage unchanged.
        int result = fir.ConstructFIRImage(inputs, 500, false, 8,
                GeneralData.FingerPrintCompressionAlgo.COMPRESSED_JPEG, 1);
        if (result != FIRErrorCode.PB_FIR_SUCCESS) {
            return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
        }
        isoJpegFirImage = fir.getFIRData();
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
    }

    byte[] getJpegimage() {
        return jpegImage;
    }

    byte[] getIsojpegfirimage() {
        return isoJpegFirImage;
    }

    /**
     * WSQ finger image record of the last capture, from the native androidbclib library; null when
     * there is no image or the library is missing.
     */
    byte[] getIsowsqfirimage() {
        byte[] raw = getRawimage();
        if (raw == null) {
            return null;
        }
        // LinkageError is caught as well as Exception, so a missing native library yields null
        // instead of propagating to the caller.
        try {
            return new NfiqAndWsqCompression().GetWSQCompressedISOImage(raw);
        } catch (Exception | LinkageError e) {
            PrecisionLogger.Write("PrecisionWrapperSDK=>getIsowsqfirimage=>" + e, enableLog);
            return null;
        }
    }

    private byte[] toJpeg(byte[] raw, int width, int height, int compressionRatio) {
        Bitmap bitmap = RawToBitmap(raw, width, height);
        // A ratio of zero or below is rejected here, before it could divide by zero on the next
        // line.
        if (bitmap == null || compressionRatio <= 0) {
            return null;
        }
        // The target is in bytes and measured against raw.length. For example, 92160 raw bytes
        // with ratio 10 must shrink to 9216 or less. The division is an integer one, so a ratio
        // above raw.length gives a target of 0.
        int target = raw.length / compressionRatio;
        byte[] jpeg = null;
        // Tries qualities 95, 90 and so on down to 5 (19 attempts), stopping at the first one that
        // meets the target. If none meets it, the quality-5 JPEG is returned even though it is
        // larger than the target.
        for (int quality = 95; quality >= 5; quality -= 5) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // A compress failure abandons the whole conversion with null rather than trying a
            // lower quality.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return null;
            }
            jpeg = out.toByteArray();
            if (jpeg.length <= target) {
                break;
            }
        }
        return jpeg;
    }
}

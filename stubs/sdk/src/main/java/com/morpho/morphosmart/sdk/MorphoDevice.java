// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) MorphoDevice: a MorphoSmart scanner on USB.
package com.morpho.morphosmart.sdk;

import android.hardware.usb.UsbDevice;

import java.util.Observable;
import java.util.Observer;

import stubs.scanner.PlainFinger;

/**
 * A MorphoSmart scanner. With no scanner of the Morpho vendor id on Android's UsbManager it
 * answers as a missing device does (an error code). With one attached, a capture gives the plain
 * image of stubs.scanner.PlainFinger and its template, and verify matches that template against
 * the given list.
 */
public class MorphoDevice {
    /** Morpho's USB vendor id (the app's DeviceType.MORPHO). */
    private static final int VENDOR_ID = 8797;
    /** Score at which verify takes two templates for one finger. */
    private static final int MATCH_SCORE = 96;

    private static final int MORPHO_OK = 0;
    private static final int MORPHOERR_CONNECT = -3;
    private static final int MORPHOERR_BADPARAMETER = -5;
    private static final int MORPHOERR_NO_HIT = -8;

    private static final int CALLBACK_COMMAND = 1;
    private static final int CALLBACK_IMAGE = 2;
    private static final int CALLBACK_QUALITY = 3;
    /** Command message: a finger was detected and acquired. */
    private static final int COMMAND_FINGER_OK = 0;

    private final Observable observable = new Observable();
    private UsbDevice usbDevice;
    private int internalError;

    /** Opens the attached scanner; the serial number and timeout are not checked. */
    public int openUsbDevice(String msoSerialNumber, int timeout) {
        usbDevice = PlainFinger.attached(null, VENDOR_ID);
        return result(usbDevice == null ? MORPHOERR_CONNECT : MORPHO_OK);
    }

    public int closeDevice() {
        usbDevice = null;
        return result(MORPHO_OK);
    }

    /** Acquisitions here end at once, so there is no live acquisition left to cancel. */
    public int cancelLiveAcquisition() {
        return result(usbDevice == null ? MORPHOERR_CONNECT : MORPHO_OK);
    }

    public int getInternalError() {
        return internalError;
    }

    public int setStrategyAcquisitionMode(StrategyAcquisitionMode mode) {
        return result(opened() ? MORPHO_OK : MORPHOERR_CONNECT);
    }

    /** Captures one finger: puts its template (of templateType; no FVP template) into templateList. */
    public int capture(int timeout, int acquisitionThreshold, int advancedSecurityLevelsRequired, int fingerNumber,
                       TemplateType templateType, TemplateFVPType templateFVPType, int maxSizeTemplate,
                       EnrollmentType enrollType, LatentDetection latentDetection, Coder coder, int detectModeChoice,
                       CompressionAlgorithm compressAlgo, int compressRate, TemplateList templateList,
                       int callbackCmd, Observer callback) {
        if (!opened()) {
            return result(MORPHOERR_CONNECT);
        }
        if (templateList == null || templateType == null || fingerNumber < 1) {
            return result(MORPHOERR_BADPARAMETER);
        }
        byte[] pixels = acquire(callbackCmd, callback);
        for (int i = 0; i < fingerNumber; i++) {
            Template template = new Template();
            template.setTemplateType(templateType);
            template.setData(PlainFinger.template(pixels));
            templateList.putTemplate(template);
        }
        return result(MORPHO_OK);
    }

    /** Acquires one image into morphoImage (uncompressed, whatever the algorithm asked). */
    public int getImage(int timeout, int acquisitionThreshold, CompressionAlgorithm compressAlgo, int compressRate,
                        int detectModeChoice, LatentDetection latentDetection, MorphoImage morphoImage,
                        int callbackCmd, Observer callback) {
        if (!opened()) {
            return result(MORPHOERR_CONNECT);
        }
        if (morphoImage == null) {
            return result(MORPHOERR_BADPARAMETER);
        }
        morphoImage.setCompressedImage(acquire(callbackCmd, callback));
        return result(MORPHO_OK);
    }

    /** Acquires a finger and matches its template against each template of templateList; no match is MORPHOERR_NO_HIT. */
    public int verify(int far, int timeout, Coder coder, int detectModeChoice, int matchingStrategy,
                      TemplateList templateList, int callbackCmd, Observer callback, ResultMatching resultMatching) {
        if (!opened()) {
            return result(MORPHOERR_CONNECT);
        }
        if (templateList == null || templateList.getNbTemplate() + templateList.getNbFVPTemplate() == 0) {
            return result(MORPHOERR_BADPARAMETER);
        }
        byte[] live = PlainFinger.template(acquire(callbackCmd, callback));
        for (int i = 0; i < templateList.getNbTemplate(); i++) {
            if (PlainFinger.score(live, templateList.getTemplate(i).getData()) >= MATCH_SCORE) {
                return result(MORPHO_OK);
            }
        }
        for (int i = 0; i < templateList.getNbFVPTemplate(); i++) {
            if (PlainFinger.score(live, templateList.getFVPTemplate(i).getData()) >= MATCH_SCORE) {
                return result(MORPHO_OK);
            }
        }
        return result(MORPHOERR_NO_HIT);
    }

    /** Takes the plain image, telling the observer (when callbacks are asked for) the command, image and quality. */
    private byte[] acquire(int callbackCmd, Observer callback) {
        byte[] pixels = PlainFinger.image();
        if (callback != null && callbackCmd != 0) {
            callback.update(observable, new CallbackMessage(CALLBACK_COMMAND, COMMAND_FINGER_OK));
            callback.update(observable, new CallbackMessage(CALLBACK_IMAGE, PlainFinger.bmp(pixels)));
            callback.update(observable, new CallbackMessage(CALLBACK_QUALITY, PlainFinger.quality(pixels)));
        }
        return pixels;
    }

    /** Open, and the scanner is still attached. */
    private boolean opened() {
        if (usbDevice != null && PlainFinger.attached(null, VENDOR_ID) == null) {
            usbDevice = null;
        }
        return usbDevice != null;
    }

    private int result(int code) {
        internalError = code == MORPHO_OK ? 0 : code;
        return code;
    }
}

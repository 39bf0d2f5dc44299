package com.cyvafen.pesa.Morpho.morpho;

import com.morpho.morphosmart.sdk.CallbackMask;
import com.morpho.morphosmart.sdk.Coder;
import com.morpho.morphosmart.sdk.MorphoDevice;
import com.morpho.morphosmart.sdk.StrategyAcquisitionMode;

/**
 * The process-wide Morpho scanner: the MorphoDevice every screen captures with, its serial number and the capture settings.
 */
public class ProcessInfo {

    /** Callback flags asked of a capture: command messages, live images and image quality (with the enrolment flag). */
    private static final int CALLBACK_COMMAND_CMD = 0x01;
    private static final int CALLBACK_IMAGE_CMD = 0x02;
    private static final int CALLBACK_CODEQUALITY = 0x08;

    private static ProcessInfo instance;

    private MorphoDevice morphoDevice = new MorphoDevice();
    /** The scanner's serial number; Kotlin callers read the field as mSOSerialNumber as well as through its getter. */
    public String mSOSerialNumber = "";
    /** Capture timeout in seconds; 0 waits until a finger is placed. */
    private int timeout = 0;
    private boolean fingerprintQualityThreshold = false;
    private int fingerprintQualityThresholdvalue = 0;
    private boolean advancedSecLevCompReq = false;
    private int callbackCmd = CALLBACK_COMMAND_CMD | CALLBACK_IMAGE_CMD
            | CallbackMask.MORPHO_CALLBACK_ENROLLMENT_CMD.getValue() | CALLBACK_CODEQUALITY;
    private Coder coder = Coder.MORPHO_DEFAULT_CODER;
    private boolean forceFingerPlacementOnTop = false;
    private boolean wakeUpWithLedOff = false;
    private StrategyAcquisitionMode strategyAcquisitionMode = StrategyAcquisitionMode.MORPHO_ACQ_EXPERT_MODE;
    /** True while a biometric command runs on the device. */
    private boolean commandBioStart = false;

    private ProcessInfo() {
    }

    public static synchronized ProcessInfo getInstance() {
        if (instance == null) {
            instance = new ProcessInfo();
        }
        return instance;
    }

    public MorphoDevice getMorphoDevice() {
        return morphoDevice;
    }

    public void setMorphoDevice(MorphoDevice morphoDevice) {
        this.morphoDevice = morphoDevice;
    }

    public String getMSOSerialNumber() {
        return mSOSerialNumber;
    }

    public void setMSOSerialNumber(String mSOSerialNumber) {
        this.mSOSerialNumber = mSOSerialNumber;
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isFingerprintQualityThreshold() {
        return fingerprintQualityThreshold;
    }

    public int getFingerprintQualityThresholdvalue() {
        return fingerprintQualityThresholdvalue;
    }

    public boolean isAdvancedSecLevCompReq() {
        return advancedSecLevCompReq;
    }

    public int getCallbackCmd() {
        return callbackCmd;
    }

    public Coder getCoder() {
        return coder;
    }

    public boolean isForceFingerPlacementOnTop() {
        return forceFingerPlacementOnTop;
    }

    public boolean isWakeUpWithLedOff() {
        return wakeUpWithLedOff;
    }

    public StrategyAcquisitionMode getStrategyAcquisitionMode() {
        return strategyAcquisitionMode;
    }

    public void setCommandBioStart(boolean commandBioStart) {
        this.commandBioStart = commandBioStart;
    }
}

/*
 * Runs one fingerprint verification against template files stored in the app's files directory and
 * reports the outcome to a VerifyContract.View. It picks one of three scanner back ends from the
 * device type string given at construction: "PB" uses BiometricComponent, "MANTRA" uses MFS100
 * with its events arriving through the MFS100Event callbacks, and any other value uses the shared
 * MorphoDevice from ProcessInfo, whose progress messages arrive through Observer.update. Each path
 * reads its stored template on the calling thread, then captures and matches on a new worker
 * thread. Results, images and messages are posted to mHandler, so view calls run on the thread
 * that built the presenter. processFingerVerification starts a run, and stopProcess drops pending
 * posts and, for Mantra, disposes the scanner.
 */
package com.cyvafen.pesa.Morpho.initialization;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.Pelderex.Component.FP.CommonAPI.BiometricComponent;
import com.Pelderex.Component.FP.CommonAPI.PrecisionCommonAPIErrorCodes;
import com.google.android.gms.common.internal.Preconditions;
import com.mantra.mfs100.FingerData;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;
import com.morpho.morphosmart.sdk.CallbackMask;
import com.morpho.morphosmart.sdk.CallbackMessage;
import com.morpho.morphosmart.sdk.Coder;
import com.morpho.morphosmart.sdk.DetectionMode;
import com.morpho.morphosmart.sdk.ITemplateType;
import com.morpho.morphosmart.sdk.MorphoDevice;
import com.morpho.morphosmart.sdk.ResultMatching;
import com.morpho.morphosmart.sdk.Template;
import com.morpho.morphosmart.sdk.TemplateFVP;
import com.morpho.morphosmart.sdk.TemplateFVPType;
import com.morpho.morphosmart.sdk.TemplateList;
import com.morpho.morphosmart.sdk.TemplateType;
import com.cyvafen.pesa.FunctionsKt;
import com.cyvafen.pesa.Morpho.DeviceType;
import com.cyvafen.pesa.Morpho.OperationType;
import com.cyvafen.pesa.Morpho.fingerprint.MorphoUtils;
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

/**
 * Presenter for fingerprint verification on Morpho, Precision (PB) and Mantra devices.
 */
public class VerifyTPPresenter implements Observer, MFS100Event, VerifyContract.Presenter {

    private static final String TAG = VerifyTPPresenter.class.getSimpleName();
    private VerifyContract.View view;
    /**
     * Handler on the main thread of the device
     */
    private Handler mHandler;
    /**
     * {@link MorphoDevice} instance
     */
    private MorphoDevice morphoDevice;
    /**
     * Compared case-insensitively against DeviceType values; any value that is neither PB nor
     * MANTRA selects the Morpho path.
     */
    private String deviceType = "";
    private Context context;
    private BiometricComponent biometricComponent;

    /**
     * Last status code from an MFS100 call (Init, AutoCapture, UnInit or LoadFirmware), shared by
     * the worker thread and the device callbacks, so whichever call ran last overwrites it; it is
     * also what gets reported to the view as the internal error.
     */
    private int results;
    private FingerData lastCapFingerData = null;
    private ScannerAction scannerAction = ScannerAction.Verify;
    private static final int RETRY_DELAY = 2 * 1000;

    /**
     * Capture timeout passed to MFS100.AutoCapture: 10000 * 100 = 1,000,000; the Morpho path uses
     * its own local value instead.
     */
    private int timeout = 10000 * 100;
    private MFS100 mfs100 = null;
    /**
     * Debounce window for attach and detach events, compared against SystemClock.elapsedRealtime
     * differences.
     */
    private int threshold = 1500;
    /**
     * elapsedRealtime of the last attach event that passed the debounce check; mLastDttTime plays
     * the same role for detach.
     */
    private Long mLastAttTime = 0L;
    private Long mLastDttTime = 0L;

    enum ScannerAction {
        Capture, Verify
    }

    /**
     * Creates only the back end object matching deviceType, so the other two stay null; later
     * methods branch on the same deviceType string and assume it still matches. The context
     * supplies the files directory for template paths and the MFS100 application context.
     */
    public VerifyTPPresenter(Context context, VerifyContract.View view, String deviceType) {
        this.view = Preconditions.checkNotNull(view);
        mHandler = new Handler();
        this.deviceType = deviceType;
        this.context = context;
        if (deviceType.equalsIgnoreCase(DeviceType.PB.getValue())) {
            biometricComponent = new BiometricComponent();
        } else if (deviceType.equalsIgnoreCase(DeviceType.MANTRA.getValue())) {
            mfs100 = new MFS100(this);
        } else {
            morphoDevice = ProcessInfo.getInstance().getMorphoDevice();
        }
    }

    /**
     * Makes the same device choice as the other constructor but does not store a context.
     */
    public VerifyTPPresenter(VerifyContract.View view, String deviceType) {
        this.view = Preconditions.checkNotNull(view);
        mHandler = new Handler();
        this.deviceType = deviceType;
        if (deviceType.equalsIgnoreCase(DeviceType.PB.getValue())) {
            biometricComponent = new BiometricComponent();
        } else if (deviceType.equalsIgnoreCase(DeviceType.MANTRA.getValue())) {
            if (mfs100 == null) {
                mfs100 = new MFS100(this);
            }
        } else {
            morphoDevice = ProcessInfo.getInstance().getMorphoDevice();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void processFingerVerification() {
        // The literal "temp" operation type selects the TemplateFP/TemplateFVP file names unless
        // it equals the SELF_REGISTRATION value; PB needs setupScanner to configure the component
        // before pbDeviceVerify calls initDevice.
        if (deviceType.equalsIgnoreCase(DeviceType.PB.getValue())) {
            setupScanner();
            pbDeviceVerify("temp");
        } else if (deviceType.equalsIgnoreCase(DeviceType.MANTRA.getValue())) {
            initMantraCapture();
        } else {
            morphoDeviceVerify(this);
        }
    }

    /**
     * Removing every pending callback means view updates queued before this call never run;
     * unInitScanner calls this on a successful uninit as well.
     */
    @Override
    public void stopProcess() {
        if (deviceType.equalsIgnoreCase(DeviceType.MANTRA.getValue())) {
            disposeScanner();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void morphoDeviceVerify(Observer observer) {
        // The file is read fully on the calling thread before the worker starts; if it cannot be
        // opened or read, the catch below reports -1 with internal error 0 instead of running
        // verify.
        try (DataInputStream stream = new DataInputStream(new FileInputStream(context.getFilesDir().getPath() + "/" + "TemplateFP_test_f1.iso-fmc-cs"))) {
            final byte[] buffer = new byte[stream.available()];
            stream.readFully(buffer);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Template template = new Template();
                    TemplateFVP templateFVP = new TemplateFVP();
                    TemplateList templateList = new TemplateList();
                    int result = 0;
                    // getFileExtension yields ".iso-fmc-cs" here, which is then matched against
                    // the extensions of the SDK template type enums.
                    String filePath = "TemplateFP_test_f1.iso-fmc-cs";
                    String fileExt = getFileExtension(filePath);

                    ITemplateType templateType = getTemplateTypeFromExtension(fileExt);

                    // FVP-type templates go into the list as TemplateFVP, and every other type
                    // goes in as a plain Template tagged with the type found.
                    if (templateType instanceof TemplateFVPType) {
                        templateFVP.setData(buffer);
                        templateFVP.setTemplateFVPType((TemplateFVPType) templateType);
                        templateList.putFVPTemplate(templateFVP);
                    } else {
                        template.setData(buffer);
                        template.setTemplateType((TemplateType) templateType);
                        templateList.putTemplate(template);
                    }
                    Coder coderChoice = Coder.MORPHO_DEFAULT_CODER;

                    int detectModeChoice = DetectionMode.MORPHO_ENROLL_DETECT_MODE.getValue();
                    // Clears only the enrollment command bit from the shared callback mask and
                    // keeps the other bits, so the verify call does not send enrollment command
                    // callbacks.
                    int callbackCmd = ProcessInfo.getInstance().getCallbackCmd() & (~CallbackMask.MORPHO_CALLBACK_ENROLLMENT_CMD.getValue());
                    int timeout = 5;
                    final ResultMatching resultMatching = new ResultMatching();

                    // The acquisition strategy must be set first; if it returns non-zero, verify
                    // is skipped and that code becomes the reported result.
                    result = morphoDevice.setStrategyAcquisitionMode(ProcessInfo.getInstance().getStrategyAcquisitionMode());
                    if (result == 0) {
                        // verify blocks this worker thread while the device calls update on the
                        // observer with commands, images and quality values.
                        result = morphoDevice.verify(0, timeout, coderChoice, detectModeChoice, 0, templateList, callbackCmd, observer, resultMatching);
                    }

                    // Clears the shared "bio command running" flag once verify has returned,
                    // whatever its result.
                    ProcessInfo.getInstance().setCommandBioStart(false);
                    MorphoUtils.storeFFDLogs(morphoDevice);
                    int finalResult = result;
                    // Read on the worker right after verify so the posted value belongs to this
                    // call.
                    final int internalError = morphoDevice.getInternalError();
                    mHandler.post(new Runnable() {
                        @Override
                        public synchronized void run() {
                            // -26 is not reported to the view
                            if (finalResult != -26) {
                                view.alert(finalResult, internalError);
                                view.onVerificationCompleted();
                            }
                        }
                    });
                }
            }).start();
        } catch (IOException e) {
            Log.d(TAG, "Exception encountered with file verification : " + e.getMessage());
            mHandler.post(new Runnable() {
                @Override
                public synchronized void run() {
                    view.alert(-1, 0);
                    view.onVerificationCompleted();
                }
            });
        }
    }

    /**
     * Resets the component and sets capture timeout 15000, five capture attempts, logging and 2FA;
     * these must be in place before initDevice runs on the worker.
     */
    private void setupScanner() {
        biometricComponent.clearData();
        biometricComponent.FindConnectedDevice();
        biometricComponent.EnableLog(1);
        biometricComponent.setCaptureTimeOut(15000);
        biometricComponent.set2FA(true);
        biometricComponent.setCaptureAttempt(5);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void pbDeviceVerify(String operationType) {

        try {
            String templateFPString = "TemplateFP";
            String templateFVPString = "TemplateFVP";
            if (operationType.equalsIgnoreCase(OperationType.SELF_REGISTRATION.getValue())) {
                templateFPString = "RegFP";
                templateFVPString = "RegFVP";
            }
            String filePathFP = context.getFilesDir().getPath() + "/" + templateFPString + "_test_f1.iso-fmc-cs";
            final byte[] bufferFP;
            // An IOException reading the reference file is only logged in the outer catch, so the
            // view gets no alert or completion in that case.
            try (DataInputStream stream = new DataInputStream(new FileInputStream(filePathFP))) {
                bufferFP = new byte[stream.available()];
                stream.readFully(bufferFP);
            }
            final String templateFVPStringFinal = templateFVPString;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Stays -1 if init, capture or the FVP file read fails; otherwise 0 when
                    // Comparison reports success and 1 for any other comparison code.
                    int result = -1;
                    int POSError = biometricComponent.initDevice();
                    if (POSError == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {
                        POSError = biometricComponent.FPCapture();
                        // The captured ISO template is exported under the name TemplateFVP before
                        // the capture status is checked; the comparison below reads its probe from
                        // the file named by templateFVPStringFinal, not from memory.
                        FunctionsKt.exportFP(context, "TemplateFVP", biometricComponent.getISOTemplate());
                        if (POSError == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {
                            try {
                                final byte[] bufferFVP;
                                try (DataInputStream streamFVP = new DataInputStream(new FileInputStream(context.getFilesDir().getPath() + "/" + templateFVPStringFinal + "_test_f1.iso-fmc-cs"))) {
                                    bufferFVP = new byte[streamFVP.available()];
                                    streamFVP.readFully(bufferFVP);
                                }
                                handleImage(biometricComponent.getBitmapImage(),"");
                                int comparisonResult = biometricComponent.Comparison(bufferFVP, bufferFP);
                                result = comparisonResult == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_SUCCESS ? 0 : 1;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Runs on every outcome, so the device is released even when init or capture
                    // failed.
                    biometricComponent.UnInitDevice();
                    Log.d("test", "Writing data in file with comparison : " + result);
                    // Holds initDevice's code if init failed, otherwise FPCapture's code.
                    final int internalError = POSError;
                    final int finalResult = result;
                    mHandler.post(new Runnable() {
                        @Override
                        public synchronized void run() {
                            view.alert(finalResult, internalError);
                            view.onVerificationCompleted();
                        }
                    });
                }
            }).start();
        } catch (IOException e) {
            Log.d(TAG, "Exception encountered with file verification : " + e.getMessage());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void mantraDeviceVerify(String operationType) {

        try {
            String templateFPString = "TemplateFP";
            String templateFVPString = "TemplateFVP";
            if (operationType.equalsIgnoreCase(OperationType.SELF_REGISTRATION.getValue())) {
                templateFPString = "RegFP";
                templateFVPString = "RegFVP";
            }
            String filePathFP = context.getFilesDir().getPath() + "/" + templateFPString + "_test_f1.iso-fmc-cs";
            final byte[] bufferFP;
            try (DataInputStream stream = new DataInputStream(new FileInputStream(filePathFP))) {
                bufferFP = new byte[stream.available()];
                stream.readFully(bufferFP);
            }
            // Init runs on the calling thread; if it returns non-zero, the worker skips capture
            // entirely and posts nothing to the view.
            results = mfs100.Init();
            final String templateFVPStringFinal = templateFVPString;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int result = -1;
                    try {

                        scannerAction = ScannerAction.Capture;
                        Log.d(TAG, "mantra - init- results " + results);
                        FingerData fingerData = new FingerData();
                        if (results == 0) {
                            // Blocks the worker until a finger is captured or the timeout passes;
                            // a non-zero return goes to the else branch and is reported with
                            // result -1.
                            results = mfs100.AutoCapture(fingerData, timeout, true);
                            FunctionsKt.exportFP(context, "TemplateFVP", fingerData.ISOTemplate());
                            Log.d(TAG, "mantra - capture- results - " + results);
                            if (results == 0) {
                                final byte[] bufferFVP;
                                try (DataInputStream stream = new DataInputStream(new FileInputStream(context.getFilesDir().getPath() + "/" + templateFVPStringFinal + "_test_f1.iso-fmc-cs"))) {
                                    bufferFVP = new byte[stream.available()];
                                    stream.readFully(bufferFVP);
                                }
                                // The finger image bytes are decoded into a Bitmap here so the
                                // view receives a ready image through the Bitmap overload of
                                // handleImage.
                                Bitmap bitmap = BitmapFactory.decodeByteArray(fingerData.FingerImage(), 0, fingerData.FingerImage().length);
                                handleImage(bitmap, "");
                                result = comparisonMantraFP(bufferFVP, bufferFP);
                                Log.d(TAG, "comparison : " + result);
                                // The scanner is stopped before the result is posted because a
                                // successful uninit calls stopProcess, which clears mHandler;
                                // posting first could drop the result.
                                stopCapture();
                                callHandlerToStopCapture(result, results);
                            } else {
                                stopCapture();
                                callHandlerToStopCapture(-1, results);
                            }
                        }
                    } catch (Exception e) {
                        // Copied before stopCapture because unInitScanner overwrites results, so
                        // the reported code is the one current when the exception hit.
                        int internalError = results;
                        stopCapture();
                        Log.e(TAG, "Exception : "+ e);
                        callHandlerToStopCapture(-1, internalError);
                    }
                    Log.d("test", "Writing data in file with comparison : " + result);
                }
            }).start();
        } catch (IOException e) {
            Log.d(TAG, "Exception encountered with file verification : " + e.getMessage());
        }
    }

    /**
     * Turns the MatchISO score into the view's result code: 120 gives 0 (match), 95 gives 1, and a
     * negative error code also gives 1.
     */
    private int comparisonMantraFP(byte[] bufferFVP, byte[] bufferFP) {
        int score = mfs100.MatchISO(bufferFVP, bufferFP);
        return score >= 0 && score >= 96 ? 0 : 1;
    }

    /**
     * The application context must be set before mantraDeviceVerify calls Init; this is also the
     * entry point used when a scanner is attached.
     */
    private void initMantraCapture() {
        mfs100.SetApplicationContext(context);
        scannerAction = ScannerAction.Capture;
        mantraDeviceVerify("temp");
    }

    /**
     * Always shows the alert, but only result 0 triggers onVerificationCompleted, unlike the PB
     * and Morpho paths, which complete on every reported outcome.
     */
    private void callHandlerToStopCapture(int result, int internalError) {
        mHandler.post(new Runnable() {
            @Override
            public synchronized void run() {
                view.alert(result, internalError);
                if(result == 0){
                    view.onVerificationCompleted();
                }
            }
        });
    }

    /**
     * Stops auto capture, then uninitialises; any exception from either step is logged, not
     * rethrown, so callers continue to post their result.
     */
    private void stopCapture() {
        try {
            mfs100.StopAutoCapture();
            unInitScanner();
        } catch (Exception e) {
            Log.e(TAG, "mantra - capture-stop- error" + e.getMessage());
        }
    }

    /**
     * On success this calls stopProcess, which for Mantra also disposes the MFS100 and removes all
     * pending handler posts; on failure the SDK's error text is logged.
     */
    private void unInitScanner() {
        try {
            results = mfs100.UnInit();
            if (results != 0) {
                Log.e(TAG, mfs100.GetErrorMsg(results));
            } else {
                stopProcess();
                Log.d(TAG, "MFS-Uninit Success");
                lastCapFingerData = null;
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    private void disposeScanner() {
        try {
            if (mfs100 != null)
                mfs100.Dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain TemplateType values are checked before FVP types, so an extension present in both
     * returns the plain type; no match falls back to MORPHO_NO_PK_FP.
     */
    private ITemplateType getTemplateTypeFromExtension(String fileExt) {
        for (TemplateType type : TemplateType.values()) {
            if (type.getExtension().equalsIgnoreCase(fileExt))
                return type;
        }
        for (TemplateFVPType type : TemplateFVPType.values()) {
            if (type.getExtension().equalsIgnoreCase(fileExt))
                return type;
        }
        return TemplateType.MORPHO_NO_PK_FP;
    }

    /**
     * Keeps the dot: "TemplateFP_test_f1.iso-fmc-cs" gives ".iso-fmc-cs"; a name with no dot gives
     * "".
     */
    private String getFileExtension(String fileName) {
        int dotIndex = fileName.lastIndexOf('.');
        return (dotIndex >= 0) ? fileName.substring(dotIndex) : "";
    }

    @Override
    public void update(Observable observable, final Object o) {
        CallbackMessage message = (CallbackMessage) o;
        switch (message.getMessageType()) {
            case 1: // command
                handleCommand((Integer) message.getMessage());
                break;
            case 2: { // image
                handleImage((byte[]) message.getMessage());
                break;
            }
            case 3: // image quality
                handleQuality((Integer) message.getMessage());
                break;
            default:
                Log.e(TAG, "Unknown message received from Morpho device : " + o);
                break;
        }
    }

    private void handleQuality(final Integer message) {
        mHandler.post(new Runnable() {
            @Override
            public synchronized void run() {
                view.updateSensorProgressBar(message);
            }
        });
    }

    /**
     * Converts the raw device image with MorphoUtils.createBitmap inside the posted task, on the
     * handler's thread.
     */
    private void handleImage(final byte[] message) {
        mHandler.post(new Runnable() {
            @Override
            public synchronized void run() {
                view.updateImage(MorphoUtils.createBitmap(message));
            }
        });
    }

    /**
     * Posts an already decoded Bitmap; the PB and Mantra paths use this overload.
     */
    private void handleImage(final Bitmap message,String deviceType) {
        mHandler.post(new Runnable() {
            @Override
            public synchronized void run() {
                view.updateImage(message);
            }
        });
    }

    private void handleCommand(final Integer message) {
        mHandler.post(new Runnable() {
            @Override
            public synchronized void run() {
                view.updateSensorMessage(MorphoUtils.createMessage(message));
            }
        });
    }

    @Override
    public void OnDeviceAttached(int vid, int pid, boolean hasPermission) {
        // Attach events closer together than threshold are ignored: with an accepted event at
        // 10,000 ms, one at 11,000 ms (difference 1000 < 1500) is dropped and one at 11,600 ms is
        // handled. The time is recorded before the permission check, so a denied event also
        // restarts the window.
        if (SystemClock.elapsedRealtime() - mLastAttTime < threshold)
            return;
        mLastAttTime = SystemClock.elapsedRealtime();
        if (hasPermission == false) {
            Log.e(TAG, "Permission denied");
            return;
        }
        // Only these two vendor ids are handled; one product id triggers a firmware load, the
        // other initialises the scanner and starts a capture through initMantraCapture.
        if (vid == 1204 || vid == 11279) {
            try {
                if (pid == 34323) {
                    results = mfs100.LoadFirmware();
                    if (results != 0) {
                        Log.e(TAG, "Error : " + mfs100.GetErrorMsg(results));
                    } else {
                        Log.e(TAG, "Load firmware success");
                    }
                } else if (pid == 4101) {
                    results = mfs100.Init();
                    if (results == 0) {
                        results = mfs100.Init();
                        initMantraCapture();
                    } else {
                        Log.e(TAG, "Error : " + mfs100.GetErrorMsg(results));
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "Error : " + ex.getMessage());
            }
        }
    }

    /**
     * Uses the same debounce as attach with its own timestamp, then uninitialises the scanner; any
     * exception is swallowed.
     */
    @Override
    public void OnDeviceDetached() {
        try {
            if (SystemClock.elapsedRealtime() - mLastDttTime < threshold)
                return;
            mLastDttTime = SystemClock.elapsedRealtime();
            unInitScanner();
            Log.d(TAG, "MFS-Device removed");
        } catch (Exception e) {
        }
    }

    @Override
    public void OnHostCheckFailed(String err) {
        try {
            Log.d(TAG, "MFS-Error :" + err);
        } catch (Exception e) {
        }
    }

}

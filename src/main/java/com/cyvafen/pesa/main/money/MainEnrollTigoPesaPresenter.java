package com.cyvafen.pesa.main.money;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.cyvanor.fingerprintimageheaderlib.WSQUtils;
import com.google.android.gms.common.internal.Preconditions;
import com.morpho.morphosmart.sdk.CallbackMessage;
import com.morpho.morphosmart.sdk.Coder;
import com.morpho.morphosmart.sdk.CompressionAlgorithm;
import com.morpho.morphosmart.sdk.DetectionMode;
import com.morpho.morphosmart.sdk.EnrollmentType;
import com.morpho.morphosmart.sdk.LatentDetection;
import com.morpho.morphosmart.sdk.MorphoDevice;
import com.morpho.morphosmart.sdk.MorphoImage;
import com.morpho.morphosmart.sdk.MorphoWakeUpMode;
import com.morpho.morphosmart.sdk.TemplateFVPType;
import com.morpho.morphosmart.sdk.TemplateList;
import com.morpho.morphosmart.sdk.TemplateType;
import com.cyvafen.pesa.Morpho.fingerprint.MorphoUtils;
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract;
import com.cyvafen.pesa.Morpho.morpho.ProcessInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements the fingerprint capturing for the enrolment process
 */

public class MainEnrollTigoPesaPresenter implements EnrollContract.Presenter, Observer {
    private static final  String TAG = MainEnrollTigoPesaPresenter.class.getSimpleName();
    private EnrollContract.View view;
    // Taken while the screen is attached, so the capture thread can keep the files after it leaves.
    protected final Context appContext;
    private MorphoDevice morphoDevice;
    public String OperationType ;

    private final String ID_USER = "test";
    //The biometric template type
    private final TemplateType TEMPLATE_TYPE = TemplateType.MORPHO_PK_ISO_FMC_CS;
    //The FFV template type
    private final TemplateFVPType TEMPLATE_FVP_TYPE = TemplateFVPType.MORPHO_NO_PK_FVP;
    //The type of Enroll to be done
    private final EnrollmentType ENROLL_TYPE = EnrollmentType.ONE_ACQUISITIONS;
    //Latent fingerprint detection
    private final LatentDetection LATENT_DETECTION = LatentDetection.LATENT_DETECT_ENABLE;

    private final int MAX_SIZE_TEMPLATE = 255;
    //number of fingers to be captured
    private final int NB_FINGER = 1;

    private final Handler mHandler;
    public byte imagebytes[];

    public MainEnrollTigoPesaPresenter(@NonNull EnrollContract.View view, @NonNull String OpType) {
        this.view = Preconditions.checkNotNull(view);
        this.appContext = view.getContext().getApplicationContext();
        mHandler=new Handler();
        this.morphoDevice = ProcessInfo.getInstance().getMorphoDevice();
        this.imagebytes= new byte[0];
        this.OperationType=OpType;


    }

    @Override
    public void processFingerCapture()  {
        morphoDeviceCapture(this);
    }

    @Override
    public byte[] getImageArray() {

       return imagebytes;
    }

    @Override
    public void stopProcess() {
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Launch the Enroll capture
     * @param context : the observer notified by the Morpho device during the capture
     */
    private void morphoDeviceCapture(final Observer context) {
        if (OperationType.equals("reg"))
        {


            new Thread(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    ProcessInfo processInfo = ProcessInfo.getInstance();
                    //Timeout
                    int timeOut = processInfo.getTimeout();
                    TemplateList templateList = new TemplateList();
                    //Acquisition threshold
                    int acquisitionThreshold = 0;
                    if (processInfo.isFingerprintQualityThreshold()) {
                        acquisitionThreshold = processInfo.getFingerprintQualityThresholdvalue();
                    }

                    //Configure the advanced security level for the algorithm
                    int advancedSecurityLevelsRequired = MAX_SIZE_TEMPLATE;
                    if (processInfo.isAdvancedSecLevCompReq()) {
                        advancedSecurityLevelsRequired = 1;
                    }

                    int callbackCmd = processInfo.getCallbackCmd();
                    Coder coder = processInfo.getCoder();
                    //Specify the format of the biometric template
                    TemplateType templateType = TEMPLATE_TYPE;

                    MorphoImage[] morphoImage = new MorphoImage[NB_FINGER];
                    morphoImage[0] = new MorphoImage();


                    int detectModeChoice = DetectionMode.MORPHO_ENROLL_DETECT_MODE.getValue();
                    if (processInfo.isForceFingerPlacementOnTop()) {
                        detectModeChoice |= DetectionMode.MORPHO_FORCE_FINGER_ON_TOP_DETECT_MODE.getValue();
                    }
                    if (processInfo.isWakeUpWithLedOff()) {
                        detectModeChoice |= MorphoWakeUpMode.MORPHO_WAKEUP_LED_OFF.getCode();
                    }
                    int ret = morphoDevice.setStrategyAcquisitionMode(processInfo.getStrategyAcquisitionMode());

                    //Launch the capture
                    if (ret == 0) {
                        ret = morphoDevice.capture(timeOut, acquisitionThreshold, advancedSecurityLevelsRequired, NB_FINGER, templateType, TEMPLATE_FVP_TYPE, MAX_SIZE_TEMPLATE, ENROLL_TYPE, LATENT_DETECTION, coder, detectModeChoice, CompressionAlgorithm.MORPHO_NO_COMPRESS, 0, templateList, callbackCmd, context);

                        if (ret == 0) {
                            ret = morphoDevice.getImage(timeOut, acquisitionThreshold, CompressionAlgorithm.MORPHO_COMPRESS_WSQ, 10, detectModeChoice, LATENT_DETECTION, morphoImage[0], callbackCmd, context);
                        }


                    }

                    processInfo.setCommandBioStart(false);
                    MorphoUtils.storeFFDLogs(morphoDevice);


                    if (ret == 0) {
                        byte[] general = WSQUtils.setNewHeader(morphoImage[0].getCompressedImage());
                        imagebytes = general;
                        exportWSQCompressedImage(general);
                        exportFVP(templateList);
                        exportFP(templateList);
                    }

                    final int internalError = morphoDevice.getInternalError();
                    final int retValue = ret;
                    mHandler.post(new Runnable() {
                        @Override
                        public synchronized void run() {
                            // Error code -26 is not reported to the view
                            if (retValue != -26) {
                                view.alert(retValue, internalError);
                                view.onCaptureCompleted();
                            }
                        }
                    });


                }
            }).start();

        }
        else
        {
            new Thread(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    ProcessInfo processInfo = ProcessInfo.getInstance();
                    //Timeout
                    int timeOut = processInfo.getTimeout();
                    TemplateList templateList = new TemplateList();
                    //Acquisition threshold
                    int acquisitionThreshold = 0;
                    if (processInfo.isFingerprintQualityThreshold()) {
                        acquisitionThreshold = processInfo.getFingerprintQualityThresholdvalue();
                    }

                    processInfo.isAdvancedSecLevCompReq();

                    int callbackCmd = processInfo.getCallbackCmd();
                    processInfo.getCoder();

                    MorphoImage[] morphoImage = new MorphoImage[NB_FINGER];
                    morphoImage[0] = new MorphoImage();


                    int detectModeChoice = DetectionMode.MORPHO_ENROLL_DETECT_MODE.getValue();
                    if (processInfo.isForceFingerPlacementOnTop()) {
                        detectModeChoice |= DetectionMode.MORPHO_FORCE_FINGER_ON_TOP_DETECT_MODE.getValue();
                    }
                    if (processInfo.isWakeUpWithLedOff()) {
                        detectModeChoice |= MorphoWakeUpMode.MORPHO_WAKEUP_LED_OFF.getCode();
                    }
                    int ret ;

                    //Launch the capture
                     ret = morphoDevice.getImage(timeOut, acquisitionThreshold, CompressionAlgorithm.MORPHO_COMPRESS_WSQ, 10, detectModeChoice, LATENT_DETECTION, morphoImage[0], callbackCmd, context);


                    processInfo.setCommandBioStart(false);
                    MorphoUtils.storeFFDLogs(morphoDevice);


                    if (ret == 0) {
                        byte[] general = WSQUtils.setNewHeader(morphoImage[0].getCompressedImage());
                        imagebytes = general;
                        exportWSQCompressedImage(general);
                        exportFVP(templateList);
                        exportFP(templateList);
                    }

                    final int internalError = morphoDevice.getInternalError();
                    final int retValue = ret;
                    mHandler.post(new Runnable() {
                        @Override
                        public synchronized void run() {
                            // Error code -26 is not reported to the view
                            if (retValue != -26) {
                                view.alert(retValue, internalError);
                                view.onCaptureCompleted();
                            }
                        }
                    });


                }
            }).start();


        }


    }

    /**
     * Export the WSQ compressed image
     * @param compressedImage : the image in WSQ format stored as a byte array
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void exportWSQCompressedImage(byte[] compressedImage){
        try
        {
            try (FileOutputStream fos = new FileOutputStream(appContext.getFilesDir().getPath() + "/EnrollandImage" + CompressionAlgorithm.MORPHO_COMPRESS_WSQ.getExtension())) {
                // Writes bytes from the specified byte array to this file output stream
                Log.d(TAG, "Writing data in file with WSQ format : " + compressedImage.length + " bytes");
                fos.write(compressedImage);
            }
        }
        catch (IOException e){
            Log.e(TAG,"An error has occurred while manipulating files " + e.getMessage());
        }
    }

    /**
     * Export all the fingerprints from the list of templates
     * @param templateList : the list of template to extract fingerprint templates
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void exportFP(TemplateList templateList){
        int nbFP = templateList.getNbTemplate();
        for (int i = 0; i < nbFP ; i++) {
            try
            {
                try(FileOutputStream fos = new FileOutputStream(appContext.getFilesDir().getPath() + "/RegFP_test_f"+ (i+1) +TEMPLATE_TYPE.getExtension())) {
                    // Gets the data of the template
                    byte[] buffer = templateList.getTemplate(i).getData();
                    // Writes bytes from the specified byte array to this file output stream
                    Log.d(TAG, "Writing data in file with FP format : " + buffer.length + " bytes");
                    fos.write(buffer);
                }
            }
            catch (IOException e){
                Log.e(TAG,"An error has occurred while manipulating files " + e.getMessage());
            }
        }
    }

    /**
     * Export all ISO FVP templates stored in a TemplateList
     * @param templateList : the list of template to extract ISO FVP template
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    protected void exportFVP(TemplateList templateList){
        int nbFVP = templateList.getNbFVPTemplate();
        for (int i = 0; i < nbFVP; i++) {
            try
            {
                try(FileOutputStream fos = new FileOutputStream(appContext.getFilesDir().getPath() + "/RegFVP_test_f"+ (i+1) + TEMPLATE_FVP_TYPE.getExtension())) {
                    // Gets the data of the FVP template
                    byte[] buffer = templateList.getFVPTemplate(i).getData();
                    // Writes bytes from the specified byte array to this file output stream
                    Log.d(TAG, "Writing data in file with FVP format : " + buffer.length + " bytes");
                    fos.write(buffer);
                }
            }
            catch (IOException e){
                Log.e(TAG,"An error has occurred while manipulating files " + e.getMessage());
            }
        }
    }

    /**
     * Method called when an update is triggered by the Observable object
     * This update handle the different message type sent by the Morpho device :
     *      - 1 (command) : messages to be displayed regarding the status of the Morpho Device
     *      - 2 (image) : an image of a fingerprint to be displayed on the screen
     *      - 3 (quality) : the quality of the last image captured
     * @param o : The Observable object which trigger the update
     * @param arg : The argument sent to this object represents a wrapper containing the message to display
     */
    @Override
    public void update(Observable o, Object arg) {
        CallbackMessage message = (CallbackMessage) arg;
        switch (message.getMessageType()){
            case 1:
                handleCommand((Integer) message.getMessage());
                break;
            case 2:
                handleImage((byte[]) message.getMessage());
                break;
            case 3:
                handleQuality((Integer) message.getMessage());
                break;
            default:
                Log.e(TAG,"Unknown message received from Morpho device : " + arg);
        }
    }

    private void handleQuality(final Integer quality){
        mHandler.post(new Runnable() {
            @Override
            public synchronized void run() {
                view.updateSensorProgressBar(quality);
            }
        });
    }

    private void handleImage(final byte[] image){
        mHandler.post(new Runnable() {
            @Override
            public synchronized void run() {
                if (view != null && image != null) {
                    view.updateImage(MorphoUtils.createBitmap(image));
                }
            }
        });
    }

    private void handleCommand(final Integer command){
        mHandler.post(new Runnable() {
            @Override
            public synchronized void run() {
                view.updateSensorMessage(MorphoUtils.createMessage(command));
            }
        });
    }
}

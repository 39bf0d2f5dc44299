/*
 * Drives a USB fingerprint scanner through the OTG_KEY device library and implements the
 * FingerprintCapture operations for it as a single shared instance. InitiateScanner finds the
 * scanner among the attached USB devices and either requests permission or opens it; it rejects
 * units whose user serial begins with "TELECO". UnInitiateScanner closes the device and clears the
 * state. CaptureFingerprint polls the sensor for frames while a TimerThread watches the elapsed
 * time, and the two talk only through static flags for timeout, stop, completion and failed
 * extraction. A completed capture leaves the raw image, its quality, an FMR template and an NFIQ
 * value in fields that the getters then return.
 */
package com.Pelderex.Component.FP.CommonAPI;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.Pelderex.Component.FP.Global.PrecisionLogger;
import com.Pelderex.FPComponent.ImageProcessing;
import com.minerex.FPComponent;
import com.example.sdk.OTG_KEY;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;

public class PrecisionPB510 extends FingerprintCapture {
    /**
     * The one instance handed out by getInstance is created when the class loads. The static flags
     * below are shared between it and the TimerThread it starts.
     */
    private static PrecisionPB510 PB510instance = new PrecisionPB510();
    private String ENV_PATH = Environment.getExternalStorageDirectory()
            .toString();
    /**
     * Capture timeout copied in by CaptureFingerprint. TimerThread compares it with elapsed
     * milliseconds, so 5000 ends a capture after about five seconds.
     */
    private static long timeout;
    /**
     * These flags cross threads. CaptureFingerprint and StopCapture set them, TimerThread sets
     * bTimeOut, and ResetScannerFunctionalities clears them all.
     */
    private static boolean bTimeOut;
    private static boolean bStopcapture;
    private static boolean bIsDeviceAlreadyInitialized;
    private static boolean bAutoCapturedCompleted;
    private static boolean bdeviceStatus;
    private static boolean bDevicePermission;
    private static boolean bExtractionfailed;
    /**
     * Action of the broadcast that carries the answer to the USB permission request made in
     * checkScanner.
     */
    private static final String ACTION_USB_PERMISSION = "com.synochip.demo.OTG_DEMO";
    public UsbDevice mDevice;
    public UsbManager mUsbManager;
    public PendingIntent mPermissionIntent;
    private int deviceId;
    private int DeviceType = 0;
    private String DeviceMake = "Precision";
    private String DeviceModel = "PB510";
    /**
     * Device address passed to every OTG_KEY sensor command in this class.
     */
    private static final int DEV_ADDR = -1;

  
    private int mhkey = 0;

    private String SN = "";
    public String sr;
    private String telecom = "TELECO";
    private String serialnumber = "";
    /**
     * Open device handle. It is null before InitiateScanner and after a reset, and getSerialNo and
     * readUserSerial check for that before using it.
     */
    private static OTG_KEY msyUsbKey;

    /**
     * Grayscale image of the last completed capture, one byte per pixel, IMAGE_X by IMAGE_Y.
     */
    private byte[] byRawimage;
    /**
     * FMR template extracted from byRawimage. It is null when no extraction succeeded or after a
     * reset, which is what ExtractISOTemplate reports.
     */
    private byte[] byFmrTemplate;
    /**
     * Score from IsFPImage for which the frame just read is kept as it is, instead of being
     * replaced through GetRawImage.
     */
    public static final int PB_CURRENT_IMAGE = 5;
    private int enablelog;
    Context context;
    /**
     * Sensor frame size. 256 by 360 gives 92160 bytes, the length of every image buffer in this
     * class.
     */
    private static int IMAGE_X = 256;
    private static int IMAGE_Y = 360;
    byte[] fingerBuf = new byte[IMAGE_X * IMAGE_Y];
    private int IMAGE_DEPTH = 8;
    private int IMAGE_RES = 500;
    private int ImageQuality = 0;
    private byte[] isoTemplate = null;
    private byte[]  liveTemplate = null;
    FPComponent obj = new FPComponent();
    private String LiveB64Template;
    private String DBB64Template;
    int resultscore = -1;
    private int nfiqvalue;
    private byte[] byFIRTemplate;
    String userSerial;
    /**
     * Bounds passed with each frame to ImageProcessing.IsFPImage. A negative score from it makes
     * the capture loop read another frame.
     */
    private static final double PB_C_R_SUM_MIN_THRESHOLD =  0.20;
    private static final double PB_C_R_SUM_MAX_THRESHOLD =   0.60;
    private static final double PB_C_SUM_MIN_THRESHOLD    =  80.00;
    private static final double PB_C_SUM_MAX_THRESHOLD    =  180.00;
	private byte[] fmrTemplate;
	private byte[] byISOImage;
    private int imageQuality;
	private int width;
	private int height;

    /**
     * Returns the shared instance. SetApplicationContext must be called on it before any method
     * that reaches the USB service, since those use the context.
     */
    protected static PrecisionPB510 getInstance() {

        return PB510instance;

    }

    @Override
    void SetApplicationContext(Context context) {

        this.context = context;

    }

    @Override
    void EnableLog(int enableLogFlag) {

        enablelog = enableLogFlag;
    }


    /**
     * The first time an unpermitted scanner is seen, this returns PERMISSION_NOT_GRANTED, because
     * checkScanner only sends the request; calling again after the user grants it opens the
     * device. After a success, further calls return SCANNER_ALREADY_INITIALIZED without touching
     * the device.
     */
    @Override
    int InitiateScanner() {
        int retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
        int nameIndex = 0;
        long startTime = 0;
        long endTime = 0;
        try {

            startTime = System.currentTimeMillis();
            if (!bIsDeviceAlreadyInitialized) {
                // Sets bdeviceStatus and bDevicePermission, which choose among the branches below.
                checkScanner(true);
                if (!bdeviceStatus) {
                    retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;;
                } else if (bDevicePermission) {
                   
                    msyUsbKey = null;
                    // Drops any earlier handle reference and builds a new one on the device
                    // matched by checkScanner.
                    msyUsbKey = new OTG_KEY(mUsbManager, mDevice);
                    int array[] = new int[1];
                    int u32Ret;
                    u32Ret = msyUsbKey.UsbOpen();
                    if (u32Ret == 0) {
                        mhkey = array[nameIndex];
                        u32Ret = msyUsbKey.PSword();
                        if (u32Ret != 0) {
                            retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED;
                        }
                        else {
                            // The user serial decides compatibility: a value starting with TELECO
                            // gives DEVICE_NOT_COMPATIBLE, and any other value gives success and
                            // marks the device initialized.
                            userSerial = readUserSerial();
                            if(!userSerial.startsWith("TELECO")) {
                                retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
                                bIsDeviceAlreadyInitialized = true;
                            }else {
                                bIsDeviceAlreadyInitialized = false;
                                retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_DEVICE_NOT_COMPATIBLE;
                                UnInitiateScanner();
                            }
                        }
                    }else {

                        retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED;
                        PrecisionLogger.Write(
                                "PB510Scanner=>InitScanner=>can not open device",
                                enablelog);
                    }
                }  else {
                    retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_PERMISSION_NOT_GRANTED;
                    PrecisionLogger.Write(
                            "PB510Scanner=>InitScanner=>Device has no permission",
                            enablelog);
                }
            } else {
                retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED;
            }
            endTime = System.currentTimeMillis();
        }catch (Exception e) {
            PrecisionLogger.Write(
                    "PB510Scanner=>InitScanner=>Exception occured:"+ e.getMessage().toString(),
                    1);
            retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
        }
        return retVal;
    }

    /**
     * Walks the attached devices and records the first one with a supported vendor and product
     * pair in mDevice. If none matches, mDevice and both flags keep whatever values they already
     * had.
     */
    @SuppressLint("NewApi")
    private void checkScanner(boolean status){
        try {
            mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            while(deviceIterator.hasNext()) {
                UsbDevice device= deviceIterator.next();

                // Supported scanners: VID 8457 / PID 30264 and VID 11576 / PID 2000
                if (8457 == device.getVendorId() && 30264 == device.getProductId()|| 11576== device.getVendorId() && 2000== device.getProductId()) {
                    bdeviceStatus = true;
                    mDevice = device;
                    if (!mUsbManager.hasPermission(mDevice)) {
                        // Without permission the request is only sent. The answer arrives later as
                        // a broadcast, so this call leaves bDevicePermission false.
                        mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION),0);
                        mUsbManager.requestPermission(mDevice, mPermissionIntent);
                        bDevicePermission = false;
                    } 
                    else {
                        bDevicePermission = true;
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            PrecisionLogger.Write(
                    "PB510Scanner=>checkscanner=> Exception occured :"
                            + ex.getMessage().toString(), enablelog);

        }
    }

    /**
     * Reads the serial through getSerialNo and maps it to an error code. A serial equal, ignoring
     * case, to any listed value gives READ_FROM_SCANNER_FAILED. An empty one gives success, and so
     * does a failed read, because getSerialNo leaves SN empty when it returns null.
     */
    private int checkSerialNumberComapablity(int devIndex) {
        int retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
        try{
            getSerialNo(0);

            if (SN != null && SN.length() > 0) {
                if (SN.substring(0, 7).equalsIgnoreCase(telecom)) {

                    retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_READ_FROM_SCANNER_FAILED;
                }
            }

            if (SN != null && SN.length() > 0) {
                if (SN.equalsIgnoreCase("ZR072020160712083806")
                        || SN.equalsIgnoreCase("ZR036720160712092721")
                        || SN.equalsIgnoreCase("ZR036220160712091832")
                        || SN.equalsIgnoreCase("ZR068020160712101547")
                        || SN.equalsIgnoreCase("ZR040020160712095106")
                        || SN.equalsIgnoreCase("ZR036820160712095141")
                        || SN.equalsIgnoreCase("ZR074920160712104837")
                        || SN.equalsIgnoreCase("ZR039720160712094102")
                        || SN.equalsIgnoreCase("ZR078120160712095359")
                        || SN.equalsIgnoreCase("ZR036920160712092833")
                        || SN.equalsIgnoreCase("ZR065620160712082509")
                        || SN.equalsIgnoreCase("ZR072120160712083925")) {

                    retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_READ_FROM_SCANNER_FAILED;
                } else {

                    retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
                }
            } else {
                retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
            }
        }catch (Exception ex) {
            retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
            PrecisionLogger.Write(
                    "Exception occured in checkSerialNumberComapablity:"
                            + ex.getMessage().toString(), 1);

        }

        return retVal;
    }

    /**
     * Reads a 4-byte flash page to choose how the serial is fetched, then decodes a 20-byte buffer
     * as UTF-8 into SN and returns it. SN is emptied first, so with no open device the result is
     * empty. The two failure returns give null and leave SN empty.
     */
    public String getSerialNo(int index){
        SN = "";
        try {
            byte[] sn = new byte[4];
            if (msyUsbKey != null) {
                 int u32Ret = msyUsbKey.PSReadFlashPage(DEV_ADDR, sn);
                 // Bytes 0, 2 and 3 are read as ASCII digits and byte 1 is skipped. For the bytes
                 // '1', any, '2', '5' this gives 100 + 20 + 5 = 125.
                 int PSFlashp1 = (sn[0] - 48) * 100, PSFlashp2 = (sn[2] - 48) * 10;
                 int PSFlashp3 = (sn[3] - 48), PSFlashpage = PSFlashp1 + PSFlashp2 + PSFlashp3;
                sn = new byte[20];
                // Below 120, one PSGetSN call fills all 20 bytes. From 120 up, the serial is 8
                // PCBA bytes followed by 12 bytes from PSGetSN, so page 125 takes the second path.
                if(PSFlashpage < 120){
                    u32Ret = msyUsbKey.PSGetSN(DEV_ADDR, 1, sn);
                }else{
                    byte[] bpcba = new byte[8];
                    u32Ret = msyUsbKey.PSPcbaGetSN(DEV_ADDR,bpcba);
                    if(u32Ret == 0){
                        byte[] bsn = new byte[12];
                        u32Ret = msyUsbKey.PSGetSN(DEV_ADDR, 0, bsn);
                        if(u32Ret==0){
                            System.arraycopy(bpcba, 0, sn, 0, 8);
                            System.arraycopy(bsn, 0, sn, 8, 12);
                        }else{
                            return null;
                        }
                    }else{
                        return null;
                    }
                }
                try {
                    // All 20 bytes are decoded, so unused zero bytes at the end stay in the string
                    // as NUL characters.
                    SN = new String(sn, "UTF-8");
                    PrecisionLogger.Write(
                            ""+SN,
                            enablelog);

                } catch (UnsupportedEncodingException e) {
                    PrecisionLogger.Write(
                            "Exception in getSerialNumber:"+e.getMessage().toString(),1);
                }
            }
        } catch (Exception ex) {
            PrecisionLogger.Write(
                    "Exception in getSerialNumber:"+ex.getMessage().toString(),1);
        }
        return SN;
    }

    /**
     * Releases the device only if initialization had succeeded. Otherwise it returns
     * SCANNER_NOT_INITIALIZED and changes nothing.
     */
    @Override
    int UnInitiateScanner() {
        int retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
        try {
            long startTime = System.currentTimeMillis();
            if (bIsDeviceAlreadyInitialized) {
                retVal = ResetScannerFunctionalities();

            } else {
                retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_NOT_INITIALIZED;
                PrecisionLogger
                        .Write("Scanner=>DeInitScanner=>Device not Initialized yet",
                                this.enablelog);
            }
            long endTime = System.currentTimeMillis();
        } catch (Exception ex) {
            retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
            PrecisionLogger.Write(
                    "Scanner=>DeInitScanner=>Exception occured:" + ex.getMessage().toString(),
                    1);

        }
        return retVal;
    }

    /**
     * Closes the handle and clears the device references, images and every capture flag, so the
     * next InitiateScanner searches for and opens the device again. The context, image size,
     * quality, NFIQ value and user serial are kept.
     */
    private int ResetScannerFunctionalities() {
        int retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
        try {

            if (msyUsbKey != null) {
                msyUsbKey.CloseCard(mhkey);
                msyUsbKey = null;
            }

            if (mUsbManager != null) {
                mUsbManager = null;
            }

            if (mDevice != null) {
                mDevice = null;
            }

            if (byRawimage != null) {
                byRawimage = null;
            }

            if (byFmrTemplate != null) {
                byFmrTemplate = null;
            }

            bIsDeviceAlreadyInitialized = false;
            bDevicePermission = false;
            bExtractionfailed = false;
            bAutoCapturedCompleted = false;
            bTimeOut = false;
            bStopcapture = false;

            bdeviceStatus = false;

            retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
        } catch (Exception ex) {
            retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
            PrecisionLogger
                    .Write("Scanner=>ResetScannerFunctionalities=>Exception occured:"
                            + ex.getMessage().toString(), 1);
        }
        return retVal;
    }

    /**
     * Blocks the calling thread until one of these happens: a frame is accepted, the timer runs
     * out, the scanner is unplugged, StopCapture is called from another thread, or a sensor read
     * fails. If the scanner is attached but was never opened, the first sensor call throws and the
     * result is PB_ERRORCODE_EXCEPTION.
     */
    @Override
    int CaptureFingerprint(int usTimeout) {
        int retVal = -1;
        ImageProcessing imageProcObj = new ImageProcessing();
        int status = 0;
        long startTime = 0;
        long endTime = 0;
        // Stored in a static field so the TimerThread started below can read it.
        timeout = usTimeout;
        // A stop or a failed extraction left from before this capture must not end it; the loop
        // clears the stop flag again when a stop ends it.
        bStopcapture = false;
        bExtractionfailed = false;
        // Each capture gets its own timer, and the finally block interrupts it however the capture
        // ends.
        TimerThread time = new TimerThread();
        try {
            time.start();
            startTime = System.currentTimeMillis();
            while (isDeviceConnected() && !bStopcapture && !bTimeOut && !bAutoCapturedCompleted) {
                status = msyUsbKey.PSGetImage(DEV_ADDR);
                // Statuses 0 and 2 are both taken as a frame being available. Any other status, at
                // either step, ends the capture with IMAGE_CAPTURE_FAILED.
                if (status == 0 || status == 2) {
                    fingerBuf = null;
                    fingerBuf = new byte[IMAGE_X * IMAGE_Y];
                    retVal = msyUsbKey.PSUpImage(DEV_ADDR, fingerBuf);

                    if (retVal == 0 || retVal == 2) {

                        byRawimage = new byte[IMAGE_X * IMAGE_Y];
                        System.arraycopy(fingerBuf, 0, byRawimage, 0, IMAGE_X * IMAGE_Y);
                        // Each frame is judged in its own FPComponent context, created here and
                        // deleted at the end of the pass.
                        imageProcObj.CreateFPComponentContext();
                        startTime = System.currentTimeMillis();
                        resultscore = imageProcObj.IsFPImage(byRawimage,
                                IMAGE_X, IMAGE_Y, PB_C_SUM_MIN_THRESHOLD,
                                PB_C_R_SUM_MIN_THRESHOLD,
                                PB_C_SUM_MAX_THRESHOLD,
                                PB_C_R_SUM_MAX_THRESHOLD);
                        endTime = System.currentTimeMillis();
                        System.out.println("Result Score:" + resultscore);
                        // A negative score means the frame was not accepted, so the loop polls the
                        // sensor again. A score of 0 or more ends the loop through
                        // bAutoCapturedCompleted, which the timer also sees and stops on.
                        if (resultscore >= 0) {
                            bAutoCapturedCompleted = true;
                            imageQuality=imageProcObj.GetImageQuality(resultscore);
                            // For scores other than PB_CURRENT_IMAGE, the kept image is the one
                            // ImageProcessing returns for that score; for example, score 3 takes
                            // GetRawImage(3). For score 5, the frame just read stays in
                            // byRawimage.
                            if (resultscore != PB_CURRENT_IMAGE) {
                                byRawimage = imageProcObj
                                        .GetRawImage(resultscore);
                            } else {
                                if (byRawimage != null) {
                                    break;
                                }
                            }
                        }
                        imageProcObj.DeleteFPComponentContext();
                    } else {
                        retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_IMAGE_CAPTURE_FAILED;
                        break;
                    }
                } else {
                    retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_IMAGE_CAPTURE_FAILED;
                    break;
                }
            }
            // Only a completed capture reaches extraction. ExtractFMR receives a copy of the
            // image, and byRawimage is left for getRawImage.
            if (bAutoCapturedCompleted) {
                startTime = System.currentTimeMillis();
                if (byRawimage != null) {
                    byte[] tempmRawImage=new byte[IMAGE_X * IMAGE_Y];;
                    System.arraycopy(byRawimage, 0, tempmRawImage, 0, IMAGE_X * IMAGE_Y);
                    byte[] tempNEFIQ=new byte[IMAGE_X * IMAGE_Y];;
                    System.arraycopy(byRawimage, 0, tempNEFIQ, 0, IMAGE_X * IMAGE_Y);
                    // Width and height are set only here, so both read 0 until the first completed
                    // capture.
                    height =IMAGE_Y;
                    width=IMAGE_X;
                    byFmrTemplate=obj.ExtractFMR(tempNEFIQ, IMAGE_X, IMAGE_Y,0);
                	if(byFmrTemplate!=null){
                		// The NFIQ value is read from obj right after the extraction that produced
                		// the template.
                		nfiqvalue =obj.NFIQQuality();
                		Log.w("PB510 ", "Nfiq: "+nfiqvalue);
                		RawToBitMap(byRawimage, IMAGE_X, IMAGE_Y);
                    	retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
                	}else{
                    	PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=>Extraction failed",enablelog);
                    	// This flag ends the TimerThread loop. The next capture clears it.
                    	bExtractionfailed=true;
                		retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXTRACTION_FAILED;
                	}
                	
                }
                bAutoCapturedCompleted = false;
                endTime = System.currentTimeMillis();
            }

            // These checks run after the loop and override the extraction result, in this order:
            // timeout, then disconnect, then stop. A stopped capture reports success. The timeout
            // and stop flags are cleared here for the next capture.
            if (bTimeOut) {
                PrecisionLogger
                        .Write("PB510Scanner=>CaptureFingerprint=> time out occurs",
                                enablelog);
                retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FINGERPRINT_IMAGE_CAPTURE_TIMEOUT;
                bTimeOut = false;
            }
            else if (!isDeviceConnected()) {
                PrecisionLogger
                        .Write("PB510Scanner=>CaptureFingerprint=> scanner not connected",
                                enablelog);

                retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
            }
            else if (bStopcapture) {
                PrecisionLogger
                        .Write("FPCapture=>FPCaptureThread=>StopCaptureInvoked",
                                this.enablelog);
                retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
                bStopcapture = false;
            }
            endTime = System.currentTimeMillis();
        } catch (Exception e) {
            retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;

            PrecisionLogger.Write(
                    "PB510Scanner=>CaptureFingerprint=>Exception:"
                            + e.getMessage().toString(), enablelog);
        } finally {
            // Cleared on every exit, including after an exception, so the next capture's loop and
            // timer start with completion unset.
            bAutoCapturedCompleted = false;
            // A capture ended by a read error or an exception stops its timer too, so the timer
            // cannot time out a later capture.
            time.interrupt();
        }
        return retVal;

    }

    /**
     * Only raises the flag. The capture loop and its timer see it on their next pass, and
     * CaptureFingerprint clears it when it returns. A stop sent while no capture runs is cleared
     * by the next CaptureFingerprint before its loop starts.
     */
    @Override
    int StopCapture() {
        int retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
        try {

            if (bIsDeviceAlreadyInitialized) {

                bStopcapture = true;

                retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;

            } else {

                retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_NOT_INITIALIZED;

            }

        } catch (Exception ex) {
            PrecisionLogger.Write("PB510,StopCapture fn end"
                    + ex.getMessage().toString(), enablelog);

            retVal = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;

        }
        return retVal;
    }

    /**
     * Does no extraction and ignores its arguments. It reports whether the last capture left an
     * FMR template, which getISOTemplate returns.
     */
    @Override
    int ExtractISOTemplate(byte[] ary,int irot,int idpi) {
        if(byFmrTemplate!=null){
        	return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
        
        }else{
        	return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
        }
    }

    @Override
    int ExtractProperitaryTemplate(byte[] ary,int irot,int idpi) {

        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
    }
 
    /**
     * Both templates are Base64-encoded without line breaks and compared by FPComponent. Any
     * result other than COMPARISON_SUCCESS is reported as COMPARISON_FAILED. The scanner is not
     * used, but a completed InitiateScanner is still required.
     */
    @Override
    int FingerprintComparison(byte[] liveTempArray, byte[] dbTempArray) {

        try {
            if (bIsDeviceAlreadyInitialized) {
                LiveB64Template = new String(Base64.encodeToString(
                        liveTempArray, Base64.NO_WRAP));
                DBB64Template = new String(Base64.encodeToString(
                        dbTempArray, Base64.NO_WRAP));
                int ret = obj.LSFPComparison(LiveB64Template, DBB64Template);
                if (ret == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_SUCCESS) {
                    PrecisionLogger.Write("PB510,Fingerprint Comparison,Comparison success result:" + ret, enablelog);
                    ret = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_SUCCESS;
                } else {
                    PrecisionLogger.Write("PB510,Fingerprint Comparison,Comparison Failed result:" + ret, enablelog);
                    ret = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_FAILED;
                }
                return ret;
            } else {
                PrecisionLogger.Write("PB510,Fingerprint Comparison,No Scanner Found", enablelog);
                return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
            }
        } catch (Exception e) {
            PrecisionLogger.Write("PB510,Fingerprint Comparison,Exception in Fingerprintcapture:" + e.getMessage(), 1);
            return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
        }


    }

    @Override
    int CalibrateDevice() {
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
    }

    /**
     * Reads the device list afresh on each call, matching the same vendor and product pairs as
     * checkScanner, and needs neither permission nor an open handle. It is polled on every pass of
     * the capture loop and of the timer. If the lookup throws, the exception is logged and false
     * is returned.
     */
    @SuppressLint("NewApi")
    @Override
    boolean isDeviceConnected() {
        boolean deviceExists=false;
        try {
            UsbManager sManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = sManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            while(deviceIterator.hasNext()) {
                UsbDevice device= deviceIterator.next();

                if (8457 == device.getVendorId() && 30264 == device.getProductId()|| 11576== device.getVendorId() && 2000== device.getProductId()) {
                    deviceExists=true;
                    break;
                }
            }
        } catch (Exception ex) {
            PrecisionLogger.Write(
                    "PB510Scanner=>isDeviceConnected=> Exception :"
                            + ex.getMessage().toString(), enablelog);

        }
        return deviceExists;
    }

    /**
     * Device storage is not supported. This and the next three methods always return
     * NO_SCANNER_FOUND, and isDeviceStorageAvailable returns false.
     */
    @Override
    int ReadFromDeviceStorage(int index) {
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
    }

    @Override
    int WriteToDeviceStorage(int index, String szData) {
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;

    }

    @Override
    int DeleteFromDevice(int index) {
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;

    }

    @Override
    int DeleteAllFromDevice() {
        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;

    }

    @Override
    byte[] getRawImage() {
        return byRawimage;
    }

    @Override
    int getImageWidth() {
        return width;
    }

    @Override
    int getImageHeight() {
        return height;
    }

    @Override
    byte[] getISOTemplate() {

        return byFmrTemplate;
    }

    @Override
    String getReadData() {
        return null;

    }

    @Override
    byte[] getProprietoryTemplate() {
        return null;
    }

    /**
     * Reads the serial from the device again on each call while initialized. When not initialized,
     * it returns null and leaves the stored value alone.
     */
    @Override
    String getSerialNumber() {
        try {
            if (!bIsDeviceAlreadyInitialized) {
                return null;
            } else {
              serialnumber = getSerialNo(0);
            }
        } catch (Exception ex) {
            PrecisionLogger.Write(
                    "getserialnumber,Exception in getSerialnumber from device",
                    1);
        }
        return serialnumber;
    }
    
    @Override
    int getImageQuality() {
    	return imageQuality;
    }

	@Override
    boolean isDeviceStorageAvailable() {
        return false;
    }

    /**
     * Type, make and model are fixed values, returned only while the scanner is initialized.
     */
    @Override
    int GetDeviceType() {
        if (bIsDeviceAlreadyInitialized) {
            return DeviceType;
        } else {
            return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
        }
    }

    @Override
    String GetDeviceMake() {

        if (bIsDeviceAlreadyInitialized) {
            return DeviceMake;
        } else {
            return "";
        }
    }

    @Override
    String GetDeviceModel() {
        if (bIsDeviceAlreadyInitialized) {
            return DeviceModel;
        } else {
            return "";
        }
    }

    /**
     * Walks all attached USB devices without filtering and keeps the product ID of the last one in
     * iteration order. deviceId is shared with GetAttachedDeviceVendorID, so an empty list returns
     * whatever either method stored last.
     */
    @SuppressLint("NewApi")
    @Override
    int GetAttachedDeviceID() {
        if (bIsDeviceAlreadyInitialized) {
            mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            while(deviceIterator.hasNext()) {
                UsbDevice device= deviceIterator.next();
                deviceId = device.getProductId();
            }
            return deviceId;
        } else {
            return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
        }
    }

    /**
     * Same walk as GetAttachedDeviceID, but it keeps the vendor ID of the last device instead.
     */
    @SuppressLint("NewApi")
    @Override
    int GetAttachedDeviceVendorID() {
        if (bIsDeviceAlreadyInitialized) {
            mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
            Iterator<UsbDevice> deviceIterator = deviceList.values().iterator();
            while(deviceIterator.hasNext()) {
                UsbDevice device= deviceIterator.next();
                deviceId = device.getVendorId();
            }
            return deviceId;
        } else {
            return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
        }
    }

    /**
     * Reads 32 bytes of user serial from the open device and decodes them as UTF-8, zero padding
     * included, storing the result in userSerial. With no open device, the stored value is
     * returned, which is null before the first read.
     */
    public String readUserSerial() {
        int u32Ret = 0;
        if (msyUsbKey != null ) {
            byte len=0;
            byte []serial=new byte[32];
             u32Ret = msyUsbKey.PSReadUserSN(DEV_ADDR,len,serial);
            byte[] temp = new byte[32];
            System.arraycopy(serial, 0, temp, 0, 32);
            try {
               userSerial = new String(temp, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return userSerial;
    }
    /**
     * Expands each gray byte into four bytes: the same value for red, green and blue, plus 255
     * alpha, the byte order ARGB_8888 uses in memory. These are then copied into a new bitmap. For
     * a 256 by 360 frame that is 92160 pixels and 368640 bytes, so actual must hold pWidth times
     * pHeight values.
     */
    private Bitmap RawToBitMap(byte[] actual, int pWidth, int pHeight) {
        if(actual == null) {
            return null;
        }
        byte[] temp = new byte[actual.length * 4];
        for (int i = 0; i < actual.length; i++) {
           temp[i * 4] = temp[i * 4 + 1] = temp[i * 4 + 2] = actual[i];
            temp[i * 4 + 3] = (byte) 255;
        }
        Bitmap img = Bitmap.createBitmap(pWidth, pHeight, Bitmap.Config.ARGB_8888 );
        img.copyPixelsFromBuffer(ByteBuffer.wrap(temp));
        return img;
    }

    /**
     * A new timer is started for each capture. Only the timeout branch sets a flag. Stop,
     * completion, disconnect, extraction failure and the end of the capture simply end the thread.
     */
    class TimerThread extends Thread {
        @Override
        public void run() {
            try {
                long startTime = System.currentTimeMillis();
                long curTime;
                long secDelay;
                // Busy-waits without sleeping and queries the USB device list on every pass, until
                // the timeout expires or one of the ending conditions is seen.
                while (!bExtractionfailed && !isInterrupted()) {
                    if ((!bStopcapture) && (!bAutoCapturedCompleted) && isDeviceConnected()) {
                        curTime = System.currentTimeMillis();
                        secDelay = curTime - startTime;
                        // With timeout 5000, the first pass more than 5000 ms after start sets
                        // bTimeOut, and the capture loop sees it on its next check.
                        if (secDelay > timeout) {
                            bTimeOut = true;
                            break;
                        }
                    }
                    else {
                        break;
                    }
                }

                //if timed out
                if (bTimeOut) {
                    PrecisionLogger
                            .Write("PB510Scanner=>TimerThread=>TimeOut occurs : timeout:"
                                    + timeout, enablelog);
                } else if (bAutoCapturedCompleted) {
                    PrecisionLogger
                            .Write("PB510Scanner=>TimerThread=>Auto capture completed",
                                    enablelog);
                } else if (bStopcapture) {
                    PrecisionLogger
                            .Write("PB510Scanner=>TimerThread=>Stop Capture Called",
                                    enablelog);
                }
            } catch (Exception ex) {
                PrecisionLogger.Write(
                        "PB510Scanner=>TimerThread=>Exception :"
                                + ex.getMessage().toString(), enablelog);
            }
        }
    }
    
	/**
	 * Value from the last successful extraction. A failed extraction leaves the earlier value in
	 * place.
	 */
	@Override
	int getNFIQ() {
		return nfiqvalue;
	}
}

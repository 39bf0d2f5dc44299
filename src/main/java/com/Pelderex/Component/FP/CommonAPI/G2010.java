/*
 * Drives a USB fingerprint scanner through the JG_FprDev native library as one shared
 * FingerprintCapture instance: it finds one of three vendor/product ID pairs, asks for USB
 * permission, initializes the device, captures a frame, extracts a template and tears down. State
 * is shared through static flags. InitiateScanner sets the initialized flag that StopCapture,
 * comparison and the device-info getters check. CaptureFingerprint polls frames while a
 * TimerThread watches the same flags for timeout, stop, acceptance, failed extraction or
 * disconnect, and StopCapture only raises the stop flag they read. An accepted frame is flipped,
 * screened by ImageProcessing and turned into a template and NFIQ value by FPComponent, which the
 * getters return. SetApplicationContext must run first, and a successful UnInitiateScanner clears
 * every flag so the next InitiateScanner starts over.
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

import com.QuanoTra.library.JG_FprDev;
import com.Pelderex.Component.FP.Global.PrecisionLogger;
import com.Pelderex.FPComponent.ImageProcessing;
import com.minerex.FPComponent;
import com.example.sdk.OTG_KEY;

import java.nio.ByteBuffer;
import java.util.Iterator;

/**
 * Extends FingerprintCapture; the private constructor leaves getInstance as the only way to obtain
 * it.
 */
public class G2010 extends FingerprintCapture {

    private G2010() {
    }


	/**
	 * Created eagerly when the class loads, so getInstance never returns null and every caller
	 * shares the same scanner state.
	 */
	private static G2010 g2010Instance = new G2010(); 
	/**
	 * Passed as the second argument of every PrecisionLogger.Write call here; set through
	 * EnableLog.
	 */
	private int enablelog;
	private String ENV_PATH = Environment
	         .getExternalStorageDirectory().toString();
	 private int DeviceType=0;
	 private String DeviceMake="Precision";
	 private String DeviceModel="PB510";
	 /**
	  * checkScanner writes this same action string out literally when building its permission
	  * PendingIntent, so the two must change together.
	  */
	 private static final String ACTION_USB_PERMISSION = "com.synochip.demo.OTG_DEMO";
	 /**
	  * Static handle to the native device, bound in SetApplicationContext; every LIVESCAN_ call
	  * goes through it, so a call made before that throws and ends in the calling method's
	  * exception result.
	  */
	 static JG_FprDev g2010;
	 private static OTG_KEY msyUsbKey;
	 public UsbManager mUsbManager;
	 public UsbDevice mDevice;
	 public PendingIntent mPermissionIntent;
	 private int deviceId;
	 public String sr;
	 /**
	  * Static flags shared by the caller's thread, the capture loop and TimerThread:
	  * bDevicePermission comes from checkScanner, bStopcapture from StopCapture, bTimeOut from
	  * TimerThread and bExtractionfailed from a failed extraction; ResetScannerFunctionalities
	  * clears them all.
	  */
	 private static boolean bDevicePermission,
	 	bTimeOut,
	 	bStopcapture,
	 	bExtractionfailed;
	    Context context;
	public int channel;
	 
	 /**
	  * Score at which the IsFPImage result keeps the frame already in RAW_IMAGE instead of
	  * fetching one through ImageProcessing.GetRawImage.
	  */
	 public static final int PB_CURRENT_IMAGE = 5;
	 /**
	  * These four limits go to ImageProcessing.IsFPImage in the order SUM_MIN, R_SUM_MIN, SUM_MAX,
	  * R_SUM_MAX.
	  */
	 private static final double PB_C_SUM_MAX_THRESHOLD = 180;
	 private static final double PB_C_SUM_MIN_THRESHOLD = 80;
	 private static final double PB_C_R_SUM_MAX_THRESHOLD = 0.6;
	 private static final double PB_C_R_SUM_MIN_THRESHOLD = 0.2;

	 
	 /**
	  * RAW_IMAGE is allocated from IMAGE_WIDTH * IMAGE_HEIGHT (256 * 360 = 92160 bytes) but read,
	  * flipped, screened and extracted with IMAGE_Y as the height, so IMAGE_HEIGHT and IMAGE_Y
	  * must stay equal.
	  */
	 int IMAGE_WIDTH = 256;
	 int IMAGE_HEIGHT = 360;
	 private static int IMAGE_Y = 360;
	 private int width, height;
	 /**
	  * Latest frame: reallocated at each capture start, possibly replaced by GetRawImage's array,
	  * and set to null by ResetScannerFunctionalities.
	  */
	 byte[] RAW_IMAGE = null;
	 byte[] BMP_IMAGE_SIZE = new byte[IMAGE_WIDTH * IMAGE_HEIGHT + 1078];
	 private static boolean bIsDeviceAlreadyInitialized,bdeviceStatus, bAutoCapturedCompleted;
	 byte[] SN3_LENGTH = null;
	 byte[] SN3_USER_SEREAL_LENGTH = null;
	 /**
	  * Capture timeout in milliseconds, written by CaptureFingerprint and read by TimerThread.
	  */
	 private static long timeout;
	 /**
	  * Template from the last completed capture; null when extraction failed or after a reset,
	  * which is what ExtractISOTemplate tests.
	  */
	 private byte[] byFmrTemplate;
	 private String LiveB64Template, DBB64Template;
	 private int imageQuality;
	 /**
	  * One FPComponent serves extraction, NFIQ and comparison, so NFIQQuality is read right after
	  * ExtractFMR on the same object.
	  */
	 FPComponent obj = new FPComponent();
	 /**
	  * Last IsFPImage score; a negative value means the frame was not accepted. Starts at -1 and
	  * keeps its last value between captures.
	  */
	 int resultscore = -1;
	 private int nfiqvalue;
     String userSerial; 
	 
	 public static G2010 getInstance() {
		 
		    return g2010Instance;
		    
		}

	 /**
	  * Must run before any device call: it stores the context used for USB lookups and binds the
	  * static native handle from it.
	  */
	 void SetApplicationContext(Context context1)
	    {
	       context=context1;
	       g2010 = JG_FprDev.getInstance(context1);
	    }

	   
		
    
    
	   void EnableLog(int iLog)
	    {
	        enablelog=iLog;
	    }
    
	    /**
	     * Looks for the first attached USB device matching one of three vendor/product ID pairs
	     * and records it in mDevice, bdeviceStatus and bDevicePermission. Only a match writes
	     * these, so when nothing matches both flags keep their earlier values.
	     */
	    @SuppressLint("NewApi")
	private  void checkScanner(boolean TruePermission)
	    {
	        try
	        {
	            PrecisionLogger.Write("PB510Scanner=>checkscanner=> Fn start", enablelog);
	            mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
	                for (final UsbDevice usbDevice : mUsbManager.getDeviceList().values()) {
	                    if ((8457 == usbDevice.getVendorId() && 30264 == usbDevice.getProductId())||(11576 == usbDevice.getVendorId() && 2000 == usbDevice.getProductId()) || (11576 == usbDevice.getVendorId() && 2010 == usbDevice.getProductId()))  {
	                    	PrecisionLogger.Write("PB510Scanner=>checkscanner=> PB510 device found", enablelog);
	                        bdeviceStatus = true;
	                        mDevice = usbDevice;
	                        // requestPermission only starts the system request and returns; the
	                        // answer comes later through the PendingIntent broadcast, so this pass
	                        // records no permission and InitiateScanner reports permission not
	                        // granted until it is called again after the grant.
	                        if (!mUsbManager.hasPermission(usbDevice)) {
	                            PrecisionLogger.Write("PB510Scanner=>checkscanner=> Device has no permission", enablelog);
	                            mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent("com.synochip.demo.OTG_DEMO"), 0);
	                            mUsbManager.requestPermission(usbDevice, mPermissionIntent);
	                            bDevicePermission = false;
	                        } else {
	                            bDevicePermission = true;
	                            PrecisionLogger.Write("PB510Scanner=>checkscanner=> Device has permission", enablelog);
	                        }
	                        // Stops at the first match, so with several matching scanners only the
	                        // one met first in the device map is used.
	                        break;
	                    }
	                 
	                }
	            PrecisionLogger.Write("PB510Scanner=>checkscanner=> Fn end", enablelog);
	        }
	        catch(Exception e)
	        {
	            PrecisionLogger.Write("PB510Scanner=>checkscanner=> Exception occured :"+e.getMessage().toString(), enablelog);
	        }
	    }

	   /**
	    * Returns a PrecisionCommonAPIErrorCodes value. It refreshes USB presence and permission,
	    * calls LIVESCAN_Find, then, only if not yet initialized, found and permitted, runs
	    * LIVESCAN_Init and checks the user serial. A call after success returns
	    * already-initialized and skips LIVESCAN_Init.
	    */
	   int InitiateScanner()
	    {
	       int iResultCode;
	       PrecisionLogger.Write("G2010=>InitScanner=>Fn strat", enablelog);
	        try {
	        	       
	            checkScanner(true); // Check USB Device present, if yes then seeking permission
	          // Runs on every call, before the initialized check, including when the scanner is
	          // already open.
	          g2010.LIVESCAN_Find(); 
	            if (!bIsDeviceAlreadyInitialized) {
	                PrecisionLogger.Write("G2010=>InitScanner=>Scanner not initialized yet", enablelog);
	                if (bdeviceStatus) {
	                    if (bDevicePermission) {
	                      
	                    	PrecisionLogger.Write("^^^^^^^^^^^^ LIVESCAN_Init start ^^^^^^^^^^^^^^^", enablelog);
	                     long iinit = System.currentTimeMillis();
	                     iResultCode= g2010.LIVESCAN_Init();
	                        PrecisionLogger.Write("G2010=>InitScanner=>after live scan init /result: "+iResultCode, enablelog);
	                        PrecisionLogger.Write("^^^^^^^^^^^^ LIVESCAN_Init end ^^^^^^^^^^^^^^^" + "Time taken: " + (System.currentTimeMillis() - iinit), enablelog);
	                        
	                        // LIVESCAN_Init reports success as 1; the listed failure codes are
	                        // mapped to API codes, and any other raw code matches none of the
	                        // branches and is returned unchanged.
	                        if (iResultCode == 1)
	                        {
	                            PrecisionLogger.Write("G2010=>InitScanner=>Initialization success", enablelog);
	                            userSerial =this.getUserSerialNumber();
	                            // Initialization counts only when the 32-byte user serial read
	                            // right after it lacks the rejected prefix; otherwise the result
	                            // is DEVICE_NOT_COMPATIBLE and the initialized flag stays false.
	                            if(!userSerial.startsWith("TELECO")){
	                            iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
	                            bIsDeviceAlreadyInitialized = true;
	                            PrecisionLogger.Write("PB510Scanner=>InitScanner=>Password initialized successfully", enablelog);
	                            }else{
	                            	bIsDeviceAlreadyInitialized = false;
	                            	iResultCode= PrecisionCommonAPIErrorCodes.PB_ERRORCODE_DEVICE_NOT_COMPATIBLE;
	                             	this.UnInitiateScanner();
	                            }

	                        }
	                        else if (iResultCode == PrecisionCommonAPIErrorCodes.PB_DEVICE_DOES_NOT_EXIST)
	                        {
	                            iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	                        }
	                        else if (iResultCode == PrecisionCommonAPIErrorCodes.PB_DEVICE_NOT_INITIATED)
	                        {
	                            
	                        	PrecisionLogger.Write("G2010=>InitScanner=>Initialization failure", enablelog);
	                            iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED;
	                        }
	                        else if (iResultCode == PrecisionCommonAPIErrorCodes.PB_ILLEGAL_ERROR)
	                        {
	                            iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED;
	                        }
	                        else if (iResultCode == PrecisionCommonAPIErrorCodes.PB_OTHER_ERROR)
	                        {
	                            iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED;
	                        }
	                       
	                    } else {
	                    	iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_PERMISSION_NOT_GRANTED;
	                        PrecisionLogger.Write("G2010=>InitScanner=>Device has no permission", enablelog);
	                    }
	                } else {
	                	// Reached when checkScanner has not matched a device since the last reset.
	                	iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	                	PrecisionLogger.Write("G2010=>InitScanner=>Scanner not connected", enablelog);
	                }
	            } else {
	            	iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED;
	            	PrecisionLogger.Write("G2010=>InitScanner=>Device already Initialized", enablelog);
	            }
	        } catch (Exception e) {
	        	PrecisionLogger.Write("G2010=>InitScanner=>Exception occured:" + e.getMessage().toString(), enablelog);
	            iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
	        }
	        PrecisionLogger.Write("G2010=>InitScanner=>Fn end", enablelog);
	        return iResultCode;
	    }

	   /**
	    * Closes the device only when InitiateScanner succeeded earlier: it ends any capture,
	    * closes the session, then clears state through ResetScannerFunctionalities, whose code
	    * becomes the result. When not initialized nothing is closed and NOT_INITIALIZED is
	    * returned.
	    */
	   int UnInitiateScanner() {
		    int iResultCode =0;
		    	long Total_Time=0;
		        try {  
		        	 long lnglivescan = System.currentTimeMillis();
		        	PrecisionLogger.Write("Scanner=>DeInitScanner=>Fn start", enablelog);
		            if (bIsDeviceAlreadyInitialized) { 
		                  
		            		long startTime = System.currentTimeMillis();
		            		// Capture is ended before the session is closed, and the reset runs
		            		// only after both native calls return; if either throws, the catch
		            		// skips the reset and the initialized flag stays set.
		            		g2010.LIVESCAN_EndCapture(); 
							PrecisionLogger.Write("################# end capture start ##################### time taken : "+(System.currentTimeMillis() - startTime), enablelog);
							PrecisionLogger.Write("################# livescan close start #####################", enablelog);
		                    startTime = System.currentTimeMillis();
							g2010.LIVESCAN_Close(); 
					    	PrecisionLogger.Write("################# live scan close end ##################### time taken : "+(System.currentTimeMillis() - startTime), enablelog);
					    	PrecisionLogger.Write("Scanner=>DeInitScanner=>Before call ResetScannerFunctionalities", enablelog);
					    	iResultCode = ResetScannerFunctionalities();
					    	PrecisionLogger.Write("Scanner=>DeInitScanner=>After call ResetScannerFunctionalities", enablelog);
		            } else {
		            	iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_NOT_INITIALIZED;
		                PrecisionLogger.Write("Scanner=>DeInitScanner=>Device not Initialized yet", enablelog);
		            }
		            Total_Time=System.currentTimeMillis() - lnglivescan;
		            PrecisionLogger.Write("PB510Scanner=>DeInitScanner=>  UnInitScanner Time taken:" + Total_Time, enablelog);
		        } catch (Exception e) {
		            iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		            PrecisionLogger.Write("Scanner=>DeInitScanner=>Exception occured:" + e.getMessage().toString(),enablelog);
		        }PrecisionLogger.Write("Scanner=>DeInitScanner=>Fn end :RESULT= " + iResultCode, enablelog);
		        return iResultCode;
		    }

	 
	 /**
	  * Drops references to the USB manager, device, frame and template and clears every static
	  * flag, so the next InitiateScanner rescans, asks for permission and reinitializes. Returns
	  * SUCCESS unless something throws.
	  */
	 private int ResetScannerFunctionalities() {
		 int iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
		        PrecisionLogger.Write("Scanner=>ResetScannerFunctionalities=>Fn start", enablelog);
		        try {
		        	// The null checks only decide whether a log line is written; each reference
		        	// ends up null either way.
		        	if(mUsbManager!= null) {mUsbManager = null;
		        	PrecisionLogger.Write("Scanner=>ResetScannerFunctionalities=>usbmgr null", enablelog);}
		        	if(mDevice != null) {mDevice = null; 
		        	PrecisionLogger.Write("Scanner=>ResetScannerFunctionalities=>usb device null", enablelog);}
		        	if(RAW_IMAGE != null) {RAW_IMAGE= null;
		        	PrecisionLogger.Write("Scanner=>ResetScannerFunctionalities=>raw iamge null", enablelog);}
		        	if(byFmrTemplate != null) {byFmrTemplate = null;
			        	PrecisionLogger.Write("Scanner=>ResetScannerFunctionalities=>template iamge null", enablelog);}
					bIsDeviceAlreadyInitialized = false;
					bDevicePermission = false;
					bExtractionfailed=false;
				    bAutoCapturedCompleted = false;
					bTimeOut = false;
					bStopcapture=false;
					bdeviceStatus=false;
					PrecisionLogger.Write("Scanner=>ResetScannerFunctionalities=>deinit succeed", enablelog);
					 iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
		        } catch (Exception e) {
		            iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		            PrecisionLogger.Write("Scanner=>ResetScannerFunctionalities=>Exception occured:" + e.getMessage().toString(),
		                    enablelog);
		        }
		        PrecisionLogger.Write("Scanner=>ResetScannerFunctionalities=>Fn End", enablelog);

		        return iResultCode;
		    }    

	  
	    /**
	     * Runs one blocking capture on the caller's thread while a TimerThread counts timeoutvalue
	     * milliseconds beside it. It prepares the device, polls raw frames until one is accepted,
	     * a listed device error appears or a stop, timeout or disconnect ends the loop, then
	     * extracts a template from the accepted frame. With timeoutvalue 10000 and no accepted
	     * frame, TimerThread sets bTimeOut after just over 10 s, the loop ends on its next check
	     * and the capture-timeout code is returned.
	     */
	    int CaptureFingerprint(int timeoutvalue)
		    {	
		    	int iResultCode=0;
		    	ImageProcessing imgPro = null;
		    	imgPro = new ImageProcessing();
	    		
		    	   timeout=timeoutvalue;
		    	   // A stop or a failed extraction left from before this capture must not end it;
		    	   // the loop clears the stop flag again when a stop ends it.
		    	   bStopcapture=false;
		    	   bExtractionfailed=false;
			       // A fresh buffer each time, since an earlier capture may have replaced
			       // RAW_IMAGE with GetRawImage's array or a reset may have set it to null.
			       RAW_IMAGE = new byte[IMAGE_WIDTH * IMAGE_HEIGHT];
			       // Started before the native prepare calls, so the time they take counts against
			       // the timeout.
			       TimerThread threadCapture= new TimerThread();	        
			       try
			       {
			    	   	threadCapture.start();
						PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=> Before Whileloop", enablelog);
						PrecisionLogger.Write("G2010=>InitScanner=>before get channel", enablelog);
						// The channel count is fetched once per capture and passed as the channel
						// to each GetFPRawData call.
						channel = g2010.LIVESCAN_GetChannelCount();
						PrecisionLogger.Write("G2010=>InitScanner=>after get channel", enablelog);
						
						// The prepare result is only logged; it stays the return value only if the
						// loop body never runs and no later branch sets a code.
						iResultCode= g2010.LIVESCAN_PrepareCapture();
						PrecisionLogger.Write("G2010=>InitScanner=>after prepare capture; result: "+iResultCode, enablelog);
			    	   	// isDeviceConnected is queried again on every pass, so unplugging the
			    	   	// scanner ends the loop at the next check.
			    	   	while(isDeviceConnected() && ((!bStopcapture) && (!bTimeOut) && (!bAutoCapturedCompleted)))
			    	   	{
			 		      
			    	   		// A result of 1 is the only one that goes on to screen the frame.
			    	   		iResultCode = g2010.LIVESCAN_GetFPRawData(channel, RAW_IMAGE);
			    	   		Log.d("capture", "rawData result= "+iResultCode);
			    	   		if(iResultCode == 1)
			    	   		{
			    	   			// Flipped in place before screening, so IsFPImage and, when the
			    	   			// current frame is kept, extraction see the flipped rows.
			    	   			translate180(RAW_IMAGE, IMAGE_WIDTH, IMAGE_Y);
			    	   			
			    	   			// A context is created for every polled frame; the branches below
			    	   			// delete it when the frame is rejected and after GetRawImage has
			    	   			// handed back the chosen image.
			    	   			imgPro.CreateFPComponentContext();
			    	   			long FPtime = System.currentTimeMillis();
			    	   			resultscore = imgPro.IsFPImage(RAW_IMAGE, IMAGE_WIDTH, IMAGE_Y, PB_C_SUM_MIN_THRESHOLD, PB_C_R_SUM_MIN_THRESHOLD, PB_C_SUM_MAX_THRESHOLD, PB_C_R_SUM_MAX_THRESHOLD);
			    	   			PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=>  FPImage Time taken:" + (System.currentTimeMillis() - FPtime), enablelog);
			    	   			 System.out.println("Result Score:"+resultscore);
			    	   			 
							// A negative score rejects the frame and polling goes on; any other
							// score ends the loop through bAutoCapturedCompleted, which also ends
							// TimerThread's wait.
							if (resultscore < 0) {
								imgPro.DeleteFPComponentContext();
							} else {
								bAutoCapturedCompleted = true;
								imageQuality = imgPro.GetImageQuality(resultscore);																
								// For a score other than 5 the image to keep comes from
								// GetRawImage(resultscore) and replaces RAW_IMAGE; for 5 the frame
								// just screened is kept and the loop is left at once.
								if (resultscore != PB_CURRENT_IMAGE) {
									PrecisionLogger.Write("Image quality : "+imageQuality, enablelog);
									RAW_IMAGE = imgPro.GetRawImage(resultscore);
									PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=>Raw image : "+RAW_IMAGE, enablelog);
									  imgPro.DeleteFPComponentContext();
								} else {
									if (RAW_IMAGE != null) {
										PrecisionLogger.Write("Image quality of current image:"+ imageQuality, enablelog);
										break;
									} else {
											imgPro.DeleteFPComponentContext();
											continue;
									}

								}
							}			    	   			 
			    	   		}
			    	   		// Listed device errors end the capture; any other code keeps polling
			    	   		else if(iResultCode != PrecisionCommonAPIErrorCodes.PB_NO_TOUCH && (iResultCode == -2 || iResultCode == -3 || iResultCode == -4 || iResultCode == -5 || iResultCode == -6 || iResultCode == -9 || iResultCode == -10|| iResultCode == -11)){
			    	   			// For example -4 returns IMAGE_CAPTURE_FAILED at once, while -7 or
			    	   			// -8 are polled again like any other unlisted code. This exit sets
			    	   			// no flag, so TimerThread keeps waiting until the finally
			    	   			// interrupts it.
			    	   			iResultCode= PrecisionCommonAPIErrorCodes.PB_ERRORCODE_IMAGE_CAPTURE_FAILED;
			    	   			break;
			    	   		}

			    	   	}
			    	   	// Set only when a frame was accepted; extraction then runs on the caller's
			    	   	// thread after TimerThread has seen the same flag and left its wait.
			    	   	if(bAutoCapturedCompleted)
			    	   	{
 
			    	   	
			    	   		 System.out.println("Auto Capture Completed");
			    	   		PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=> Auto capture completed", enablelog);
			    	   		
			    	   		long Fmr = System.currentTimeMillis();
			    	   	
				    	   	//Extraction
			    	   	    if(RAW_IMAGE!=null)
			    	   	    {	
			    	   	    	System.out.println("RAW Image Not null");
			    	   	    	PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=> Raw image :"+RAW_IMAGE, enablelog);
			    	   	    	// Extraction works on a copy of exactly IMAGE_WIDTH * IMAGE_Y
			    	   	    	// bytes, so a longer array from GetRawImage is trimmed and a
			    	   	    	// shorter one makes arraycopy throw, giving the exception result.
			    	   	    	// Width and height are recorded here even if extraction then
			    	   	    	// fails.
			    	   	    	byte ImageRaw[] = new byte[IMAGE_WIDTH*IMAGE_Y];
			    	   	  
			    	   	    	System.arraycopy(RAW_IMAGE,0, ImageRaw,0, IMAGE_WIDTH*IMAGE_Y);
			    	   	    	height =IMAGE_Y;
			    	   	    	width = IMAGE_WIDTH;
			    	   		
			    	   	    	byFmrTemplate = obj.ExtractFMR(ImageRaw, IMAGE_WIDTH,IMAGE_Y, 0);
			    	   	    	
			    	   	    	// On success the NFIQ value and a bitmap come from the same frame
			    	   	    	// and SUCCESS is set; on null, bExtractionfailed is raised, which
			    	   	    	// TimerThread also watches, and EXTRACTION_FAILED is set.
			    	   	    	if (byFmrTemplate != null) {
			    	   	    		PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=>FMR Template:"+byFmrTemplate.toString(), enablelog);
			    	   	    		nfiqvalue = obj.NFIQQuality();
			    	   	    		Log.w("PB510 ", "Nfiq: " + nfiqvalue);
			    	   	    		PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=> NFIQ value is:"+nfiqvalue, enablelog);
			    	   	    		RawToBitMap(RAW_IMAGE,IMAGE_WIDTH,IMAGE_Y);
			    	   	    		iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
								}
			    	   	  
			    	   	    	else {
										PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=>Extraction failed", enablelog);
										bExtractionfailed=true;
			    	   	    		iResultCode= PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXTRACTION_FAILED;
			    	   	    	}
			    	   	    }
			    	   	
			    	   	    // Cleared right away so the next capture's loop and TimerThread do not
			    	   	    // start in a completed state; the finally clears it again for the
			    	   	    // exception path.
			    	   	    bAutoCapturedCompleted=false;
			    	   	    PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=> ExtractFmr Time taken:" + (System.currentTimeMillis() - Fmr), enablelog);
			    	   	}
			    	   	
			    	   	System.out.println("Result of Capture:"+iResultCode);
			    	   	
			    	   	// Timeout is checked first, then disconnection, then stop, and the first
			    	   	// that applies replaces whatever code the loop or extraction left;
			    	   	// bTimeOut and bStopcapture are cleared here so they cannot end the next
			    	   	// capture.
			    	   	if(bTimeOut)
			    	   	{	
			    	   		PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=> time out occurs", enablelog);
			    	   		iResultCode = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FINGERPRINT_IMAGE_CAPTURE_TIMEOUT;
			    	   		bTimeOut =false;
			    	   	}
			    	   	else if (!isDeviceConnected()) 
			    	   	    {
			    	   	    	PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=> scanner not connected", enablelog);
			    	   	    	iResultCode=  PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			    	   	    }
			    	   	else if (bStopcapture) 
			    	   	    {
			    	   	    	PrecisionLogger.Write("FPCapture=>FPCaptureThread=>StopCaptureInvoked", enablelog);
			    	   	   	    // A stop is reported as SUCCESS, so the code alone does not tell
			    	   	   	    // it from a completed capture; when the stop came before a frame
			    	   	   	    // was accepted, getISOTemplate still returns the previous
			    	   	   	    // template.
			    	   	   	    iResultCode= PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
			    	   	   	    bStopcapture=false;
			    	   	    }
			    	   	
			       }
			       catch(Exception e)
			       {
			    	   PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=>Exception:"+e.getMessage().toString(), enablelog);
			            iResultCode=  PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
			       }
				finally {
					bAutoCapturedCompleted = false;
					// A capture ended by a device error or an exception stops its timer too, so
					// the timer cannot time out a later capture.
					threadCapture.interrupt();
				}

			       PrecisionLogger.Write("PB510Scanner=>CaptureFingerprint=>Final RESULT: "+iResultCode, enablelog);
			      
			        return iResultCode;              
		    }
	    
	    /**
	     * Raises bStopcapture only when the scanner is initialized; the capture loop and
	     * TimerThread see it on their next check and CaptureFingerprint clears it when it reports
	     * the stop. Since CaptureFingerprint blocks its caller, a stop has to come from another
	     * thread.
	     */
	    int StopCapture()
	    {
	        int iResult = 0;
	          try
	        {
		        PrecisionLogger.Write("PB510,StopCapture fn start", enablelog);
		        if (bIsDeviceAlreadyInitialized) {
		            bStopcapture = true;
		           
		            iResult = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
		        } else {
		            iResult = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_NOT_INITIALIZED;
		        }
		        PrecisionLogger.Write("PB510,StopCapture fn end", enablelog);
	        }
	        catch(Exception e)
	        {
	        	PrecisionLogger.Write("PB510,StopCapture fn end"+e.getMessage().toString(), enablelog);
	        	iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
	        }
	       
	        return iResult;
	    }
	  
	    /**
	     * No extraction runs here: it reports SUCCESS only when the last capture left a template
	     * in byFmrTemplate, the one getISOTemplate returns, and FAILED otherwise.
	     */
	    int ExtractISOTemplate(byte[] bImage, int iw, int ih) 
	    {
	        	

	    int iResult;
	        if (byFmrTemplate != null) { // FP template is not null ->proceed
	            iResult = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
	        } else {
	            iResult = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
	            
	        }
	      
	        return iResult;
	    }

	    /**
	     * Always INVALID_METHOD; there is no proprietary template, matching the null from
	     * getProprietoryTemplate.
	     */
	    int ExtractProperitaryTemplate(byte[] byImage, int iWidth, int iHeight)
	    {
	        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
	    }

	    /**
	     * Both templates are Base64-encoded and compared by FPComponent.LSFPComparison; only its
	     * COMPARISON_SUCCESS counts as a match and every other code, errors included, becomes
	     * COMPARISON_FAILED. Needs an initialized scanner, otherwise NO_SCANNER_FOUND.
	     */
	    int FingerprintComparison(byte[]RawTemplate ,byte[] DBTemplate)
	    {
	        int iResult;
	        try {
	            if (bIsDeviceAlreadyInitialized) {
	                // Flag 2 is Base64.NO_WRAP, so the strings carry no line breaks.
	                LiveB64Template = new String(Base64.encodeToString(
	                        RawTemplate, 2));
	                DBB64Template = new String(Base64.encodeToString(
	                        DBTemplate, 2));
	                iResult = obj.LSFPComparison(LiveB64Template, DBB64Template);
	                if (iResult== PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_SUCCESS) {
	                    PrecisionLogger.Write("PB510,Fingerprint Comparison,Comparison success result:" + iResult, enablelog);
	                    iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_SUCCESS;
	                   
	                } else {
	                    PrecisionLogger.Write("PB510,Fingerprint Comparison,Comparison Failed result:" + iResult, enablelog);
	                    iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_FAILED;
	                    
	                }
	            } else {
	                iResult = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	                PrecisionLogger.Write("PB510,Fingerprint Comparison,No Scanner Found", enablelog);
	                
	            }
	        } catch (Exception e) {
	        	iResult=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
	        	 PrecisionLogger.Write("PB510,Fingerprint Comparison,Exception in Fingerprintcapture:" + e.getMessage(), enablelog);
	           
	        }

	        return iResult;
	    }

	    int CalibrateDevice()
	    {
	        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
	    }

    /**
     * Checks attached USB devices for the same three vendor/product ID pairs as checkScanner
     * without touching permission or state; any exception, such as from a null context, yields
     * false. The capture loop and TimerThread call it on every pass.
     */
    @SuppressLint("NewApi")
	 boolean isDeviceConnected()
	    {
	        boolean blnConnected=false;
	        try
	        {
	        PrecisionLogger.Write("PB510Scanner=>isDeviceConnected=> Fn start", enablelog);
	        UsbManager manager= (UsbManager) context.getSystemService(Context.USB_SERVICE);
	            for(final UsbDevice usbDevice: manager.getDeviceList().values())
	            {
	                if ((8457 == usbDevice.getVendorId() && 30264 == usbDevice.getProductId())||(11576 == usbDevice.getVendorId() && 2000 == usbDevice.getProductId()) || (11576 == usbDevice.getVendorId() && 2010 == usbDevice.getProductId()))
	                {
	                    blnConnected=true;
	                    PrecisionLogger.Write("PB510Scanner=>isDeviceConnected=> PB510 device found ", enablelog);
	                    break;
	                }
	            }
	        }
	        catch(Exception e)
	        {
	            PrecisionLogger.Write("PB510Scanner=>isDeviceConnected=> Exception :"+e.getMessage().toString(), enablelog);
	        }
	        PrecisionLogger.Write("PB510Scanner=>isDeviceConnected=> Fn end", enablelog);

	        return blnConnected;

	    }

	    /**
	     * The storage calls have fixed results: reads, writes and deletes report NO_SCANNER_FOUND,
	     * isDeviceStorageAvailable is false and getReadData gives null.
	     */
	    int ReadFromDeviceStorage(int iTemplateID) {
	        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	    }

	    boolean isDeviceStorageAvailable() {
	        return false;
	    }

	    String getReadData() {
	        return null;
	    }

	    int WriteToDeviceStorage(int iTemplateID, String Template) {
	        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	    }

	    int DeleteFromDevice(int iTemplateID) {
	        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	    }

	    int DeleteAllFromDevice() {
	        return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	    }

	    /**
	     * Reads the 20-byte product serial, where a LIVESCAN_READ_ProductSN result of 1 is
	     * success. new String decodes all 20 bytes with the default charset, so trailing zero
	     * bytes stay in the string. Any other result or an exception gives null.
	     */
	    String getSerialNumber() {
	        String sSerialNumber=null;
	        int scanner_result = -1;
			SN3_LENGTH = new byte[20];
	        try {
	            PrecisionLogger.Write("++++++++++++++ Product Serial Number start +++++++++++++", enablelog);
	            long iSno = System.currentTimeMillis();
	            scanner_result = g2010.LIVESCAN_READ_ProductSN(SN3_LENGTH);
				Log.d("getSerialNumber", "result : " + scanner_result);
	            PrecisionLogger.Write("++++++++++++++ Product Serial Number End +++++++++++++" + (System.currentTimeMillis() - iSno), enablelog);
	            if (scanner_result == 1) {
					sSerialNumber = new String(SN3_LENGTH);
	            } else {
	                sSerialNumber = null;
	            }
	        } catch (Exception e) {
				Log.d("getSerialNumber", "Exception" + e.getMessage().toString());
	        }
			Log.d("getSerialNumber", "Serial Number : "+sSerialNumber);
	        return  sSerialNumber;
	    }
       /**
        * Same pattern as getSerialNumber with a 32-byte buffer and LIVESCAN_READ_SN3;
        * InitiateScanner calls it right after LIVESCAN_Init to test the serial prefix.
        */
       public String getUserSerialNumber(){
    	   SN3_USER_SEREAL_LENGTH = new byte[32];
    	   int result = -1;
    	   String bUSerSerialNumber = null;
           try {
               PrecisionLogger.Write("++++++++++++++ User Serial Number start +++++++++++++", enablelog);
               long iSno = System.currentTimeMillis();
               result = g2010.LIVESCAN_READ_SN3(SN3_USER_SEREAL_LENGTH);
               Log.d("getUSERSerialNumber", "result : " + result);
               PrecisionLogger.Write("++++++++++++++ User Serial Number End +++++++++++++" + (System.currentTimeMillis() - iSno), enablelog);
               if (result == 1) {
            	   bUSerSerialNumber = new String(SN3_USER_SEREAL_LENGTH);
               } else {
            	   bUSerSerialNumber = null;
               }
           } catch (Exception e) {
               Log.d("getUSERSerialNumber", "Exception" + e.getMessage().toString());
           }
            Log.d("getUSERSerialNumber", "Serial Number : "+bUSerSerialNumber);
	        
	        return bUSerSerialNumber;
       }

	    /**
	     * Set from GetImageQuality each time a frame is accepted; keeps the last value otherwise.
	     */
	    int getImageQuality() {
	       
	    	   return imageQuality;
			   
	    }

	    /**
	     * Returns the field itself: the flipped polled frame or GetRawImage's array, and null
	     * after a reset.
	     */
	    byte[] getRawImage() {
	        return RAW_IMAGE;
	    }
	    
	 /**
	  * Width and height are written only once an accepted frame reaches extraction, so both are 0
	  * before the first such capture.
	  */
	 int getImageWidth() {
	        return this.width;
	    }
	 int getImageHeight() {
	        return this.height;
	    }
	 byte[] getISOTemplate()
	    {
			 return this.byFmrTemplate;
	    }

	    byte[] getProprietoryTemplate() {
	        return null;
	    }
	    /**
	     * Updated only after a successful extraction; a failed or stopped capture leaves the
	     * previous value.
	     */
	    int getNFIQ() {
			return nfiqvalue;
	    }
	   
	    /**
	     * The same int carries the device type (0) while initialized and the NO_SCANNER_FOUND code
	     * otherwise.
	     */
	    int GetDeviceType()
	    {
	        if(bIsDeviceAlreadyInitialized){
	            return DeviceType;
	        }
	        else{
	            return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	        }
	        
	    }
	    /**
	     * Make and model are fixed strings, returned only while initialized and empty otherwise.
	     */
	    String GetDeviceMake(){
	        if(bIsDeviceAlreadyInitialized){
	            return "Precision";
	        }
	        else{
	            return "" ;
	        }
	       
	    }
	    String GetDeviceModel(){
	        if(bIsDeviceAlreadyInitialized){
	            return "PB510";
	        }
	        else{
	            return "" ;
	        }
	       
	    }

	    /**
	     * Walks every attached USB device, matched or not, and keeps the product ID of the last
	     * one visited in deviceId; with no devices attached it returns whatever deviceId held
	     * before.
	     */
	    @SuppressLint("NewApi")
	    int GetAttachedDeviceID(){
	        if(bIsDeviceAlreadyInitialized){
	        	PrecisionLogger.Write("PB510,Before Setting deviceID", enablelog);
	        	mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
	        	
	        	final Iterator<UsbDevice> iterator = mUsbManager.getDeviceList().values().iterator();
        	   
	        	while(iterator.hasNext())
	        	{
		        	 deviceId = iterator.next().getProductId();
	        		
	        	}
	         
	            PrecisionLogger.Write("PB510,After setting deviceID"+deviceId, enablelog);
	            return deviceId;
	        }
	        else{
	            return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	        }
	        
	}
	  
	/**
	 * Same walk as GetAttachedDeviceID but storing vendor IDs in the shared deviceId field, so
	 * each call overwrites the other's value.
	 */
	@SuppressLint("NewApi")
	@Override
	   int GetAttachedDeviceVendorID(){
			if(bIsDeviceAlreadyInitialized){
				PrecisionLogger.Write("PB510,Before Setting deviceID", enablelog);
				mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
				
				final Iterator<UsbDevice> iterator = mUsbManager.getDeviceList().values().iterator();
		   
				while(iterator.hasNext())
				{
					 deviceId = iterator.next().getVendorId();
				}
				
				PrecisionLogger.Write("PB510,After setting deviceID"+deviceId, enablelog);
				return deviceId;
			}
			else{
				return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			}
			
		}
	    

	    
	    /**
	     * Expands each 8-bit gray byte into one opaque ARGB_8888 pixel with equal red, green and
	     * blue. data must hold at least imagewidth * imageheight bytes or copyPixelsFromBuffer
	     * throws; null input returns null.
	     */
	    private Bitmap RawToBitMap(byte[] data,int imagewidth,int imageheight) {

	    	if(data == null) return null;
			// Example: a 256 x 360 frame of 92160 bytes becomes 368640 bytes, and gray byte 0x80
			// at index i fills bytes 4i to 4i+2 with 0x80 and byte 4i+3 with 0xFF.
			byte[] bytes = new byte[data.length * 4];
			for (int i = 0; i < data.length; i++) {
				bytes[i * 4] = bytes[i * 4 + 1] = bytes[i * 4 + 2] = data[i];
				bytes[i * 4 + 3] = (byte) 0xFF;
			}
			Bitmap res = Bitmap.createBitmap(imagewidth, imageheight, Bitmap.Config.ARGB_8888);
			res.copyPixelsFromBuffer(ByteBuffer.wrap(bytes));
			return res;
		}

	    // Swaps each row with its mirror row from the bottom (vertical flip)
	    public static void translate180(byte[] bImgBytes, int widthimg,
				int heightimg) {

			// Holds one byte at a time during each swap; the swap is in place, so callers see the
			// flipped data in the array they passed.
			byte[] btemprecwidth = new byte[widthimg];
			// Only the top half of the rows is walked, each swapped with its mirror: for 256 x
			// 360, row 0 (bytes 0 to 255) trades places with row 359 (bytes 91904 to 92159), and
			// rows 0 to 179 cover the frame; with an odd height the middle row stays put.
			for (int i = 0; i < heightimg / 2; i++) {
				for (int j = 0; j < widthimg; j++) {
					btemprecwidth[i] = bImgBytes[j + i * widthimg];
					bImgBytes[j + i * widthimg] = bImgBytes[(heightimg - i - 1) * widthimg + j];
					bImgBytes[(heightimg - i - 1) * widthimg + j] = btemprecwidth[i];
				}
			}
		}
	    
	    /**
	     * Counts the timeout against the capture loop. It sets bTimeOut when timeout milliseconds
	     * pass before capture completes, a stop is requested, the scanner is removed or the capture
	     * ends otherwise.
	     */
	    class TimerThread extends Thread
	    {

	        /**
	         * Busy-waits without sleeping, checking the flags again and calling isDeviceConnected
	         * on each pass; the interrupt from CaptureFingerprint's finally ends the wait when the
	         * capture ends by a device error or an exception.
	         */
	        public void run()
	        {
	        
	            try
	            {
	            	PrecisionLogger.Write("PB510Scanner=>TimerThread=>thread start", enablelog);
	            	
	            	long startTime = System.currentTimeMillis();
					while ((!bStopcapture) && (!bAutoCapturedCompleted)
							&& isDeviceConnected() && (!bExtractionfailed) && !isInterrupted()) {
						// The test is strictly greater: with timeout 5000 the flag is set on the
						// first check at 5001 ms or later, and a zero or negative timeout sets it
						// as soon as the elapsed time exceeds it.
						if (System.currentTimeMillis() - startTime > timeout) {
							bTimeOut = true;
							break;
						}
	            	

	                }
	                // Only logs which condition ended the wait; disconnection, failed extraction
	                // and an interrupt leave no log line here.
	                if(bTimeOut)
	                {
	                	PrecisionLogger.Write("PB510Scanner=>TimerThread=>TimeOut occurs : timeout:"+timeout, enablelog);
	                }
	                else if(bAutoCapturedCompleted)
	                {   
	                	PrecisionLogger.Write("PB510Scanner=>TimerThread=>Auto capture completed", enablelog);
	                }
	                else if (bStopcapture)
	                {
	                	PrecisionLogger.Write("PB510Scanner=>TimerThread=>Stop Capture Called", enablelog);
	                }
	                

	            }
	            catch(Exception e)
	            {
	            	PrecisionLogger.Write("PB510Scanner=>TimerThread=>Exception :"+e.getMessage().toString(), enablelog);
	               }
                

	           PrecisionLogger.Write("PB510Scanner=>TimerThread=>thread end", enablelog);
		      
	       }


	    }
    
    
	    
	    
}

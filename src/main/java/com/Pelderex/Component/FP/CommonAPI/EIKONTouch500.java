/*
 * Drives one USB fingerprint scanner through the ptapi native layer and the iengine ANSI/ISO
 * library, behind the FingerprintCapture contract. One static instance holds the open connection,
 * the last captured image with its size and NFIQ score, the last ISO template and the serial
 * number, so every caller shares that state. SetApplicationContext must run before anything that
 * looks at USB. InitiateScanner opens and configures the device before CaptureFingerprint, whose
 * raw image and size feed ExtractISOTemplate, and UnInitiateScanner closes and terminates.
 * Extraction and comparison each create, license and terminate their own AnsiIso engine, licensed
 * either through a challenge answered by the scanner's secure storage or from a license file.
 */
package com.Pelderex.Component.FP.CommonAPI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.Pelderex.Component.FP.Global.PrecisionLogger;
import com.valreren.bc.qualityandwsqcompress.NfiqAndWsqCompression;
import com.digitalpersona.android.ptapi.PtConnectionAdvancedI;
import com.digitalpersona.android.ptapi.PtException;
import com.digitalpersona.android.ptapi.PtGlobal;
import com.digitalpersona.android.ptapi.struct.PtInputSab;
import com.digitalpersona.android.ptapi.struct.PtInputSecret;
import com.digitalpersona.android.ptapi.struct.PtSessionCfgV5;
import com.innovatrics.iengine.ansiiso.AnsiIso;
import com.innovatrics.iengine.ansiiso.RawImage;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class EIKONTouch500 extends FingerprintCapture
{

	/**
	 * Created in the static block below and returned by getInstance, so callers that use
	 * getInstance share all the fields that follow.
	 */
	static private EIKONTouch500 EIKONTouch500instance;
	private UsbManager usbmanager=null;
	private UsbDevice usbdevice=null;
	private Context context=null;
	private int DeviceType=0;
	private String DeviceMake="Authentec";
	private String DeviceModel="EIKONTOUCH500";
	/**
	 * Compared with each attached USB device's product and vendor IDs by isDeviceConnected and
	 * FindDevice, and returned by GetAttachedDeviceID and GetAttachedDeviceVendorID when a match
	 * is found.
	 */
	private int EIKONTouch500ProductID =8214;
	private int EIKONTouch500VendorID= 5246;
	/**
	 * Written only by FindDevice; each device-info getter refreshes it just before reading it.
	 */
	private boolean isscannerconnected=false;
	
	// EIKONTouch 500 variables
	private PtGlobal ptglobal=null;
	/**
	 * Non-null means InitiateScanner opened the device; InitiateScanner refuses to reopen while it
	 * is set, and its failure paths and UnInitiateScanner reset it to null. CaptureFingerprint
	 * uses it without a null check, so a capture before init lands in that method's general
	 * exception branch.
	 */
	private PtConnectionAdvancedI ptconnection=null;
	
	// IDkit variable
	private AnsiIso ansiIso=null;
	
	/**
	 * Passed to every PrecisionLogger.Write call; stays -1 until EnableLog sets it.
	 */
	private int enablelog=-1;
	private String SerialNumber="";
	
	/**
	 * Filled by CaptureFingerprint; these -1 values remain until a capture sets them.
	 */
	private byte[] rawImage=null;
	private int imageWidth=-1;
	private int imageHeight=-1;
	private int imageQuality=-1;
	private int nfiqvalue=-1;
	
	/**
	 * Set by ExtractISOTemplate and cleared to null when extraction throws.
	 */
	private byte[] isoTemplate=null;
	private byte[] properitaryTemplate=null;
	private byte[] liveTemplate=null;
	private String ReadData=null;  
	
	//compressor object
	private NfiqAndWsqCompression nfiqandwsqcompression=null;
	// constants
	private final int PT_FULL_SECRET=1;
	/**
	 * Form selectors and SAB tags passed to the ptapi SAB calls in processchallenge.
	 */
	private final int PT_SLOT_SAB=2;
	//INNOVATRICS SAB tags
	private final int INNOVATRICS_SAB_HEADER_TAG=5;
	private final int INNOVATRICS_SAB_DATA_TAG=6;
	//ATR attributes
	private final int PT_ATRBOP_HMACRETURN=0;

	static
	{
		EIKONTouch500instance=new EIKONTouch500();
		
	}
	protected static EIKONTouch500 getInstance()
	{
		return EIKONTouch500instance;
	}

	/**
	 * Checks the USB bus first and refuses a second open, then initializes ptapi, opens the USB
	 * connection, adjusts the session config and stores the device GUID as a hex serial. Any
	 * failure after the open attempt closes what was opened, terminates the API and nulls both
	 * handles, so a later call starts again from scratch.
	 */
	protected int InitiateScanner()
	{
		try
		{
			// With no context set, isDeviceConnected catches the resulting exception and reports
			// false, so this returns the no-scanner code.
			if(!isDeviceConnected())
			{
				return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			}
			
			if(ptconnection!=null)
			{
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Scanner already initialized",enablelog);
				return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED;
			}
			
			ptglobal=new PtGlobal(context);
			ptglobal.initialize();
			
			ptconnection=(PtConnectionAdvancedI)ptglobal.open("USB");
			configureOpenedDevice();
			
			// If the GUID is null, SerialNumber keeps its previous value.
			byte[] serialnumber=ptconnection.extendedInfo().guid;
			if(serialnumber!=null)
			{
				SerialNumber=bytesToHex(serialnumber);
			}
			
			PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Init Scanner success",enablelog);
			return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;

		}
		catch (UnsatisfiedLinkError e)
		{	
			// Only the handles are reset on this path; no close or terminate is attempted.
			ptconnection=null;
			ptglobal=null;
			PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Exception unsatisfied linking error:libjniPtapi.so not loaded",enablelog);
			return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED;
		}
		catch (PtException e)
		{
			PrecisionLogger.Write("EIKONTouch500, InitiateScanner, ptException in init Failed:"+e.getCode(),enablelog);
			int errorcode;
			// Maps ptapi codes to common codes as the log lines name them; for example -1077 and
			// -1069 both become NO_SCANNER_FOUND, -1039 and -1003 both become
			// SCANNER_ALREADY_INITIALIZED, and any code not listed becomes INITILIZATION_FAILED.
			if(e.getCode()==-1046)
			{
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Device Access Denied",enablelog);
				errorcode=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_PERMISSION_NOT_GRANTED;
			}
			else if(e.getCode()==-1039)
			{
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Device Already Opened",enablelog);
				errorcode=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED;
			}
			else if(e.getCode()==-1003)
			{
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Device API Already initialized",enablelog);
				errorcode=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_ALREADY_INITIALIZED;
			}
			else if(e.getCode()==-1002)
			{
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Device API Not INIT",enablelog);
				errorcode=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_NOT_INITIALIZED;
			}
			else if(e.getCode()==-1077 || e.getCode()==-1069)
			{
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Device Not Found",enablelog);
				errorcode=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			}
			else if(e.getCode()==-1106)
			{
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Device Permission Not Granted",enablelog);
				errorcode=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_PERMISSION_NOT_GRANTED;
			}
			else
			{
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Ptexception Other General Error Code",enablelog);
				errorcode=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED;
			}
			
			// Close and terminate sit in separate try blocks, so terminate is still attempted when
			// close throws, and the mapped code is returned either way.
			try
			{
				CloseConnection();
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, ptException in init scanner connection closed",enablelog);
			}
			catch (PtException e1)
			{
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, ptException in init, ptexception in scanner connection close:"+e1.getCode(),enablelog);
			}
			try
			{
				TerminateAPI();
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, ptException in init scanner Terminate API",enablelog);
			}
			catch (PtException e1)
			{
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, ptException in init,ptexception in scanner Terminate API",enablelog);
			}
			ptconnection=null;
			ptglobal=null;
			return errorcode;
		}
		catch(Exception e)
		{

			try
			{
				CloseConnection();
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, General Exception in init scanner connection closed",enablelog);
			}
			catch (PtException e1)
			{
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, General Exception in init, ptexception in scanner connection close:"+e1.getCode(),enablelog);
			}
			try
			{
				TerminateAPI();
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, General Exception in init scanner Terminate API",enablelog);
			}
			catch (PtException e1)
			{
				PrecisionLogger.Write("EIKONTouch500, InitiateScanner, General Exception in init,ptexception in scanner Terminate API",enablelog);
			}
			
			PrecisionLogger.Write("EIKONTouch500, InitiateScanner, Exception in scanner initialization",enablelog);
			ptconnection=null;
			ptglobal=null;
			return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_INITILIZATION_FAILED;
		}
		
	}
	
	// configuration
	
	private void configureOpenedDevice() throws PtException
	{
		//overwrite default configuration
		PtSessionCfgV5 sessionCfg = (PtSessionCfgV5) ptconnection.getSessionCfgEx((short) 5);
		// ORs one callback flag bit into the current config and writes it back, leaving the other
		// fields as read; the same version 5 is used for get and set so the cast to PtSessionCfgV5
		// matches what is written.
		sessionCfg.callbackLevel |= 0x40000;
		ptconnection.setSessionCfgEx((short) 5, sessionCfg);
		
	}

	/**
	 * Two lowercase hex digits per byte, so a 16-byte GUID gives 32 characters; a negative byte
	 * still prints two digits, for example (byte)-1 gives ff.
	 */
	private String bytesToHex(byte[] bytes) {
	    StringBuilder sb = new StringBuilder();
	    for (byte b : bytes)
	    {
	        sb.append(String.format("%02x", b));
	    }
	    return sb.toString();
	}
	/**
	 * Does nothing when no connection is open, so cleanup paths can call it without checking
	 * first; TerminateAPI below follows the same rule.
	 */
	private void CloseConnection() throws PtException
	{
		if(ptconnection!=null)
		{
			ptconnection.close();
		}
	}
	private void TerminateAPI() throws PtException
	{
		if(ptglobal!=null)
		{
			ptglobal.terminate();
		}
	}
	
	/**
	 * Close and terminate are tried independently; a close failure is only logged, and the result
	 * comes from terminate alone. Both handles are nulled whatever happens, and if the scanner is
	 * no longer on the USB bus the no-scanner code replaces the result.
	 */
	protected int UnInitiateScanner()
	{
		
		try
		{
			int result;
			try
			{
				CloseConnection();
				PrecisionLogger.Write("EIKONTouch500, UnInitializeScanner, CloseConnection Success",enablelog);
				
			}
			catch (PtException e)
			{
				PrecisionLogger.Write("EIKONTouch500, UnInitializeScanner, ptexception in close connection:"+e.getCode(),enablelog);
			}
			
			try
			{
				TerminateAPI();
				PrecisionLogger.Write("EIKONTouch500, UnInitializeScanner, Terminate API Success",enablelog);
				result=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
			}
			catch (PtException e)
			{
				PrecisionLogger.Write("EIKONTouch500, UnInitializeScanner, PtException in Terminate API:"+e.getCode(),enablelog);
				result=PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SCANNER_DEINIT_FAILED;
			}
			
			ptconnection=null;
			ptglobal=null;
			if(!isDeviceConnected())
			{
				return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			}
			return result;
		}
		catch(Exception e)
		{
			PrecisionLogger.Write("EIKONTouch500, UnInitializeScanner, Exception in UnInitScanner:"+e.getMessage(),enablelog);
			return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}
	}
	
	/**
	 * Grabs one image from the open connection, records its size from the device info and scores
	 * it with NFIQ; success needs a score above zero. A timeout of zero or less is replaced by -2
	 * in the grab call, and the other grab arguments are the same in both branches.
	 */
	protected int CaptureFingerprint(int timeout)
	{
		try
		{
				byte[] image=null;
				
				if(timeout>0)
				{
					image = ptconnection.grab((byte) 34,timeout,true,null,null);
				}
				else
				{
					image = ptconnection.grab((byte) 34,-2,true,null,null);
				}
				
				if(image!=null)		//fingerprint found
				{
					// rawImage and the size fields keep this image even when the NFIQ check below
					// fails, so getRawImage still returns it after that failure.
					rawImage=image;
					imageHeight=ptconnection.info().imageHeight;
					imageWidth=ptconnection.info().imageWidth;
					
					// A new compressor is created for every capture, and nfiqvalue keeps the score
					// even when it is not positive.
					nfiqandwsqcompression=new NfiqAndWsqCompression();
					nfiqvalue=nfiqandwsqcompression.GetNfiqOfImage(rawImage);
					if(nfiqvalue>0)
					{
						PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,Image Capture success",enablelog);
						return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
					}
					else
					{
						PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,Unable to Get NFIQ",enablelog);
						return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_IMAGE_CAPTURE_FAILED;
					}
				
				}
				
				else		//no fingerprint found
				{
					rawImage=null;
					PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,Image Capture Failed",enablelog);
					return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_IMAGE_CAPTURE_FAILED;
				}
			}
		catch(PtException e)
		{
			PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,PTException:"+e.getCode(),enablelog);
			// The device-missing codes and the timeout code clear rawImage; any other ptapi code
			// returns -1 and leaves rawImage as it was, so it may still hold an earlier capture.
			if (e.getCode() == -1077||e.getCode() == -1001)
			{
				rawImage=null;
				PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,PTException,Device not found",enablelog);
				return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			} 
			else if (e.getCode() == -1069)
			{
				rawImage=null;
				PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,PTException,Device not found,No Sensor",enablelog);
				return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
			} 
			else if (e.getCode() == -1050)
			{
				rawImage=null;
				PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,PTException,Biometric Timeout",enablelog);
				return  PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FINGERPRINT_IMAGE_CAPTURE_TIMEOUT;
			} 
			else
			{
				return -1;
			}
		}
		catch(Exception e)
		{
			rawImage=null;
			PrecisionLogger.Write("EIKONTouch500, Capture Fingerprint,Exception:"+e.getMessage() ,enablelog);
			return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}
	}
	
	/**
	 * Operations this scanner does not offer return PB_ERRORCODE_INVALID_METHOD;
	 * ExtractProperitaryTemplate and CalibrateDevice below do the same.
	 */
	protected int StopCapture()
	{
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
	}
	
	/**
	 * Builds a fresh engine, licenses it through InitiateIDKit, creates the ISO template from the
	 * raw pixels and stores the engine's quality score for getImageQuality. The finally block
	 * terminates the engine on every path and ignores errors from terminate. This method takes
	 * height before width, while RawImage is built with width first.
	 */
	protected int ExtractISOTemplate(byte[] rawimage,int height,int width)
	{
		try
		{
			ansiIso=new AnsiIso();
			if(InitiateIDKit()==PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS)
			{
				RawImage rawimgiengine1=new RawImage(width,height,rawimage);
				long time1=System.currentTimeMillis();
				isoTemplate=ansiIso.isoCreateTemplate(rawimgiengine1);
				PrecisionLogger.Write("EikonTouch=>ExtractIsoTemplate=>  Extraction Time taken:"+(System.currentTimeMillis()-time1),enablelog);
				imageQuality=ansiIso.getImageQuality(rawimgiengine1);
				return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
			}
			else
			{
				//not able to init idkit
				return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INIT_LICENSE_FAILED;
			}
			
		}
		catch(Exception e)
		{
			// isoTemplate is cleared only on an exception; when licensing fails it keeps its
			// previous value.
			isoTemplate=null;
			return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}
		finally
		{
			   try
			   {
				if(ansiIso!=null)
				{
					ansiIso.terminate();
				}
			} catch (Exception e)
			{
				
			}
			   
		}
	}
	
	/**
	 * Expects the caller to have just assigned a new AnsiIso. It first asks processchallenge to
	 * answer the engine's challenge through the scanner; a non-null answer initializes the engine
	 * with it. A null answer falls back to a license file on external storage. Any exception,
	 * including a missing file, gives INIT_LICENSE_FAILED.
	 */
	@SuppressLint("SdCardPath")
	protected int InitiateIDKit()
	{
		try
		{
			byte[] challenge = ansiIso.getChallenge();
			challenge=processchallenge(challenge);
			if(challenge!=null)
			{
				PrecisionLogger.Write("EIKONTouch500, Initialize IDKIT, Chaallenge Not NUll",enablelog);
				ansiIso.InitWithChallenge(challenge, challenge.length);
			}
			else
			{
				PrecisionLogger.Write("EIKONTouch500, Initialize IDKIT, Chaallenge NUll",enablelog);
				FileInputStream fis = new FileInputStream("/mnt/sdcard/iengine.lic");
				// The buffer is sized from available() and filled by one read call before the
				// stream is closed.
				byte[] bytesLicenseContent = new byte[fis.available()];
				fis.read(bytesLicenseContent);
				fis.close();
				
				// License Init
				ansiIso.setLicenseContent(bytesLicenseContent, bytesLicenseContent.length);
				ansiIso.init();
			}
			
			PrecisionLogger.Write("EIKONTouch500, Initialize IDKIT, Init IDKIT Success",enablelog);
			
			return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
		}
		catch(Exception e)
		{
			return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INIT_LICENSE_FAILED;
		}
		
		
	}
	
	/**
	 * Answers the license challenge from the scanner's secure storage: reads the header tag from
	 * one SAB slot, goes on only if it equals the expected marker bytes, then sends the challenge
	 * with the data tag and returns the device's response. Every failure, from a ptapi error or a
	 * header mismatch, returns null so InitiateIDKit uses the license file. Without an open
	 * ptconnection the null dereference is caught and also yields null.
	 */
	private byte[] processchallenge(byte [] challenge)
	{
		try
		{
			//security code
			PtInputSecret secret = new PtInputSecret();
			secret.form = PT_FULL_SECRET;
			secret.secret = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };		// placeholder for the device SAB secret
			// select SAB
			PtInputSab sab = new PtInputSab();
			sab.form = PT_SLOT_SAB;
			sab.slotNr = 65536;
			
			//Get SAB data
			byte [] sabdata=null;
			try
			{
				sabdata = ptconnection.getSabData(sab, secret, INNOVATRICS_SAB_HEADER_TAG);
			}
			catch (PtException e)
			{
				PrecisionLogger.Write("EIKONTouch500, Processschallenge getSabData Exception:"+e.getCode(),enablelog);
				e.printStackTrace();
				return null;
			}
			byte[] BB = {'I','N','N','O','V','A','T','R','I','C','S'};
			byte [] sabChallenge=null;
			// Arrays.equals returns false for a null sabdata as well, which takes the null-return
			// branch.
			if (Arrays.equals(sabdata,BB))
			{
				// send challenge to get ivector
			}
			else
			{
				return null;
			}
				
			
			try
			{
				sabChallenge = ptconnection.useSabData(sab, secret, INNOVATRICS_SAB_DATA_TAG, 0 /*no flags*/, challenge);
			}
			catch (PtException e)
			{
				e.printStackTrace();
				PrecisionLogger.Write("EIKONTouch500, Processschallenge useSabData Exception:"+e.getCode(),enablelog);
				return null;
			}
			 
			 return sabChallenge;
		}
		catch(Exception e)
		{
			PrecisionLogger.Write("EIKONTouch500, Processschallenge,Exception in process Challange:"+e.getStackTrace(),enablelog);
			return null;
		}
		
		 
		
	}

	
	
	protected int ExtractProperitaryTemplate(byte[] rawImage,int height,int width)
	{
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
	}
	
	/**
	 * Matches two ISO templates with a freshly licensed engine and turns the score into pass or
	 * fail: only a score strictly above 7500 succeeds, so a score of exactly 7500 fails. The
	 * engine is terminated in finally on every path, including licensing failure.
	 */
	protected int FingerprintComparison(byte[] fp1,byte[] fp2)
	{
		try
		{
			ansiIso=new AnsiIso();
			if(InitiateIDKit()==PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS)
			{
				PrecisionLogger.Write("EIKONTouch500, Fingerprint Comparison,init IDKIT Success",enablelog);
				int length=180;
				int comparisonscore = ansiIso.isoVerifyMatch(fp1,fp2,length);
				PrecisionLogger.Write("EIKONTouch500, Fingerprint Comparison,Comparison Score:"+comparisonscore,enablelog);
				int failedscore=7500; 
				double matchingscore= comparisonscore;
				
				if (matchingscore > failedscore)
				{
					PrecisionLogger.Write("EIKONTouch500, Fingerprint Comparison,Comparison Success:"+comparisonscore, enablelog);
					return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_SUCCESS;
				} 
				else
				{
					PrecisionLogger.Write("EIKONTouch500, Fingerprint Comparison,Comparison Failed",enablelog);
					return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_COMPARISON_FAILED;
				}
			}
			else
			{
				PrecisionLogger.Write("EIKONTouch500, Fingerprint Comparison,Init idkit failed",enablelog);
				return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INIT_LICENSE_FAILED;
			}
		}
		catch(Exception e)
		{
			PrecisionLogger.Write("EIKONTouch500, Fingerprint Comparison,Exception in fingerprint comparison",enablelog);
			return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		}
		finally
		{
			   try
			   {
				if(ansiIso!=null)
				{
					ansiIso.terminate();
				}
			} catch (Exception e)
			{
				
			}
			   
		}
	}
	
	protected int CalibrateDevice()
	{
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
	}
	
	/**
	 * Scans the current USB device list for the product and vendor pair. usbdevice is left on the
	 * last device examined, which is the match when true is returned. Any exception, such as a
	 * null context, gives false.
	 */
	@SuppressLint("NewApi")
	protected boolean isDeviceConnected()
	{
		try
		{
			usbmanager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
			HashMap <String, UsbDevice> devicelist =usbmanager.getDeviceList();
			Iterator <UsbDevice> deviceIterator = devicelist.values().iterator();
			while (deviceIterator.hasNext())
			{
				usbdevice = deviceIterator.next();
				int vid=usbdevice.getVendorId();
				int pid=usbdevice.getProductId();
				if(pid==EIKONTouch500ProductID&&vid==EIKONTouch500VendorID )
				{
					return true;
				}
			}
			return false;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	
	/**
	 * Device storage is not offered: isDeviceStorageAvailable returns false, and the read, write
	 * and delete methods return INVALID_METHOD.
	 */
	protected int ReadFromDeviceStorage(int location)
	{
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
	}
	protected int WriteToDeviceStorage(int location,String data)
	{
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
	}
	
	protected int DeleteFromDevice(int location)
	{
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
	}
	protected String getSerialNumber()
	{
		return SerialNumber;
	}
	public EIKONTouch500()
	{
		
	}
	/**
	 * Set only by ExtractISOTemplate; stays -1 until an extraction succeeds.
	 */
	protected int getImageQuality()
	{
		return imageQuality;
	}
	/**
	 * Must be called before any method that scans USB, since they all get the UsbManager through
	 * this context.
	 */
	protected void SetApplicationContext(Context c)
	{
		context=c;
	}
	protected void EnableLog(int enable)
	{
		enablelog=enable;
	}
	protected boolean isDeviceStorageAvailable()
	{
		return false;
	}
	protected byte[] getRawImage()
	{
		return rawImage;
	}
	protected int getImageWidth()
	{
		return imageWidth;
	}
	protected int getImageHeight()
	{
		return imageHeight;
	}
	protected byte[] getISOTemplate()
	{
		return isoTemplate;
	}
	protected byte[] getProprietoryTemplate()
	{
		return properitaryTemplate;
	}
	protected String getReadData()
	{
		return ReadData;
	}
	protected int DeleteAllFromDevice()
	{
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_METHOD;
	}
	
	/**
	 * Holds the score from the most recent capture that got an image, even when that capture
	 * failed because the score was not positive.
	 */
	protected int getNFIQ()
	{
		return nfiqvalue;
	}
	/**
	 * Each device-info getter rescans USB through FindDevice first, so the answer reflects the bus
	 * at call time, not at init. With no match, the int getters return NO_SCANNER_FOUND and the
	 * string getters return an empty string.
	 */
	protected int GetDeviceType()
	{
		FindDevice();
		if(isscannerconnected)
		{
			return DeviceType;
		}
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	}
	protected String GetDeviceMake()
	{
		FindDevice();
		if(isscannerconnected)
		{
			return DeviceMake;
		}
		return "";
	}
	protected String GetDeviceModel()
	{
		FindDevice();
		if(isscannerconnected)
		{
			return DeviceModel;
		}
		return "";
	}
	protected int GetAttachedDeviceID()
	{
		FindDevice();
		if(isscannerconnected)
		{
			return EIKONTouch500ProductID;
		}
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	}
	protected int GetAttachedDeviceVendorID()
	{
		FindDevice();
		if(isscannerconnected)
		{
			return EIKONTouch500VendorID;
		}
		return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_NO_SCANNER_FOUND;
	}
	/**
	 * Clears the flag before scanning, so an earlier true cannot outlast an unplug. Logs each
	 * device's IDs and stops at the first match; an exception, such as a null context, leaves the
	 * flag false.
	 */
	@SuppressLint("NewApi")
	private void FindDevice()
	{
		try
		{
		isscannerconnected=false;
		usbmanager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		HashMap <String, UsbDevice> devicelist =usbmanager.getDeviceList();
		Iterator <UsbDevice> deviceIterator = devicelist.values().iterator();
		UsbDevice device;
		while (deviceIterator.hasNext())
		{
			device = deviceIterator.next();
			int pid=device.getProductId();
			int vid=device.getVendorId();
			PrecisionLogger.Write("EIKONTouch500,Find device,VID and PID"+vid+" and "+pid,enablelog);
			if(pid==EIKONTouch500ProductID&&vid==EIKONTouch500VendorID )
			{
				PrecisionLogger.Write("EIKONTouch500,Find device,EIKONTouch 500 Found",enablelog);
				isscannerconnected=true;
				break;
			}
		}
		}
		catch(Exception e)
		{
			isscannerconnected=false;
			PrecisionLogger.Write("StartekFM220,Exception in FindDevice",enablelog);
		}
		
	}
	
}

/*
 * Drives a fingerprint scanner through the PrecisionWrapperSDK wrapper: it captures an image,
 * extracts an ISO template and can trim its minutiae. It then either keeps the plain image and
 * template or packages the template into encrypted PID data, as XML through PBSAUA or as protobuf
 * through EncryptionModule. Callers set context, timeout, output type, encryption flag,
 * certificate, timestamp and capture attempt before calling FPCapture, then read results through
 * getters. In two-factor mode, templates from earlier attempts stay in fields across calls so each
 * new capture is compared against them, until clearData resets that history. Most other methods
 * pass straight through to the wrapper.
 */
package com.Pelderex.Component.FP.CommonAPI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Base64;

import com.Pelderex.Component.FP.Global.PrecisionLogger;
import com.Pelderex.authapi.PBSAUA;
import com.Pelderex.authapi.appcode.common.OutputDataType;
import com.Pelderex.authapi.appcode.data.DeviceCollectedAuthData;
import com.Pelderex.authapi.appcode.piddata.BiometricPosition;
import com.Pelderex.protobuf.authapi.EncryptionModule;
import com.valreren.bc.qualityandwsqcompress.NfiqAndWsqCompression;

import java.util.ArrayList;
import java.util.List;

public class BiometricComponent {
	private boolean is2FArequired;
	/**
	 * Set by the caller, never advanced by FPCapture: 0 or 1 starts a sequence, 2 to 4 are
	 * compared with earlier attempts, and values above 4 are rejected.
	 */
	private int captureAttempt;
	private byte[] raw;
	private byte[] isoTemplate;
	private PrecisionWrapperSDK precisiongeneralsdk = null;
	private byte[] byRawImageData = null;
	private int iImageHeight = -1;
	private int iImageWidth = -1;
	private String strISOTemplate = null;
	private String PIDData = null;
	private String HMacData = null;
	private String SessionKey = null;
	private String TimeStamp = null;
	private String CertExpiryDate = null;
	private String SerialNumber = null;
	private EncryptionModule ObjEncryptionModule;
	private byte[] uidaiCert = null;
	private OutputDataType outputdatatype;
	private static final String ACTION_USB_PERMISSION = "com.Pelderex.Component.FP.BiomSDK.USB_PERMISSION";
	Context mContext;
	private Bitmap bitmapImage = null;
	private String ISOImage = null;
	private byte[] wsqImage = null;
	DeviceCollectedAuthData.BiometricData bmData1;
	DeviceCollectedAuthData.BiometricData bmData2;
	/**
	 * Two-factor history: each slot is written by the matching attempt and read by later attempts
	 * until clearData nulls them.
	 */
	private byte[] isoTemplateAttempt1 = null;
	private byte[] isoTemplateAttempt2 = null;
	private byte[] isoTemplateAttempt3 = null;
	private byte[] isoTemplateAttempt4 = null;
	UsbDevice device = null;
	public static UsbDevice mDevice;

	public static UsbManager mManager;
	PBSAUA objPbsaua = null;
	byte[] authCertificate = null;
	private boolean isUIDAIEncryptionRequired = false;
	private BiometricPosition FPosition;
	private int width;
	private int height;
	byte[] LiveTemplate = null;
	int imagequality = -1;
	private int ImageQuality;
	private int NFIQ = -1;
	private int logstatus = -1;
	/**
	 * Static, so the timeout set through any instance applies to captures on every instance.
	 */
	public static int captureTimeOut;
	/**
	 * A negative value disables minutia trimming; zero or more is passed as the target count to
	 * ReduceMinutiaeCount.
	 */
	private int templateTrimingCount = -1;

	public BiometricComponent() {
		// Every device call in this class goes through this wrapper, and no other method assigns
		// it.
		precisiongeneralsdk = PrecisionWrapperSDK.getInstance();
	}

	public void SetApplicationContext(Context context) {
		// The stored context is what FormProtobuffData hands to EncryptionModule, so set it before
		// a protobuf capture.
		mContext = context;
		precisiongeneralsdk.SetApplicationContext(context);
	}

	public void FindConnectedDevice() {
		precisiongeneralsdk.FindConnectedDevice();
	}

	public void EnableLog(int status) {
		logstatus = status;
		precisiongeneralsdk.EnableLog(status);
	}

	public int getTemplateTrimingCount() {
		return templateTrimingCount;
	}

	public void setTemplateTrimingCount(int templateTrimingCount) {
		this.templateTrimingCount = templateTrimingCount;
	}

	public int initDevice() {
		return precisiongeneralsdk.InitScanner();
	}

	/**
	 * Captures one finger and returns a PrecisionCommonAPIErrorCodes value, leaving the results in
	 * fields read through the getters. The order of steps is: scanner capture, timestamp check,
	 * template extraction, optional trimming, bitmap, certificate check, then packaging or plain
	 * storage.
	 */
	@SuppressLint({ "NewApi", "SdCardPath" })
	public int FPCapture() {
		int iret = -1;
		// Cleared first so a failed capture does not leave the previous image or template readable
		// through getISOTemplate.
		raw = null;
		isoTemplate = null;
		try {
			List<DeviceCollectedAuthData.BiometricData> biometricList = new ArrayList<DeviceCollectedAuthData.BiometricData>();
			iret = precisiongeneralsdk.FPCapture(captureTimeOut);
			String timestamp = null;
			// The timestamp comes from the TimeStamp field, so setTimeStamp must be called
			// beforehand. It is checked before the capture result, so a missing timestamp returns
			// INVALID_TIMESTAMP even after a good scan.
			if (isUIDAIEncryptionRequired) {
				timestamp = getTimeStamp();
				if (timestamp == null || timestamp.isEmpty())
					return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_TIMESTAMP;
			}
				if (iret != PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS)
					return iret;
				else {
					raw = precisiongeneralsdk.getRawimage();
					height = precisiongeneralsdk.getImageheight();
					width = precisiongeneralsdk.getImagewidth();
					// Height is passed before width here, while RawToBitmap below takes width
					// first.
					iret = precisiongeneralsdk.ExtractISOTemplate(raw, height, width);
					if (iret == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {
						// Example: with the default of -1 the wrapper's template is used
						// unchanged; with 0 or more the reduced template replaces it, and a null
						// result fails the whole capture as EXTRACTION_FAILED.
						if (templateTrimingCount >= 0) {
							ReduceMinutiae rm = new ReduceMinutiae();
							byte[] reducedMinuteArrEnc = rm.ReduceMinutiaeCount(precisiongeneralsdk.getIsoTemplate(), templateTrimingCount);
							if (reducedMinuteArrEnc != null) {
								isoTemplate = reducedMinuteArrEnc;
							}
							else {
								PrecisionLogger.Write("Biometric Component=>Problem in minutia Reduction:", logstatus);
								height = width = -1;
								raw = null;
								return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXTRACTION_FAILED;
							}
						}
						else
							isoTemplate = precisiongeneralsdk.getIsoTemplate();

						// These locals feed only the plain path below; the encrypted paths read
						// quality from the wrapper again inside FormXMLData or FormProtobuffData.
						ImageQuality = precisiongeneralsdk.getImagequality();
						NFIQ =	precisiongeneralsdk.getNFIQ();
						setBitmapImage(precisiongeneralsdk.RawToBitmap(raw, width, height));
						bitmapImage=getBitmapImage();
						// A null certificate stops the capture here, after isoTemplate and the
						// bitmap are already set.
						if (isUIDAIEncryptionRequired()) {
							authCertificate = getUidaiCert();
							if (authCertificate == null) {
								iret = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_UIDAI_CERTIFICATE_EMPTY;
								return iret;
							}
						}

						if (isUIDAIEncryptionRequired) {
							if (is2FArequired) {
								// Example: attempt 3 with attempts 1 and 2 stored compares the new
								// template with both; a match with either returns
								// FINGER_ALREADY_GIVEN, otherwise attempt 3 and attempt 2 are
								// packaged together.
								if (captureAttempt <= 4) {
									if (captureAttempt == 0 || captureAttempt == 1) {
										isoTemplateAttempt1 = isoTemplate;
										if (getOutputdatatype() == OutputDataType.XML) {
											biometricList.clear();
											// Each XML entry carries one FMR template with an
											// unknown finger position, Base64 encoded without line
											// breaks.
											bmData1 = new DeviceCollectedAuthData.BiometricData(FPosition.UNKNOWN, com.Pelderex.authapi.appcode.piddata.BioMetricType.FMR, Base64.encodeToString(isoTemplateAttempt1, Base64.NO_WRAP));
											biometricList.add(bmData1);
											iret = FormXMLData(biometricList, raw, width, height, timestamp);
										} else {
											iret = FormProtobuffData(isoTemplate, null, raw, width, height, timestamp);
										}

									} else if (captureAttempt == 2) {
										if (isoTemplateAttempt1 != null) {
											// second attempt comparison with
											// first attempt
											isoTemplateAttempt2 = isoTemplate;
											// Only a result of exactly 1 counts as a match; any
											// other value from the wrapper lets the capture
											// through.
											iret = Comparison(isoTemplateAttempt2, isoTemplateAttempt1);
											if (iret == 1) {
												iret = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FINGER_ALREADY_GIVEN;
												return iret;
											} else {
												if (getOutputdatatype() == OutputDataType.XML) {
													biometricList.clear();
													// The XML list puts the current template first and
													// the earlier attempt second.
													bmData1 = new DeviceCollectedAuthData.BiometricData(FPosition.UNKNOWN, com.Pelderex.authapi.appcode.piddata.BioMetricType.FMR, Base64.encodeToString(isoTemplateAttempt2, Base64.NO_WRAP));
													bmData2 = new DeviceCollectedAuthData.BiometricData(FPosition.UNKNOWN, com.Pelderex.authapi.appcode.piddata.BioMetricType.FMR, Base64.encodeToString(isoTemplateAttempt1, Base64.NO_WRAP));
													biometricList.add(bmData1);
													biometricList.add(bmData2);
													iret = FormXMLData(biometricList, raw, width, height, timestamp);
												} else {
													// Protobuf gets the current template plus attempt 1
													// as the reference template.
													iret = FormProtobuffData(isoTemplate, isoTemplateAttempt1, raw, width, height, timestamp);
												}
											}
										} else {
											iret = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_CAPTURE_ATTEMPT;
											return iret;
										}
									} else if (captureAttempt == 3) {
										// Both earlier attempts must already be stored; calling
										// attempt 3 after clearData, or without attempt 2, returns
										// INVALID_CAPTURE_ATTEMPT.
										if (isoTemplateAttempt2 != null && isoTemplateAttempt1 != null) {
											isoTemplateAttempt3 = isoTemplate;
											if (Comparison(isoTemplateAttempt3, isoTemplateAttempt1) == 1
													|| Comparison(isoTemplateAttempt3, isoTemplateAttempt2) == 1) {
												iret = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FINGER_ALREADY_GIVEN;
												return iret;
											} else {
												if (getOutputdatatype() == OutputDataType.XML) {
													biometricList.clear();
													bmData1 = new DeviceCollectedAuthData.BiometricData(FPosition.UNKNOWN, com.Pelderex.authapi.appcode.piddata.BioMetricType.FMR, Base64.encodeToString(isoTemplateAttempt3, Base64.NO_WRAP));
													// The new template is compared with two earlier
													// ones, but only the newest earlier template goes
													// out with it.
													bmData2 = new DeviceCollectedAuthData.BiometricData(FPosition.UNKNOWN, com.Pelderex.authapi.appcode.piddata.BioMetricType.FMR, Base64.encodeToString(isoTemplateAttempt2, Base64.NO_WRAP));
													biometricList.add(bmData1);
													biometricList.add(bmData2);
													iret = FormXMLData(biometricList, raw, width, height, timestamp);
												} else {
													{
														iret = FormProtobuffData(isoTemplate, isoTemplateAttempt2, raw, width, height, timestamp);
													}
												}
											}
										} else {
											iret = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_CAPTURE_ATTEMPT;
											return iret;
										}
									} else if (captureAttempt == 4) {
										if (isoTemplateAttempt3 != null && isoTemplateAttempt2 != null
												&& isoTemplateAttempt3 != null) {
											isoTemplateAttempt4 = isoTemplate;
											// Attempt 4 is compared with all three earlier
											// templates, and attempt 3 is sent as its reference.
											if (Comparison(isoTemplateAttempt4, isoTemplateAttempt1) == 1
													|| Comparison(isoTemplateAttempt4, isoTemplateAttempt2) == 1
													|| Comparison(isoTemplateAttempt4, isoTemplateAttempt3) == 1) {
												iret = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FINGER_ALREADY_GIVEN;
												return iret;
											} else {
												if (getOutputdatatype() == OutputDataType.XML) {
													biometricList.clear();
													bmData1 = new DeviceCollectedAuthData.BiometricData(FPosition.UNKNOWN, com.Pelderex.authapi.appcode.piddata.BioMetricType.FMR, Base64.encodeToString(isoTemplateAttempt4, Base64.NO_WRAP));
													bmData2 = new DeviceCollectedAuthData.BiometricData(FPosition.UNKNOWN, com.Pelderex.authapi.appcode.piddata.BioMetricType.FMR, Base64.encodeToString(isoTemplateAttempt3, Base64.NO_WRAP));
													biometricList.add(bmData1);
													biometricList.add(bmData2);
													iret = FormXMLData(biometricList, raw, width, height, timestamp);
												} else {
													iret = FormProtobuffData(isoTemplate, isoTemplateAttempt3, raw, width, height, timestamp);
												}
											}
										} else {
											iret = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_CAPTURE_ATTEMPT;
											return iret;
										}
									}
								} else {
									// Attempts above 4 are refused without packaging anything.
									iret = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_INVALID_CAPTURE_ATTEMPT;
									return iret;
								}
							} else {
								// Single-factor encryption sends one template with no reference.
								if (getOutputdatatype() == OutputDataType.XML) {
									biometricList.clear();
									bmData1 = new DeviceCollectedAuthData.BiometricData(FPosition.UNKNOWN, com.Pelderex.authapi.appcode.piddata.BioMetricType.FMR, Base64.encodeToString(isoTemplate, Base64.NO_WRAP));
									biometricList.add(bmData1);
									iret = FormXMLData(biometricList, raw, width, height, timestamp);
								} else
									iret = FormProtobuffData(isoTemplate, null, raw, width, height, timestamp);
							}
						} else {
							// The plain path stores image, size, template, serial, quality and
							// NFIQ only. PID, HMAC, session key and expiry keep whatever an
							// earlier encrypted capture left.
							setRawImageData(raw);
							setImageWidth(width);
							setImageHeight(height);
							setISOTemplate(Base64.encodeToString(isoTemplate, Base64.NO_WRAP));
							setSerialNumber(precisiongeneralsdk.getSerialnumber());
							setImageQuality(ImageQuality);
							setNFIQ(NFIQ);
							iret = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
						}
					}
					else {
						// Clearing height and width makes getImageHeight and getImageWidth return
						// -1 after a failed extraction.
						raw = null;
						height = width = -1;
						return PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXTRACTION_FAILED;
					}
				}
		} catch (Exception e) {
			// The log is written with status 1 whatever EnableLog set, and the method then returns
			// the last iret, which may be the scanner's success code.
			PrecisionLogger.Write("Biometric Component=>Fingerprint Capture=>Exception occured:" + e.getMessage(), 1);
		}
		return iret;
	}

	private void setNFIQ(int nfiq) {
	NFIQ=nfiq;		
	}

	public String getProperitaryTemplate() {
		return precisiongeneralsdk.getProperitaryTemplate();
	}

	public String getReaddata() {
		return precisiongeneralsdk.getReaddata();
	}

	private void setRawImageData(byte[] byRawImageData) {
		this.byRawImageData = byRawImageData;
	}

	public byte[] getRawImageData() {
		return byRawImageData;
	}

	public int getImageHeight() {
		// Returns the height from the last capture, not the value stored by setImageHeight.
		return height;
	}

	private void setImageHeight(int iImageHeight) {
		this.iImageHeight = iImageHeight;
	}

	public int getImageWidth() {
		return width;
	}

	private void setImageWidth(int iImageWidth) {
		this.iImageWidth = iImageWidth;
	}

	public int ExtractISOTemplate(byte[] byRawImageData, int iImageHeight, int iImageWidth) {
		return precisiongeneralsdk.ExtractISOTemplate(byRawImageData, iImageHeight, iImageWidth);
	}

	/**
	 * Returns the wrapper's template string, which is not trimmed; getISOTemplate returns the
	 * bytes this class kept, which may be trimmed.
	 */
	public String getISOtemplate() {
		return precisiongeneralsdk.getIsotemplate();
	}

	public byte[] getISOTemplate() {
		return isoTemplate;
	}

	private void setISOTemplate(String strISOTemplate) {
		this.strISOTemplate = strISOTemplate;
	}

	public int getNFIQ() {
		// Reads NFIQ live from the wrapper rather than the field stored during capture.
		return precisiongeneralsdk.getNFIQ();
	}

	public Bitmap RawToBitmap(byte[] byRawImageData, int iImageWidth, int iImageHeight) {
		return precisiongeneralsdk.RawToBitmap(byRawImageData, iImageWidth, iImageHeight);
	}

	public int UnInitDevice() {
		return precisiongeneralsdk.UnInitScanner();
	}

	public int Comparison(byte[] ProbeISOTemplate, byte[] Master_template) {
		// FPCapture treats a return of 1 from the wrapper as the same finger.
		return precisiongeneralsdk.Comparison(ProbeISOTemplate, Master_template);
	}

	public byte[] getWsqImage() {
		return wsqImage;
	}

	public byte[] getIsowsqfirimage() {
		return precisiongeneralsdk.getIsowsqfirimage();
	}

	public byte[] getIsojpegfirimage() {
		return precisiongeneralsdk.getIsojpegfirimage();
	}

	public byte[] getJpegimage() {
		return precisiongeneralsdk.getJpegimage();
	}

	public int ConvertRawToJpegISOImage(byte[] RawImage, int Width, int Height, int CompressionRatio) {
		return precisiongeneralsdk.ConvertRawToJpegISOImage(RawImage, Width, Height, CompressionRatio);
	}

	public int ConvertRawToJpeg(byte[] RawImage, int Width, int Height, int CompressionRatio) {
		return precisiongeneralsdk.ConvertRawToJpeg(RawImage, Width, Height, CompressionRatio);
	}

	public int DeleteAllDeviceStorage() {
		return precisiongeneralsdk.DeleteAllDeviceStorage();
	}

	public int DeleteFromDeviceStorage(int RecordIndex) {
		return precisiongeneralsdk.DeleteFromDeviceStorage(RecordIndex);

	}

	public int WriteToDeviceStorage(int RecordIndex, String data) {
		return precisiongeneralsdk.WriteToDeviceStorage(RecordIndex, data);
	}

	public int ReadFromDeviceStorage(int RecordIndex) {
		return precisiongeneralsdk.ReadFromDeviceStorage(RecordIndex);
	}

	public boolean isDeviceStorageAvailable() {
		return precisiongeneralsdk.isDeviceStorageAvailable();
	}

	public int CalibrateDevice() {
		return precisiongeneralsdk.CalibrateDevice();
	}

	public int ExtractProperitaryTemplate(byte[] bytRawImage, int iHeight, int iWidth) {
		return precisiongeneralsdk.ExtractProperitaryTemplate(bytRawImage, iHeight, iWidth);
	}

	/**
	 * Builds a PBSAUA over the template list and the certificate, generates the PID with the given
	 * timestamp, and copies the encrypted PID, HMAC, session key, timestamp and expiry into
	 * fields. A null encrypted PID returns ENCRYPTION_FAILED, and any exception returns EXCEPTION.
	 */
	private int FormXMLData(List<DeviceCollectedAuthData.BiometricData> biometricList, byte[] rawImage, int width, int height, String timeStamp) {
		int iRet = -1;
		try {
			objPbsaua = new PBSAUA("", null, null, biometricList, authCertificate);
			objPbsaua.genPid(timeStamp);
			if (objPbsaua.getEncpidData() == null) {
				iRet = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_ENCRYPTION_FAILED;
				return iRet;
			}
			setPIDData(objPbsaua.getEncpidData());
			setHMacData(objPbsaua.getHmac());
			setSessionKey(objPbsaua.getSessionKey());
			setTimeStamp(objPbsaua.getTimeStamp());
			setCertExpiryDate(objPbsaua.getCertExpiry());
			setRawImageData(rawImage);
			setImageWidth(width);
			setImageHeight(height);
			// Stores the current isoTemplate field, not the templates in the list, which may
			// include an earlier attempt.
			setISOTemplate(Base64.encodeToString(isoTemplate, Base64.NO_WRAP));
			setSerialNumber(precisiongeneralsdk.getSerialnumber());
			setImageQuality(precisiongeneralsdk.getImagequality());
			setBitmapImage(RawToBitmap(rawImage, width, height));
			iRet = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
		} catch (Exception e) {
			e.printStackTrace();
			iRet = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_EXCEPTION;
		} finally {
			// The PBSAUA object is dropped on every exit, so no instance outlives one call.
			objPbsaua = null;
		}
		return iRet;
	}

	/**
	 * Asks EncryptionModule to form the bio tag, passing Base64 templates with their string
	 * lengths, and copies its outputs into fields on success. Exceptions are swallowed, so a throw
	 * returns the last iRet, which starts as FAILED.
	 */
	private int FormProtobuffData(byte[] currentISOTemplate, byte[] referenceTemplate, byte[] rawImage, int imgWidth, int imgHeight, String ts) {
		int iRet = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_FAILED;
		try {
			ObjEncryptionModule = new EncryptionModule(mContext);
			// With a reference, both templates are passed; otherwise the reference slot gets null
			// and length 0.
			if (referenceTemplate != null && currentISOTemplate != null) {
				String currentFPReferenceData = Base64.encodeToString(currentISOTemplate, Base64.NO_WRAP);
				String referenceFPReferenceData = Base64.encodeToString(referenceTemplate, Base64.NO_WRAP);
				iRet = ObjEncryptionModule.FormBioTag(currentFPReferenceData, currentFPReferenceData.length(), referenceFPReferenceData, referenceFPReferenceData.length(), null, null, null, authCertificate, ts);
			}
			else {
				String referenceFPReferenceData = Base64.encodeToString(currentISOTemplate, Base64.NO_WRAP);
				iRet = ObjEncryptionModule.FormBioTag(referenceFPReferenceData, referenceFPReferenceData.length(), null, 0, null, null, null, authCertificate, ts);
			}
			if (iRet == PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS) {
				setPIDData(ObjEncryptionModule.getPidData());
				setHMacData(ObjEncryptionModule.getHmacData());
				setSessionKey(ObjEncryptionModule.getEncSessionId());
				setTimeStamp(ObjEncryptionModule.getTimeStamp());
				setCertExpiryDate(ObjEncryptionModule.getCertificateExpireDate());
				setRawImageData(rawImage);
				setImageWidth(imgWidth);
				setImageHeight(imgHeight);
				setISOTemplate(Base64.encodeToString(isoTemplate, Base64.NO_WRAP));
				setSerialNumber(precisiongeneralsdk.getSerialnumber());
				setImageQuality(precisiongeneralsdk.getImagequality());
				setBitmapImage(RawToBitmap(rawImage, imgWidth, imgHeight));
				iRet = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_SUCCESS;
			}
			else {
				// Any non-success code from FormBioTag is reported as ENCRYPTION_FAILED.
				iRet = PrecisionCommonAPIErrorCodes.PB_ERRORCODE_ENCRYPTION_FAILED;
				return iRet;
			}
		} catch (Exception ex) {
		} finally {
			ObjEncryptionModule = null;
		}
		return iRet;
	}

	/**
	 * Returns null if the compression step throws.
	 */
	private byte[] generatewsqISOimage(byte[] wsqimage) {
		byte[] wsqData = null;
		try {
			NfiqAndWsqCompression obj = new NfiqAndWsqCompression();
			wsqData = obj.GetWSQCompressedISOImage(wsqimage);
			return wsqData;
		} catch (Exception ex) {
		}
		return wsqData;
	}

	/**
	 * Example: a Base64 string that decodes to 1046 bytes yields a 1000-byte WSQ array; input
	 * shorter than 46 bytes throws inside the try and returns null.
	 */
	private byte[] generateWSQImage(String isoImage) {
		byte[] wsqData = null;
		try {
			byte[] isodata = Base64.decode(isoImage, Base64.NO_WRAP);
			// skip the 46-byte header in front of the WSQ data
			wsqData = new byte[isodata.length - 46];
			System.arraycopy(isodata, 46, wsqData, 0, isodata.length - 46);
		} catch (Exception ex) {
		}
		return wsqData;
	}

	private void setPIDData(String strPIDData) {
		this.PIDData = strPIDData;
	}

	public String getPIDData() {
		return PIDData;
	}

	/**
	 * Writes imagequality, the value getImageQuality returns, not the ImageQuality field that
	 * FPCapture fills first.
	 */
	public void setImageQuality(int iQuality) {
		imagequality = iQuality;
	}

	public int getImageQuality() {
		return imagequality;
	}

	private void setHMacData(String strHMacData) {
		HMacData = strHMacData;
	}

	public String getHMacData() {
		return HMacData;
	}

	private void setSessionKey(String strSessionKey) {
		SessionKey = strSessionKey;
	}

	public String getSessionKey() {
		return SessionKey;
	}

	/**
	 * Serves as input to FPCapture and is overwritten with the encoder's timestamp after a
	 * successful encrypted capture.
	 */
	public void setTimeStamp(String strTimeStamp) {
		TimeStamp = strTimeStamp;
	}

	public String getTimeStamp() {
		return TimeStamp;
	}

	private void setCertExpiryDate(String strCertExpiryDate) {
		CertExpiryDate = strCertExpiryDate;
	}

	public String getCertExpiryDate() {
		return CertExpiryDate;
	}

	private void setSerialNumber(String strSerialNumber) {
		SerialNumber = strSerialNumber;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	/**
	 * Needed before an encrypted capture; FPCapture fails with UIDAI_CERTIFICATE_EMPTY while it is
	 * null.
	 */
	public void setUidaiCert(byte[] bytUidaiCertificate) {
		uidaiCert = bytUidaiCertificate;
	}
	public void setBitmapImage(Bitmap bitmapImage) {
		this.bitmapImage = bitmapImage;
	}

	public Bitmap getBitmapImage() {
		return bitmapImage;
	}

	public void setOutputdatatype(OutputDataType outputdatatype) {
		this.outputdatatype = outputdatatype;
	}

	public OutputDataType getOutputdatatype() {
		return outputdatatype;
	}

	public void setUIDAIEncryptionRequired(boolean isEncryptionRequired) {
		isUIDAIEncryptionRequired = isEncryptionRequired;
	}

	public byte[] getUidaiCert() {
		return uidaiCert;
	}

	public boolean isUIDAIEncryptionRequired() {
		return isUIDAIEncryptionRequired;
	}
	public int getCaptureTimeOut() {
		return captureTimeOut;
	}
	public void setCaptureTimeOut(int timeOut) {
		// Writes the static field, changing the timeout for every instance.
		captureTimeOut = timeOut;
	}
	public void set2FA(boolean is2FA) {
		is2FArequired = is2FA;
	}
	public int getCaptureAttempt() {
		return captureAttempt;
	}
	public void setCaptureAttempt(int attempt) {
		// The caller must advance this between two-factor captures, since FPCapture only reads it.
		captureAttempt = attempt;
	}
	/**
	 * Resets only the template history, not the image, PID or other results; call it before
	 * starting a new two-factor sequence.
	 */
	public void clearData() {
		isoTemplate = null;
		isoTemplateAttempt1 = null;
		isoTemplateAttempt2 = null;
		isoTemplateAttempt3 = null;
		isoTemplateAttempt4 = null;
	}
}

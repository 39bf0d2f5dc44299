/*
 * Turns base64 biometric data into an encrypted PID: FormUidaixml builds the PID as XML text and
 * FormBioTag builds it as a protobuf Auth.Pid, and both then run the same chain.
 * generateSessionKey makes a fresh AES key in objLSAes and parses the uidaicert bytes as an X.509
 * certificate to get RSApublicKey and its expiry. The PID bytes are hashed by LSSHA, the hash and
 * the PID are encrypted with the AES key, and that key is encrypted under the public key by LSRsa.
 * The three results are stored for getPidData, getHmacData and getEncSessionId, and checked
 * failures come back as int codes.
 */
package com.Pelderex.protobuf.authapi;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.google.protobuf.ByteString;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class EncryptionModule {

	public static final String TAG = "FormFeatureDataModule";
	public static final String DATEFORMAT = "yyyy-MM-dd HH:mm:ss"; 

	/**
	 * LS_SUCCESS and LS_FAILED are the generic results; the 2xx codes name the step that failed,
	 * are returned by generateSessionKey and are passed through by FormUidaixml.
	 */
	public static final int LS_FAILED = -1;	
	public static final int LS_SUCCESS = 0;

	public static final int FORM_DATA_FAILED = 200;
	public static final int AES_KEY_GENERATION_FAILED = 201;			
	public static final int RSA_KEY_GENERATION_FAILED = 202;			
	public static final int RSA_PUBLIC_KEY_CONVERSION_FAILED = 203;     
	public static final int RSA_PUBLIC_KEY_EMPTY = 204;					
	public static final int RSA_ENCRYPTION_FAILED = 205;				
	public static final int CHECK_FMR_FAILED = 206;				
	public static final int AES_ENCRYPT_FAILED = 215;  				
	public static final int BASE64_ENCODE_FAILED = 214;				
	public static final int CERTIFIED_NOT_FOUND = 217;				
	public static final int CERT_NOT_FOUND = 218;				
	public static final int AES_SESSION_KEY_EMPTY = 222;			
	public static final int SHA_HASHING_FAILED = 216;				

	/**
	 * A scratch result shared by checkFMR callers and generateSessionKey; every call overwrites
	 * it, so its value only means something right after the call that set it.
	 */
	int iret = -1;
	private Context mContext = null;

	/**
	 * This one LSAes instance carries the session key between steps: each generateSessionKey
	 * replaces its key, and every AESEncrypt uses whichever key it holds at that moment.
	 */
	LSAes 		 objLSAes = new LSAes();
	LSSHA 		 objLSSHA = null;
	LSRsa 		 objRsa	= new LSRsa();

    SecretKey    sessionkey = null;
	private  		String strEncSessionKey		=		null;
	
	/**
	 * generateSessionKey sets this from the certificate, and it is then used to encrypt the
	 * session key; if a later certificate fails to parse, it keeps the previous key.
	 */
	PrivateKey 	RSAprivateKey;								
    PublicKey 	RSApublicKey;								
	private 		byte[] fpTemplate;								// ISO template
	private  		String FeatureEncryptedTemplate;				

	
	private      	String strEncHmac			= 		null;
	private         String appSessionID;													
	private         String ifingerId;														
	private         String iUserID;															
	private         String strCertificateExpireDate;										
	private       	String timeStamp; 														
	String			strencPidXML            =       null;  									
	private       	String strPidData ;													
	private       	String strSessionID;											  		
	private         InputStream uidaicertificate 	= null;								
	private         PublicKey uidaiPublickey;												
	private         SecretKey aesSecretkey;									
	/**
	 * Raw certificate bytes. Only FormBioTag assigns them, and generateSessionKey parses them
	 * again on every call.
	 */
	private 		byte[]    uidaicert				= null;							
	private         String  strTerminalId;												
	private         String  strEncUidaiSessionkey;									
	private         int 	isoTemplateSize;													
	private         String  strHmacData;												
	private         String  strTimeStamp;												
	private         byte[]	byPidxml				= null;						
	private			byte[] 	hmac               		= null;

	public EncryptionModule(Context context)
	{
		this.mContext=context;
	}

	/**
	 * Decodes the base64 text and returns 0 when the first three bytes are the ASCII letters F, M
	 * and R, else 1. For example, text decoding to "FMR..." gives 0 and text decoding to "FIR..."
	 * gives 1.
	 */
	public int  checkFMR(String dataOfFMR)
	{
		//Check for the Minutiae Data
		byte[] pData = android.util.Base64.decode(dataOfFMR, android.util.Base64.DEFAULT);

		// Decoded data shorter than three bytes throws ArrayIndexOutOfBoundsException here, and
		// text that android Base64 rejects throws IllegalArgumentException at the decode; neither
		// is caught in this class.
		if (pData[0]=='F' && pData[1]=='M' && pData[2]=='R')
			return 0;
		else
			return 1;
	}
	/**
	 * Builds one protobuf Bio whose content is the bytes Base64.DecryptFunc returns for bioData,
	 * typed FMR when checkFMR finds the header and FIR otherwise, with position always UNKNOWN.
	 * The builder is returned unbuilt so the caller can add it to Bios.
	 */
	public Auth.Bio.Builder formBio(String bioData)
	{		
		//Base64 decode the extracted ISO Template Finger Data
		byte[] bioDatadecoded= Base64.DecryptFunc(bioData);
		//Check for the ISO Format
		iret = checkFMR(bioData);
		
		Auth.Bio.Builder bioBuilder = Auth.Bio.newBuilder();
		// FIR is the fallback, so any data without the FMR header is labelled an image record.
		Auth.BioType btype =  Auth.BioType.FIR;	        //Initializing the BioType to FIR
		iret = checkFMR(bioData);
		if (iret == 0)
		{
			System.out.print("\n **** FMR is finger minutae record****************\n");
			btype =  Auth.BioType.FMR;
			//Set the BioType to FMR record			
			bioBuilder.setType(btype);
		}
		else
		{
			System.out.print("\n **** FIR is finger Image record***************\n");
			//Set the BioType to FIR record 
			bioBuilder.setType(btype);
		}
		Auth.Position pos = Auth.Position.UNKNOWN;
		bioBuilder.setPosh(pos);
		bioBuilder.setContent(ByteString.copyFrom(bioDatadecoded));
		
		return bioBuilder;
		
	}


	/**
	 * Builds the PID as XML text and runs the same key, hash and encryption chain as FormBioTag.
	 * Returns 0 on success, generateSessionKey's code if key or certificate setup fails,
	 * RSA_ENCRYPTION_FAILED if the session key could not be encrypted, or LS_FAILED on a cipher
	 * exception.
	 */
	public int FormUidaixml(String bioData,int BioType,int errCode,String bioTag2,String bioTag3,String bioTag4)
	{
		try
		{   
			System.out.print("\n inside FormBioTag");

			//SHA Hash Creation.
			objLSSHA 	 = new LSSHA();

			// Create PId XMl
			StringBuffer strPidxml = new StringBuffer();
			// The result reads <Pid ts="..." ver="1.0">, then bioTag2 and bioTag3 when not null,
			// one Bio inside Bios, bioTag4 when not null, and </Pid>. The tag strings are inserted
			// verbatim, so they must already be well-formed XML.
			strPidxml.append("<Pid ts=\"");
			strPidxml.append(GetUTCdatetimeAsString());
			strPidxml.append("\" ver=\"");
			strPidxml.append(1.0);
			strPidxml.append("\">");
			if(bioTag2!=null)
				strPidxml.append(bioTag2); 
			if(bioTag3!=null)
				strPidxml.append(bioTag3);
			
			strPidxml.append("<Bios>");
			strPidxml.append("<Bio type =\"");
			iret = checkFMR(bioData);
			if (iret == 0)
			{
				strPidxml.append("FMR\" posh=\"");
			}
			else
			{
				strPidxml.append("FIR\" posh=\"");	
			}
			// The position is fixed to RIGHT_INDEX whatever the data holds.
			strPidxml.append("RIGHT_INDEX");
			
			strPidxml.append("\">");
			// bioData goes in as the base64 text it arrived as, not decoded.
			strPidxml.append(bioData);
			strPidxml.append("</Bio>");
			strPidxml.append("</Bios>");
			if(bioTag4!=null)
				strPidxml.append(bioTag4);
			strPidxml.append("</Pid>");
			
			//Convert to byte array	
			byPidxml = (strPidxml.toString()).getBytes();

			//SessionKey Generation.
			System.out.print("\n before generateSessionKey");
			// Key generation must come before hashing and encryption, because AESEncrypt uses the
			// key it creates and the certificate supplies RSApublicKey. This method does not set
			// uidaicert, so it sees whatever an earlier FormBioTag stored, or null, which yields
			// CERT_NOT_FOUND.
			int keyResult = generateSessionKey();
			if(keyResult != LS_SUCCESS)
			{
				return keyResult;
			}

			//Hmac Hashing of PID
			hmac  = objLSSHA.Hashing(byPidxml);
			System.out.print("\n After Hash");

			//AES Encryption of HmacXML
			strEncHmac	   = objLSAes.AESEncrypt(hmac);
			System.out.print("\n After AES");

			//AES Encryption of PIDXML
			strencPidXML  = objLSAes.AESEncrypt(byPidxml);
			System.out.print("\n After PIDXML");

			//Session Encryption of SessionKey
			strEncSessionKey = formUidaiEncryptedSessionKey(aesSecretkey, RSApublicKey);
			System.out.print("\n After formUidaiEncryptedSessionKey");
			if(strEncSessionKey == null)
				return RSA_ENCRYPTION_FAILED;

			// Results are stored only after every step succeeds; after an early return or
			// exception, the getters still give the previous call's values.
			setPidData(strencPidXML);
			setHmacData(strEncHmac);
			setEncSessionId(strEncSessionKey);
		}
		catch (InvalidKeyException e) 
		{
			e.printStackTrace();
			return LS_FAILED;
		} catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
			return LS_FAILED;
		} catch (NoSuchPaddingException e) 
		{
			e.printStackTrace();
			return LS_FAILED;
		} catch (IllegalBlockSizeException e)
		{
			e.printStackTrace();
			return LS_FAILED;
		} catch (BadPaddingException e) 
		{
			e.printStackTrace();
			return LS_FAILED;
		}
		System.out.println("bio tag" + strencPidXML);
		return 0;

	}

	// Form Bio Tag Hash start//
	public int FormBioTag(String bioData,int BioType,String bioData2,int fingerTag,
			             String fid, String extras,String qualityScore,
			             byte[] uidaiCertificate,String timeStamp) 
	{
		// Builds the PID as a protobuf Auth.Pid with ts, ver 1.0 and a Bios list, then runs the
		// same chain as FormUidaixml. Unlike FormUidaixml, it returns only LS_SUCCESS or
		// LS_FAILED, folding every key-generation and session-key error into LS_FAILED.
		int result;
		try
		{   
			// Stored before key generation, which parses these bytes for the public key; a null
			// array leads to CERT_NOT_FOUND there and to LS_FAILED here.
			this.uidaicert = uidaiCertificate;

			Auth.Bios.Builder bios =  Auth.Bios.newBuilder();
			// formBio's runtime exceptions on undecodable or too-short data are not among the
			// caught types, so they propagate out of this method.
			bios.addBio(formBio(bioData));
			if(bioData2!=null)
			{
				System.out.print("\n *******failedData******************\n");
				bios.addBio(formBio(bioData2));    // fill with failedData
			}
			System.out.print("\n ****beforebiosTag*****************\n");
			Auth.Pid.Builder pidBuilder = Auth.Pid.newBuilder();
			System.out.print("\n **** Pid build successfully*****************\n");


			//Set version and timestamp	to pid builder		   
			System.out.print("\n **** After version****************\n");
			// timeStamp is used as given and is also kept through setTimeStamp; its format is not
			// checked.
			pidBuilder.setTs(timeStamp);				
			pidBuilder.setVer("1.0");				
			System.out.print("\n **** After Timestamp****************\n");

			//Set built biostag object(BIO tag) to PID		    
			pidBuilder.setBios(bios);
			System.out.print("\n **** After biostag****************\n");

			//Obtain the PID byte array
			byPidxml  = pidBuilder.build().toByteArray();

			System.out.print("\n **** After toByteArray****************\n");
			System.out.print("\n **** biosTag toString formed*****************\n");

			//SHA Hash Creation.
			objLSSHA 	 = new LSSHA();

			setTimeStamp(timeStamp);

			//SessionKey Generation.
			System.out.print("\n before generateSessionKey");
			if(generateSessionKey() != LS_SUCCESS)
			{
				return LS_FAILED;
			}

			//Hmac Hashing of PID
			hmac  = objLSSHA.Hashing(byPidxml);
			System.out.print("\n After Hash");

			//AES Encryption of HmacXML
			strEncHmac	   = objLSAes.AESEncrypt(hmac);
			System.out.print("\n After AES");

			//AES Encryption of PIDXML
			strencPidXML  = objLSAes.AESEncrypt(byPidxml);
			System.out.print("\n After PIDXML");

			//Session Encryption of SessionKey
			strEncSessionKey = formUidaiEncryptedSessionKey(aesSecretkey, RSApublicKey);
			System.out.print("\n After formUidaiEncryptedSessionKey");
			if(strEncSessionKey == null)
				return LS_FAILED;

			setPidData(strencPidXML);
			setHmacData(strEncHmac);
			setEncSessionId(strEncSessionKey);
			result = LS_SUCCESS;
		}
		catch (InvalidKeyException e) 
		{
			e.printStackTrace();
			result = LS_FAILED;
		} catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
			result = LS_FAILED;
		} catch (NoSuchPaddingException e) 
		{
			e.printStackTrace();
			result = LS_FAILED;
		} catch (IllegalBlockSizeException e)
		{
			e.printStackTrace();
			result = LS_FAILED;
		} catch (BadPaddingException e) 
		{
			e.printStackTrace();
			result = LS_FAILED;
		}
		System.out.println("bio tag" + strencPidXML);
		return result;
	}
	// Form Bio Tag Hash end//


	// Form RSA Encoded Sesssion key //

	public String  formUidaiEncryptedSessionKey(SecretKey secKey,
			                                    PublicKey rsaPublicKey) 
	{
		// Returns LSRsa's string form of secKey encrypted under rsaPublicKey, or null when any
		// listed exception occurs, so callers test for null instead of catching.
		String base64encodedEncryptedKey  = null;
		try 
		{
			base64encodedEncryptedKey = objRsa.RSAEncrypt(secKey, rsaPublicKey);
		} catch (InvalidKeyException e) 
		{
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
		} catch (NoSuchPaddingException e) 
		{
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) 
		{
			e.printStackTrace();
		} catch (BadPaddingException e)
		{
			e.printStackTrace();
		}
		System.out.println("the encrypted key value is" + base64encodedEncryptedKey);
		return base64encodedEncryptedKey;
	}

	 // Generate SessionKey start//
	public int generateSessionKey()
	{
		// Creates a new AES key in objLSAes, then parses uidaicert as an X.509 certificate to set
		// RSApublicKey and the expiry date. Returns LS_SUCCESS or one of
		// AES_KEY_GENERATION_FAILED, AES_SESSION_KEY_EMPTY, CERT_NOT_FOUND,
		// RSA_PUBLIC_KEY_CONVERSION_FAILED and RSA_PUBLIC_KEY_EMPTY. This preset means a
		// NoSuchAlgorithmException, which leaves iret unchanged, ends at the
		// AES_KEY_GENERATION_FAILED return.
		iret = AES_KEY_GENERATION_FAILED;

		try
		{
			iret = objLSAes.generateSessionKey();		
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
		}

		if(iret == LS_SUCCESS)
		{

			//get the session key
			aesSecretkey = objLSAes.getBySessionKey();
			if(null == aesSecretkey)
				return AES_SESSION_KEY_EMPTY;

			// This is the default for the certificate stage and is replaced as parsing gets
			// further.
			iret = RSA_PUBLIC_KEY_EMPTY;
	        
			InputStream fis = null;
			if(uidaicert == null)
				return CERT_NOT_FOUND;
			try
			{
				Log.d("before load certificate", "Before Load certificate ");
				Log.d("After fileInputStream load certificate", "Before Load certificate ");
				// A fresh stream over the same bytes on each call, so every key generation parses
				// the certificate from the start.
				fis = new ByteArrayInputStream(uidaicert);
			}catch(Exception e)
			{
				Log.d("Exception Encryption Module", e.getMessage());
			}
			
			try
			{
				
				fis.available();
				iret = RSA_PUBLIC_KEY_CONVERSION_FAILED;

				X509Certificate strUidaiCertificate;
				CertificateFactory certFactory;
				try 
				{
					certFactory = CertificateFactory.getInstance("X.509");
					// Bytes that are not a valid X.509 certificate throw CertificateException,
					// which gives RSA_PUBLIC_KEY_CONVERSION_FAILED and leaves RSApublicKey as it
					// was before.
					strUidaiCertificate = (X509Certificate) certFactory.generateCertificate(fis);
					//Extract the public key
					RSApublicKey        = strUidaiCertificate.getPublicKey();
					Date CertValidDate  = strUidaiCertificate.getNotAfter();
					
					System.out.print("\n Expire Date \n");
					String strCertificateExpireDate = CertValidDate.toString();
                    // The expiry is stored twice, first as Date.toString text and then overwritten
                    // with the eight-digit UTC yyyyMMdd form below, which is what
                    // getCertificateExpireDate ends up returning.
                    setCertificateExpireDate(strCertificateExpireDate);
                    SimpleDateFormat expiredformat = new SimpleDateFormat("yyyyMMdd");
					// UTC keeps the reported day from shifting with the device time zone when
					// notAfter falls near midnight.
					expiredformat.setTimeZone(TimeZone.getTimeZone("UTC"));
					strCertificateExpireDate = expiredformat.format(CertValidDate);
					System.out.print(strCertificateExpireDate);
					setCertificateExpireDate(strCertificateExpireDate);					
				}
				catch (CertificateException e) 
				{
					e.printStackTrace();
					return RSA_PUBLIC_KEY_CONVERSION_FAILED;
				}

				if(RSApublicKey != null)
					iret = LS_SUCCESS;
				else
					iret = RSA_PUBLIC_KEY_EMPTY;
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			// iret here is LS_SUCCESS or RSA_PUBLIC_KEY_EMPTY, or the preset code of the stage an
			// IOException interrupted.
			return iret;
		}
		return AES_KEY_GENERATION_FAILED;		
	}   // Generate SessionKey end//

	//  Getters and Setters for Form BioTag  Start//
	public InputStream getCertificate() {	return uidaicertificate;	}

	public String getFeatureEncryptedTemplate() {	return FeatureEncryptedTemplate;}

	public String getFingerId() {	return ifingerId;	}
	
	public int    getISOTempalteSize() {	return isoTemplateSize;	}
	
	public byte[]     getISOTemplate() {	return fpTemplate;	}

	public String getSessionId() {	return appSessionID;	}

	/**
	 * uptimeMillis counts milliseconds since boot, not wall-clock time, so it only suits measuring
	 * intervals.
	 */
	public long getTickCount()
	{
		return SystemClock.uptimeMillis();
	}

	public PublicKey getUidaiPublickKey() {		return uidaiPublickey;	}

	public String getUserID() {	return iUserID;	}

	// Get UTC datetime format	
	public String GetUTCdatetimeAsString()
	{
		// Both parts come from one Date, so date and time always agree. The result has the form
		// yyyy-MM-dd'T'HH:mm:ss in UTC, with no zone suffix or milliseconds, and is used as the
		// XML ts attribute.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		final SimpleDateFormat tdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		tdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		System.out.println();
		final Date now = new Date();
		return  sdf.format(now)+"T"+tdf.format(now);
	}

	/**
	 * Fills the stream that getCertificate returns; key generation reads the separate uidaicert
	 * bytes, so this stream does not change which certificate is used.
	 */
	public void setCertificate(InputStream certificate) {uidaicertificate = certificate;}

	public void setCertificateExpireDate(String certificateExpireDate) {	this.strCertificateExpireDate = certificateExpireDate; }
	
	public String    getCertificateExpireDate() {	return strCertificateExpireDate; }

	public void setFeatureEncryptedTemplate(String featureEncryptedTemplate){FeatureEncryptedTemplate = featureEncryptedTemplate;}
	
	public void setFingerId(String fingerId) {		ifingerId = fingerId;	}
	
	public void setISOTempalteSize(int iISOTempalteSize) {	isoTemplateSize = iISOTempalteSize;	}
	
	public void setISOTemplate(byte[] byISOTemplate) {	fpTemplate = byISOTemplate;	}
	
	public void setHmacData(String strHmacdata) {this.strHmacData=strHmacdata;}
	
	public void setTimeStamp(String iTimeStamp) { this.strTimeStamp=iTimeStamp;}
	
	public String    getTimeStamp() {return strTimeStamp;}

	public String    getHmacData() {	return strHmacData;	}

	public String 	getPidData() {	return strPidData;	}

	public void setPidData(String strPidData) {	this.strPidData = strPidData;}
	
	/**
	 * Holds the encrypted session key from the Form methods; getSessionId reads the separate
	 * appSessionID field instead.
	 */
	public void setEncSessionId(String encSessionId) { this.strSessionID = encSessionId;}
	
	public String getEncSessionId() {return strSessionID;}
	
	public void setTerminalId(String encTerminalId) {	this.strTerminalId=encTerminalId; }
	
	public String getTerminalId() {return strTerminalId; }

	public void setUidaiPublickKey(PublicKey publiKey) {	uidaiPublickey = publiKey;}

	public void setUserID(String userID) {	iUserID = userID;}

	// Getters and Setters for Form BioTag  End//


	public static String bytesToStringUTFCustom(byte[] bytes) {

		// Reads the bytes as big-endian 16-bit chars, two bytes each. For example,
		// {0x00,0x41,0x00,0x42} gives "AB", and an odd final byte is dropped because length >> 1
		// rounds down.
		char[] buffer = new char[bytes.length >> 1];
		for(int i = 0; i < buffer.length; i++) {
			int bpos = i << 1;
			// The 0x00FF masks undo sign extension, so a byte 0x80 adds 128 rather than -128.
			char c = (char) (((bytes[bpos]&0x00FF)<<8) + (bytes[bpos+1]&0x00FF));
			buffer[i] = c;
		}
		return new String(buffer);
	}
}

/*
 * Exposes named settings that each getter reads from a properties stream supplied by
 * LoadConfigDetails. Every getter call reloads that stream, looks up one key, stores the result in
 * the matching public field and returns it, so later edits to the source show up on the next call.
 * Setters only assign the field, and the next getter call overwrites that value again.
 */
package com.Pelderex.authapi;

import java.io.InputStream;
import java.util.Properties;

public class ConfigDetails {

	/**
	 * All settings start as empty strings, but after a getter runs a field may hold null if its
	 * key is absent from the properties.
	 */
	public String ekycUrl = "", authUrl = "", otpUrl = "", bfdUrl = "", aua = "", subaua = "", publicKey = "", aualk = "", asalk = "", terminalID = "", dsigKey = "", signFile="", 
			signKeyAlias="", signPwd="", udc="", fdc="", idc="", pip="", loctype="", locvalue="", logPath="";
	public int logStatus = 0;

	/**
	 * Reads the "KYCServerURL" key on every call instead of returning a cached value.
	 */
	public String getEkycUrl() {
		ekycUrl = GetConfigValue("KYCServerURL");
		return ekycUrl;
	}
	public void setEkycUrl(String ekycUrl) {
		this.ekycUrl = ekycUrl;
	}
	public String getAuthUrl() {
		authUrl = GetConfigValue("AuthServerURL");
		return authUrl;
	}
	public void setAuthUrl(String authUrl) {
		this.authUrl = authUrl;
	}
	public String getOtpUrl() {
		otpUrl = GetConfigValue("OTPURL");
		return otpUrl;
	}
	public void setOtpUrl(String otpUrl) {
		this.otpUrl = otpUrl;
	}
	public String getBfdUrl() {
		bfdUrl = GetConfigValue("BFDURL");
		return bfdUrl;
	}
	public void setBfdUrl(String bfdUrl) {
		this.bfdUrl = bfdUrl;
	}
	public String getAua() {
		aua = GetConfigValue("AUA");
		return aua;
	}
	public void setAua(String aua) {
		this.aua = aua;
	}
	public String getSubaua() {
		subaua = GetConfigValue("SubAUA");
		return subaua;
	}
	public void setSubaua(String subaua) {
		this.subaua = subaua;
	}
	public String getPublicKey() {
		publicKey = GetConfigValue("PublicKey");
		return publicKey;
	}
	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}
	public String getAualk() {
		aualk = GetConfigValue("AUALicenseKey");
		return aualk;
	}
	public void setAualk(String aualk) {
		this.aualk = aualk;
	}
	public String getAsalk() {
		asalk = GetConfigValue("ASALicenseKey");
		return asalk;
	}
	public void setAsalk(String asalk) {
		this.asalk = asalk;
	}
	public String getTerminalID() {
		terminalID = GetConfigValue("TerminalID");
		return terminalID;
	}
	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	/**
	 * Reads the same "PublicKey" key as getPublicKey, so both return identical text.
	 */
	public String getDsigKey() {
		dsigKey = GetConfigValue("PublicKey");
		return dsigKey;
	}
	public void setDsigKey(String dsigKey) {
		this.dsigKey = dsigKey;
	}


	public String getSignFile() {
		signFile = GetConfigValue("SignatureFile");
		return signFile;
	}
	public void setSignFile(String signFile) {
		this.signFile = signFile;
	}
	public String getSignKeyAlias() {
		signKeyAlias = GetConfigValue("SignatureKeyAlias");
		return signKeyAlias;
	}
	public void setSignKeyAlias(String signKeyAlias) {
		this.signKeyAlias = signKeyAlias;
	}

	public String getSignPwd() {
		signPwd = GetConfigValue("SignaturePassword");
		return signPwd;
	}
	public void setSignPwd(String signPwd) {
		this.signPwd = signPwd;
	}

	public String getUdc() {
		udc = GetConfigValue("UDC");
		return udc;
	}
	public void setUdc(String udc) {
		this.udc = udc;
	}
	public String getFdc() {
		fdc = GetConfigValue("FDC");
		return fdc;
	}
	public void setFdc(String fdc) {
		this.fdc = fdc;
	}
	public String getIdc() {
		idc = GetConfigValue("IDC");
		return idc;
	}
	public void setIdc(String idc) {
		this.idc = idc;
	}
	public String getPip() {
		pip = GetConfigValue("PublicIP");
		return pip;
	}
	public void setPip(String pip) {
		this.pip = pip;
	}
	public String getLoctype() {
		loctype = GetConfigValue("LocationType");
		return loctype;
	}
	public void setLoctype(String loctype) {
		this.loctype = loctype;
	}
	public String getLocvalue() {
		locvalue = GetConfigValue("LocationValue");
		return locvalue;
	}
	public void setLocvalue(String locvalue) {
		this.locvalue = locvalue;
	}

	public String getLogPath() {
		logPath = GetConfigValue("LogPath");
		return logPath;
	}
	public void setLogPath(String logPath) {
		this.logPath = logPath;
	}

	/**
	 * A missing or non-numeric "LogStatus" throws inside parseInt, the error is ignored, and the
	 * field keeps its previous value, 0 unless set.
	 */
	public int getLogStatus(){

		try {
			logStatus = Integer.parseInt(GetConfigValue("LogStatus"));
		} catch(Exception ex) {}

		return logStatus;

	}
	public void setLogStatus(int logStatus) {
		this.logStatus = logStatus;
	}


	/**
	 * Builds a new Properties object and opens a new stream on each call, so no loaded values are
	 * shared between lookups.
	 */
	public static String GetConfigValue(String configKey) {

		String value = "";

		Properties properties = new Properties();
		InputStream is = null;
		try {

			LoadConfigDetails objLoadConfigDetails = new LoadConfigDetails();

			is = objLoadConfigDetails.GetConfigPropertyInputStream();

			// Without a stream the lookup returns the empty string rather than null.
			if( is == null)
				return value;

			properties.load(is);

			// Properties.getProperty returns null for a missing key, so callers can receive either
			// "" or null.
			value = properties.getProperty(configKey);

		} catch (Exception e) {    
			e.printStackTrace();
		} finally {
			try {
				if ( is != null) {
					is.close();
				}
			} catch (Exception e) {            
				// Runs only if the first close throws, making one more attempt whose errors are
				// discarded.
				closeQuietly(is);
				System.out.println("Failed to close streams");
			}
		}

		return value;
	}

	/**
	 * Swallows any close error so callers in cleanup paths are not interrupted; a null stream is
	 * skipped.
	 */
	public static void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (Exception e) {}
		}
	}

}

package com.Pelderex.authapi;

/** What Encrypter produces for one request: the encrypted PID, wrapped session key, hash and certificate id. */
public class EncryptedDetails {

    private boolean pidDetailsAvailable;
    private String encPidData;
    private String sessionKey;
    private String hmac;
    private String ci;

    public void setPidDetailsAvailabel(boolean available) {
        pidDetailsAvailable = available;
    }

    public String getEncPidData() {
        return encPidData;
    }

    public void setEncPidData(String encPidData) {
        this.encPidData = encPidData;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getHmac() {
        return hmac;
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    /** The certificate identifier: the certificate's expiry date as yyyyMMdd. */
    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }
}

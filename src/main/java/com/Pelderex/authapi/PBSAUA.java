/*
 * Holds the inputs for one authentication request and, after genPid, the encrypted PID values.
 * genPid builds a Pid from the biometrics through FormAuthXML and turns it into XML. It then
 * encrypts the XML with Encrypter under the authCert certificate bytes. Finally it copies the
 * Base64 ciphertexts, session key, hmac, certificate identifier and Pid timestamp into fields that
 * the getters return. Those getters return null until genPid has succeeded.
 */
package com.Pelderex.authapi;

import com.Pelderex.authapi.appcode.data.DeviceCollectedAuthData;
import com.Pelderex.authapi.appcode.pid.Pid;
import com.Pelderex.authapi.appcode.piddata.BioMetricType;
import com.Pelderex.authapi.appcode.piddata.BiometricPosition;

import java.util.List;

public class PBSAUA {

    private String macID;
    private String deviceID;
    private String aadhaarNumber;
    private BioMetricType biomType;
    private BiometricPosition bPosition;
    private String biomData;
    private String encpidData;
    private String sessionKey;
    private String hmac;
    private String timeStamp;
    private byte[] authCert;
    private String certExpiry;
    List<DeviceCollectedAuthData.BiometricData> biometrics;
    /**
     * Of the stored values, only biometrics and authCert feed genPid; macID and deviceID are only
     * handed back by getters.
     */
    public PBSAUA(String aadhaarNumber,String macID, String deviceID,
                  List<DeviceCollectedAuthData.BiometricData> biometrics, byte[] authCert)
    {
            this.aadhaarNumber  = aadhaarNumber;
            this.macID = macID;
            this.deviceID = deviceID;
            this.biomData = biomData;
            this.bPosition = bPosition;
            this.biomType = biomType;
            this.authCert = authCert;
            this.biometrics = biometrics;
    }

    /**
     * pidsegment is passed unchanged to getPIDData. If encryptData returns null, the next getter
     * call throws inside the try, the error is printed, and the fields keep their earlier values.
     */
    public void genPid(String pidsegment)
    {
        FormAuthXML objFormAutXML = new FormAuthXML();
        Encrypter objEncrpter = new Encrypter();

        DeviceCollectedAuthData input1 = new DeviceCollectedAuthData();
        input1.setBiometrics(biometrics);
        try {
            Pid pid = objFormAutXML.getPIDData(input1,pidsegment);
            String pidxml = objFormAutXML.generatePIDXML(pid);

            EncryptedDetails objEncrypterDetails = objEncrpter.encryptData(pidxml,authCert);

            this.encpidData = objEncrypterDetails.getEncPidData();
            this.sessionKey = objEncrypterDetails.getSessionKey();
            this.hmac = objEncrypterDetails.getHmac();
            this.certExpiry = objEncrypterDetails.getCi();
            // The timestamp comes from the same Pid object that was turned into the encrypted XML.
            this.timeStamp = pid.getTs();

        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
        }
    }

    public String getMacID()
    {
        return this.macID;
    }

    public String getDeviceID()
    {
        return this.deviceID;
    }

    public String getEncpidData()
    {
        return this.encpidData;
    }

    public String getSessionKey()
    {
        return this.sessionKey;
    }

    public String getHmac()
    {
        return this.hmac;
    }

    public String getTimeStamp()
    {
        return this.timeStamp;
    }

    public String getCertExpiry()
    {
        return this.certExpiry;
    }
}

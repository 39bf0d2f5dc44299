/*
 * Turns collected biometrics into a Pid and writes it by hand as XML. generatePIDXML iterates
 * getBios, so it expects bios to be set, which getPIDData does even when there are no biometrics.
 */
package com.Pelderex.authapi;

import com.Pelderex.authapi.appcode.data.DeviceCollectedAuthData;
import com.Pelderex.authapi.appcode.pid.Pid;
import com.Pelderex.authapi.appcode.piddata.Bio;

import java.util.ArrayList;
import java.util.List;

/** Builds the PID of an authentication from the collected biometrics and writes it as PID XML. */
public class FormAuthXML {

    static final String PID_VERSION = "1.0";

    /** A Pid stamped with ts, holding one Bio per collected biometric in order. */
    public Pid getPIDData(DeviceCollectedAuthData data, String ts) {
        Pid pid = new Pid();
        pid.setTs(ts);
        pid.setVer(PID_VERSION);
        List<Bio> bios = new ArrayList<>();
        // A null biometric list gives an empty Bios element rather than a failure.
        if (data.getBiometrics() != null) {
            for (DeviceCollectedAuthData.BiometricData biometric : data.getBiometrics()) {
                Bio bio = new Bio();
                bio.setType(biometric.getType());
                bio.setPosh(biometric.getPosition());
                bio.setValue(biometric.getBiometricData());
                bios.add(bio);
            }
        }
        pid.setBios(bios);
        return pid;
    }

    /** {@code <Pid ts=".." ver=".."><Bios><Bio type="FMR" posh="UNKNOWN">data</Bio>...</Bios></Pid>} */
    public String generatePIDXML(Pid pid) {
        StringBuilder xml = new StringBuilder();
        xml.append("<Pid ts=\"").append(escape(pid.getTs()))
                .append("\" ver=\"").append(escape(pid.getVer())).append("\">");
        xml.append("<Bios>");
        for (Bio bio : pid.getBios()) {
            // Enum names are written unescaped, so type must be set. posh is optional and the
            // attribute is omitted when it is null.
            xml.append("<Bio type=\"").append(bio.getType().name()).append("\"");
            if (bio.getPosh() != null) {
                xml.append(" posh=\"").append(bio.getPosh().name()).append("\"");
            }
            xml.append(">").append(escape(bio.getValue())).append("</Bio>");
        }
        xml.append("</Bios>");
        xml.append("</Pid>");
        return xml.toString();
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        // & is replaced first so that the ampersands of the later entities are not escaped again.
        // For example, a<&b becomes a&lt;&amp;b, and null becomes an empty string.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

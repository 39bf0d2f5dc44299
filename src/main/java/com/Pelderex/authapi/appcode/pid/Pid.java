/*
 * Mutable holder that FormAuthXML fills with the timestamp, version "1.0" and one Bio per
 * biometric, then reads back to write the XML. bios is null until it is set.
 */
package com.Pelderex.authapi.appcode.pid;

import com.Pelderex.authapi.appcode.piddata.Bio;

import java.util.List;

/** The personal identity data block of an authentication: timestamp, version and biometrics. */
public class Pid {

    protected String ts;
    protected String ver;
    protected List<Bio> bios;

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public List<Bio> getBios() {
        return bios;
    }

    public void setBios(List<Bio> bios) {
        this.bios = bios;
    }
}

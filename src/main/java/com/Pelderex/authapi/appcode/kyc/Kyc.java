/*
 * A plain mutable bean of eight independent fields: three strings, one RaType and four YesNoType
 * values. Every getter returns its field as stored and every setter overwrites it without checks,
 * so nothing here validates formats or supplies defaults, and unset fields read back null.
 */
package com.Pelderex.authapi.appcode.kyc;

public class Kyc {

    protected String rad;
    protected String ver;
    /**
     * ts and ver are plain strings, and no timestamp or version format is parsed or enforced here.
     */
    protected String ts;
    protected RaType ra;
    protected YesNoType rc;
    protected YesNoType mec;
    protected YesNoType lr;
    protected YesNoType de;

    public String getRad() {
        return rad;
    }

    public void setRad(String rad) {
        this.rad = rad;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public RaType getRa() {
        return ra;
    }

    public void setRa(RaType ra) {
        this.ra = ra;
    }

    public YesNoType getRc() {
        return rc;
    }

    public void setRc(YesNoType rc) {
        this.rc = rc;
    }

    public YesNoType getMec() {
        return mec;
    }

    public void setMec(YesNoType mec) {
        this.mec = mec;
    }

    public YesNoType getLr() {
        return lr;
    }

    public void setLr(YesNoType lr) {
        this.lr = lr;
    }

    public YesNoType getDe() {
        return de;
    }

    public void setDe(YesNoType de) {
        this.de = de;
    }
}

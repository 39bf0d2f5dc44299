/*
 * Plain mutable holder of the AuthRes attributes as strings. Nothing here parses or checks them,
 * so each field is null until its setter runs and keeps exactly what it was given.
 */
package com.Pelderex.authapi.reponse;

/** The attributes of an auth server's AuthRes element, as SplitAuthResXML reads them. */
public class AuthResponse {

    /**
     * Every attribute, ret and ts included, is kept as text, and any conversion is left to the
     * code that reads these getters.
     */
    private String ret;
    private String code;
    private String txn;
    private String err;
    private String ts;
    private String actn;
    private String info;

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTxn() {
        return txn;
    }

    public void setTxn(String txn) {
        this.txn = txn;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public String getActn() {
        return actn;
    }

    public void setActn(String actn) {
        this.actn = actn;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}

/*
 * A mutable holder pairing a string value with two nullable Integer fields and a FingerPosition.
 * Each accessor reads or writes its field directly with no check or default, so any field not yet
 * set reads back null.
 */
package com.Pelderex.authapi.appcode.bfd;

import com.Pelderex.authapi.appcode.common.FingerPosition;

public class BfdBio {

    protected Integer nfiq;
    protected Integer na;
    protected FingerPosition pos;
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getNfiq() {
        return nfiq;
    }

    public void setNfiq(Integer nfiq) {
        this.nfiq = nfiq;
    }

    public Integer getNa() {
        return na;
    }

    public void setNa(Integer na) {
        this.na = na;
    }

    public FingerPosition getPos() {
        return pos;
    }

    public void setPos(FingerPosition pos) {
        this.pos = pos;
    }
}

/*
 * A mutable holder for a single biometric entry made of a string value, a type and a position.
 */
package com.Pelderex.authapi.appcode.piddata;

public class Bio {

    protected String value;
    protected BioMetricType type;
    protected BiometricPosition posh;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public BioMetricType getType() {
        // An unset type reads back as BioMetricType.FMR, so this getter never returns null; value
        // and posh have no such default.
        if (type == null)
            return BioMetricType.FMR;
        return type;
    }

    public void setType(BioMetricType type) {
        this.type = type;
    }

    public BiometricPosition getPosh() {
        return posh;
    }

    public void setPosh(BiometricPosition posh) {
        this.posh = posh;
    }
}

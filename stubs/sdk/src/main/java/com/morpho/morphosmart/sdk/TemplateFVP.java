// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) TemplateFVP.
package com.morpho.morphosmart.sdk;

/** A finger vein (FVP) template and its format. */
public class TemplateFVP {
    private byte[] data;
    private TemplateFVPType templateFVPType;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTemplateFVPType(TemplateFVPType templateFVPType) {
        this.templateFVPType = templateFVPType;
    }
}

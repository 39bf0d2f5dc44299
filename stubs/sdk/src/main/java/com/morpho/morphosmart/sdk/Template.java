// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) Template.
package com.morpho.morphosmart.sdk;

/** A fingerprint template and its format. */
public class Template {
    private byte[] data;
    private TemplateType templateType;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTemplateType(TemplateType templateType) {
        this.templateType = templateType;
    }
}

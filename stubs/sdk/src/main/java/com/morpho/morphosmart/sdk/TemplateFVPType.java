// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) TemplateFVPType.
package com.morpho.morphosmart.sdk;

/** Finger vein (FVP) template formats; MORPHO_NO_PK_FVP asks for none. */
public enum TemplateFVPType implements ITemplateType {
    MORPHO_NO_PK_FVP("");

    private final String extension;

    TemplateFVPType(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}

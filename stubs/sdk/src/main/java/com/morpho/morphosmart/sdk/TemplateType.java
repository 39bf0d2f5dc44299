// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) TemplateType.
package com.morpho.morphosmart.sdk;

/** Fingerprint template formats, with their file extensions. */
public enum TemplateType implements ITemplateType {
    MORPHO_PK_ISO_FMC_CS(".iso-fmc-cs"),
    MORPHO_NO_PK_FP("");

    private final String extension;

    TemplateType(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}

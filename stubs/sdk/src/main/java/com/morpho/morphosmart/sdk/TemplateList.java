// Stand-in for the Morpho MorphoSmart SDK (com.morpho.morphosmart.sdk) TemplateList.
package com.morpho.morphosmart.sdk;

import java.util.ArrayList;
import java.util.List;

/** The templates a capture fills in, or a verify matches against. */
public class TemplateList {
    private final List<Template> templates = new ArrayList<>();
    private final List<TemplateFVP> fvpTemplates = new ArrayList<>();

    public void putTemplate(Template template) {
        templates.add(template);
    }

    public void putFVPTemplate(TemplateFVP templateFVP) {
        fvpTemplates.add(templateFVP);
    }

    public int getNbTemplate() {
        return templates.size();
    }

    public int getNbFVPTemplate() {
        return fvpTemplates.size();
    }

    public Template getTemplate(int index) {
        return templates.get(index);
    }

    public TemplateFVP getFVPTemplate(int index) {
        return fvpTemplates.get(index);
    }
}

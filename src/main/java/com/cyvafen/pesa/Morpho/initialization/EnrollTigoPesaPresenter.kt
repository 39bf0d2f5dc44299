package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.Morpho.fingerprint.exportFP
import com.cyvafen.pesa.Morpho.fingerprint.pb.PBFingerprint
import com.cyvafen.pesa.main.money.MainEnrollTigoPesaPresenter
import com.morpho.morphosmart.sdk.TemplateList

/**
 * The Morpho capture presenter of the KYC screens: the agent home's capture, keeping the customer's template as
 * TemplateFP (TemplateFVP) for the later check, as the PB and Mantra captures do, so the agent's RegFP stays the home's.
 */
class EnrollTigoPesaPresenter(view: EnrollContract.View, operationType: String) : MainEnrollTigoPesaPresenter(view, operationType) {
    override fun exportFP(templateList: TemplateList) {
        if (templateList.nbTemplate > 0) exportFP(appContext, PBFingerprint.TEMPLATE_FP, "test", templateList.getTemplate(0).data)
    }

    override fun exportFVP(templateList: TemplateList) {
        if (templateList.nbFVPTemplate > 0) exportFP(appContext, PBFingerprint.TEMPLATE_FVP, "test", templateList.getFVPTemplate(0).data)
    }
}

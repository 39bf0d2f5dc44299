/*
 * Stores a government QR code tag on the shared services. The tag is built from nine mutable
 * string references that the caller fills in before invoking.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.api.requests.GovermentQRCodeTag

import kotlin.jvm.internal.Ref

/**
 * Holds references rather than values, so the tag uses whatever each element contains at invoke
 * time, not at construction.
 */
internal class GovermentQrCodeTagSetter(
        private val instituteName: Ref.ObjectRef<String>,
        private val amount: Ref.ObjectRef<String>,
        private val shortCode: Ref.ObjectRef<String>,
        private val billExprDt: Ref.ObjectRef<String>,
        private val billReference: Ref.ObjectRef<String>,
        private val opType: Ref.ObjectRef<String>,
        private val billCcy: Ref.ObjectRef<String>,
        private val billPayOpt: Ref.ObjectRef<String>,
        private val payerName: Ref.ObjectRef<String>) : (Services) -> Unit {
    override fun invoke(services: Services) {
        // Overwrites any tag already stored, and the arguments are positional, so their order must
        // match GovermentQRCodeTag's constructor.
        services.govermentQRCodeTagData = GovermentQRCodeTag(
                instituteName.element,
                amount.element,
                shortCode.element,
                billExprDt.element,
                billReference.element,
                opType.element,
                billCcy.element,
                billPayOpt.element,
                payerName.element)
    }

}

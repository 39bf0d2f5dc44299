/*
 * Holds bill fields from a government QR code in mutable form; each field starts as null and can
 * be set one at a time.
 */
package com.cyvafen.pesa.domain.api.requests

data class GovermentQRCodeTag(
    var billRsv01 : String? = null,
    var amount : String? = null,
    var shortCode : String? = null,
    var billExprDt : String? = null,
    var billReference : String? = null,
    var opType : String? = null,
    var billCcy : String? = null,
    var billPayOpt : String? = null,
    var payerName : String? = null,
    var govementMessage : String? = null
)

/*
 * Holds a merchant code of type NUMBER; renaming and relocating return a modified copy and leave
 * the original unchanged.
 */
package com.cyvafen.pesa.domain.codes

data class MerchantNumber(
    override val merchantId: String,
    override val merchantName: String,
    override val location: String
) : Code {

    override val type: CodeType
        get() = CodeType.NUMBER


    fun withUpdatedNameAndLocation(name: String, location: String)
            = copy(merchantName = name, location = location)

}

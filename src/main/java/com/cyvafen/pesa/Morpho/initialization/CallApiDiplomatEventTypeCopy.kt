/*
 * Returns the getDiplomatEventType value of the given Services unchanged; it may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallApiDiplomatEventTypeCopy : (Services)-> String?{
    override fun invoke(it: Services): String? = it.getDiplomatEventType
}

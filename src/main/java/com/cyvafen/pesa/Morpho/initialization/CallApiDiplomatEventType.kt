/*
 * Returns the getDiplomatEventType value of the given Services, which may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallApiDiplomatEventType : (Services)-> String?{
    override fun invoke(it: Services): String? = it.getDiplomatEventType
}

/*
 * Function object that returns the parent selected finger from the services.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ShowFPDialogFinger6 : (Services) -> String {
    override fun invoke(services: Services) = services.getParentSelectedFinger
}

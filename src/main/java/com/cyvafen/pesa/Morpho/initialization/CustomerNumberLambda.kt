/*
 * Function object returning the getScannedSIMBardcode string of a Services, which
 * ShowErroDialogClickListener uses as the customer number.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Lambda object for [ShowErroDialogClickListener]
 */
object CustomerNumberLambda : (Services) -> String {
    override fun invoke(services: Services): String = services.getScannedSIMBardcode
}

/*
 * Function object returning preferences.retrieveMsisdn() of a Services;
 * ShowErroDialogClickListener strips its first three characters.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Lambda object for [ShowErroDialogClickListener]
 */
internal object RetailerMsisdnLambda : (Services) -> String {
    override fun invoke(service: Services) =
            service.preferences.retrieveMsisdn()
}

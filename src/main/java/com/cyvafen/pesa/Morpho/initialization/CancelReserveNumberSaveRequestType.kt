/*
 * Saves the request type "App" to preferences, the same as CallApiSendSmsSaveRequestType.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CancelReserveNumberSaveRequestType : (Services) -> Unit by (
        { it.preferences.saveRequestType("App") }
        )

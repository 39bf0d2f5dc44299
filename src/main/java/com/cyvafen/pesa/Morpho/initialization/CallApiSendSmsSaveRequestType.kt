/*
 * Saves the request type "App" to preferences, where AlertSaveAgentRequestType saves "Agent"
 * instead.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object CallApiSendSmsSaveRequestType : (Services) -> Unit by (
        { it.preferences.saveRequestType("App") }
        )

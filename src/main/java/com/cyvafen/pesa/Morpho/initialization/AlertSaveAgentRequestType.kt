/*
 * When invoked, saves the request type "Agent" to the Services preferences and returns nothing.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object AlertSaveAgentRequestType : (Services) -> Unit by (
        { it.preferences.saveRequestType("Agent") }
        )

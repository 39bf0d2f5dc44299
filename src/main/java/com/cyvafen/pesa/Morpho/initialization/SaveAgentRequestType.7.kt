package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Stores the fixed request type "Agent" in preferences each time it is invoked.
 */
internal object SaveAgentRequestType : (Services) -> Unit by { it: Services -> it.preferences.saveRequestType("Agent") }

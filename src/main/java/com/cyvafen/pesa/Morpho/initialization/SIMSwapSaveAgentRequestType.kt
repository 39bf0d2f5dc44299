package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// Stores "Agent" as the request type.
internal val SIMSwapSaveAgentRequestType = { services: Services -> services.preferences.saveRequestType("Agent") }

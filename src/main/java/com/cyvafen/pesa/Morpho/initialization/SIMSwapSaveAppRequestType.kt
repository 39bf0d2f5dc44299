package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// Stores "App" as the request type.
internal val SIMSwapSaveAppRequestType = { services: Services -> services.preferences.saveRequestType("App") }

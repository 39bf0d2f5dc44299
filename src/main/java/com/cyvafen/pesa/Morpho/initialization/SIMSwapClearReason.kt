package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// Clears the stored SIM swap reason.
internal val SIMSwapClearReason = { services: Services -> services.setL1SIMSSwapReason("") }

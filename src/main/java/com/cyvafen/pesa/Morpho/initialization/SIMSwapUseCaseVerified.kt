package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// Marks the SIM swap use case as NIDA verified.
internal val SIMSwapUseCaseVerified = { services: Services -> services.setSIMSwapUseCase("NIDA_Verified") }

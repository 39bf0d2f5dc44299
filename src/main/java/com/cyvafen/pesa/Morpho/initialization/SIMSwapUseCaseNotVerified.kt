package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// Marks the SIM swap use case as not NIDA verified.
internal val SIMSwapUseCaseNotVerified = { services: Services -> services.setSIMSwapUseCase("NIDA_NOT_Verified") }

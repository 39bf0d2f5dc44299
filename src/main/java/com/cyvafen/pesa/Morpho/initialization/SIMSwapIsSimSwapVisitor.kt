package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// Whether the SIM swap is done for a visitor.
internal val SIMSwapIsSimSwapVisitor = { services: Services -> services.getisSimSwapVISITOR }

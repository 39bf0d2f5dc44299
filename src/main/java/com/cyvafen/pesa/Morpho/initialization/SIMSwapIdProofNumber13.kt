package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// Reads the stored ID proof number.
internal val SIMSwapIdProofNumber13 = { services: Services -> services.getIDProofNumber }

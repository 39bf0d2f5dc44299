package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// Reads the stored ID proof number.
internal val SIMSwapIdProofNumber15 = { services: Services -> services.getIDProofNumber }

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// Whether the customer is NIDA verified.
internal val SIMSwapNidaVerified = { services: Services -> services.getisNIDAVerified }

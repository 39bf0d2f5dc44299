package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// The stored country list.
internal val SIMSwapCountryList = { services: Services -> services.getCountryList }

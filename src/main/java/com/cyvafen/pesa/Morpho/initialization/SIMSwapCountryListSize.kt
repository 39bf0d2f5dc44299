package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// Number of entries in the stored country list.
internal val SIMSwapCountryListSize = { services: Services -> services.getCountryList.size }

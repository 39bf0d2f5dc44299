package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// The "Country_Code" array of the stored country object.
internal val SIMSwapCountryCodes = { services: Services -> services.getCountryObject.getJSONArray("Country_Code") }

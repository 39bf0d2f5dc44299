package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

// Services -> String  (decryptedString)
internal val BuyBundlesDecryptedString = { services: Services -> services.preferences.retrievebuybundles() }

package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

// Services -> Boolean
internal val IsTlUserTypeCheck = { services: Services ->
    services.preferences.retrieveUserType().equals("TL", ignoreCase = true)
}

package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

// Services -> Boolean
internal val IsTlUserType = { services: Services ->
    services.preferences.retrieveUserType().equals("TL", ignoreCase = true)
}

package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

// Services -> String
internal val NidaParamUserName = { services: Services -> services.preferences.retrieveUserName() }

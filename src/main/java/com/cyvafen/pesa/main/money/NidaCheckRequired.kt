package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

// Services -> Boolean   (do we require NIDA check?)
internal val NidaCheckRequired = { services: Services -> services.preferences.retrieveIsNidaCheckRequire() }

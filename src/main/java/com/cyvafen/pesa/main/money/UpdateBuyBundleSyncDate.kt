package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

// Services -> String
internal val UpdateBuyBundleSyncDate = { services: Services -> services.preferences.retrieveBuyBundleSyncDate() }

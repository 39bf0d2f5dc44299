package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

// Services -> String
internal val UpdateBuyBundleSyncDateCheck = { services: Services -> services.preferences.retrieveBuyBundleSyncDate() }

package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

// Services -> String  (retailerMsisdn)
internal val RetailerMsisdnProvider = { services: Services -> services.preferences.retrieveMsisdn() }

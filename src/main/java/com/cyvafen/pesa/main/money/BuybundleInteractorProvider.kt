package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.shop.buybundle.BuybundleInteractor

// Services -> BuybundleInteractor
internal val BuybundleInteractorProvider = { services: Services -> BuybundleInteractor(services.api, services.preferences) }

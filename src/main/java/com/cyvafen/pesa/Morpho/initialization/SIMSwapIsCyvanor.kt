package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

// Whether the stored device manufacturer is Cyvanor, ignoring case.
internal val SIMSwapIsCyvanor = { services: Services -> services.preferences.retrieveManufacturer().equals(DeviceType.CYVANOR.value, ignoreCase = true) }

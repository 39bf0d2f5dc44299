package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * What a failed renewed authentication on the national-ID check does with the services: the call
 * counts as activity on the inactivity clock.
 */
internal val NidaErrorServicesAction: Services.(Services) -> Unit = { sessionTimer.reset() }

/*
 * Lambda that takes a Services instance and returns its getL1SIMSSwapStatus property.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val NidaL1SimSwapStatus = {
    services: Services -> services.getL1SIMSSwapStatus
}

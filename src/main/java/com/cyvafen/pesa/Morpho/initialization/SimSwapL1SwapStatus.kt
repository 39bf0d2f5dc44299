/*
 * Lambda taking a Services instance and yielding its getL1SIMSSwapStatus value when invoked.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SimSwapL1SwapStatus = {
    services: Services -> services.getL1SIMSSwapStatus
}

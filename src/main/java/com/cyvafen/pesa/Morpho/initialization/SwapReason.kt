/*
 * Lambda returning the getL1SIMSSwapReason property of the Services instance it receives.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SwapReason = {
    services: Services -> services.getL1SIMSSwapReason
}

/*
 * Lambda returning the getSimUpgrade property of the Services instance it receives.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SimSwapUpgrade = {
    services: Services -> services.getSimUpgrade
}

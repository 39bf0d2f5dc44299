/*
 * Lambda giving the character count of the Services getScannedSIMBardcode value when called.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SimSwapBarcodeLengthCheck = {
    services: Services -> services.getScannedSIMBardcode.length
}

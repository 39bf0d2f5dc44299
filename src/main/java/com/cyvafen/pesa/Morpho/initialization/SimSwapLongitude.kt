/*
 * Lambda returning the longitude that retrieveLongitude reads from the Services preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SimSwapLongitude = {
    services: Services -> services.preferences.retrieveLongitude()
}

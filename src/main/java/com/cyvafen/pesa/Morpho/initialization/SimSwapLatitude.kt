/*
 * Lambda returning the latitude that retrieveLatitude reads from the Services preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SimSwapLatitude = {
    services: Services -> services.preferences.retrieveLatitude()
}

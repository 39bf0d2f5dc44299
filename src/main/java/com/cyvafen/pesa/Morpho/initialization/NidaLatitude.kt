/*
 * Lambda reading the latitude from the Services preferences through retrieveLatitude on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val NidaLatitude = {
    services: Services -> services.preferences.retrieveLatitude()
}

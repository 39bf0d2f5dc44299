/*
 * Lambda reading the longitude from the Services preferences through retrieveLongitude on each
 * call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val NidaLongitude = {
    services: Services -> services.preferences.retrieveLongitude()
}

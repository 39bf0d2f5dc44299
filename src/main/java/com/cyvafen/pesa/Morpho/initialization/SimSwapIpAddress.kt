/*
 * Lambda reading the IP address from the Services preferences via retrieveIPAddress each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal val SimSwapIpAddress = {
    services: Services -> services.preferences.retrieveIPAddress()
}

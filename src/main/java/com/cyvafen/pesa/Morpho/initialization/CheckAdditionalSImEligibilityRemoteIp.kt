/*
 * Yields the IP address stored in the receiver's preferences on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CheckAdditionalSImEligibilityRemoteIp: Services.() -> String = { this.preferences.retrieveIPAddress() }

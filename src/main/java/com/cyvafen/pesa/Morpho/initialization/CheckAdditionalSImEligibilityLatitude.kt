/*
 * Yields the latitude stored in the receiver's preferences on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CheckAdditionalSImEligibilityLatitude: Services.() -> String = { this.preferences.retrieveLatitude() }

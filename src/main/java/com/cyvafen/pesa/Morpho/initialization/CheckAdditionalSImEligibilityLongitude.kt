/*
 * Yields the longitude stored in the receiver's preferences on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CheckAdditionalSImEligibilityLongitude: Services.() -> String = { this.preferences.retrieveLongitude() }

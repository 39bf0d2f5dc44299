/*
 * Yields the receiver's getScannedSIMNumberBardcode value through a Services extension lambda.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CheckAdditionalSImEligibilityIccid: Services.() -> String = { this.getScannedSIMNumberBardcode }

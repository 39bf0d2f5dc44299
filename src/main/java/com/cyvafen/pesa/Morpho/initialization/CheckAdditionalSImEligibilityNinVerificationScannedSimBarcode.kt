/*
 * Yields the receiver's nullable scannedSIMBardcode, so callers must handle a null result.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CheckAdditionalSImEligibilityNinVerificationScannedSimBarcode: Services.() -> String? = { this.scannedSIMBardcode }

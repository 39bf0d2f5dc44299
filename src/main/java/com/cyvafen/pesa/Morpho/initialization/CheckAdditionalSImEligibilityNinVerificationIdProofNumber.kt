/*
 * Yields the receiver's getIDProofNumber value through a Services extension lambda.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CheckAdditionalSImEligibilityNinVerificationIdProofNumber: Services.() -> String = {this.getIDProofNumber}

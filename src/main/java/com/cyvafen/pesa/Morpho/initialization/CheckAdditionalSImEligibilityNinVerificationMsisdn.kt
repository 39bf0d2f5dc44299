/*
 * Yields the msisdn stored in the receiver's preferences on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CheckAdditionalSImEligibilityNinVerificationMsisdn: Services.() -> String = { this.preferences.retrieveMsisdn() }

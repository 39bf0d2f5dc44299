/*
 * Builds a fresh FingerPrintInterator from the receiver's api and preferences on every call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Services

val CheckAdditionalSImEligibilityListOfMsisdnResponse: Services.() -> FingerPrintInterator = {
    FingerPrintInterator(this.api, this.preferences)
}

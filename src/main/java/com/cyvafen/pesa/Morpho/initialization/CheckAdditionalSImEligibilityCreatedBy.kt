/*
 * Yields the user name stored in the receiver's preferences on each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CheckAdditionalSImEligibilityCreatedBy: Services.() -> String = { this.preferences.retrieveUserName() }

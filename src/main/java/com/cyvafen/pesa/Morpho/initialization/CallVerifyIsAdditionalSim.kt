/*
 * Exposes the receiver's getisAdditionalSIM flag as a reusable Services extension lambda.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallVerifyIsAdditionalSim: Services.() -> Boolean = { this.getisAdditionalSIM }

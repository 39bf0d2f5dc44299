/*
 * Yields the receiver's getScannedSIMBardcode value, used as the customer number.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val ShowErrorDialogCustomerNumber: Services.() -> String = { this.getScannedSIMBardcode }

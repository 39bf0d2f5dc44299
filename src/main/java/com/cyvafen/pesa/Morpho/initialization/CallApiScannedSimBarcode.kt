/*
 * Returns the scannedSIMBardcode property of the given Services as is; it may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallApiScannedSimBarcode : (Services)-> String?{
    override fun invoke(it: Services): String? =it.scannedSIMBardcode
}

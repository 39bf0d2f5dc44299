/*
 * Returns the getScannedSIMNumberBardcode property of the given Services, typed here as a non-null
 * String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object CallApiScannedSimNumberBarcode : (Services)-> String{
    override fun invoke(it: Services): String = it.getScannedSIMNumberBardcode
}

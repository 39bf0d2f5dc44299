package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object ClearIdProofNumber : (Services) -> Unit {
 /**
  * Clears the proof number by storing an empty string, not null.
  */
 override fun invoke(it: Services) { it.iDProofNumber = "" }
}

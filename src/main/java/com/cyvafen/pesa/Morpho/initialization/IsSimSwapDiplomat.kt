package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsSimSwapDiplomat : (Services) -> Boolean {
 /**
  * Reads getisSimSwapDiplomat directly and changes no state on Services.
  */
 override fun invoke(it: Services) = it.getisSimSwapDiplomat
}

package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object IsSimUpgrade : (Services) -> Boolean {
 /**
  * Reads getSimUpgrade directly and changes no state on Services.
  */
 override fun invoke(it: Services) = it.getSimUpgrade
}

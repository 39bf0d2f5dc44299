package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Result depends only on the Services passed in at call time.
 */
object ShowFPDialogFinger8 : (Services) -> String by ({ it.getParentSelectedFinger })

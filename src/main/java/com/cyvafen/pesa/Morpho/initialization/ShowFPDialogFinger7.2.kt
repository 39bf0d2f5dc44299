package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Identical to the other finger objects: a per-call read of getParentSelectedFinger.
 */
object ShowFPDialogFinger7 : (Services) -> String by ({ it.getParentSelectedFinger })

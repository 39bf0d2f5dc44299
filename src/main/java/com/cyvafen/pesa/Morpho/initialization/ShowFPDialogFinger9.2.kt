package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Reads getParentSelectedFinger fresh each time; no state is kept in this object.
 */
object ShowFPDialogFinger9 : (Services) -> String by ({ it.getParentSelectedFinger })

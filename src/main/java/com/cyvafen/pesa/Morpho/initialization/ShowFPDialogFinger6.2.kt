package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Nothing is stored; each call goes back to the given Services.
 */
object ShowFPDialogFinger6 : (Services) -> String by ({ it.getParentSelectedFinger })

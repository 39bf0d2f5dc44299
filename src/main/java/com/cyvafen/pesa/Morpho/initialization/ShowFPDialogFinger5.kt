/*
 * Returns getParentSelectedFinger from the passed Services, the same as ShowFPDialogFinger2.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ShowFPDialogFinger5 : (Services) -> String by ({ it.getParentSelectedFinger })

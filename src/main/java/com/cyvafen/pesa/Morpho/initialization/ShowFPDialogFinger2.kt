/*
 * Returns getParentSelectedFinger from the passed Services, reading it again on each invocation.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ShowFPDialogFinger2 : (Services) -> String by ({ it.getParentSelectedFinger })

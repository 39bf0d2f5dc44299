/*
 * Sets the same cachedReturnedFromAddModifyEmail flag as HandleAddEmailCached, to true.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object HandleDeleteCached : (Services) -> Unit by {
    s-> s.cachedReturnedFromAddModifyEmail = true
}

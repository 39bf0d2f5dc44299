/*
 * Sets the shared cachedReturnedFromAddModifyEmail flag on Services to true on each call.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.Services

object HandleAddEmailCached : (Services) -> Unit by {
    s-> s.cachedReturnedFromAddModifyEmail = true
}

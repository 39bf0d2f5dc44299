/*
 * Function object that passes true to setCachedisRefferPopUpDisplayed on services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object MarkRefferPopUpDisplayed : (Services) -> Unit by ({ services ->
    services.setCachedisRefferPopUpDisplayed(true)
})

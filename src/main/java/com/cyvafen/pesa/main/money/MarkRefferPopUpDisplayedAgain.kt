/*
 * Passes true to setCachedisRefferPopUpDisplayed, the same as MarkRefferPopUpDisplayed.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object MarkRefferPopUpDisplayedAgain : (Services) -> Unit by ({ services ->
    services.setCachedisRefferPopUpDisplayed(true)
})

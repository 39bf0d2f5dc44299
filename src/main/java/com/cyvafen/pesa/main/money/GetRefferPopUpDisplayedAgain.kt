/*
 * Returns the services' getisRefferPopUpDisplayed flag, the same as GetRefferPopUpDisplayed.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object GetRefferPopUpDisplayedAgain : (Services) -> Boolean by ({ services ->
    services.getisRefferPopUpDisplayed
})

/*
 * Function object that returns the services' getisRefferPopUpDisplayed flag unchanged.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object GetRefferPopUpDisplayed : (Services) -> Boolean by ({ services ->
    services.getisRefferPopUpDisplayed
})

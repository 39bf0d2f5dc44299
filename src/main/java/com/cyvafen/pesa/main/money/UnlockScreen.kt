/*
 * Internal function object that passes false to the services' setScreenlocked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object UnlockScreen : (Services) -> Unit by ({ services ->
    services.setScreenlocked(false)
})

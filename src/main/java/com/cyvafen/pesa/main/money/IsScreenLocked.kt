/*
 * Internal function object that returns the services' getisScreenlocked flag.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object IsScreenLocked : (Services) -> Boolean by ({ services ->
    services.getisScreenlocked
})

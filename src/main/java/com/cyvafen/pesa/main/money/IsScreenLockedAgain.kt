/*
 * Returns the services' getisScreenlocked flag, the same as IsScreenLocked.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

private object IsScreenLockedAgain : (Services) -> Boolean by ({ services ->
    services.getisScreenlocked
})

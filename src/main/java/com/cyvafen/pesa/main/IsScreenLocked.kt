/*
 * Returns the getisScreenlocked value read straight from Services, with nothing cached here.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object IsScreenLocked : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getisScreenlocked
}

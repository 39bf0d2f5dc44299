/*
 * Returns the screen-locked flag held on the services object, not in preferences.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResumeScreenLocked : (Services) -> Boolean {
    override fun invoke(services: Services): Boolean = services.getisScreenlocked
}

/*
 * Returns the getSimUpgrade flag from Services unchanged so callers can branch on it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ResumeGetSimUpgrade : (Services) -> (Boolean) {
    override fun invoke(services: Services): Boolean {
        return services.getSimUpgrade
    }
}

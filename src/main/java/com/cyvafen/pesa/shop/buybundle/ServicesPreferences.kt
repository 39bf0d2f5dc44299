/*
 * Function object returning the user preferences held by a Services instance.
 */
package com.cyvafen.pesa.shop.buybundle

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.domain.preferences.UserPreferences

private object ServicesPreferences : (Services) -> UserPreferences {
    override fun invoke(services: Services) = services.preferences
}

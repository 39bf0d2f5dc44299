/*
 * Returns the cached parameters' visible menu items; throws when no parameters are cached.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

object ApiTileNames : (Services) -> List<String>? {
    override fun invoke(services: Services): List<String>? {
        return services.cachedParameters!!.visibleMenuItems
    }
}

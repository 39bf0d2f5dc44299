/*
 * Returns the cached visible menu item names from Services, throwing NullPointerException if
 * cachedParameters is null.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.Services

typealias ApiMenuNames = (Services) -> List<String>?

object ApiTileNames : ApiMenuNames {

    override fun invoke(p1: Services): List<String>? =
        p1.cachedParameters!!.visibleMenuItems

}

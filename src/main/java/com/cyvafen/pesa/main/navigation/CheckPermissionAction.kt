/*
 * Action that takes a MainActivity and delegates to its checkPermission method.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.main.MainActivity

object CheckPermissionAction : (MainActivity) -> Unit {
    override fun invoke(main: MainActivity) {
        main.checkPermission()
    }
}

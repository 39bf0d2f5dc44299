/*
 * Sets the service's called-from flag to false; MainTabSelectedListener runs it whenever a tab is
 * selected.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResetCalledFromTigoOnSelect: (Services) -> Unit {
    override fun invoke(serive: Services) = serive.CalledFromTigo(false)
}

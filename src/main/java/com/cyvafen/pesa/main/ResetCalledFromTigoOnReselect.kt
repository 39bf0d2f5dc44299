/*
 * Sets the service's called-from flag to false; MainTabSelectedListener runs it whenever a tab is
 * reselected.
 */
package com.cyvafen.pesa.main

import com.cyvafen.pesa.Services

internal object ResetCalledFromTigoOnReselect: (Services) -> Unit {
    override fun invoke(serive: Services) = serive.CalledFromTigo(false)
}

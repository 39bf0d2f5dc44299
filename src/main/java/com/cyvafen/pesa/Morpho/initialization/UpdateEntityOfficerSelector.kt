package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Exposes the Services flag wherever a (Services) -> Boolean function is expected.
 */
private object UpdateEntityOfficerSelector : (Services) -> Boolean {
    /**
     * Retrieves the update entity officer flag.
     */
    override fun invoke(mServices: Services): Boolean = mServices.getUpdateEntityOfficer
}

/*
 * Function object that returns the string from preferences.retrieveMsisdn() of a Services, usable
 * as a (Services) -> String.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

/**
 * Lambda object for [AddEntityDetailsFragment.ShowFingerSelection]
 */
object ParentMsisdnLambda : (Services) -> String {
    override fun invoke(services: Services): String {
        return services.preferences.retrieveMsisdn()
    }
}

/*
 * Saves the request type "Agent" into the preferences held by the given Services instance.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal class AddEntityDetailsFragmentScanStart1: (Services)->Unit {
    override fun invoke(services: Services) {
        services.getPreferences().saveRequestType("Agent")
    }
}

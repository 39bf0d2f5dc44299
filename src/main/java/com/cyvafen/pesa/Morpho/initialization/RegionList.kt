/*
 * Returns the region list exposed by the given Services, passing it through unchanged.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RegionList : ( Services) -> ArrayList<String> {
    override fun invoke(services: Services) = services.getRegionList

}

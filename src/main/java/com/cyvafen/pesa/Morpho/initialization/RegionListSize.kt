/*
 * Returns how many entries the services' region list holds at call time.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal object RegionListSize : ( Services) -> Int {
    override fun invoke(services: Services) = services.getRegionList.size

}

/*
 * Exposes the Services region list of strings as a one-argument function.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

private object RegionListProvider : Function1<Services, ArrayList<String>> {
    override fun invoke(services: Services) = services.getRegionList
}

/*
 * Returns how many entries the region list of the given Services holds, or zero when it is empty.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

internal class AddEntityDetailsFragmentRegionCount1: (Services)->Int {
    override fun invoke(services: Services): Int {
        return services.getRegionList.size
    }
}

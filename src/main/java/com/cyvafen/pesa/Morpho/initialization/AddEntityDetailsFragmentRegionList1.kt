/*
 * Returns the region list of strings from the given Services, exactly as that property yields it.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import java.util.ArrayList

internal class AddEntityDetailsFragmentRegionList1: (Services)->ArrayList<String> {
    override fun invoke(services: Services): ArrayList<String> {
        return services.getRegionList
    }
}

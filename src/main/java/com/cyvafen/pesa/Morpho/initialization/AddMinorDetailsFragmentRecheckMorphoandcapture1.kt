/*
 * Returns true when the stored manufacturer equals DeviceType.CYVANOR's value, ignoring case, and
 * returns false for any other manufacturer.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Morpho.DeviceType
import com.cyvafen.pesa.Services

internal object AddMinorDetailsFragmentRecheckMorphoandcapture1 : Function1<Services, Boolean> {
    override fun invoke(services: Services) =
        services.preferences.retrieveManufacturer().equals(DeviceType.CYVANOR.value, true)

}

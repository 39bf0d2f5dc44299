/*
 * Returns residentVillage from the Services' getUserNidaDetails, which may be null.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

object ResidentVillageProvider : (Services) -> String? {
    override fun invoke(services: Services): String? = services.getUserNidaDetails.residentVillage
}

/*
 * Builds a new SaveDeviceInfoInterator on each call and wires it to svc.api and svc.preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

object CreaterRetailerSaveDeviceInfoFactory : (Services) -> SaveDeviceInfoInterator {
    override fun invoke(svc: Services) = SaveDeviceInfoInterator(svc.api, svc.preferences)
}

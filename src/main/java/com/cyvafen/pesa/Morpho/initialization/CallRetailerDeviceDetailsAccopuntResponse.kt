/*
 * Builds a new SaveDeviceInfoInterator on each call, from the receiver Services' api and
 * preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

val CallRetailerDeviceDetailsAccopuntResponse: Services.() -> SaveDeviceInfoInterator = { SaveDeviceInfoInterator(api,preferences) }

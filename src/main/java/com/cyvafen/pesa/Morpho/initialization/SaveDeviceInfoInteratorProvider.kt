/*
 * Builds a new SaveDeviceInfoInterator from the Services api and preferences on every call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

internal object SaveDeviceInfoInteratorProvider : (Services) -> SaveDeviceInfoInterator by { it: Services -> SaveDeviceInfoInterator(it.api, it.preferences) }

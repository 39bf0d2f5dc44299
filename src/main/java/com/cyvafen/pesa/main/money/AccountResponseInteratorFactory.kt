/*
 * Builds a SaveDeviceInfoInterator from a Services, passing its api and preferences in that order.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.main.SetDeviceInfo.SaveDeviceInfoInterator

internal object AccountResponseInteratorFactory : (Services) -> SaveDeviceInfoInterator by({ SaveDeviceInfoInterator(it.api, it.preferences) })

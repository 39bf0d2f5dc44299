/*
 * True when getScreenName matches "FLOnboard_device", ignoring case; plain "FLOnboard" gives
 * false.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsFlOnboardDeviceCheck:Services.()->Boolean ={getScreenName.equals("FLOnboard_device",true)}

/*
 * Returns preferences.retrieveMsisdn(), not getFLMSISDN, from the receiver Services each call.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsParentMsisdn:Services.()->String={preferences.retrieveMsisdn()}

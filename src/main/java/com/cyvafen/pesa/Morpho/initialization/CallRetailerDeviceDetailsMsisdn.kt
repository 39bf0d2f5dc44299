/*
 * Reads getFLMSISDN straight from Services, unlike ParentMsisdn, which goes through preferences.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsMsisdn:Services.()->String={getFLMSISDN}

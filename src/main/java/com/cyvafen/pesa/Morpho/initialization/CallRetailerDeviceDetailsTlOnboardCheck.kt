/*
 * Returns true only when getScreenName matches "TLOnboard", ignoring letter case.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsTlOnboardCheck:Services.()->Boolean ={getScreenName.equals("TLOnboard",true)}

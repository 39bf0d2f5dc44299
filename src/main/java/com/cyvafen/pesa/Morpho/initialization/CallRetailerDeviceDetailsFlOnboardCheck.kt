/*
 * Returns true only when getScreenName matches "FLOnboard", ignoring letter case.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsFlOnboardCheck:Services.()->Boolean ={getScreenName.equals("FLOnboard",true)}

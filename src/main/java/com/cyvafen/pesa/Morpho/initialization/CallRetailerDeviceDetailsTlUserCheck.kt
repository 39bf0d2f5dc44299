/*
 * True when preferences.retrieveUserType() equals "TL" case-insensitively, so "tl" also matches.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsTlUserCheck: Services.() -> Boolean =
    { preferences.retrieveUserType().equals("TL", true) }

/*
 * Stores the retailer type "TEAM LEADER", space included, whenever this object is invoked.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

internal object SetRetailerTypeTeamLeader :
    (Services) -> Unit by ({ it.preferences.saveRetailerType("TEAM LEADER") })

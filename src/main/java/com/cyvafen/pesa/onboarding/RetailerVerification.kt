package com.cyvafen.pesa.onboarding

/**
 * The retailer-verification feature the agent check reads: whether it is active, its validity window
 * and whether it holds for app downgrades and upgrades. Inactive until something sets it.
 */
class RetailerVerification(
    var active: Boolean = false,
    var validFrom: String? = null,
    var validTo: String? = null,
    var validForDowngrade: Boolean = false,
    var validForUpgrade: Boolean = false
)

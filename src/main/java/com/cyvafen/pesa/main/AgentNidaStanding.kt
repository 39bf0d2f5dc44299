package com.cyvafen.pesa.main

import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.Services
import com.cyvafen.pesa.getCurrentTime

/**
 * The logged-in agent's NIDA standing the main screen checks on resume, read each time from the
 * saved agent data and the server's allowed date for agents without NIDA.
 */
class AgentNidaStanding(private val services: Services) {

    /** The agent is logged out. */
    val isBlocked: Boolean
        get() = services.preferences.retrieveisUserLoggedOut()

    /** The agent has a NIDA id saved. */
    val isVerified: Boolean
        get() = services.preferences.retrieveRetailerNIDAID().isNotEmpty()

    /** The agent verified their own NIDA in the app. */
    val isApproved: Boolean
        get() = services.getSelfNIDAVerified

    /** The date until which agents without NIDA may work has come (as the agent validation compares it). */
    val isExpired: Boolean
        get() = services.getCachedParameters.agentAppConfigs?.tigoAgent_AllowNonNIDAVerifiedUserDate
            ?.let { CompareDates(it, getCurrentTime()) >= 0 } ?: false
}

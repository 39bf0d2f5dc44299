/*
 * Returns cached agentAppConfigs' tigoAgent_AllowNonNIDAVerifiedUserDate string; the !! calls
 * throw if either value is null.
 */
package com.cyvafen.pesa.onboarding

import com.cyvafen.pesa.Services

object AgentAllowNonNidaDate : (Services) -> String {
    override operator fun invoke(services: Services) =
        services.getCachedParameters.agentAppConfigs!!.tigoAgent_AllowNonNIDAVerifiedUserDate!!
}

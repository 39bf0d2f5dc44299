/*
 * Returns the cached agentLabelsRefreshPeriod, which may be null; throws if cachedParameters is
 * null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object AgentLabelRefreshPeriodGetter : (Services) -> Int? by ({
    it.cachedParameters!!.agentLabelsRefreshPeriod
})

/*
 * Returns the cached refresh period as Int; throws if cachedParameters or the period is null.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object AgentLabelRefreshPeriodIntGetter : (Services) -> Int by ({
    it.cachedParameters!!.agentLabelsRefreshPeriod!!
})

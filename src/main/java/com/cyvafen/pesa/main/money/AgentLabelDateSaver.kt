/*
 * Saves the agent screen labels date in preferences as the result of addMinutesToDate with 60 and
 * the current time.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services
import com.cyvafen.pesa.addMinutesToDate
import java.util.Date

internal object AgentLabelDateSaver : (Services) -> Unit by ({
    it.preferences.saveAgentScreenLabelsDate(addMinutesToDate(60, Date()))
})

/*
 * Saves the fixed request type App to the preferences of the given Services.
 */
package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

internal object AgentLabelsRequestTypeSaver:(Services)->Unit by( {it.preferences.saveRequestType("App")})

/*
 * Stores the request type "TestAgent" through preferences.saveRequestType and returns Unit.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CallRetailerDeviceDetailsSaveTestAgent:Services.()->Unit={preferences.saveRequestType("TestAgent")}

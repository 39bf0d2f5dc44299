/*
 * Saves request type "TestAgent" via preferences, exactly as
 * CallRetailerDeviceDetailsSaveTestAgent does.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

val CreaterRetailerDetailsSaveTestAgent:Services.()->Unit={preferences.saveRequestType("TestAgent")}

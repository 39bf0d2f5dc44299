package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// Mantra kill switch from the cached agent app configs; throws if it is missing.
internal val SIMSwapMantraKillSwitchValue = { services: Services -> services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch!! }

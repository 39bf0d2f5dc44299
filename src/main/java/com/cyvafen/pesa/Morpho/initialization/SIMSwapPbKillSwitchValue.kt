package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// PB kill switch from the cached agent app configs; throws if it is missing.
internal val SIMSwapPbKillSwitchValue = { services: Services -> services.getCachedParameters.agentAppConfigs!!.pbKillSwitch!! }

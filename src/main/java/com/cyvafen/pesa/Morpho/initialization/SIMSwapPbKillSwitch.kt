package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// Nullable PB kill switch from the cached agent app configs.
internal val SIMSwapPbKillSwitch = { services: Services -> services.getCachedParameters.agentAppConfigs!!.pbKillSwitch }

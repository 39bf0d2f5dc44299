package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.Services

// Nullable Mantra kill switch from the cached agent app configs.
internal val SIMSwapMantraKillSwitch = { services: Services -> services.getCachedParameters.agentAppConfigs!!.mantraKillSwitch }

package com.cyvafen.pesa.main.money

import com.cyvafen.pesa.Services

// Services -> String
internal val UpdateBuyBundleTigoShopSyncDate = { services: Services ->
    services.getCachedParameters.agentAppConfigs!!.buyBundleSyncDateTigoShop!!
}

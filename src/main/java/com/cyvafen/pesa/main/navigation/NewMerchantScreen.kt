/*
 * Exposes a factory that builds a new NewMerchantFragment on each call.
 */
package com.cyvafen.pesa.main.navigation

import com.cyvafen.pesa.Morpho.initialization.NewMerchantFragment

internal val newMerchantScreen: () -> NewMerchantFragment = ::NewMerchantFragment

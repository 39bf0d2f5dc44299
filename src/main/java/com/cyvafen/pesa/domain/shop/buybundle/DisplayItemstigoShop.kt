/*
 * A partial update whose response replaces BuybundleViewState.dataTigoShop when it is merged.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop

data class DisplayItemstigoShop(val dataTigoShop : AllofferResponseTigoShop) : PartialState()

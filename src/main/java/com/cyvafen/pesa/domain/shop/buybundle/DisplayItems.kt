/*
 * A partial update whose offers replace BuybundleViewState.data when it is merged.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.requests.AllofferResponse

data class DisplayItems(val data : AllofferResponse) : PartialState()

/*
 * Partial update that replaces the whole subscriber list in the view state.
 */
package com.cyvafen.pesa.domain.activitylog

import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberListData

data class DisplaySubscriberLogItems(val list: List<ResponseStatusSubscriberListData>) : PartialState()

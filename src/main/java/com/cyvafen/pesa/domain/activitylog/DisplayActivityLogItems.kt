/*
 * Partial update that replaces the whole activity item list in the view state.
 */
package com.cyvafen.pesa.domain.activitylog

import com.cyvafen.pesa.domain.api.responses.ActivityLogItem

data class DisplayActivityLogItems(val list: List<ActivityLogItem>) : PartialState()

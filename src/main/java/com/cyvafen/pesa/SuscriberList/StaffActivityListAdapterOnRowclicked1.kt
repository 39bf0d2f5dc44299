/*
 * A row-click handler that takes a ResponseAgentStaffList and does nothing with it.
 */
package com.cyvafen.pesa.SuscriberList

import com.cyvafen.pesa.domain.api.responses.ResponseAgentStaffList
import kotlin.jvm.internal.Lambda

internal object StaffActivityListAdapterOnRowclicked1 : Lambda<Unit>(1), Function1<ResponseAgentStaffList, Unit> {
    override fun invoke(it: ResponseAgentStaffList) {}
}

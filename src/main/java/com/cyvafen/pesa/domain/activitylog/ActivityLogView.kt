/*
 * Declares the view's intention streams: PIN submissions and requests for the next activity log
 * page.
 */
package com.cyvafen.pesa.domain.activitylog

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import io.reactivex.Observable

interface ActivityLogView : ApiAwareRenderingView<ActivityLogViewState> {
    fun loadNextPageIntentions(): Observable<Unit>
    fun submitPinIntentions(): Observable<String>
}

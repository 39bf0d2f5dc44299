/*
 * View contract that renders ChapChapViewState and emits status-check intents as strings.
 */
package com.cyvafen.pesa.domain.shop.chapchap

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import io.reactivex.Observable

interface ChapChapView : ApiAwareRenderingView<ChapChapViewState> {
    fun checkstatus(): Observable<String>

}

/*
 * A rendering view for HBBBuybundleViewState that emits tab-change intentions as strings, as
 * BuybundleView does.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import io.reactivex.Observable

interface HBBBuybundleView : ApiAwareRenderingView<HBBBuybundleViewState>{
    fun ChangeTabIntention(): Observable<String>
}

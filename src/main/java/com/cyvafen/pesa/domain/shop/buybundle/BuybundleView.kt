/*
 * A rendering view for BuybundleViewState that also emits tab-change intentions as strings.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.ApiAwareRenderingView
import io.reactivex.Observable

interface BuybundleView : ApiAwareRenderingView<BuybundleViewState>{
    fun ChangeTabIntention(): Observable<String>
}

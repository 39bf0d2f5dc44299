/*
 * Declares one reactive source that supplies ChapChapResponse data.
 */
package com.cyvafen.pesa.domain.shop.chapchap

import com.cyvafen.pesa.domain.api.requests.ChapChapResponse
import io.reactivex.Observable

interface ChapChapInteractor {

    fun getChopchopData(): Observable<ChapChapResponse>
}

/*
 * Declares the source of bundle-shop data: three offer queries, each taking a nullable tab
 * position and a name flag, plus a banner query. Each result arrives through an RxJava Observable.
 */
package com.cyvafen.pesa.domain.shop.buybundle

import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop
import com.cyvafen.pesa.domain.api.requests.BannerResponse
import io.reactivex.Observable

interface BuybundleInteractor{
    fun getBuybundleData(tabposition: String?,isname:Boolean): Observable<AllofferResponse>
    fun getBuybundleDataTigoShop(tabposition: String?,isname:Boolean): Observable<AllofferResponseTigoShop>
    fun getHBBBuybundleData(tabposition: String?,isname:Boolean): Observable<AllHBBofferResponse>
    fun getBanners() : Observable<BannerResponse>
}

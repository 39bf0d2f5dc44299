/*
 * Fetches bundle offers and banners for the shop through a UserInteractiveApiService built from
 * the api and preferences. Each fetch method reads the stored token, wraps it in request
 * parameters and returns the service's Observable. getApiStates exposes the same service's state
 * stream, so callers can follow the requests made here.
 */
package com.cyvafen.pesa.shop.buybundle

import android.util.Log

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop
import com.cyvafen.pesa.domain.api.requests.BannerResponse
import com.cyvafen.pesa.domain.api.requests.BuybundleParameters
import com.cyvafen.pesa.domain.api.requests.BuybundleParametersTigoShop
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

class BuybundleInteractor(api: TigoApi,
                          private val preferences: UserPreferences)
    : com.cyvafen.pesa.domain.shop.buybundle.BuybundleInteractor {

    private val api: UserInteractiveApiService = UserInteractiveApiService(api, preferences)
    /**
     * Delegates on each access to the service created above.
     */
    val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    override fun getBuybundleData(tabposition: String?, isname: Boolean): Observable<AllofferResponse> {
        // The token is read when this method runs, not on subscribe. A response with null offers
        // is logged with a null name and still passed on to subscribers.
        return api.getBuyBundleDetails(BuybundleParameters(preferences.retrieveToken(),tabposition,isname)).doOnNext {
            Log.e("Name:","---"+it.offers?.tigoname)
        }
    }

    /**
     * tabposition and isname are ignored here, and only the token goes into the request.
     */
    override fun getBuybundleDataTigoShop(tabposition: String?, isname: Boolean): Observable<AllofferResponseTigoShop> {
        return api.getBuyBundleDetailsTigoShop(BuybundleParametersTigoShop(preferences.retrieveToken())).doOnNext {

        }
    }

    /**
     * Sends the same parameters as getBuybundleData but to the HBB call, with no logging.
     */
    override fun getHBBBuybundleData(tabposition: String?, isname: Boolean): Observable<AllHBBofferResponse> {
        return api.getHBBBuyBundleDetails(BuybundleParameters(preferences.retrieveToken(),tabposition,isname)).doOnNext {

        }
    }

    /**
     * Banner requests carry only the token, with no tab or name flag.
     */
    override fun getBanners(): Observable<BannerResponse> {
        return api
            .getBanners(UserInfoParameters(preferences.retrieveToken()))
            .doOnNext {


            }
    }
}

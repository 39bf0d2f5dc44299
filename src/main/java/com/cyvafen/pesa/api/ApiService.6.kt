package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponse
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop
import com.cyvafen.pesa.domain.api.requests.BuybundleParameters
import com.cyvafen.pesa.domain.api.requests.BuybundleParametersTigoShop
import com.cyvafen.pesa.domain.api.requests.ChapChapResponse
import com.cyvafen.pesa.domain.api.requests.DeviceListRequestParameters
import com.cyvafen.pesa.domain.api.requests.HBBBalanceParameters
import com.cyvafen.pesa.domain.api.requests.HBBMappingRequestParameters
import com.cyvafen.pesa.domain.api.requests.OfferPurchaseRequestParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoPesaParameters
import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoShopParameters
import com.cyvafen.pesa.domain.api.requests.StatementPurchaseParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopHBBResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopResponse
import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOResponse
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementResponse
import com.cyvafen.pesa.domain.api.requests.TigoappeStatementpurchaseResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatusHBBInfo
import com.cyvafen.pesa.domain.api.responses.TransactionResponse

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/*
 * Endpoint methods that wrap each Retrofit call in the shared request flow:
 * HBB details and bundles, shop menus and payments, offers, personal
 * information and self-care pages.
 */
@Suppress("TooManyFunctions")
class ApiService : TigoApi {

    override fun getHBBDetail(parameters: HBBBalanceParameters): Observable<TigoShopHBBResponse> {
        return assuming(
                RequestType.NON_TRANSACTION, operation = {
            it.getHBBDetails(parameters).loggingAs("getHBBDetails")
        })
    }

    override fun getmenulist(parameters: TigoShopParameters): Observable<TigoShopResponse> {
        return assuming(
                RequestType.NON_TRANSACTION, operation = {
            it.getTigoShopMenulist(parameters).loggingAs("getTigoShopDetails")
        })
    }

    /**
     * This is logged under "getTigoShopDetails", the same label as getmenulist, so the label alone
     * does not tell their log lines apart.
     */
    override fun getChapChap(parameters: TigoShopParameters): Observable<ChapChapResponse>{
        return assuming(RequestType.NON_TRANSACTION, operation = {
            it.getChapChapDetails(parameters).loggingAs("getTigoShopDetails")
        })
    }

    /**
     * This is one of three calls here run as RequestType.TRANSACTION, with planPayWithTigoShop and
     * OfferPurchasewithContact. Both plan payments also pass "bill payment" as a second logging
     * argument.
     */
    override fun planPayWithTigoPesa(parameters: ShopPaywithTigoPesaParameters): Observable<TigoShopTransactionResponse> {
        return assuming(RequestType.TRANSACTION, operation = {
            it.planPayWithTigoPesa(parameters).loggingAs("planPayWithTigoPesa","bill payment")
        })
    }

    override fun planPayWithTigoShop(parameters: ShopPaywithTigoShopParameters): Observable<TigoShopTransactionResponse> {
        return assuming(RequestType.TRANSACTION, operation = {
            it.planPayWithTigoShop(parameters).loggingAs("planPayWithTigoShop","bill payment")
        })
    }

    override fun getBuyBundleDetails(parameters: BuybundleParameters): Observable<AllofferResponse> {
        return assuming(
                RequestType.NON_TRANSACTION, operation = {
            it.getBuyBundleDetails(parameters).loggingAs("getBuyBundleDetails")
        })
    }

    override fun getBuyBundleDetailsTigoShop(parameters: BuybundleParametersTigoShop): Observable<AllofferResponseTigoShop> {
        return assuming(RequestType.NON_TRANSACTION, operation = {
            it.getBuyBundleDetailsTigoShop(parameters).loggingAs("getBuyBundleDetailsTigoShop")
        })
    }

    /**
     * This is logged under "getBuyBundleDetails", a label shared with getBuyBundleDetails.
     */
    override fun getHBBBuyBundleDetails(parameters: BuybundleParameters): Observable<AllHBBofferResponse> {
        return assuming(
                RequestType.NON_TRANSACTION, operation = {
            it.getHBBBuyBundleDetails(parameters).loggingAs("getBuyBundleDetails")
        })
    }

    override fun getHbbNumber(parameters: HBBMappingRequestParameters): Observable<ResponseStatusHBBInfo> {
        return assuming(
            RequestType.NON_TRANSACTION, operation = {
                it.getHbbNumber(parameters).loggingAs("getHbbNumber")
            })
    }

    /**
     * This runs as TRANSACTION but, unlike the two plan payments, logs with the method name only.
     */
    override fun OfferPurchasewithContact(parameters: OfferPurchaseRequestParameters): Observable<TransactionResponse> {
        return assuming(
                RequestType.TRANSACTION, operation = {
            it.OfferPurchasewithContact(parameters).loggingAs("OfferPurchasewithContact")
        })
    }

    /**
     * This is logged under "getUserInformation", the label also used by getUserInformation and so
     * by getPersonalInfoData.
     */
    override fun getIPOKYC(parameters: UserInfoParameters): Observable<PersonalinfoResponse> {
        return assuming(
            RequestType.NON_TRANSACTION, operation = {
                it.getIPOKYC(parameters).loggingAs("getUserInformation")
            })
    }

    /**
     * This is also the first source of getPersonalInfoData, so changing its request type or
     * logging changes that call too.
     */
    override fun getUserInformation(parameters: UserInfoParameters): Observable<PersonalinfoResponse> {
        return assuming(
                RequestType.NON_TRANSACTION, operation = {
            it.getUserInformation(parameters).loggingAs("getUserInformation")
        })
    }

    /**
     * The zip emits only after the device list completes, because takeLast(1) holds its last item
     * until then, and the device value is then dropped. If the device list completes without
     * emitting, no personal info is emitted. An error from either source ends the stream with that
     * error.
     */
    override fun getPersonalInfoData(parameters: UserInfoParameters): Observable<PersonalinfoResponse> {
        // Pairs the user information with the last emitted device list
        return getUserInformation(parameters)
                .zipWith(getDeviceList(DeviceListRequestParameters(parameters.sessionToken)).takeLast(1),
                        BiFunction<PersonalinfoResponse, Any, PersonalinfoResponse> { personalInfo, _ ->
                            personalInfo
                        }
                )

    }

    override fun getSelfcareMenu(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> {
        return assuming(RequestType.NON_TRANSACTION, operation = {
            it.getSelfcareMenu(parameters).loggingAs("getSelfcareMenu")
        })
    }

    /**
     * This shares the "getSelfcareMenu" log label with getSelfcareMenu.
     */
    override fun getSelfcareMenusDetails(parameters: UserInfoParameters): Observable<TigoappSelfCareResponse> {
        return assuming(RequestType.NON_TRANSACTION, operation = {
            it.getSelfcareMenusDetails(parameters).loggingAs("getSelfcareMenu")
        })
    }

    override fun getIPOMenu(parameters: UserInfoParameters): Observable<TigoappIPOResponse> {
        return assuming(RequestType.NON_TRANSACTION, operation = {
            it.getIPOMenu(parameters).loggingAs("getIPOMenu")
        })
    }

    override fun geteStatement(parameters: UserInfoParameters): Observable<TigoappeStatementResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.geteStatement(parameters).loggingAs( "geteStatement")
        }
    }

    /**
     * This runs as NON_TRANSACTION and logs as "geteStatement", the same request type and label as
     * geteStatement.
     */
    override fun geteStatementPurchase(parameters: StatementPurchaseParameters): Observable<TigoappeStatementpurchaseResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
            it.geteStatementPurchase(parameters).loggingAs( "geteStatement")
        }
    }
}

/*
 * Turns each purchase, IPO order or refund call into a request parameter object and passes it to a
 * UserInteractiveApiService that wraps the raw TigoApi. Each request reads the token from
 * UserPreferences at call time. The init block builds the wrapped service and a PinValidator
 * before any method can run. Error reactions and API states pass straight through to the wrapped
 * service.
 */
package com.cyvafen.pesa.shop.plandetail

import android.content.Context

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.api.requests.PlaceOrderIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RefundIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoPesaParameters
import com.cyvafen.pesa.domain.api.requests.ShopPaywithTigoShopParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopTransactionResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.shop.tigopesapurchase.PaybyTigoPesaInteractor as Interactor
import com.cyvafen.pesa.domain.validation.PinValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

class PaybyTigoPesaInteractor(api: TigoApi, private val preferences: UserPreferences, context: Context) : Interactor{
    /**
     * The constructor parameter api shadows this field inside init, so this.api is the wrapping
     * service used by the request methods.
     */
    private val api: UserInteractiveApiService
    private val pinValidator: PinValidator


    /**
     * The pin goes after priceTag in the parameters, not where it sits among the arguments.
     */
    override fun planPayWithTigoPesa(pin: String, productId: String, productDesc: String, priceTag: String, hbb: String): Observable<TigoShopTransactionResponse> {
        return api.planPayWithTigoPesa(
            ShopPaywithTigoPesaParameters(
                preferences.retrieveToken(),
                productId,
                productDesc,
                priceTag,
                pin,
                hbb
            )
        )
    }


    /**
     * Uses the same endpoint as planPayWithTigoPesa, adding agentNumber as the seventh parameter
     * after hbb.
     */
    override fun planPayWithTigoPesaBuybundle(pin: String, productId: String, productDesc:String, priceTag: String, agentNumber: String, hbb: String): Observable<TigoShopTransactionResponse> {
        return api.planPayWithTigoPesa(
            ShopPaywithTigoPesaParameters(
                preferences.retrieveToken(),
                productId,
                productDesc,
                priceTag,
                pin,
                hbb,
                agentNumber
            )
        )
    }

    /**
     * Calls the separate planPayWithTigoShop endpoint with only the token, pin, agentNumber and
     * selectedPackage, and no price.
     */
    override fun planPayWithTigoShopBuybundle(pin: String, agentNumber: String, selectedPackage: String): Observable<TigoShopTransactionResponse> {
        return api.planPayWithTigoShop(
            ShopPaywithTigoShopParameters(
                preferences.retrieveToken(),
                pin,
                agentNumber,
                selectedPackage
            )
        )
    }

    /**
     * Share count and amounts stay strings as given, and the pin moves to the end.
     */
    override fun planPayWithTigoPesaIPO(pin: String, noshare: String, orderamount: String, brokerid: String, shareprice: String): Observable<ResponseStatusIPOPlaceOrder> {
        return api.PlaceOrderIPO(
            PlaceOrderIPOPaymentRequestParameters(
                preferences.retrieveToken(),
                noshare,
                orderamount,
                brokerid,
                shareprice,
                pin
            )
        )
    }

    /**
     * The refund returns the same IPO status type as placing an order.
     */
    override fun planPayWithRefundIPO(pin: String, orderamount: String, orderno: String): Observable<ResponseStatusIPOPlaceOrder> {
        return api.OrderRefundIPO(
            RefundIPOPaymentRequestParameters(
                preferences.retrieveToken(),
                orderamount,
                orderno,
                pin
            )
        )
    }

    override fun subscribeToApiErrorReactions(apiErrorReactions: Observable<ApiErrorReaction>) {
        api.subscribeToApiErrorReactions(apiErrorReactions)
    }

    override val getApiStates: Observable<ApiState>
        get() = api.getApiStates

    /**
     * The expected pin length comes from R.integer.pinLength and is read once at construction.
     */
    override fun validatePin(pin: String): ValidationResult {
        return pinValidator.validate(pin)
    }

    /**
     * Assigns both vals; the context is used only here and is not kept.
     */
    init {
        this.api =
            UserInteractiveApiService(api, preferences)
        pinValidator =
            PinValidator(
                context.getResources().getInteger(R.integer.pinLength)
            )
    }
}

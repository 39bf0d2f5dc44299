package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.BankTransferFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.BankTransferRequestParameters
import com.cyvafen.pesa.domain.api.requests.CashOutRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateCouponFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateCouponRequestParameters
import com.cyvafen.pesa.domain.api.requests.LogPaymentParameters
import com.cyvafen.pesa.domain.api.requests.MerchantLookupRequestParameters
import com.cyvafen.pesa.domain.api.requests.PlaceOrderIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.QrCodePaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RefundIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType.NON_TRANSACTION
import com.cyvafen.pesa.domain.api.requests.RequestType.TRANSACTION
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.requests.SendMoneyFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendMoneyRequestParameters
import com.cyvafen.pesa.domain.api.requests.SessionToken
import com.cyvafen.pesa.domain.api.requests.TigoShopParameters
import com.cyvafen.pesa.domain.api.requests.TigoShopResponse
import com.cyvafen.pesa.domain.api.requests.TopUpFeeRequestParameters
import com.cyvafen.pesa.domain.api.requests.TopUpRequestParameters
import com.cyvafen.pesa.domain.api.responses.BankTransferFeeResponse
import com.cyvafen.pesa.domain.api.responses.BanksLookupResponse
import com.cyvafen.pesa.domain.api.responses.CreateCouponFeeResponse
import com.cyvafen.pesa.domain.api.responses.LastTransactionsResponse
import com.cyvafen.pesa.domain.api.responses.MerchantLookupResponse
import com.cyvafen.pesa.domain.api.responses.QrCodePaymentResponse
import com.cyvafen.pesa.domain.api.responses.SendMoneyResponse
import com.cyvafen.pesa.domain.api.responses.TransactionFeeResponse
import com.cyvafen.pesa.domain.api.responses.TransactionResponse

import io.reactivex.Observable

// Each TigoApi method forwards its request to the Retrofit service through assuming(),
// tagging the call for logging with loggingAs().
class ApiService : TigoApi {

    /**
     * Cash-out debits the account, so it is tagged TRANSACTION.
     */
    override fun cashOut(parameters: CashOutRequestParameters): Observable<TransactionResponse> {
        return assuming(TRANSACTION) {
            it.cashOut(parameters)
                .loggingAs("cashOut")
        }
    }

    /**
     * Fee quotes and lookups use NON_TRANSACTION, and only calls that move funds use TRANSACTION.
     * A new method should join whichever group its call belongs to.
     */
    override fun getSendMoneyFee(parameters: SendMoneyFeeRequestParameters): Observable<TransactionFeeResponse> {
        return assuming(NON_TRANSACTION) {
            it.getSendMoneyFee(parameters)
                .loggingAs("getSendMoneyFee", "get send money fee")
        }
    }

    override fun sendMoney(parameters: SendMoneyRequestParameters): Observable<SendMoneyResponse> {
        return assuming(TRANSACTION) {
            it.sendMoney(parameters)
                .loggingAs("sendMoney")
        }
    }

    override fun getTopUpFee(parameters: TopUpFeeRequestParameters): Observable<TransactionFeeResponse> {
        return assuming(NON_TRANSACTION) {
            it.getTopUpFee(parameters)
                .loggingAs("getTopUpFee")
        }
    }

    override fun topUp(parameters: TopUpRequestParameters): Observable<TransactionResponse> {
        return assuming(TRANSACTION) {
            it.topUp(parameters)
                .loggingAs("topUp")
        }
    }

    /**
     * Selling airtime takes the same TopUpRequestParameters as topUp. Only the Retrofit call and
     * the log tag differ.
     */
    override fun sellAirTime(parameters: TopUpRequestParameters): Observable<TransactionResponse> {
        return assuming(TRANSACTION) {
            it.sellAirTime(parameters)
                .loggingAs("sellAirtime")
        }
    }

    override fun getCouponFee(parameters: CreateCouponFeeRequestParameters): Observable<CreateCouponFeeResponse> {
        return assuming(NON_TRANSACTION) {
            it.getCouponFee(parameters)
                .loggingAs("getCouponFee", "create coupon fee")
        }
    }

    override fun createCoupon(parameters: CreateCouponRequestParameters): Observable<TransactionResponse> {
        return assuming(TRANSACTION) {
            it.createCoupon(parameters)
                .loggingAs("createCoupon")
        }
    }

    override fun bankTransfer(parameters: BankTransferRequestParameters): Observable<TransactionResponse> {
        return assuming(TRANSACTION) {
            it.bankTransfer(parameters)
                .loggingAs("bankTransfer")
        }
    }

    /**
     * Unlike the other fee calls, this passes the request parameters to loggingAs as output
     * instead of a second text label.
     */
    override fun getBankTransferFee(parameters: BankTransferFeeRequestParameters): Observable<BankTransferFeeResponse> {
        return assuming(NON_TRANSACTION) {
            it.getBankTransferFee(parameters)
                .loggingAs("getBankTransferFee", output = parameters)
        }
    }

    /**
     * The bank list is keyed only by the session token, with no other request parameters.
     */
    override fun getBanks(token: SessionToken): Observable<BanksLookupResponse> {
        return assuming(NON_TRANSACTION) {
            it.getBanks(token)
                .loggingAs("getBanks", "banks lookup")
        }
    }

    override fun getLastTransactions(parameters: LogPaymentParameters): Observable<LastTransactionsResponse> {
        return assuming(NON_TRANSACTION) {
            it.getLastTransactions(parameters)
                .loggingAs("getLastTransactions")
        }
    }

    /**
     * A QR payment is a TRANSACTION call, and the request parameters are passed to loggingAs as
     * output.
     */
    override fun payWithQrCode(parameters: QrCodePaymentRequestParameters): Observable<QrCodePaymentResponse> {
        return assuming(TRANSACTION) {
            it.payWithQrCode(parameters)
                .loggingAs("payWithQrCode", output = parameters)
        }
    }

    /**
     * Placing an IPO order moves funds, so it is tagged TRANSACTION. Its result type,
     * ResponseStatusIPOPlaceOrder, is shared with the refund call below.
     */
    override fun PlaceOrderIPO(parameters: PlaceOrderIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        return assuming(TRANSACTION) {
            it.PlaceOrderIPO(parameters)
                .loggingAs("payWithQrCode", output = parameters)
        }
    }

    /**
     * A refund also moves money, so it is sent as TRANSACTION rather than as a query.
     */
    override fun OrderRefundIPO(parameters: RefundIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        return assuming(TRANSACTION) {
            it.OrderRefundIPO(parameters)
                .loggingAs("payWithQrCode", output = parameters)
        }
    }

    override fun getMerchantInfo(parameters: MerchantLookupRequestParameters): Observable<MerchantLookupResponse> {
        return assuming(NON_TRANSACTION) {
            it.getMerchantInfo(parameters)
                .loggingAs("getMerchantInfo", output = parameters)
        }
    }

    /**
     * The interface method is getTigoShop, but the Retrofit call and the log tag both use
     * getTigoShopDetails, so search by either name.
     */
    override fun getTigoShop(parameters: TigoShopParameters): Observable<TigoShopResponse> {
        return assuming(NON_TRANSACTION) {
            it.getTigoShopDetails(parameters)
                .loggingAs("getTigoShopDetails")
        }
    }
}

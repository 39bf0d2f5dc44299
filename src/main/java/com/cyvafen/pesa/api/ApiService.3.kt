package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AuthenticateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AutoBarMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.BarSubscriberParameters
import com.cyvafen.pesa.domain.api.requests.EntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.EntityDetailsUpdateParameters
import com.cyvafen.pesa.domain.api.requests.GetEntityDetailsParameters
import com.cyvafen.pesa.domain.api.requests.GetLukuTokenParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType.NON_TRANSACTION
import com.cyvafen.pesa.domain.api.requests.ResendCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.SendSMSQuoteParameters
import com.cyvafen.pesa.domain.api.requests.TigoAppLukuResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOOrderResponse
import com.cyvafen.pesa.domain.api.requests.UpdateLineStatusParametersRequest
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDParameters
import com.cyvafen.pesa.domain.api.responses.AuthenticationResponse
import com.cyvafen.pesa.domain.api.responses.BarSubscriberResponse
import com.cyvafen.pesa.domain.api.responses.ResponseCreateEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseGETEntityDetails
import com.cyvafen.pesa.domain.api.responses.ResponseLineStatusUpdate
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAutoBarMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCSDOTP
import com.cyvafen.pesa.domain.api.responses.ResponseStatusLukuToken

import io.reactivex.Observable

/**
 * Implements TigoApi by handing every call to RetrofitApiService through
 * assuming(NON_TRANSACTION), so no request here is sent as a transaction. Each body's call
 * resolves to the lambda receiver's method of the same name. If that method were renamed or
 * removed there, the name would resolve to this class's own override instead, and the call would
 * recurse with no end.
 */
class ApiService : TigoApi {

   // Inside each block the receiver is the RetrofitApiService handed over by assuming.
   override fun OrderListIPO(parameters: UserInfoParameters): Observable<TigoappIPOOrderResponse> =
            assuming(NON_TRANSACTION) { OrderListIPO(parameters).loggingAs("OrderListIPO", "IPOKYC", parameters) }


    override fun LUKUTransactionList(parameters: UserInfoParameters): Observable<TigoAppLukuResponse> =
            assuming(NON_TRANSACTION) { LUKUTransactionList(parameters).loggingAs("LUKUTransactionList", "IPOKYC", parameters) }

    override fun AllocateAndUnAllocateList(parameters: UserInfoParameters): Observable<TigoappIPOAllocatedDeAllocatedOrderResponse> =
            assuming(NON_TRANSACTION) { AllocateAndUnAllocateList(parameters).loggingAs("AllocateAndUnAllocateList", "IPOKYC", parameters) }

    override fun VerifyCSD(parameters: VerifyCSDParameters): Observable<ResponseStatus> =
            assuming(NON_TRANSACTION) { VerifyCSD(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters) }

    override fun LUKUToken(parameters: GetLukuTokenParameters): Observable<ResponseStatusLukuToken> =
            assuming(NON_TRANSACTION) { LUKUToken(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters) }

    override fun VerifyCSDOTP(parameters: VerifyCSDOTPParameters): Observable<ResponseStatusCSDOTP> =
            assuming(NON_TRANSACTION) { VerifyCSDOTP(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters) }

    override fun ResendCSDOTP(parameters: ResendCSDOTPParameters): Observable<ResponseStatusCSDOTP> =
         assuming(NON_TRANSACTION) { ResendCSDOTP(parameters).loggingAs("setIPOKYC", "IPOKYC", parameters) }

    override fun SendSMSQuote(parameters: SendSMSQuoteParameters): Observable<ResponseStatusCSDOTP> =
            assuming(NON_TRANSACTION) { SendSMSQuote(parameters).loggingAs("SendSMSQuote", "IPOKYC", parameters) }



    /**
     * verifyOTP and verify share the "registration verification" label, so their log entries
     * differ only by the first label.
     */
    override fun verifyOTP(parameters: RegistrationVerifyOTPRequestParameters): Observable<ResponseStatus> =
            assuming(NON_TRANSACTION) { verifyOTP(parameters).loggingAs("verifyOTP", "registration verification", parameters) }

    override fun verify(parameters: RegistrationVerifyRequestParameters): Observable<ResponseStatus> =
            assuming(NON_TRANSACTION) { verify(parameters).loggingAs("verify", "registration verification", parameters) }

    /**
     * Only the two labels go to loggingAs here. The request parameters are not passed, unlike most
     * calls in this class.
     */
    override fun authenticate(parameters: AuthenticateRequestParameters): Observable<AuthenticationResponse> =
            assuming(NON_TRANSACTION) { authenticate(parameters).loggingAs("authenticate", "authentication") }

        /**
         * Only a single label is passed to loggingAs, and the parameters are not.
         */
        override fun BarSubscriberMSISDN(parameters: BarSubscriberParameters): Observable<BarSubscriberResponse> =
            assuming(NON_TRANSACTION) { BarSubscriberMSISDN(parameters).loggingAs("BarSubscriber") }

            override fun autoBarMSISDN(parameters : AutoBarMSISDNParameters): Observable<ResponseStatusAutoBarMSISDN> =
            assuming(NON_TRANSACTION) { autoBarMSISDN(parameters).loggingAs("agent", "autoBarMSISDN", parameters) }
            
            
        /**
         * From here on the first label is "agent" and the method name comes second.
         */
        override fun lineStatusUpdate(parameters: UpdateLineStatusParametersRequest): Observable<ResponseLineStatusUpdate> =
        assuming(NON_TRANSACTION) { lineStatusUpdate(parameters).loggingAs("agent", "lineStatusUpdate", parameters) }

    override fun createEntityDetails(parameters: EntityDetailsParameters): Observable<ResponseCreateEntityDetails> =
        assuming(NON_TRANSACTION) { createEntityDetails(parameters).loggingAs("agent", "createEntityDetails", parameters) }
        
    override fun updateEntityDetails(parameters: EntityDetailsUpdateParameters): Observable<ResponseCreateEntityDetails> =
        assuming(NON_TRANSACTION) { updateEntityDetails(parameters).loggingAs("agent", "updateEntityDetails", parameters) }
        
    override fun getEntityDetails(parameters: GetEntityDetailsParameters): Observable<ResponseGETEntityDetails> =
        assuming(NON_TRANSACTION) { getEntityDetails(parameters).loggingAs("agent", "getEntityDetails", parameters) }
}

/*
 * Forwards each device registration, OTP, KYC, IPO, LUKU, agent and retailer request to a
 * UserInteractiveApiService built from the given TigoApi and UserPreferences. Each method hands
 * back the service's Observable with its values unchanged. Most methods attach an empty doOnNext,
 * while PlaceOrderIPO and the agent and retailer methods attach doOnNext and doOnError callbacks
 * that write fixed log lines. The three list methods build their request from the token stored in
 * preferences, so that token has to be saved before those methods are called. Nothing here catches
 * errors, so failures reach whoever subscribes.
 */
package com.cyvafen.pesa.main.SetDeviceInfo

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.AgentValidateAuthIDRequestParameters
import com.cyvafen.pesa.domain.api.requests.AgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateRetailerParameters
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.requests.GetLukuTokenParameters
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.api.requests.OLDAgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.OnBoardRetailerParameters
import com.cyvafen.pesa.domain.api.requests.PlaceOrderIPOPaymentRequestParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationVerifyOTPRequestParameters
import com.cyvafen.pesa.domain.api.requests.ResendCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.ResponseStatusIPOPlaceOrder
import com.cyvafen.pesa.domain.api.requests.SendSMSQuoteParameters
import com.cyvafen.pesa.domain.api.requests.SetKYCInfoParameters
import com.cyvafen.pesa.domain.api.requests.TigoAppLukuResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOAllocatedDeAllocatedOrderResponse
import com.cyvafen.pesa.domain.api.requests.TigoappIPOOrderResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDOTPParameters
import com.cyvafen.pesa.domain.api.requests.VerifyCSDParameters
import com.cyvafen.pesa.domain.api.requests.retailerDeviceDetailsParameters
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentOLDAPI
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAuthID
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCSDOTP
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCreateRetailer
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo
import com.cyvafen.pesa.domain.api.responses.ResponseStatusLukuToken
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRetailerDevice
import com.cyvafen.pesa.domain.api.responses.SendGuidResponse
import com.cyvafen.pesa.domain.preferences.UserPreferences

import android.util.Log

import io.reactivex.Observable

/**
 * The TigoApi argument is not kept as a field; it is only used to build the service below, while
 * preferences is kept for reading the token.
 */
class SaveDeviceInfoInterator(api: TigoApi,private val preferences: UserPreferences):
    com.cyvafen.pesa.domain.main.SaveDeviceInfoInteractor.SaveDeviceInfoInterator {

    /**
     * The service gets the same preferences instance this class reads tokens from, so both work
     * with the same stored values.
     */
    private val api : UserInteractiveApiService = UserInteractiveApiService(api,preferences)

    /**
     * Returns the service's getApiStates stream as is, so a caller can watch request state
     * separately from the result of any single call.
     */
    fun getGetApiStates(): Observable<ApiState> {
        return api.getApiStates
    }

    override fun saveDeviceInfo(parameters : DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        // The empty doOnNext lets each item through untouched, and errors and completion pass
        // straight to the subscriber.
        return api.saveDeviceInfo(parameters).doOnNext {  }

    }

    override fun ResendOTP(parameters : DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        // Uses the same parameter and response types as saveDeviceInfo but calls the service's
        // resend method instead.
        return api.ResendOTP(parameters).doOnNext {  }
    }


    override fun verifyOTP(parameters: RegistrationVerifyOTPRequestParameters): Observable<ResponseStatus> {
        return api.verifyOTP(parameters).doOnNext {  }
    }

    override fun verifyHE(
        headersEnrichmentUrl: String,
        parameters: HeadersEnrichmentGuidRequestParameters,
        testMsisdn: String?
    ): Observable<SendGuidResponse> {
        // The service method here is sendGuid, not a method named after verifyHE. The nullable
        // testMsisdn and the URL are passed through without checks.
        return api.sendGuid(headersEnrichmentUrl,parameters,testMsisdn).doOnNext {  }
    }

    override fun SetKYC(parameters: SetKYCInfoParameters): Observable<ResponseStatus> {
        // The service method here is setIPOKYC, not a method named after SetKYC.
        return api.setIPOKYC(parameters).doOnNext {  }
    }

    override fun OrderListIPO(): Observable<TigoappIPOOrderResponse> {
        // The token is read when this method is called, not when the Observable is subscribed, so
        // a token saved after this call is not seen by the returned stream.
        return api.OrderListIPO(UserInfoParameters(preferences.retrieveToken())).doOnNext {  }
    }

    override fun AllocateAndUnAllocateList(): Observable<TigoappIPOAllocatedDeAllocatedOrderResponse> {
        // Same token-at-call-time rule as OrderListIPO, with a different service endpoint and
        // response type.
        return api.AllocateAndUnAllocateList(UserInfoParameters(preferences.retrieveToken())).doOnNext {  }
    }

    override fun LUKUTransactionList(): Observable<TigoAppLukuResponse> {
        // Same token-based request as the two list methods above.
        return api.LUKUTransactionList(UserInfoParameters(preferences.retrieveToken())).doOnNext {  }
    }

    override fun VerifyCSD(parameters: VerifyCSDParameters): Observable<ResponseStatus> {
        return api.VerifyCSD(parameters).doOnNext {  }
    }

    override fun LUKUToken(parameters: GetLukuTokenParameters): Observable<ResponseStatusLukuToken> {
        return api.LUKUToken(parameters).doOnNext {  }
    }

    override fun VerifyCSDOTP(parameters: VerifyCSDOTPParameters): Observable<ResponseStatusCSDOTP> {
        return api.VerifyCSDOTP(parameters).doOnNext {  }
    }

    override fun ResendCSDOTP(parameters: ResendCSDOTPParameters): Observable<ResponseStatusCSDOTP> {
        return api.ResendCSDOTP(parameters).doOnNext {  }
    }

    override fun SendSMSQuote(parameters: SendSMSQuoteParameters): Observable<ResponseStatusCSDOTP> {
        return api.SendSMSQuote(parameters).doOnNext {  }
    }

    override fun PlaceOrderIPO(parameters: PlaceOrderIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder> {
        // The doOnNext callback logs at error level for every response, successful ones included.
        // The text is fixed, so it records that a response arrived but says nothing about its
        // content.
        return api.PlaceOrderIPO(parameters)
            .doOnNext {
                Log.e("ErrorStae","ErrorStae")
            }
            .doOnError {
                // doOnError only observes the failure. The throwable is neither logged nor
                // swallowed and still reaches the subscriber.
                Log.e("Error","Error")
            }
    }

    override fun AgentValidation(parameters: AgentValidateRequestParameters): Observable<ResponseStatusAgent> {
        // Same fixed logging pattern as PlaceOrderIPO, applied to the service's agentValidate
        // call.
        return api.agentValidate(parameters)
            .doOnNext {
                Log.e("ErrorStae","ErrorStae")
            }
            .doOnError {
                Log.e("Error","Error")
            }
    }

    override fun OLDAgentValidation(parameters: OLDAgentValidateRequestParameters): Observable<ResponseStatusAgentOLDAPI> {
        // Shares its request and response types with OLDAgentValidationRegister below; the two
        // differ only in the service method they call.
        return api.OLDagentValidate(parameters)
            .doOnNext {
                Log.e("ErrorStae","ErrorStae")
            }
            .doOnError {
                Log.e("Error","Error")
            }
    }

    override fun OLDAgentValidationRegister(parameters: OLDAgentValidateRequestParameters): Observable<ResponseStatusAgentOLDAPI> {
        // Calls the register variant of the old agent validation, with the same fixed logging.
        return api.OLDagentValidateRegister(parameters)
            .doOnNext {
                Log.e("ErrorStae","ErrorStae")
            }
            .doOnError {
                Log.e("Error","Error")
            }
    }

    override fun AgentValidationOnboard(parameters: AgentValidateRequestParameters): Observable<ResponseStatusAgent> {
        // Takes the same request type as AgentValidation but calls the service's onboarding
        // endpoint.
        return api.agentValidateOnboard(parameters)
            .doOnNext {
                Log.e("ErrorStae","ErrorStae")
            }
            .doOnError {
                Log.e("Error","Error")
            }
    }

    override fun agentauthid(parameters: AgentValidateAuthIDRequestParameters): Observable<ResponseStatusAuthID> {
        // Forwards the auth ID request with the same fixed logging.
        return api.agentauthid(parameters)
            .doOnNext {
                Log.e("ErrorStae","ErrorStae")
            }
            .doOnError {
                Log.e("Error","Error")
            }
    }

    override fun createRetailer(parameters: CreateRetailerParameters): Observable<ResponseStatusCreateRetailer> {
        // Shares its response type with onBoardRetailer, so callers can handle both results the
        // same way.
        return api.createRetailer(parameters)
            .doOnNext {
                Log.e("ErrorStae","ErrorStae")
            }
            .doOnError {
                Log.e("Error","Error")
            }
    }

    override fun onBoardRetailer(parameters: OnBoardRetailerParameters): Observable<ResponseStatusCreateRetailer> {
        // Calls the onboarding endpoint with OnBoardRetailerParameters and returns the same
        // response type as createRetailer.
        return api.onBoardRetailer(parameters)
            .doOnNext {
                Log.e("ErrorStae","ErrorStae")
            }
            .doOnError {
                Log.e("Error","Error")
            }
    }

    override fun agentScreenLabels(parameters: AgentScreenLabelsValidateRequestParameters): Observable<ResponseStatusAgentLabel> {
        // Forwards the screen label request; the logging does not depend on which labels come
        // back.
        return api.agentScreenLabels(parameters)
            .doOnNext {
                Log.e("ErrorStae","ErrorStae")
            }
            .doOnError {
                Log.e("Error","Error")
            }
    }

    override fun retailerDeviceDetails(parameters: retailerDeviceDetailsParameters): Observable<ResponseStatusRetailerDevice> {
        // Forwards the retailer device details request with the same fixed logging as the other
        // agent and retailer calls.
        return api.retailerDeviceDetails(parameters)
            .doOnNext {
                Log.e("ErrorStae","ErrorStae")
            }
            .doOnError {
                Log.e("Error","Error")
            }
    }
}

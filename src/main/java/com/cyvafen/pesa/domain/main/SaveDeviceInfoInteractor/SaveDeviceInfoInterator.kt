/*
 * Collects the device, verification, agent, retailer, CSD, IPO, LUKU and label calls behind one
 * interface. Each method returns an RxJava Observable whose non-null item is the response, and the
 * call's result arrives when the caller subscribes. Most methods take one request object. verifyHE
 * also takes a URL and an optional test number, and three list methods take nothing. Methods that
 * share request or response types let callers reuse one result handler. The interface imposes no
 * call order.
 */
package com.cyvafen.pesa.domain.main.SaveDeviceInfoInteractor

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

import io.reactivex.Observable

interface SaveDeviceInfoInterator {
    /**
     * Matches HEInteractor.saveDeviceInfo exactly, so one implementation can serve both
     * interfaces.
     */
    fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo>
    /**
     * The endpoint URL is passed on each call rather than fixed by the interface. testMsisdn is
     * nullable, so callers may omit it and implementations must accept null.
     */
    fun verifyHE(
        headersEnrichmentUrl: String,
        parameters: HeadersEnrichmentGuidRequestParameters,
        testMsisdn: String?
    ): Observable<SendGuidResponse>
    fun verifyOTP(parameters: RegistrationVerifyOTPRequestParameters): Observable<ResponseStatus>
    fun AgentValidation(parameters: AgentValidateRequestParameters): Observable<ResponseStatusAgent>
    /**
     * Same signature as AgentValidation. Only the method the caller picks tells the implementation
     * which flow the request belongs to.
     */
    fun AgentValidationOnboard(parameters: AgentValidateRequestParameters): Observable<ResponseStatusAgent>
    fun SetKYC(parameters: SetKYCInfoParameters): Observable<ResponseStatus>
    /**
     * Shares both request and response types with saveDeviceInfo, so a resend can reuse the
     * DeviceInfoParameters from the first send.
     */
    fun ResendOTP(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo>
    fun OLDAgentValidationRegister(parameters: OLDAgentValidateRequestParameters): Observable<ResponseStatusAgentOLDAPI>
    /**
     * This method and OLDAgentValidationRegister share request and response types, so choosing
     * between them is up to the caller.
     */
    fun OLDAgentValidation(parameters: OLDAgentValidateRequestParameters): Observable<ResponseStatusAgentOLDAPI>
    fun onBoardRetailer(parameters: OnBoardRetailerParameters): Observable<ResponseStatusCreateRetailer>
    /**
     * onBoardRetailer and createRetailer take different request classes but both emit
     * ResponseStatusCreateRetailer.
     */
    fun createRetailer(parameters: CreateRetailerParameters): Observable<ResponseStatusCreateRetailer>

    //CSD
    fun VerifyCSD(parameters: VerifyCSDParameters): Observable<ResponseStatus>
    /**
     * VerifyCSD above emits the general ResponseStatus, while this call and the next two all emit
     * ResponseStatusCSDOTP.
     */
    fun VerifyCSDOTP(parameters: VerifyCSDOTPParameters): Observable<ResponseStatusCSDOTP>
    fun SendSMSQuote(parameters: SendSMSQuoteParameters): Observable<ResponseStatusCSDOTP>
    fun ResendCSDOTP(parameters: ResendCSDOTPParameters): Observable<ResponseStatusCSDOTP>

    //IPO
    fun OrderListIPO(): Observable<TigoappIPOOrderResponse>
    /**
     * Like OrderListIPO, this takes no arguments, so callers cannot filter or page the list
     * through this interface.
     */
    fun AllocateAndUnAllocateList(): Observable<TigoappIPOAllocatedDeAllocatedOrderResponse>
    /**
     * The only IPO call that carries a request object. It emits ResponseStatusIPOPlaceOrder.
     */
    fun PlaceOrderIPO(parameters: PlaceOrderIPOPaymentRequestParameters): Observable<ResponseStatusIPOPlaceOrder>

    //AGENT LABELS
    fun agentScreenLabels(parameters: AgentScreenLabelsValidateRequestParameters): Observable<ResponseStatusAgentLabel>

    //LUKU
    fun LUKUToken(parameters: GetLukuTokenParameters): Observable<ResponseStatusLukuToken>
    /**
     * Takes no arguments, unlike LUKUToken above, which needs GetLukuTokenParameters.
     */
    fun LUKUTransactionList(): Observable<TigoAppLukuResponse>

    //AGENT ID VALIDATION
    fun agentauthid(parameters: AgentValidateAuthIDRequestParameters): Observable<ResponseStatusAuthID>

    //RETAILER
    fun retailerDeviceDetails(parameters: retailerDeviceDetailsParameters): Observable<ResponseStatusRetailerDevice>
}

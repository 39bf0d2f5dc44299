/*
 * Declares the contract for fifteen operations, each taking one request-parameters object and
 * returning an RxJava Observable that emits the matching response type. The implementing class
 * decides what each emission contains and when it happens. Several operations share a response
 * class, so callers cannot tell which call produced a result from its type alone.
 */
package com.cyvafen.pesa.domain.main

import com.cyvafen.pesa.domain.api.requests.AddModifyEmailParameters
import com.cyvafen.pesa.domain.api.requests.AgentWhitelistedParameters
import com.cyvafen.pesa.domain.api.requests.AppLogConfigParametersObject
import com.cyvafen.pesa.domain.api.requests.BarSubscriberParameters
import com.cyvafen.pesa.domain.api.requests.CancelNNIMReservedNumberParameters
import com.cyvafen.pesa.domain.api.requests.CreateSubscriberNumberParameters
import com.cyvafen.pesa.domain.api.requests.FetchNNIMRequestParameters
import com.cyvafen.pesa.domain.api.requests.LinkQREANParameters
import com.cyvafen.pesa.domain.api.requests.ReportsRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReserverNNIMRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendResendOffersRequestParameters
import com.cyvafen.pesa.domain.api.requests.SendSMSForSIMDetails
import com.cyvafen.pesa.domain.api.requests.UpdateQREANParameters
import com.cyvafen.pesa.domain.api.requests.VerifyOffersRequestParameters
import com.cyvafen.pesa.domain.api.responses.AddModifyEmailResponse
import com.cyvafen.pesa.domain.api.responses.AgentWhitelistedResponse
import com.cyvafen.pesa.domain.api.responses.AppLogResponse
import com.cyvafen.pesa.domain.api.responses.BarSubscriberResponse
import com.cyvafen.pesa.domain.api.responses.CancelReserveResponse
import com.cyvafen.pesa.domain.api.responses.FetchNNIMResponse
import com.cyvafen.pesa.domain.api.responses.LinkQREANResponse
import com.cyvafen.pesa.domain.api.responses.ReportResponse
import com.cyvafen.pesa.domain.api.responses.ReserveNumberResponse
import com.cyvafen.pesa.domain.api.responses.UpdateQREANResponse

import io.reactivex.Observable

interface AddModifyEmailInterator{
    fun addModifyEmail(emailRequest: AddModifyEmailParameters) : Observable<AddModifyEmailResponse>
    /**
     * Fetch, reserve and cancel are separate calls, and the interface itself enforces no order
     * between them.
     */
    fun fetchnnimnumbers(numberRequest: FetchNNIMRequestParameters) : Observable<FetchNNIMResponse>
    fun ReserveNNIMNumber(numberRequest: ReserverNNIMRequestParameters) : Observable<ReserveNumberResponse>
    fun CancelNNIMReservedNumber(cancelRequest: CancelNNIMReservedNumberParameters) : Observable<CancelReserveResponse>
    fun BarSubscriberMSISDN(barRequest: BarSubscriberParameters) : Observable<BarSubscriberResponse>
    fun AgentWhitelistedDetalis(agentRequest:AgentWhitelistedParameters):Observable<AgentWhitelistedResponse>
    fun UpdateQRwithEAN(updateRequest: UpdateQREANParameters):Observable<UpdateQREANResponse>
    fun LinkQRwithEAN(linkRequest: LinkQREANParameters):Observable<LinkQREANResponse>
    /**
     * Creating a subscriber reuses CancelReserveResponse, the same result type returned by
     * CancelNNIMReservedNumber and SendSMSDetailstoUser.
     */
    fun CreateNewSubscriber(createRequest: CreateSubscriberNumberParameters) : Observable<CancelReserveResponse>
    fun GetReportsData(reportRequest: ReportsRequestParameters):Observable<ReportResponse>
    /**
     * This is the only operation that takes a list, so one call carries several log entries; how
     * an empty list is handled is up to the implementation.
     */
    fun AppLogData(logRequest: List<AppLogConfigParametersObject>) : Observable<AppLogResponse>
    fun SendSMSDetailstoUser(numberRequest: SendSMSForSIMDetails) : Observable<CancelReserveResponse>
    /**
     * Send and resend take the same SendResendOffersRequestParameters type, and all three TL
     * operations reuse AddModifyEmailResponse as their result type.
     */
    fun TLsendotp(tlsendRequest: SendResendOffersRequestParameters): Observable<AddModifyEmailResponse>
    fun TLverifyotp(tlverifyRequest: VerifyOffersRequestParameters): Observable<AddModifyEmailResponse>
    fun TLresendotp(tlresendRequest: SendResendOffersRequestParameters): Observable<AddModifyEmailResponse>
}

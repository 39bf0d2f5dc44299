package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AgentScreenLabelsValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.CreateRetailerParameters
import com.cyvafen.pesa.domain.api.requests.DeviceInfoParameters
import com.cyvafen.pesa.domain.api.requests.DiplomatCustomerCheckParameters
import com.cyvafen.pesa.domain.api.requests.DiplomatSIMSWAPParameters
import com.cyvafen.pesa.domain.api.requests.NIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.ReRegNIDAValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.SIMEligibilityCheckParamters
import com.cyvafen.pesa.domain.api.requests.SIMNidaCheckParameters
import com.cyvafen.pesa.domain.api.requests.SIMReRegistrationParameters
import com.cyvafen.pesa.domain.api.requests.SIMRegistrationParameters
import com.cyvafen.pesa.domain.api.requests.SIMSwapParamters
import com.cyvafen.pesa.domain.api.requests.SetKYCInfoParameters
import com.cyvafen.pesa.domain.api.requests.SubscriberListParameters
import com.cyvafen.pesa.domain.api.requests.retailerDeviceDetailsParameters
import com.cyvafen.pesa.domain.api.responses.ResponseDiplomatStatusSIMSwap
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentLabel
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCreateRetailer
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDeviceInfo
import com.cyvafen.pesa.domain.api.responses.ResponseStatusDiplomatCheck
import com.cyvafen.pesa.domain.api.responses.ResponseStatusNIDA
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRetailerDevice
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMEligibility
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMNidaCheck
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMReRegistration
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMRegistration
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSIMSwap
import com.cyvafen.pesa.domain.api.responses.ResponseStatusSubscriberList

import io.reactivex.Observable

/*
 * Each endpoint wraps its Retrofit call in the shared assuming/loggingAs pipeline.
 */
class ApiService: TigoApi{

    override fun createRetailer(parameters: CreateRetailerParameters): Observable<ResponseStatusCreateRetailer> {
        // Every endpoint in this class passes RequestType.NON_TRANSACTION to assuming. A new
        // endpoint that needs another request type has to pass it explicitly instead of copying
        // this block unchanged.
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.createRetailer(parameters)
                .loggingAs(
                    "agent",
                    "agentvalidation",
                    parameters)
        }
    }

    override fun retailerDeviceDetails(parameters: retailerDeviceDetailsParameters): Observable<ResponseStatusRetailerDevice> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.retailerDeviceDetails(parameters)
                .loggingAs(
                    "agent",
                    "agentvalidation",
                    parameters)
        }
    }

    override fun agentScreenLabels(parameters: AgentScreenLabelsValidateRequestParameters): Observable<ResponseStatusAgentLabel> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.agentScreenLabels(parameters)
                .loggingAs(
                    "agent",
                    "agentvalidation",
                    parameters)
        }
    }

    override fun SIMNumberRegister(parameters: SIMRegistrationParameters): Observable<ResponseStatusSIMRegistration> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.SIMNumberRegister(parameters)
                .loggingAs(
                    "agent",
                    "agentvalidation",
                    parameters)
        }
    }

    override fun SIMElibilityCheck(parameters: SIMEligibilityCheckParamters): Observable<ResponseStatusSIMEligibility> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.SIMElibilityCheck(parameters)
                .loggingAs(
                    "agent",
                    "SIMElibilityCheck",
                    parameters)
        }
    }

    override fun DiplomatCustomerCheck(parameters: DiplomatCustomerCheckParameters): Observable<ResponseStatusDiplomatCheck> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.DiplomatCustomerCheck(parameters)
                .loggingAs(
                    "agent",
                    "DiplomatCustomerCheck",
                    parameters)
        }
    }

    /**
     * Declared with ResponseDiplomatStatusSIMSwap, a different response type from the
     * ResponseStatusSIMSwap that SIMSwap returns, so each swap flow is handled against its own
     * type.
     */
    override fun DiplomatSimSwap(parameters: DiplomatSIMSWAPParameters): Observable<ResponseDiplomatStatusSIMSwap> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.DiplomatSimSwap(parameters)
                .loggingAs(
                    "agent",
                    "DiplomatSimSwap",
                    parameters)
        }
    }

    /**
     * Unlike the other endpoints, this one takes a plain string map rather than a parameter class.
     * The keys and values reach the Retrofit call and loggingAs exactly as the caller built them,
     * and nothing here checks them.
     */
    override fun SIMEligibilityCheckWithAnswers(parameters: Map<String, String>): Observable<ResponseStatusSIMEligibility> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.SIMEligibilityCheckWithAnswers(parameters)
                .loggingAs(
                    "agent",
                    "SIMEligibilityCheckWithAnswers",
                    parameters)
        }
    }

    override fun SIMNidaCheck(parameters: SIMNidaCheckParameters): Observable<ResponseStatusSIMNidaCheck> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.SIMNidaCheck(parameters)
                .loggingAs(
                    "agent",
                    "SIMNidaCheck",
                    parameters)
        }
    }

    override fun SIMSwap(parameters: SIMSwapParamters): Observable<ResponseStatusSIMSwap> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.SIMSwap(parameters)
                .loggingAs(
                    "agent",
                    "SIMSwap",
                    parameters)
        }
    }

    /**
     * Re-registration reuses the "agent"/"agentvalidation" label pair of createRetailer,
     * retailerDeviceDetails, agentScreenLabels and SIMNumberRegister. These five calls pass
     * identical labels to loggingAs and differ only in the method called and their parameters.
     */
    override fun SIMNumberReRegister(parameters: SIMReRegistrationParameters): Observable<ResponseStatusSIMReRegistration> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.SIMNumberReRegister(parameters)
                .loggingAs(
                    "agent",
                    "agentvalidation",
                    parameters)
        }
    }

    override fun SubscriberList(parameters: SubscriberListParameters): Observable<ResponseStatusSubscriberList> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.SubscriberList(parameters)
                .loggingAs(
                    "agent",
                    "SubscriberList",
                    parameters)
        }
    }

    override fun nidaValidate(parameters: NIDAValidateRequestParameters): Observable<ResponseStatusNIDA> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.nidaValidate(parameters)
                .loggingAs(
                    "agent",
                    "nidaValidatation",
                    parameters)
        }
    }

    /**
     * Returns the same ResponseStatusNIDA type as nidaValidate, so one response path can serve
     * both validations. The label strings given to loggingAs still differ between the two.
     */
    override fun reRegNidaValidate(parameters: ReRegNIDAValidateRequestParameters): Observable<ResponseStatusNIDA> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.reRegNidaValidate(parameters)
                .loggingAs(
                    "agent",
                    "reRegNidaValidatation",
                    parameters)
        }
    }


    /**
     * ResendOTP and saveDeviceInfo take the same DeviceInfoParameters and share the "DeviceInfo"
     * second label. Only the method called and the first label ("ResendOTP" versus
     * "setDeviceInfo") tell them apart.
     */
    override fun ResendOTP(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.ResendOTP(parameters)
                .loggingAs(
                    "ResendOTP",
                    "DeviceInfo",
                    parameters)
        }
    }

    override fun saveDeviceInfo(parameters: DeviceInfoParameters): Observable<ResponseStatusDeviceInfo> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.saveDeviceInfo(parameters)
                .loggingAs(
                    "setDeviceInfo",
                    "DeviceInfo",
                    parameters)
        }
    }

    /**
     * Answers with the general ResponseStatus instead of a dedicated response type, and is
     * labelled "setIPOKYC"/"IPOKYC" rather than under "agent".
     */
    override fun setIPOKYC(parameters: SetKYCInfoParameters): Observable<ResponseStatus> {
        return assuming(RequestType.NON_TRANSACTION) {apiService->
            apiService.setIPOKYC(parameters)
                .loggingAs(
                    "setIPOKYC",
                    "IPOKYC",
                    parameters)
        }
    }

}

package com.cyvafen.pesa.api

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.requests.AgentValidateAuthIDRequestParameters
import com.cyvafen.pesa.domain.api.requests.AgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.CsisNinVerificationParameters
import com.cyvafen.pesa.domain.api.requests.GetEntityListDetailsParam
import com.cyvafen.pesa.domain.api.requests.HeadersEnrichmentGuidRequestParameters
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.requests.OLDAgentValidateRequestParameters
import com.cyvafen.pesa.domain.api.requests.OnBoardRetailerParameters
import com.cyvafen.pesa.domain.api.requests.ReRegGetOTPParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationNidaDetailsParameters
import com.cyvafen.pesa.domain.api.requests.RegistrationRequestParameters
import com.cyvafen.pesa.domain.api.requests.RequestType
import com.cyvafen.pesa.domain.api.requests.StaffActivityListParameters
import com.cyvafen.pesa.domain.api.requests.TigoMSISDNBlacklistParameters
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ResponseCsisNinVerification
import com.cyvafen.pesa.domain.api.responses.ResponseGetEntityListDetails
import com.cyvafen.pesa.domain.api.responses.ResponseListOfMSISDN
import com.cyvafen.pesa.domain.api.responses.ResponseReRegGetOTP
import com.cyvafen.pesa.domain.api.responses.ResponseRegistrationNidaDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStaffActivityList
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgent
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAgentOLDAPI
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAuthID
import com.cyvafen.pesa.domain.api.responses.ResponseStatusCreateRetailer
import com.cyvafen.pesa.domain.api.responses.ResponseStatusRegister
import com.cyvafen.pesa.domain.api.responses.ResponseTigoMSISDNBlacklist
import com.cyvafen.pesa.domain.api.responses.SendGuidResponse
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag

import io.reactivex.Observable

// Endpoint methods call the Retrofit service through the shared request wrapper and logging helper.
class ApiService(
    private val retrofitServicePool: RetrofitServicePool,
    private val latencyLogger: LatencyLogger
) : TigoApi {
    /**
     * Lazy, so the tag is built on first use, after construction, and never sees a partly built
     * instance.
     */
    private val tag: Tag by lazy { Tag(Layer.NETWORK, this) }

    /**
     * Every endpoint here is wrapped with RequestType.NON_TRANSACTION; none is sent as a
     * transaction request.
     */
    override fun getParameters(): Observable<Parameters> {
        return assuming(RequestType.NON_TRANSACTION) {
            // Only the call name is logged, with no request body, since this call takes no
            // parameters.
            loggingAs(it.getParameters(), "getParameters")
        }
    }

    /**
     * The target URL comes in per call. A null testMsisdn is passed to the Retrofit call
     * unchanged.
     */
    override fun sendGuid(
        headersEnrichmentUrl: String,
        parameters: HeadersEnrichmentGuidRequestParameters,
        testMsisdn: String?
    ): Observable<SendGuidResponse> {
        return assuming(RequestType.NON_TRANSACTION) {
            // As with getParameters, the logger gets no request parameters here.
            loggingAs(it.sendGuid(headersEnrichmentUrl, parameters, testMsisdn), "sendGuid")
        }
    }

    override fun register(parameters: RegistrationRequestParameters): Observable<ResponseStatusRegister> {
        return assuming(RequestType.NON_TRANSACTION) {
            // The four-argument form also gives the logger the request parameters, alongside two
            // names for the call.
            loggingAs(it.register(parameters), "register", "registration", parameters)
        }
    }

    override fun agentValidate(parameters: AgentValidateRequestParameters): Observable<ResponseStatusAgent> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.agentValidate(parameters), "agent", "agentvalidation", parameters)
        }
    }

    //Old AgentValidate
    override fun OLDagentValidate(parameters: OLDAgentValidateRequestParameters): Observable<ResponseStatusAgentOLDAPI> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.OLDagentValidate(parameters), "agent", "agentvalidation", parameters)
        }
    }
    //Old AgentValidate
    override fun OLDagentValidateRegister(parameters: OLDAgentValidateRequestParameters): Observable<ResponseStatusAgentOLDAPI> {
        // Sends the same request and uses the same log names as OLDagentValidate.
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.OLDagentValidate(parameters), "agent", "agentvalidation", parameters)
        }
    }


    /**
     * Sends the same request and uses the same log names as agentValidate, so their log entries
     * look alike.
     */
    override fun agentValidateOnboard(parameters: AgentValidateRequestParameters): Observable<ResponseStatusAgent> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.agentValidate(parameters), "agent", "agentvalidation", parameters)
        }

    }

    override fun agentauthid(parameters: AgentValidateAuthIDRequestParameters): Observable<ResponseStatusAuthID> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.agentauthid(parameters), "agent", "agentAuth", parameters)
        }
    }

    override fun nidaDetails(parameters: RegistrationNidaDetailsParameters): Observable<ResponseRegistrationNidaDetails> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.nidaDetails(parameters), "agent", "nidaDetails", parameters)
        }
    }

    override fun StaffActivityList(parameters: StaffActivityListParameters): Observable<ResponseStaffActivityList> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.StaffActivityList(parameters), "agent", "StaffActivityList", parameters)
        }
    }

    override fun getEntityList(parameters: GetEntityListDetailsParam): Observable<ResponseGetEntityListDetails> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.getEntityList(parameters), "agent", "getEntityList", parameters)
        }
    }

    /**
     * The Retrofit method behind this one is getListOfMSISDN.
     */
    override fun getMSISDNList(parameters: ListOfMSISDNParameters): Observable<ResponseListOfMSISDN> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.getListOfMSISDN(parameters), "agent", "StaffActivityList", parameters)
        }
    }

    override fun getTigoMSISDNBlacklist(parameters: TigoMSISDNBlacklistParameters): Observable<ResponseTigoMSISDNBlacklist> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.getTigoMSISDNBlacklist(parameters), "agent", "getTigoMSISDNBlacklist", parameters)
        }
    }

    override fun getCsisNinVerification(parameters: CsisNinVerificationParameters): Observable<ResponseCsisNinVerification>{
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.getCsisNinVerification(parameters), "agent", "getCsisNinVerification", parameters)
        }
    }

    override fun getReRegOTP(parameters: ReRegGetOTPParameters): Observable<ResponseReRegGetOTP> {
        return assuming(RequestType.NON_TRANSACTION) {
            loggingAs(it.getReRegOTP(parameters), "agent", "getReRegOTP", parameters)
        }
    }

    override fun getVerifyReRegOTP(parameters: ReRegGetOTPParameters): Observable<ResponseReRegGetOTP> {
        return assuming(RequestType.NON_TRANSACTION) {
            // Uses the same log names as getReRegOTP, so both OTP steps share one label.
            loggingAs(it.getVerifyReRegOTP(parameters),
                "agent", "getReRegOTP", parameters)
        }
    }

    override fun onBoardRetailer(parameters: OnBoardRetailerParameters): Observable<ResponseStatusCreateRetailer> {
        return assuming(RequestType.NON_TRANSACTION) {
            // Log names match the agent validation calls.
            loggingAs(it.onBoardRetailer(parameters), "agent", "agentvalidation", parameters)
        }
    }
}

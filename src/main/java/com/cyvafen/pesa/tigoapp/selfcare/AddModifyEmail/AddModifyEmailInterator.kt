/*
 * Forwards every call of the domain-layer AddModifyEmailInterator contract to a
 * UserInteractiveApiService built from the injected TigoApi and UserPreferences. Each override
 * passes its parameters unchanged to the service method of the same name and returns that method's
 * Observable. Request building, transport and error handling therefore belong to the service.
 * Apart from that service, the class keeps no state of its own, and callers get a response by
 * subscribing to the returned Observable.
 */
package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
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
import com.cyvafen.pesa.domain.preferences.UserPreferences

import io.reactivex.Observable

/**
 * Holds only the wrapped service, so any number of calls may be made in any order without this
 * class coordinating them.
 */
class AddModifyEmailInterator(
    api: TigoApi,
    private val preferences: UserPreferences
) : com.cyvafen.pesa.domain.main.AddModifyEmailInterator {

    /**
     * This property shadows the constructor parameter of the same name, so every this.api below
     * reaches the wrapper and never the raw TigoApi. In the shown code, preferences is used only
     * here, to build that wrapper.
     */
    private val api = UserInteractiveApiService(api, preferences)



    /**
     * The doOnNext block is empty, so each response and error reaches the subscriber exactly as
     * the service emitted it; the same holds for every method below.
     */
    override fun addModifyEmail(parameters: AddModifyEmailParameters): Observable<AddModifyEmailResponse> {
        return this.api.addModifyEmail(parameters).doOnNext {
        }
    }

    /**
     * TLsendotp and TLresendotp share the same parameter and response types, so they differ only
     * in which service method receives the call.
     */
    override fun TLsendotp(parameters: SendResendOffersRequestParameters): Observable<AddModifyEmailResponse> {
        return this.api.TLsendotp(parameters).doOnNext {
        }


    }

    override fun TLresendotp(parameters: SendResendOffersRequestParameters): Observable<AddModifyEmailResponse> {
        return this.api.TLresendotp(parameters).doOnNext {
        }
    }

    override fun TLverifyotp(parameters: VerifyOffersRequestParameters): Observable<AddModifyEmailResponse> {
        return this.api.TLverifyotp(parameters).doOnNext {
        }
    }

    override fun fetchnnimnumbers(parameters: FetchNNIMRequestParameters): Observable<FetchNNIMResponse> {
        return this.api.fetchnnimnumbers(parameters).doOnNext {
        }
    }

    override fun ReserveNNIMNumber(parameters: ReserverNNIMRequestParameters): Observable<ReserveNumberResponse> {
        return this.api.ReserveNNIMNumber(parameters).doOnNext {
        }
    }

    override fun CancelNNIMReservedNumber(parameters: CancelNNIMReservedNumberParameters): Observable<CancelReserveResponse> {
        return this.api.CancelNNIMReservedNumber(parameters).doOnNext {
        }
    }

    /**
     * This method is typed with the CancelReserveResponse used by CancelNNIMReservedNumber, so
     * callers read the same response shape for both.
     */
    override fun SendSMSDetailstoUser(parameters: SendSMSForSIMDetails): Observable<CancelReserveResponse> {
        return this.api.SendSMSDetailstoUser(parameters).doOnNext {
        }
    }

    override fun GetReportsData(parameters: ReportsRequestParameters): Observable<ReportResponse> {
        return this.api.GetReportsData(parameters).doOnNext {
        }
    }


    /**
     * Also returns CancelReserveResponse, matching the two cancel and SMS methods above.
     */
    override fun CreateNewSubscriber(parameters: CreateSubscriberNumberParameters): Observable<CancelReserveResponse> {
      return this.api.CreateNewSubscriber(parameters).doOnNext {
      }
    }

    /**
     * The whole list goes to the service in a single call; an empty list is forwarded as it is,
     * with no check here.
     */
    override fun AppLogData(parameters: List<AppLogConfigParametersObject>): Observable<AppLogResponse> {
      return this.api.AppLogData(parameters).doOnNext {
      }
    }

    override fun BarSubscriberMSISDN(parameters: BarSubscriberParameters): Observable<BarSubscriberResponse> {
    return this.api.BarSubscriberMSISDN(parameters).doOnNext {
    }
    }

    override fun LinkQRwithEAN(parameters: LinkQREANParameters): Observable<LinkQREANResponse> {
        return this.api.LinkQRwithEAN(parameters).doOnNext {

        }
    }

    override fun AgentWhitelistedDetalis(parameters: AgentWhitelistedParameters): Observable<AgentWhitelistedResponse> {
        return this.api.AgentWhitelistedDetalis(parameters).doOnNext {

        }
    }

    /**
     * Uses its own parameter and response types, separate from those of LinkQRwithEAN, although it
     * calls the same service in the same way.
     */
    override fun UpdateQRwithEAN(parameters: UpdateQREANParameters): Observable<UpdateQREANResponse> {

        return this.api.UpdateQRwithEAN(parameters).doOnNext {

        }
    }


}

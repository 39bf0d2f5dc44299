/*
 * Sends reverse-transaction requests through a UserInteractiveApiService built from the given API
 * and preferences, and stamps each request with the stored session token. It also checks entered
 * ids locally. The presenter reads the list, single records and the service's API state stream
 * from here.
 */
package com.cyvafen.pesa.tigoapp.TransactionReverse

import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.TigoApi
import com.cyvafen.pesa.domain.api.UserInteractiveApiService
import com.cyvafen.pesa.domain.api.requests.TransactionReverseData
import com.cyvafen.pesa.domain.api.requests.TransactionReverseParamenetes
import com.cyvafen.pesa.domain.api.requests.TransactionReverseResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.preferences.UserPreferences
import com.cyvafen.pesa.domain.validation.AccountNumberValidator
import com.cyvafen.pesa.domain.validation.ValidationResult

import io.reactivex.Observable

class ReverseTransInteractorClass(api: TigoApi, private val preferences: UserPreferences) : ReverseTransInteractor {
    private val api = UserInteractiveApiService(api, preferences)
    private val TextFieldValidator = AccountNumberValidator()

    /**
     * Because this is a getter, each access asks the service again.
     */
    val getApiStates: Observable<ApiState> get() = api.getApiStates


    /**
     * The token is read when this method is called, not when the returned Observable is
     * subscribed.
     */
    override fun getTransactionReverse(): Observable<TransactionReverseResponse> {
        return api.getTransReverse(
                UserInfoParameters(
                        sessionToken = preferences.retrieveToken()))
                .doOnNext { }

    }
    //getTransactionReverseByID

    override fun getTransactionReverseByID(transactionID: String): Observable<TransactionReverseData> {
        return api.getTransReverseByID(TransactionReverseParamenetes(
                sessionToken = preferences.retrieveToken(),
                transactionID = transactionID
        ))
                .doOnNext { }
    }

    /**
     * Runs the account number validator on the id; no request is made.
     */
    override fun validateTransactionField(transactionID: String): ValidationResult {

        return TextFieldValidator.validate(transactionID)
    }
}

/*
 * Fetches transactions awaiting approval, either the whole list or one by ID, through a
 * UserInteractiveApiService built from the given API and preferences. Both requests carry the
 * session token read from preferences at the moment of the call. Transaction IDs typed by the user
 * can be checked with the account-number validator before a lookup.
 */
package com.cyvafen.pesa.tigoapp.TransactionApprove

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

class ReverseTransInteractorApproveClass(
    api: TigoApi,
    private val preferences: UserPreferences) : ReverseTransApproveInteractor
    {
        private val api = UserInteractiveApiService(api, preferences)
        private val TextFieldValidator: AccountNumberValidator = AccountNumberValidator()
        // Passes through the wrapped service's API state stream, read fresh on each access.
        val getApiStates: Observable<ApiState>
            get() = this.api.getApiStates

    override fun getTransactionApprove(): Observable<TransactionReverseResponse> {

        return this.api.getTransApprove(UserInfoParameters(sessionToken = preferences.retrieveToken())).doOnNext {

        }
    }
    override fun getTransactionApproveByID(transactionID: String): Observable<TransactionReverseData>
    {
        return this.api.getTransApproveByID(TransactionReverseParamenetes(sessionToken = preferences.retrieveToken(), transactionID = transactionID)).doOnNext {
        }
    }
    override fun validateTransactionField(
            transactionID: String
    ): ValidationResult
    {
        // Transaction IDs are checked with AccountNumberValidator, so the same rules as for
        // account numbers decide what is accepted.
        return TextFieldValidator.validate(transactionID)
    }

}

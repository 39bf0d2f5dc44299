/*
 * Holds one immutable snapshot of the bill-payment flow and derives from it what screens,
 * confirmation and summaries display. The next snapshot comes from the plus operator: it hands the
 * current state to a BillPayStateTransition, then sets refreshToolbar on the result.
 * filteredCompanies and asTransferSummary are computed at most once per instance, asFavorite on
 * every construction and copy, and serviceTagFavorites and displayTransactionId on every read. The
 * derived getters marked JsonIgnore stay out of Jackson serialization.
 */
package com.cyvafen.pesa.domain.billpay

import com.fasterxml.jackson.annotation.JsonIgnore
import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.SummaryField.AMOUNT
import com.cyvafen.pesa.domain.SummaryField.BUSINESS_NAME
import com.cyvafen.pesa.domain.SummaryField.BUSINESS_NUMBER
import com.cyvafen.pesa.domain.SummaryField.FEE
import com.cyvafen.pesa.domain.SummaryField.TOTAL
import com.cyvafen.pesa.domain.SummaryField.TRANSACTION_ID
import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.api.IDLE
import com.cyvafen.pesa.domain.formatters.AmountFormatter
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.TransactionConfirmViewState
import com.cyvafen.pesa.domain.transfers.contacts.Recipient
import java.util.Locale
import unnamed.searchMatches
import unnamed.toAbbreviatedString

/**
 * Every copy is a new instance, so its lazy values start uncomputed and reflect the copied fields.
 * The private apiState still takes part in the generated equals, hashCode and copy.
 * selectedCategory and StopBackPress have no defaults and must always be supplied.
 */
data class BillPayViewState(

        val currentStep: BillPayStep,
        val allCompanies: Fetchable<List<FavoritableCompany>> = Fetchable.requiring(),
        val searchQuery: String = "",
        var categories: List<SelectableCategory>? = null,
        val selectedCompany: FavoritableCompany = FavoritableCompany(),
        val selectedCompanyIcon: String? = null,
        val selectedCategory: SelectableCategory,
        val showCategorySelection: Boolean = false,
        val showRemoveFavorite: FavoritableCompany? = null,
        val paymentViewState: PaymentViewState? = null,
        val confirmationViewState: ConfirmationViewState? = null,
        val payment: BillPayView.IntendedPayment? = null,
        val refreshToolbar: Boolean = true,
        val StopBackPress: BillPayStep,
        val transactionId: String? = null,
        val successfulTransactionDescription: String? = null,
        val enableConfirmButton: Boolean = true,
        val apiStateChanged: Boolean = false,
        val serviceTag: ServiceTag? = null,

        private val apiState: ApiState = IDLE

) : ApiAwareViewState {

    /**
     * Exposes the private apiState through the ApiAwareViewState contract.
     */
    override val currentApiState: ApiState get() = apiState

    /**
     * Computed on first read and then cached for this instance. Changing searchQuery or
     * selectedCategory needs a copy to take effect. Companies not yet loaded (data null) give an
     * empty list.
     */
    @get:JsonIgnore
    val filteredCompanies: List<FavoritableCompany> by lazy {
        (allCompanies.data ?: emptyList())
                .filter {
                    // A company is kept only if the selected category accepts it and at least one
                    // of its searchable fields matches the query.
                    selectedCategory.matches(it)
                            && it.searchableFields.any { searchMatches(searchQuery, it) }
                }
    }

    /** The favorite companies among those loaded; null while there are none. */
    @get:JsonIgnore
    val serviceTagFavorites: List<FavoritableCompany>?
        get() = allCompanies.data?.filter { it.isFavorite() }?.takeIf { it.isNotEmpty() }

    /**
     * Built eagerly on every construction and copy, unlike the lazy properties. An amount that
     * does not parse as a number becomes 0.0, and the name is always empty here.
     */
    val asFavorite: BillPayFavoriteItem = BillPayFavoriteItem(
            name = "",
            companyId = selectedCompany.id ?: "",
            referenceNumber = paymentViewState?.referenceNumber?.content ?: "",
            description = paymentViewState?.description?.content ?: "",
            amount = paymentViewState?.amount?.content?.toDoubleOrNull() ?: 0.0
    )

    /**
     * The also block binds to the empty string, so the error is logged only when transactionId is
     * null. It is logged again on every read while the id stays null.
     */
    @get:JsonIgnore
    val displayTransactionId: String
        get() = transactionId ?: "".also {
            logError(Tag(Layer.UNSPECIFIED, this, "displayTransactionId")) { "Possible implementation error! Transaction Id was null, empty string returned is that correct?" }
        }


    /**
     * Without a confirmation state, amount and fee fall back to 0.0 and a new
     * AmountFormatter is used.
     */
    fun asTransactionConfirmViewState(defaultDescription: String, currentLanguage: Locale?): TransactionConfirmViewState =
            TransactionConfirmViewState(
                    recipientHeader = Recipient(
                            fullName = paymentViewState?.selectedCompanyName ?: "",
                            number = getReferenceNumberWithDescription(defaultDescription, currentLanguage),
                            photo = selectedCompanyIcon
                    ),
                    amount = confirmationViewState?.amount
                            ?: 0.0,
                    fee = confirmationViewState?.fee?.data
                            ?: 0.0,
                    description = paymentViewState?.description?.content,
                    enableConfirmButton = enableConfirmButton,
                    amountFormatter = confirmationViewState?.amountFormatter ?: AmountFormatter()
            )

    /**
     * The label comes from the company's reference-number name for the language, or else
     * defaultDescription. For example, a name of "Account" and a reference of "12345" give
     * "Account: 12345". Without a payment state the result is "Account: ".
     */
    fun getReferenceNumberWithDescription(defaultDescription: String, currentLanguage: Locale?) : String{
        return (selectedCompany.referenceNumberNameFor(currentLanguage) ?: defaultDescription) + ": " + (paymentViewState?.referenceNumber?.content ?: "")
    }

    // The toolbar is refreshed only when the transition changes the current step
    operator fun plus(partialState: BillPayStateTransition): BillPayViewState = (partialState + this).let {
        // partialState + this builds the next state. Its step is compared with the step before the
        // transition. A transition that leaves the step unchanged yields refreshToolbar = false.
        it.copy(refreshToolbar = currentStep != it.currentStep)
    }


    /**
     * Lazy, so the transaction id is captured when this map is first read. A null id at that
     * moment is logged and stored as an empty string for this instance.
     */
    @get:JsonIgnore
    val asTransferSummary: Map<SummaryField, String?> by lazy {
        mapOf(
                BUSINESS_NAME to paymentViewState?.selectedCompanyName,
                BUSINESS_NUMBER to paymentViewState?.selectedCompanyId,
                AMOUNT to confirmationViewState?.displayableAmount,
                FEE to confirmationViewState?.displayableFee,
                TOTAL to confirmationViewState?.displayableTotal,
                TRANSACTION_ID to displayTransactionId
        )

    }


    /**
     * Lists are shortened with toAbbreviatedString. All companies are shown by companyName and
     * filtered ones by name. Building the string forces the lazy filteredCompanies, while
     * selectedCompany, transactionId and the flags after showCategorySelection are left out.
     */
    override fun toString(): String {
        return "BillPayViewState(currentStep=$currentStep," +
                " allCompanies=${allCompanies.status} ${(allCompanies.data ?: emptyList()).map { it.companyName }.toAbbreviatedString()}," +
                " filteredCompanies=${filteredCompanies.map { it.name }.toAbbreviatedString()}," +
                " searchQuery='$searchQuery'," +
                " categories=${(categories ?: emptyList()).map { it.name }.toAbbreviatedString()}," +
                " selectedCategory=$selectedCategory," +
                " showCategorySelection=$showCategorySelection," +
                " paymentViewState=$paymentViewState," +
                " confirmationViewState=$confirmationViewState," +
                " payment=$payment," +
                " apiState=$apiState)"
    }
}

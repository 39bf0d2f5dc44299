/*
 * Holds an immutable snapshot of the bank transfer screen: validatable form fields, the fetched
 * bank list, the current step, and confirmation or success data. Derived values come from getters
 * marked JsonIgnore, so serialization skips them; the lazy ones are computed once per instance,
 * and copy() yields a new instance that computes them again.
 */
package com.cyvafen.pesa.domain.banktransfer

import com.fasterxml.jackson.annotation.JsonIgnore
import com.cyvafen.pesa.domain.Fetchable
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.SummaryField.ACCOUNT_NUMBER
import com.cyvafen.pesa.domain.SummaryField.AMOUNT
import com.cyvafen.pesa.domain.SummaryField.BANK_NAME
import com.cyvafen.pesa.domain.SummaryField.FEE
import com.cyvafen.pesa.domain.SummaryField.TOTAL
import com.cyvafen.pesa.domain.SummaryField.TRANSACTION_ID
import com.cyvafen.pesa.domain.api.ApiAwareViewState
import com.cyvafen.pesa.domain.api.ApiState
import com.cyvafen.pesa.domain.banktransfer.BankTransferStep.INPUT
import com.cyvafen.pesa.domain.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.validation.UnvalidatedField
import com.cyvafen.pesa.domain.validation.ValidatableField

data class BankTransferViewState(
    val intendedTransfer: BankTransferView.IntendedTransfer? = null,
    val selectedBank: ValidatableField<FavoritableBank> = UnvalidatedField(FavoritableBank.NONE),
    val selectedBankIcon: String? = null,
    val step: BankTransferStep = INPUT,
    val showFavorites: Boolean = false,
    val selectableBanks: Fetchable<List<FavoritableBank>> = Fetchable.none(),
    val confirmation: ConfirmationViewState? = null,
    val successfulTransactionId: String? = null,
    val successfulTransactionDescription: String? = null,
    val accountNumber: ValidatableField<String> = UnvalidatedField(""),
    val amount: ValidatableField<String> = UnvalidatedField(""),
    val description: ValidatableField<String> = UnvalidatedField(""),
    val showRemoveFavorite: FavoritableBank? = null,
    val enableConfirmButton: Boolean = true,
    val isNetworkActive: Boolean = false,
    private val apiState: ApiState
) : ApiAwareViewState {

    /**
     * Exposes the private constructor value to satisfy ApiAwareViewState.
     */
    override val currentApiState: ApiState get() = apiState

    /**
     * Recomputed on every read; keeps only banks whose favorite flag equals showFavorites, so
     * toggling that flag switches lists, and an unfetched list gives an empty result.
     */
    @get:JsonIgnore
    val filteredBanks: List<FavoritableBank>
        get() = selectableBanks.data.orEmpty()
            .filter { it.isFavorite == showFavorites }
            .toList()

    @get:JsonIgnore
    val asFavorite: BankTransferFavoriteItem by lazy {
        // Missing bank or confirmation data falls back to an empty id, a null description and an
        // amount of 0.0 rather than failing.
        val content = selectedBank.content
        BankTransferFavoriteItem(
            bankId = content?.bank?.id ?: "",
            accountId = confirmation?.accountNumber ?: "",
            description = confirmation?.description,
            amount = confirmation?.amount ?: 0.0
        )
    }


    @get:JsonIgnore
    val displaySuccessTransactionId: String by lazy {
        // The also block runs only when the id is null, since the elvis right side is evaluated
        // only then; it logs the whole state and yields an empty string.
        successfulTransactionId ?: "".also {
            logError(Tag(Layer.UNSPECIFIED, this, "displaySuccessTransactionId")) {
                "Possible implementation error! Transaction Id was null, " +
                        "empty string returned. Is that correct?\n$this"
            }
        }
    }

    @get:JsonIgnore
    val asTransferSummary: Map<SummaryField, String?> by lazy {
        // Reading this map forces displaySuccessTransactionId, so reading it before a transaction
        // id is set logs an error; bank and account come from intendedTransfer, money values from
        // confirmation, and any may be null.
        mapOf(
            BANK_NAME to intendedTransfer?.selectedBank?.content?.bank?.name,
            ACCOUNT_NUMBER to intendedTransfer?.accountNumber?.content,
            AMOUNT to confirmation?.displayableAmount,
            FEE to confirmation?.displayableFee,
            TOTAL to confirmation?.displayableTotalAmount,
            TRANSACTION_ID to displaySuccessTransactionId
        )
    }

}

/*
 * Chooses and shows the confirmation dialog for a bill payment. For a company already marked
 * favorite, it shows a plain transaction confirmation. Otherwise it shows a dialog that also
 * receives the company as a favorite. In both cases the transfer summary comes from state and the
 * success description from viewState.
 */
package com.cyvafen.pesa.billpay

import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.domain.billpay.BillPayViewState
import com.cyvafen.pesa.favorites.FavoriteDialog
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.main.MainActivity

internal class RenderDialogAction(
    private val state: BillPayViewState,
    private val fragment: BillPayFragment,
    private val viewState: BillPayViewState
) : (MainActivity) -> Unit {

    override fun invoke(activity: MainActivity) {
        val detail = if (state.selectedCompany.isFavorite()) {
            TransactionConfirmDialog(
                fragment.context,
                state.asTransferSummary,
                viewState.successfulTransactionDescription
            )
        } else {

            // This branch also gets a favorite repository backed by the database, which is fetched
            // through fromServices from the activity.
            FavoriteDialog(
                fragment.context,
                state.asFavorite,
                state.asTransferSummary,
                viewState.successfulTransactionDescription,
                BillPayFavoriteRepository(fromServices(activity, DatabaseProvider))
            )
        }

        // Both branches end in the same showDialog call, so only the dialog type differs.
        activity.showDialog(detail)
    }
}

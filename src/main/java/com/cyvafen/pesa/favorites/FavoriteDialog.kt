/*
 * Offers to save a transaction as a favorite under a name the user types, using a presenter and
 * view pair. Confirm pushes the typed name into a subject that the presenter reads through
 * onSaveFavoriteIntentions. The presenter runs on the main thread with a save interactor over the
 * repository and sends view states back into render. render redraws the name field and its errors,
 * then closes the dialog once any save result arrives. The presenter is attached in onCreate and
 * detached when instance state is saved.
 */
package com.cyvafen.pesa.favorites

import android.content.Context
import android.os.Bundle

import com.cyvafen.pesa.ButtonSetup
import com.cyvafen.pesa.DialogButtonsSetup
import com.cyvafen.pesa.R
import com.cyvafen.pesa.TransactionConfirmDialog
import com.cyvafen.pesa.domain.RenderingView
import com.cyvafen.pesa.domain.SummaryField
import com.cyvafen.pesa.domain.favorites.Favorite
import com.cyvafen.pesa.domain.favorites.FavoritesRepository
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveInteractor
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSavePresenter
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveResult
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveView
import com.cyvafen.pesa.domain.favorites.saving.FavoriteSaveViewState
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.main.CaptionedSubmission

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Calendar

class FavoriteDialog<T : Favorite<T>>(
        context: Context,
        favorite: T,
        summary: Map<SummaryField, String?>,
        partialSuccessMessage: String? = null,
        repository: FavoritesRepository<T>) :
    TransactionConfirmDialog(
        context,
        summary,
        partialSuccessMessage,
        R.layout.favorites_save_confirm_dialog,
        DialogButtonsSetup(
                ButtonSetup.CONFIRM_AND_CANCEL,
                R.string.save,
                cancelButtonTextId = R.string.no_thanks)),
    RenderingView<FavoriteSaveViewState>, FavoriteSaveView {

    private val tag = Tag(Layer.VIEW, this)
    /**
     * A PublishSubject does not replay, so a name emitted before anything subscribes is lost.
     */
    private val onSaveFavoriteIntentions = PublishSubject.create<String>()
    private val presenter = FavoriteSavePresenter(
            AndroidSchedulers.mainThread(),
            FavoriteSaveInteractor(repository),
            favorite = favorite)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
        presenter.bindIntentions(this)
    }

    override fun onConfirmClicked() {
        // Reads the field's text at click time, so the name sent is whatever is typed when confirm
        // is pressed.
        onSaveFavoriteIntentions.onNext(findViewById<CaptionedSubmission>(R.id.favorite_name).text)
    }

    override fun render(viewState: FavoriteSaveViewState) {
        logDebug(tag.method("render")) { "Rendering view state: $viewState" }
        findViewById<CaptionedSubmission>(R.id.favorite_name).render(viewState.name, findViewById(R.id.favorite_save_errors), R.string.name)

        when (viewState.saveResult) {
            FavoriteSaveResult.SUCCESS -> {
                val now = Calendar.getInstance().time
                // The pattern gives the day, the abbreviated month, a four-digit year and 24-hour
                // time, and it uses the default locale.
                val dateFormat = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
                val transactionTime = dateFormat.format(now)
                context.fromServices {
                    gaConfig.logEventTrigger(context.fromServices { preferences.retrieveIMEI() }, transactionTime, context, preferences.retrieveMsisdn(), "Save Favorites", "Save Favorites", "Payment")
                }
                dismiss()
            }
            // The presenter is expected to deal with these results. If one reaches the view
            // anyway, the dialog is still closed so it does not stay open.
            FavoriteSaveResult.FAILURE, FavoriteSaveResult.NAME_TAKEN -> {
                logError(tag.method("render")) { "Received unexpected save result ('${viewState.saveResult}') " +
                        "Possible implementation error. It should be handled on presenter level. Dismissing dialog..." }
                dismiss()
            }
            // No save result yet: only the name field is redrawn.
            null -> Unit
        }
    }

    override fun onSaveInstanceState(): Bundle {
        // Stops the presenter from pushing states to this dialog. The presenter is attached again
        // only in onCreate.
        presenter.detachView()
        return super.onSaveInstanceState()
    }

    /**
     * hide() returns the subject as a plain Observable, so callers can read names but cannot push
     * them.
     */
    override fun onSaveFavoriteIntentions(): Observable<String> = onSaveFavoriteIntentions.hide()
}

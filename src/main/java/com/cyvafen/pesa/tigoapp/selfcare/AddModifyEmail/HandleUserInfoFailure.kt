package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import android.view.View
import android.widget.RelativeLayout

import com.cyvafen.pesa.R

import io.reactivex.functions.Consumer

class HandleUserInfoFailure(private val action: HandleUserInfoErrorAction) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // The loading view is hidden only when the fragment's layout contains it. Nothing is hidden if
        // the fragment has no view.
        if (action.fragment.view?.findViewById<RelativeLayout>(R.id.loadingview_email) != null) {
            action.fragment.view?.findViewById<RelativeLayout>(R.id.loadingview_email)?.visibility = View.GONE
        }
        action.fragment.apply {
            // Skips the error dialog once the fragment has no context.
            context ?: return@apply
            ShowErroDialog(it.message.toString(), "")
        }
    }
}

package com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail

import android.view.View
import android.widget.RelativeLayout

import com.cyvafen.pesa.R

import io.reactivex.functions.Consumer

class HandleEmailErrorFailure(
        private val fragment: AddModifyEmailFragment
) : Consumer<Throwable> {
    /**
     * Hides the loading view if the layout has one, then shows the error dialog. Nothing is hidden
     * if the fragment has no view, and a throwable without a message shows "null".
     */
    override fun accept(it: Throwable) {
        if( fragment.view?.findViewById<RelativeLayout>(R.id.loadingview_email) != null)
            fragment.view?.findViewById<RelativeLayout>(R.id.loadingview_email)?.visibility = View.GONE
        fragment.ShowErroDialog(it.message.toString(), "")
    }
}

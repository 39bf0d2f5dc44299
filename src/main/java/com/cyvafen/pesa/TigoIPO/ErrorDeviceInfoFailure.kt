/*
 * When authentication fails, hides the loading_setkyc progress view and shows the fragment's error
 * dialog with the throwable's message.
 */
package com.cyvafen.pesa.TigoIPO

import android.view.View

import com.cyvafen.pesa.R

import io.reactivex.functions.Consumer

internal class ErrorDeviceInfoFailure(private val fragment: TigoIPOKYCFragment) : Consumer<Throwable>
{
    override fun accept(it: Throwable)
    {
        val progress = fragment.view!!.findViewById<View>(R.id.loading_setkyc)
        progress.visibility = View.GONE

        // A null message becomes the text "null" through toString.
        fragment.ShowErroDialog(it.message.toString())
    }
}

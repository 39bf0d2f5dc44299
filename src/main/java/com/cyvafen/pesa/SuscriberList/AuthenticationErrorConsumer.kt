/*
 * Handles a failed authentication by hiding the fragment's loading overlay, if there is one, then
 * showing the error in a dialog.
 */
package com.cyvafen.pesa.SuscriberList

import android.view.View
import android.widget.FrameLayout
import com.cyvafen.pesa.R
import io.reactivex.functions.Consumer

class AuthenticationErrorConsumer(private val parent: AuthenticateMsisdnAction) : Consumer<Throwable> {

  override fun accept(error: Throwable) {
    val fragment = parent.fragment
    // The overlay may be missing from the layout, so the nullable lookup runs before hiding it.
    if (fragment.view!!.findViewById<FrameLayout?>(R.id.loading_subscriber) != null) {

      val layout = fragment.view!!
              .findViewById<FrameLayout>(R.id.loading_subscriber)

      layout.visibility = View.GONE
    }
    fragment.goBack = 1
    // toString turns a missing message into the text "null".
    fragment.ShowErroDialog(error.message.toString())
  }

}

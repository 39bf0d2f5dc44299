package com.cyvafen.pesa.main.navigation

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.cyvafen.pesa.Services

/**
 * What goTo opens for one api name: a screen pushed on the current tab's stack, or an action run
 * on the activity (a dialog or a flow of its own), or [payloadAction], an action that takes goTo's
 * payload (a page's address); [before] sets the flow flags first.
 */
class Destination(
    val screen: (() -> Fragment)? = null,
    val action: ((FragmentActivity) -> Unit)? = null,
    val before: List<(Services) -> Unit> = emptyList(),
    val payloadAction: ((FragmentActivity, Any?) -> Unit)? = null
)

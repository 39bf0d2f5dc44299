package com.cyvafen.pesa.main.navigation

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A page of the main screen's pager: the frame in which the Navigator shows its tab's screens.
 */
abstract class TabContainerFragment(val tab: Int) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = StackNavigator.containerId(tab) }
}

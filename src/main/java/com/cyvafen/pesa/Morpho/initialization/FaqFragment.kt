package com.cyvafen.pesa.Morpho.initialization

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvafen.pesa.R

/**
 * The FAQ screen a registration's help link opens; its header shows the path it was opened from
 * (e.g. "Enroll/Agent name").
 */
class FaqFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.faq_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.faq_navigation).text = arguments?.getString(NAVIGATION).orEmpty()
    }

    companion object {

        private const val NAVIGATION = "navigation"

        /** The FAQ screen opened from [navigation], the path of screens shown in its header. */
        fun getInstance(navigation: String): FaqFragment = FaqFragment().apply {
            arguments = Bundle().apply { putString(NAVIGATION, navigation) }
        }
    }
}

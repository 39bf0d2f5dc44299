/*
 * Shows a refer-and-earn screen with two switchable sections, one explaining how referrals work
 * and one listing successful referrals, plus a share button. The fragment plugs into RxFragment by
 * supplying a state parser and a presenter factory, but its own UI is driven by click listeners
 * set in onViewCreated. Switching sections toggles visibility, icons, underline views and label
 * colours in pairs, and the share button hands plain text to the system chooser.
 */
package com.cyvafen.pesa.ReferEarn

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import com.fasterxml.jackson.core.type.TypeReference

import io.reactivex.android.schedulers.AndroidSchedulers

class ReferEarnFragment:RxFragment<ChapChapView, ChapChapViewState>() {

    /**
     * Created on first access, so every call to createPresenter yields this same PlanPresenter
     * instance, built with the Android main-thread scheduler.
     */
    private val tiledPresenter by lazy {
        PlanPresenter(AndroidSchedulers.mainThread()) }


    /**
     * Parses a saved JSON string back into ChapChapViewState; the anonymous TypeReference keeps
     * the full generic type available to Jackson at runtime.
     */
    override val deserializeState: (String) -> ChapChapViewState = {
        ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>(){})

    }
    /**
     * The restored state argument is ignored; the lazy presenter is returned whether or not a
     * state was saved.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState> = {
        tiledPresenter

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.refer_earn_fragment,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Selecting "how it works" shows its details and removes the referral list from layout
        // with GONE, while each tab swaps its icon, underline and label colour. The underline
        // views use INVISIBLE so the tab row keeps its height. The listener below must set the
        // exact opposite of every property here, or the two tabs drift out of sync.
        requireView().findViewById<LinearLayout>(R.id.ll_how_it_works).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.details_how_it_works).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.details_referrals).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_how_it_work).setImageResource(R.drawable.refer_htw_selected)
            requireView().findViewById<ImageView>(R.id.img_success_referrals).setImageResource(R.drawable.refer_success)
            requireView().findViewById<View>(R.id.view_hiw_selected).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.view_hiw).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.view_referral_selected).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.view_referral).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_success_referral).setTextColor(resources.getColor(R.color.gray))
            requireView().findViewById<TextView>(R.id.txt_how_it_works).setTextColor(resources.getColor(R.color.blue))

        }

        // Mirror of the listener above, selecting the successful referrals section.
        requireView().findViewById<LinearLayout>(R.id.ll_success_referrals).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.details_referrals).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.details_how_it_works).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_how_it_work).setImageResource(R.drawable.refer_htw)
            requireView().findViewById<ImageView>(R.id.img_success_referrals).setImageResource(R.drawable.refer_success_selected)

            requireView().findViewById<View>(R.id.view_referral_selected).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.view_referral).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.view_hiw_selected).visibility = View.INVISIBLE
            requireView().findViewById<View>(R.id.view_hiw).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_success_referral).setTextColor(resources.getColor(R.color.blue))
            requireView().findViewById<TextView>(R.id.txt_how_it_works).setTextColor(resources.getColor(R.color.gray))


        }

        val viewHowItWorks = requireView().findViewById<View>(R.id.view_hiw_selected)
        val viewHowItWorksnoAct = requireView().findViewById<View>(R.id.view_hiw)
        val viewSelected = requireView().findViewById<View>(R.id.view_referral_selected)
        val viewNotSelected = requireView().findViewById<View>(R.id.view_referral)

        requireView().findViewById<Button>(R.id.btn_share_earn).setOnClickListener{
            requireContext().openEmail()
        }

        /*recyclerview for success referrals */
        requireView().findViewById<RecyclerView>(R.id.successful_referrals_view).layoutManager = LinearLayoutManager(requireContext())
        // A LinearLayoutManager with its default vertical orientation stacks the adapter's rows in
        // one column.
        requireView().findViewById<RecyclerView>(R.id.successful_referrals_view).adapter = SuccessReferralAdapter(9,requireContext())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title and back arrow are reapplied whenever this screen
        // returns to the front, passing Navigator.SELFCARE_TAB along with the toolbar settings.
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.refer_earn, showBackArrow = true), Navigator.SELFCARE_TAB)
        }
    }

    /**
     * Declared as a Context extension, so startActivity resolves to the receiver Context's method,
     * and FLAG_ACTIVITY_NEW_TASK lets that start succeed even when the Context is not an Activity.
     * ACTION_SEND with text/plain offers every app that accepts plain text, not only email
     * clients, and createChooser shows the picker each time instead of using a default app.
     */
    fun Context.openEmail() {
        val emailIntent = Intent(Intent.ACTION_SEND)
        emailIntent.type = "text/plain"
        emailIntent.putExtra(Intent.EXTRA_TEXT,"JANE have given you 500 TSH. To claim, download Tigo Pesa App  https://play.google.com/store/apps/details?id=tz.tigo.mfsapp&hl=en and register using code JANEM123456")
        startActivity(
            Intent.createChooser(
                emailIntent,
                "Send Email"
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}

/*
 * Shows bundle offers in two carousels, one weekly and one monthly, each with three plan pages,
 * plus tabs that switch period and fixed plan labels that jump to a page. onViewCreated first
 * calls getBundles to load bundleData from services. It then hands entry 0 of the offer list to
 * the weekly adapter and entry 1 to the monthly adapter, and wires listeners. Every swipe or label
 * tap stores the chosen index for its period and calls one of updateBasic, updateStandard or
 * updatePremium, which restyle the shared labels and indicator images. onClickItem caches a chosen
 * offer in services and navigates to the plan details screen.
 */
package com.cyvafen.pesa.shop.buybundleCarousel

import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.requests.AllHBBofferResponse
import com.cyvafen.pesa.domain.api.requests.BundleOfferData
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.CustomViewPager
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The period flags and the two stored indexes are the state shared by all listeners; the three
 * labels and indicator images show one selection at a time, so every period switch must repaint
 * them from the stored index.
 */
class BuyBundleCarouselFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    /**
     * Assigned only in getBundles; reading it before that call throws
     * UninitializedPropertyAccessException, which is why getBundles runs first in onViewCreated.
     */
    lateinit var bundleData: AllHBBofferResponse
    /**
     * Last plan index (0 basic, 1 standard, 2 premium) chosen on the weekly carousel; the weekly
     * tab uses it to repaint the labels.
     */
    var plantypeclicked = 0
    /**
     * Same as plantypeclicked but for the monthly carousel, kept separately so each period
     * remembers its own page.
     */
    var plantypeclickedmonthly = 0
    private var adapterSwitch: HorizontalPagerAdapter? = null
    /**
     * Together with isMonthlySelected this tells the plan labels which carousel to move; every tab
     * click sets one true and the other false.
     */
    private var isWeeklySelected: Boolean = false
    private var isMonthlySelected: Boolean = false
    /**
     * Built once on first access with the main-thread scheduler, so the same presenter instance is
     * returned however often createPresenter is invoked.
     */
    private val tiledPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }

    /**
     * Rebuilds saved view state from JSON through the shared Jackson mapper; the anonymous
     * TypeReference keeps the generic target type at runtime.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = {
            ParserProvider.getInstance().readValue(it, object : TypeReference<ChapChapViewState>() {})
        }

    /**
     * Ignores the restored state argument and always returns the single lazy presenter.
     */
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    /**
     * Weekly starts as the active period, so plan-label taps move the weekly carousel until the
     * monthly tab is tapped.
     */
    init {
        isMonthlySelected = false
        isWeeklySelected = true
    }

    /**
     * attachToRoot is false because the fragment framework adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.buy_bundle_carousel_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before any read of bundleData below.
        getBundles()

        // Three labels, matching the three page indexes 0 to 2 that the listeners and label
        // buttons handle.
        val ss = arrayOf("BASIC", "STANDARD", "PREMIUM")

        // The double-bang operators throw if offers or the list is null, and the list needs at
        // least two entries or the index 1 read below throws IndexOutOfBoundsException.
        val buybundle = bundleData.offers!!.buybundlelist!![0]

        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_weekly).adapter =
                HorizontalPagerAdapter(context, ss, buybundle, activity, this)

        val buybundle1 = bundleData.offers!!.buybundlelist!![1]

        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_monthly).adapter =
                HorizontalPagerAdapterMonthly(context, ss, buybundle1, activity, this)

        // Calls setPagingEnabled(false) on the main activity's outer pager while this screen is
        // shown.
        fromMainActivity { findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(false) }

        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_weekly).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Stores the new page as the weekly selection and repaints the labels; positions
            // outside 0 to 2 change nothing. This also fires when a label tap calls setCurrentItem
            // to a different page.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        updateBasic()
                        plantypeclicked = 0
                    }
                    1 -> {
                        updateStandard()
                        plantypeclicked = 1
                    }
                    2 -> {
                        updatePremium()
                        plantypeclicked = 2
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_monthly).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Mirrors the weekly listener but records into plantypeclickedmonthly, so the two
            // carousels keep independent selections.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        updateBasic()
                        plantypeclickedmonthly = 0
                    }
                    1 -> {
                        updateStandard()
                        plantypeclickedmonthly = 1
                    }
                    2 -> {
                        updatePremium()
                        plantypeclickedmonthly = 2
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Shows the weekly carousel and removes the monthly one from layout with GONE, then flips
        // the period flags before restyling.
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_weekly).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                requireView().findViewById<ViewPager>(R.id.hbb_viewPage_weekly).visibility = View.VISIBLE
                requireView().findViewById<ViewPager>(R.id.hbb_viewPage_monthly).visibility = View.GONE
                isWeeklySelected = true
                isMonthlySelected = false
                // Context.getColor exists only from API 23 (M); older devices use the deprecated
                // Resources.getColor with the same colour resources.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    requireView().findViewById<TextView>(R.id.text_weekly).setTextColor(resources.getColor(R.color.blue))
                    requireView().findViewById<TextView>(R.id.text_monthly).setTextColor(resources.getColor(R.color.dark_gray))
                } else {
                    requireView().findViewById<TextView>(R.id.text_weekly).setTextColor(requireContext().getColor(R.color.blue))
                    requireView().findViewById<TextView>(R.id.text_monthly).setTextColor(requireContext().getColor(R.color.dark_gray))
                }
                requireView().findViewById<Button>(R.id.btn_weekly).setBackgroundResource(R.drawable.ic_bundle_weekly_hover)
                requireView().findViewById<Button>(R.id.btn_monthly).setBackgroundResource(R.drawable.ic_bundle_monthly)
                // The plan labels are shared by both periods and may still show the monthly
                // choice, so they are repainted from the weekly index; for example, weekly on page
                // 2 and monthly on page 0 gives updatePremium here.
                if (plantypeclicked == 0)
                    updateBasic()
                if (plantypeclicked == 1)
                    updateStandard()
                if (plantypeclicked == 2)
                    updatePremium()

            }
        })

        // Mirror of the weekly tab: shows the monthly carousel, hides the weekly one and restores
        // highlights from plantypeclickedmonthly.
        requireView().findViewById<LinearLayout>(R.id.lnr_tab_monthly).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                requireView().findViewById<ViewPager>(R.id.hbb_viewPage_monthly).visibility = View.VISIBLE
                requireView().findViewById<ViewPager>(R.id.hbb_viewPage_weekly).visibility = View.GONE
                isWeeklySelected = false
                isMonthlySelected = true
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    requireView().findViewById<TextView>(R.id.text_monthly).setTextColor(resources.getColor(R.color.blue))
                    requireView().findViewById<TextView>(R.id.text_weekly).setTextColor(resources.getColor(R.color.dark_gray))
                } else {
                    requireView().findViewById<TextView>(R.id.text_monthly).setTextColor(requireContext().getColor(R.color.blue))
                    requireView().findViewById<TextView>(R.id.text_weekly).setTextColor(requireContext().getColor(R.color.dark_gray))
                }
                requireView().findViewById<Button>(R.id.btn_weekly).setBackgroundResource(R.drawable.ic_bundle_weekly)
                requireView().findViewById<Button>(R.id.btn_monthly).setBackgroundResource(R.drawable.ic_bundle_monthly_hover)
                if (plantypeclickedmonthly == 0)
                    updateBasic()
                if (plantypeclickedmonthly == 1)
                    updateStandard()
                if (plantypeclickedmonthly == 2)
                    updatePremium()
            }
        })

        /* fixed tab buttons*/
        requireView().findViewById<TextView>(R.id.txt_basic).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // A visible orange indicator means Basic is already highlighted, so a repeated tap
                // does nothing.
                if (requireView().findViewById<ImageView>(R.id.img_orange).visibility != View.VISIBLE) {
                    // Only the carousel of the active period is moved; the flags are never both
                    // true after init or a tab click.
                    if (isWeeklySelected) {
                        plantypeclicked = 0
                        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_weekly).setCurrentItem(0, true)
                    }
                    if (isMonthlySelected) {
                        plantypeclickedmonthly = 0
                        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_monthly).setCurrentItem(0, true)
                    }
                    // Called directly because setCurrentItem to the page already shown fires no
                    // onPageSelected, so the labels would otherwise stay unchanged.
                    updateBasic()

                }
            }
        })
        // Same pattern as the Basic label, guarded by the green indicator and targeting page 1.
        requireView().findViewById<TextView>(R.id.txt_standard).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (requireView().findViewById<ImageView>(R.id.img_green).visibility != View.VISIBLE) {

                    if (isWeeklySelected) {
                        plantypeclicked = 1
                        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_weekly).setCurrentItem(1, true)
                    }
                    if (isMonthlySelected) {
                        plantypeclickedmonthly = 1
                        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_monthly).setCurrentItem(1, true)
                    }

                    updateStandard()

                }
            }
        })


        // Same pattern, guarded by the blue indicator and targeting page 2.
        requireView().findViewById<TextView>(R.id.txt_premium).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (requireView().findViewById<ImageView>(R.id.img_blue).visibility != View.VISIBLE) {
                    if (isWeeklySelected) {
                        plantypeclicked = 2
                        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_weekly).setCurrentItem(2, true)
                    }
                    if (isMonthlySelected) {
                        plantypeclickedmonthly = 2
                        requireView().findViewById<ViewPager>(R.id.hbb_viewPage_monthly).setCurrentItem(2, true)
                    }

                    updatePremium()
                }
            }
        })
    }

    private fun getBundles() {
        // The as cast throws if the services call returns null or a different type, so the screen
        // cannot open without bundle data.
        bundleData = fromServices { getHBBBuybundle } as AllHBBofferResponse
    }


    /**
     * Highlights Premium: only the blue indicator is visible, premium gets the blue rounded border
     * and white text, and the other two labels get a transparent background and dark gray text.
     * updateStandard and updateBasic follow the same steps with their own label, indicator and
     * colour.
     */
    private fun updatePremium() {
        requireView().findViewById<ImageView>(R.id.img_orange)?.visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.img_green)?.visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.img_blue)?.visibility = View.VISIBLE
        // View.setBackground, used through the background property, exists only from API 16 (Jelly
        // Bean); older devices use the deprecated setBackgroundDrawable with the same drawables.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            @Suppress("DEPRECATION")
            requireView().findViewById<TextView>(R.id.txt_premium).setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_border_blue))
            @Suppress("DEPRECATION")
            requireView().findViewById<TextView>(R.id.txt_basic).setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), android.R.color.transparent))
            @Suppress("DEPRECATION")
            requireView().findViewById<TextView>(R.id.txt_standard).setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), android.R.color.transparent))
        } else {
            requireView().findViewById<TextView>(R.id.txt_premium).background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_border_blue)
            requireView().findViewById<TextView>(R.id.txt_basic).background = ContextCompat.getDrawable(requireContext(), android.R.color.transparent)
            requireView().findViewById<TextView>(R.id.txt_standard).background = ContextCompat.getDrawable(requireContext(), android.R.color.transparent)
        }

        // Same API 23 split for text colours as in the tab listeners.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requireView().findViewById<TextView>(R.id.txt_basic).setTextColor(resources.getColor(R.color.dark_gray))
            requireView().findViewById<TextView>(R.id.txt_standard).setTextColor(resources.getColor(R.color.dark_gray))
            requireView().findViewById<TextView>(R.id.txt_premium).setTextColor(resources.getColor(android.R.color.white))
        } else {
            requireView().findViewById<TextView>(R.id.txt_basic).setTextColor(requireContext().getColor(R.color.dark_gray))
            requireView().findViewById<TextView>(R.id.txt_standard).setTextColor(requireContext().getColor(R.color.dark_gray))
            requireView().findViewById<TextView>(R.id.txt_premium).setTextColor(requireContext().getColor(android.R.color.white))
        }
    }

    /**
     * Highlights Standard with the green indicator and green rounded border, leaving Basic and
     * Premium transparent with dark gray text.
     */
    private fun updateStandard() {
        requireView().findViewById<ImageView>(R.id.img_orange).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.img_green).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.img_blue).visibility = View.INVISIBLE
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            @Suppress("DEPRECATION")
            requireView().findViewById<TextView>(R.id.txt_standard).setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_border_green))
            @Suppress("DEPRECATION")
            requireView().findViewById<TextView>(R.id.txt_basic).setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), android.R.color.transparent))
            @Suppress("DEPRECATION")
            requireView().findViewById<TextView>(R.id.txt_premium).setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), android.R.color.transparent))
        } else {
            requireView().findViewById<TextView>(R.id.txt_standard).background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_border_green)
            requireView().findViewById<TextView>(R.id.txt_basic).background = ContextCompat.getDrawable(requireContext(), android.R.color.transparent)
            requireView().findViewById<TextView>(R.id.txt_premium).background = ContextCompat.getDrawable(requireContext(), android.R.color.transparent)
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requireView().findViewById<TextView>(R.id.txt_basic).setTextColor(resources.getColor(R.color.dark_gray))
            requireView().findViewById<TextView>(R.id.txt_standard).setTextColor(resources.getColor(android.R.color.white))
            requireView().findViewById<TextView>(R.id.txt_premium).setTextColor(resources.getColor(R.color.dark_gray))
        } else {
            requireView().findViewById<TextView>(R.id.txt_basic).setTextColor(requireContext().getColor(R.color.dark_gray))
            requireView().findViewById<TextView>(R.id.txt_standard).setTextColor(requireContext().getColor(android.R.color.white))
            requireView().findViewById<TextView>(R.id.txt_premium).setTextColor(requireContext().getColor(R.color.dark_gray))
        }
    }

    /**
     * Highlights Basic with the orange indicator and orange rounded border, leaving Standard and
     * Premium transparent with dark gray text.
     */
    private fun updateBasic() {
        requireView().findViewById<ImageView>(R.id.img_orange).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.img_green).visibility = View.INVISIBLE
        requireView().findViewById<ImageView>(R.id.img_blue).visibility = View.INVISIBLE
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            @Suppress("DEPRECATION")
            requireView().findViewById<TextView>(R.id.txt_basic).setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_border_orange))
            @Suppress("DEPRECATION")
            requireView().findViewById<TextView>(R.id.txt_standard).setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), android.R.color.transparent))
            @Suppress("DEPRECATION")
            requireView().findViewById<TextView>(R.id.txt_premium).setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), android.R.color.transparent))
        } else {
            requireView().findViewById<TextView>(R.id.txt_basic).background = ContextCompat.getDrawable(requireContext(), R.drawable.rounded_border_orange)
            requireView().findViewById<TextView>(R.id.txt_standard).background = ContextCompat.getDrawable(requireContext(), android.R.color.transparent)
            requireView().findViewById<TextView>(R.id.txt_premium).background = ContextCompat.getDrawable(requireContext(), android.R.color.transparent)
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            requireView().findViewById<TextView>(R.id.txt_basic).setTextColor(resources.getColor(android.R.color.white))
            requireView().findViewById<TextView>(R.id.txt_standard).setTextColor(resources.getColor(R.color.dark_gray))
            requireView().findViewById<TextView>(R.id.txt_premium).setTextColor(resources.getColor(R.color.dark_gray))
        } else {
            requireView().findViewById<TextView>(R.id.txt_basic).setTextColor(requireContext().getColor(android.R.color.white))
            requireView().findViewById<TextView>(R.id.txt_standard).setTextColor(requireContext().getColor(R.color.dark_gray))
            requireView().findViewById<TextView>(R.id.txt_premium).setTextColor(requireContext().getColor(R.color.dark_gray))
        }
    }

    /**
     * Runs on every resume, so the product plans title without a back arrow and the MONEY_TAB
     * selection are applied each time this screen becomes active.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity {
            setUpToolbar(ToolbarSetup(titleId = R.string.product_plans, showBackArrow = false),
                    Navigator.MONEY_TAB)
        }
    }

    /**
     * Marks the offer as a bundle purchase, sets the preference flag passed to
     * saveCalledFromTigoShop, and caches the offer and a flag in services before navigating. The
     * writes precede goTo, so they are already in place when navigation starts.
     */
    fun onClickItem(bundleOfferData: BundleOfferData) {
        bundleOfferData.isBuybundle = true
        fromServices { preferences.saveCalledFromTigoShop(true) }

        fromServices {
            cachedBuybundleitem = bundleOfferData
            cachedisbuybundle = true
        }

        val navigator = fromMainActivity { navigator }
        // The target screen is looked up by its string name, and null is passed as the second
        // argument to goTo.
        navigator.goTo(getString(R.string.api_name_plan_details_with_contact), null)
    }
}

/*
 * Runs an order-entry screen where the user picks a broker and enters either a cash amount or a
 * share count, then validates the entry and moves to a confirmation screen. The broker can be
 * chosen from a spinner, a list that opens under the broker label, or a radio group. Each of the
 * three writes either the label text or the `selectedbroker` value reached through `fromServices`.
 * Quick-add buttons and focus listeners clear the other field, so amount and shares behave as
 * alternatives. On place order the chosen value is stored through `preferences`, with the other
 * value blanked, before navigating. Touch listeners hand scrolling between the outer container and
 * the inner scroll view.
 */
package com.cyvafen.pesa.TigoIPO

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ListPopupWindow
import android.widget.ListView
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.DismissableDialog
import com.cyvafen.pesa.R
import com.cyvafen.pesa.RxFragment
import com.cyvafen.pesa.api.ApiErrorReactionDialog
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.api.errors.ApiErrorReaction
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapView
import com.cyvafen.pesa.domain.shop.chapchap.ChapChapViewState
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.plandetail.PlanPresenter
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Fragment bound to a `ChapChapView` presenter whose whole UI wiring happens in `onViewCreated`,
 * with toolbar setup in `onResume` and custom back navigation.
 */
class TigoIPOPlaceOrderFragment : RxFragment<ChapChapView, ChapChapViewState>() {
    private var isDataUpdate = false
    private val tag = Tag(Layer.VIEW, this)

    private val apiErrorReactionIntentions: PublishSubject<ApiErrorReaction> = PublishSubject.create()
    private val apiDialog = DismissableDialog<ApiErrorReactionDialog>()

    /**
     * Parses saved state JSON into `ChapChapViewState`; the anonymous `TypeReference` keeps the
     * full generic type for Jackson.
     */
    override val deserializeState: (String) -> ChapChapViewState
        get() = { ParserProvider.instance.readValue(it, object : TypeReference<ChapChapViewState>() {}) }
    /**
     * Built once on first access with the main-thread scheduler; `createPresenter` ignores its
     * state argument and always hands back this same instance.
     */
    private val tiledPresenter: PlanPresenter by lazy { PlanPresenter(AndroidSchedulers.mainThread()) }
    override val createPresenter: (ChapChapViewState?) -> RxPresenter<ChapChapView, ChapChapViewState>
        get() = { tiledPresenter }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflates without attaching to `container`, leaving attachment to the fragment manager.
        return inflater?.inflate(R.layout.tigo_ipo_place_order, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        ArrayAdapter.createFromResource(requireContext(), R.array.broker_list, R.layout.spinner_ipo)
        // Broker labels shared by the spinner and the list view. The place-order handler splits
        // the chosen label on "-" and reads part 1, so each entry must contain a hyphen or that
        // click throws `IndexOutOfBoundsException`.
        val testArray = resources.getStringArray(R.array.broker_list)
        val adaoter = SpinnerAdaoter(requireContext(), R.layout.spinner_ipo, testArray)
        adaoter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.spinner).adapter = adaoter
        // Reads the spinner's private `mPopup` field by reflection to cap the drop-down height. If
        // the field is missing or is not a `ListPopupWindow`, one of the catches below swallows
        // the error and the default height stays.
        try {
            val popup = Spinner::class.java.getDeclaredField("mPopup")
            popup.isAccessible = true

            // Get private mPopup member variable and try cast to ListPopupWindow
            var popupWindow: ListPopupWindow = popup.get(requireView().findViewById<Spinner>(R.id.spinner)) as ListPopupWindow
            // Set popupWindow height to 500px
            popupWindow.height = 500
        } catch (e: NoClassDefFoundError) {
            // silently fail...
        } catch (e: ClassCastException) {
        } catch (e: NoSuchFieldException) {
        } catch (e: IllegalAccessException) {
        }
        var layoutParams: ViewGroup.LayoutParams = requireView().findViewById<TextView>(R.id.po_broker).getLayoutParams()

        // Gives the spinner the same width value as the broker label it sits with.
        requireView().findViewById<Spinner>(R.id.spinner).getLayoutParams().width = layoutParams.width

        requireView().findViewById<Spinner>(R.id.spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // The picked label goes into `po_broker`, which is the text the place-order handler
            // parses for the broker code.
            override fun onItemSelected(parent: AdapterView<*>, view: View, pos: Int, id: Long) {
                val item = parent.getItemAtPosition(pos)
                requireView().findViewById<TextView>(R.id.po_broker).text = item.toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
        // Captured by the click lambdas below, but each click first reloads it from the field, so
        // it never carries a stale total. For example, with "1500" in the amount field the 1000
        // button writes "2500"; an empty or non-numeric field counts as 0, so the 500 button
        // writes "500".
        var getamount: Int = 0
        var getshares = 0
        // The `!!` throws `NullPointerException` if `CSD_Number` is null when the view is created.
        requireView().findViewById<TextView>(R.id.csd_account_number_po).text = fromServices { getIPOKYC.CSD_Number!! }

        // Each amount button adds its fixed sum (500, 1000, 5000 or 10000) and blanks the share
        // count, so only one kind of order value is ever filled in.
        requireView().findViewById<Button>(R.id.po_btn_500).setOnClickListener(View.OnClickListener {

            getamount = requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).text.toString().toIntOrNull() ?: 0
            getamount += 500
            requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText(getamount.toString())
            requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText("")

        })
        requireView().findViewById<Button>(R.id.po_btn_1000).setOnClickListener(View.OnClickListener {
            getamount = requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).text.toString().toIntOrNull()
                    ?: 0
            getamount += 1000
            requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText(getamount.toString())
            requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText("")

        })
        requireView().findViewById<Button>(R.id.po_btn_5000).setOnClickListener(View.OnClickListener {
            getamount = requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).text.toString().toIntOrNull()
                    ?: 0
            getamount += 5000
            requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText(getamount.toString())
            requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText("")
        })
        requireView().findViewById<Button>(R.id.po_btn_10000).setOnClickListener(View.OnClickListener {
            getamount = requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).text.toString().toIntOrNull()
                    ?: 0
            getamount += 10000
            requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText(getamount.toString())
            requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText("")

        })
        // Each share button adds 10, 100, 1000 or 10000 to the count, in that order, and blanks
        // the amount.
        requireView().findViewById<Button>(R.id.btn_500_po_shares).setOnClickListener(View.OnClickListener {

            getshares = requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).text.toString().toIntOrNull()
                    ?: 0
            getshares += 10
            requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText(getshares.toString())
            requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText("")

        })
        requireView().findViewById<Button>(R.id.btn_1000_po_shares).setOnClickListener(View.OnClickListener {
            getshares = requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).text.toString().toIntOrNull()
                    ?: 0
            getshares += 100
            requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText("")
            requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText(getshares.toString())

        })
        requireView().findViewById<Button>(R.id.btn_5000_po_shares).setOnClickListener(View.OnClickListener {
            getshares = requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).text.toString().toIntOrNull()
                    ?: 0
            getshares += 1000
            requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText("")
            requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText(getshares.toString())
        })
        requireView().findViewById<Button>(R.id.btn_10000_po_shares).setOnClickListener(View.OnClickListener {
            getshares = requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).text.toString().toIntOrNull()
                    ?: 0
            getshares += 10000
            requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText("")
            requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText(getshares.toString())


        })


        val context = requireContext()
        // Second broker picker built on the same array; a tap copies the label at that index into
        // `po_broker` and hides the list again.
        val adapter1 = ArrayAdapter(context, R.layout.spinner_ipo, testArray)
        requireView().findViewById<ListView>(R.id.listView).adapter = adapter1
        requireView().findViewById<ListView>(R.id.listView).onItemClickListener = AdapterView.OnItemClickListener { _, _, i, _ ->
            requireView().findViewById<TextView>(R.id.po_broker).text = testArray[i]
            requireView().findViewById<ListView>(R.id.listView).visibility = View.GONE
        }
        // Without this, the enclosing scroll view would take vertical drags and the list could not
        // scroll.
        requireView().findViewById<ListView>(R.id.listView).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> { // Disallow ScrollView to intercept touch events.
                        // Stops ancestors from intercepting the gesture that starts here; the flag
                        // resets when the gesture ends, so it is set again on each touch-down.
                        v!!.getParent().requestDisallowInterceptTouchEvent(true)
                    }

                }
                // Handle ListView touch events.
                return v?.onTouchEvent(event) ?: true
            }
        })

        // Starts on the first broker label; an empty array would throw here.
        requireView().findViewById<TextView>(R.id.po_broker).text = testArray[0]
        requireView().findViewById<TextView>(R.id.po_broker).setOnClickListener {
            requireView().findViewById<ListView>(R.id.listView).visibility = View.VISIBLE
        }
        requireView().findViewById<Button>(R.id.btn_place_order).setOnClickListener(View.OnClickListener {
            // Takes the text after the first hyphen, trimmed; a label "Name - Code" gives "Code".
            // This runs before validation, so even a rejected order overwrites `selectedbroker`.
            val  broker= requireView().findViewById<TextView>(R.id.po_broker).text.split("-")[1].trim()
            fromServices {
                selectedbroker=broker
            }
            // Stops only when both fields are blank. If either field has content, flow continues
            // to the branches below.
            if (requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).text.trim().isEmpty()) {
                if (requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).text.trim().isEmpty()) {
                    Toast.makeText(requireContext(), getString(R.string.po_validation), Toast.LENGTH_LONG).show()
                    return@OnClickListener
                }
            }

            // Both stored values are cleared first, so the confirmation step sees at most one of
            // shares or amount.
            fromServices {
                preferences.noofshareqoute("")
            }
            fromServices {
                preferences.qouteamount("")
            }
            // The shares field wins whenever it is non-blank; the amount is checked only when
            // shares is blank.
            if (requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).text.trim().length > 0) {
                // The shares text is non-blank here and is parsed after trimming. Zero, a negative
                // count or text that is not a whole number shows the minimum-shares error instead
                // of navigating.
                if ((requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).text.toString().trim().toIntOrNull() ?: 0) > 0) {
                    // Stores the trimmed text, which at this point parses to a positive integer.
                    fromServices {
                        preferences.noofshareqoute(requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).text.toString().trim())
                    }
                    fromMainActivity {
                        navigator.goTo(getString(R.string.api_name_ipo_confirm_order),null)
                    }
                } else {
                    requireView().findViewById<TextView>(R.id.error_po_shares).text = getString(R.string.qoute_validation_min_shares)
                    requireView().findViewById<TextView>(R.id.error_po_shares).visibility = View.VISIBLE
                }
            } else {
                // Amount path: a parse failure becomes 0, so non-numeric text fails the minimum
                // check whenever the price per share is above 0.
                if (requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).text.trim().length > 0) {
                    // The amount must be at least one share's price. With a price of 500, "400"
                    // shows the minimum error, "3000001" passes this test but fails the cap below,
                    // and "2000" is stored and navigates.
                    if ((requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).text.toString().trim().toLongOrNull() ?: 0L) <
                            fromServices { preferences.retrievepricePerShare().toInt() }) {
                        requireView().findViewById<TextView>(R.id.error_po_amount).text = getString(R.string.qoute_validation_min_amount, fromServices { preferences.retrievepricePerShare() })
                        requireView().findViewById<TextView>(R.id.error_po_amount).visibility = View.VISIBLE
                    } else {
                        // Upper limit of 3,000,000; exactly 3000000 is still accepted.
                        if ((requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).text.toString().trim().toLongOrNull() ?: 0L) > 3000000) {
                            requireView().findViewById<TextView>(R.id.error_po_amount).text = getString(R.string.qoute_validation_max_amount)
                            requireView().findViewById<TextView>(R.id.error_po_amount).visibility = View.VISIBLE
                        } else {
                            fromServices {
                                preferences.qouteamount(requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).text.toString().trim())
                            }
                            fromMainActivity {
                                navigator.goTo(getString(R.string.api_name_ipo_confirm_order),null)
                            }
                        }
                    }
                }
            }

        })
        //Radiogroup
        fromServices {
            // Default code set once at setup; a radio check or a place-order click replaces it
            // later.
            selectedbroker="B03"
        }
        // Maps each radio button id to its broker code. An id not listed leaves the current value
        // unchanged.
        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener{ group, checkedId->
            when (checkedId) {
                R.id.b01 ->{fromServices {
                    selectedbroker="B01"
                }
                }

                R.id.b02 -> {fromServices {
                    selectedbroker="B02"
                }
               }

                R.id.b03 -> {fromServices {
                    selectedbroker="B03"
                }}

                R.id.b05 -> {fromServices {
                    selectedbroker="B05"
                }}
                R.id.b06 -> {fromServices {
                    selectedbroker="B06"
                }}
                R.id.b07 -> {fromServices {
                    selectedbroker="B07"
                }}
                R.id.b08 -> {fromServices {
                    selectedbroker="B08"
                }}
                R.id.b09 -> {fromServices {
                    selectedbroker="B09"
                }}
                R.id.b10 -> {fromServices {
                    selectedbroker="B10"
                }}
                R.id.b11 -> {fromServices {
                    selectedbroker="B11"
                }}
                R.id.b12 -> {fromServices {
                    selectedbroker="B12"
                }}
                R.id.b13 -> {fromServices {
                    selectedbroker="B13"
                }}
                R.id.b14 -> {fromServices {
                    selectedbroker="B14"
                }}

                else -> {
                }
            }
        }
        // Focusing one field blanks the other, keeping amount and shares mutually exclusive as the
        // buttons do.
        requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setOnFocusChangeListener { view, b ->
            if(b){
                requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setText("")
            }
        }

        requireView().findViewById<AutoCompleteTextView>(R.id.po_shares).setOnFocusChangeListener { view, b  ->
            if(b){
                requireView().findViewById<AutoCompleteTextView>(R.id.po_amount).setText("")
            }
        }
        // Touches on the outer frame allow the inner scroll view's parent to intercept again.
        // Returning false lets the event continue to normal handling.
        requireView().findViewById<FrameLayout>(R.id.parent_scroll).setOnTouchListener{v, event->
            var test=requireView().findViewById<ScrollView>(R.id.child_scroll)
            test.getParent().requestDisallowInterceptTouchEvent(false)
           return@setOnTouchListener false
        }

        // While the inner scroll view is touched, its parent may not steal the drag, so the inner
        // content scrolls by itself.
        requireView().findViewById<ScrollView>(R.id.child_scroll).setOnTouchListener{v, event->
            v.parent.requestDisallowInterceptTouchEvent(true)
            return@setOnTouchListener false
        }

        // Same as for the inner scroll view: touches on the radio group keep the outer container
        // from taking over the drag.
        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnTouchListener{v, event->
            requireView().findViewById<ScrollView>(R.id.child_scroll).getParent().requestDisallowInterceptTouchEvent(
                    true)
            return@setOnTouchListener false
        }
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the title and back arrow come back after returning from
        // another screen.
        inMainActivity {
            setUpToolbar(ToolbarSetup(
                    titleId = R.string.ipoplaceorder,
                    showBackArrow = true), Navigator.MONEY_TAB)
        }
    }

    override fun onPause() {
        super.onPause()
        isDataUpdate = true
    }
    /**
     * Adapter whose closed spinner view is inflated from `layoutResource`, while drop-down rows
     * are built in code.
     */
    class SpinnerAdaoter(
            context: Context,
            @LayoutRes private val layoutResource: Int,
            private val brokers: Array<String>
    ) :
            ArrayAdapter<String>(context, layoutResource, brokers) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return createViewFromResource(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // Reuses the recycled row when given one, else makes a new `TextView`; either way it
            // must be a `TextView` or the cast throws. Rows get four leading spaces as
            // indentation.
            return ((convertView ?: TextView(context)) as TextView).apply {
                this.text ="    "+ brokers[position]
                this.setBackgroundColor(Color.WHITE)
                // On API 23 and above rows get a colour, a 16sp size and a fixed 65-pixel height;
                // older versions only get the font and black text.
                if (Build.VERSION.SDK_INT >= 23) {
                    // The font asset is loaded again each time a row is bound.
                    this.typeface = Typeface.createFromAsset(this@SpinnerAdaoter.context.getAssets(), "fonts/cronos.ttf");
                    this.setTextColor(Color.parseColor("#003366"))
                    this.textSize=16F
                    var layoutParams= LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.height=65
                    this.layoutParams=layoutParams
                } else {
                    this.typeface = Typeface.createFromAsset(this@SpinnerAdaoter.context.getAssets(), "fonts/cronos.ttf");
                    this.setTextColor(Color.BLACK)
                }

                // Posted so it runs after the current binding pass, allowing long labels to use
                // more than one line.
                this.post{this.setSingleLine(false)}
            }

        }

        private fun createViewFromResource(
                position: Int,
                convertView: View?,
                parent: ViewGroup?
        ): TextView {

            // Inflates without attaching so the spinner can place it. The layout's root must be a
            // `TextView`, or the cast throws `ClassCastException`.
            val textView = convertView as TextView? ?: LayoutInflater
                    .from(context)
                    .inflate(layoutResource, parent, false) as TextView


            // Shows the label exactly as stored, without the indent used in drop-down rows.
            textView.text = brokers[position]

            return textView
        }


    }

    /**
     * Returns to the IPO details screen rather than the default back behaviour; returning true
     * reports the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        fromMainActivity {
            navigator.goTo(getString(R.string.api_name_ipo_details),null,true)
        }
        return true
    }

}

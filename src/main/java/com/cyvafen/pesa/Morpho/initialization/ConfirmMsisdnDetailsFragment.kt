/*
 * Drives a customer identification screen in which one layout holds several CardView panels: a
 * type selector, a NIDA panel, a passport panel, and diplomat and visitor forms reached from the
 * passport panel. onViewCreated wires every button, and each button shows one panel and hides the
 * others. The NIDA next button branches on flags stored in the fromServices scope, then either
 * navigates or hands off to checkMsisdn, getnidastatus or postcall. The diplomat and visitor forms
 * validate their fields, then call getdetails, which queries an MSISDN list for the passport
 * number. handleResultStaffActivity compares the returned names and birth date with the input. The
 * member flags and detailsPage carry state between the click handlers, onBackPressed, onResume and
 * the asynchronous result handlers.
 */
package com.cyvafen.pesa.Morpho.initialization

import com.cyvafen.pesa.hideKeyboard
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v7.widget.CardView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.Morpho.Interactor.FingerPrintInterator
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.common.DateInputMask
import com.cyvafen.pesa.domain.api.requests.ListOfMSISDNParameters
import com.cyvafen.pesa.domain.api.responses.ResponseListOfMSISDN
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.shop.plandetail.PlanPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.HttpException

/**
 * Fragment that keeps its panel state in plain member flags rather than in saved instance state.
 * The flags and detailsPage therefore last only as long as this instance, while values kept in the
 * fromServices scope outlive it.
 */
class ConfirmMsisdnDetailsFragment : MorphoKotlinFragment() {
    /**
     * Inflates confirm_msisdn_details with attachToRoot set to false, because the fragment manager
     * attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.confirm_msisdn_details, container, false)
    }

    /**
     * Panel flags. isMainLayoutClicked is set only by the NIDA and passport buttons, and it is
     * cleared by cancle_nida and by the first back-press branch. onBackPressed reads
     * isMainLayoutClicked, isDiplomatClicked and isVisitorClicked to choose where to go back to.
     * onResume reads isMainLayoutClicked and isNIDAClicked to restore the toolbar title. The
     * diplomat and visitor buttons change only their own two flags.
     */
    var isNIDAClicked=false
    var isPassportClicked=false
    var isDiplomatClicked=false
    var isVisitorClicked=false
    var isMainLayoutClicked=false
    /**
     * Filled in onViewCreated. The elvis fallback stores an empty string when
     * retrievePureNumericVersion returns null.
     */
    var appversion = ""
    /**
     * Built lazily, so the presenter and its App-level dependencies are only touched on first
     * access to this property.
     */
    private val tiledPresenter by lazy {
           PlanPresenter(
                   App.transactionManager,
                   App.androidComponent.localCache, App.androidComponent.androidRepository, App.androidComponent.disposeManager
           )
   }
    /**
     * Sets the starting panel state, then attaches every click listener. The listeners look their
     * views up again through requireView() on each click, so they always act on the current view
     * hierarchy.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The Tag is built with Layer.INTERACTOR and this fragment, and the string literal is
        // passed through unchanged as the second argument.
        appversion = retrievePureNumericVersion(
                Tag(Layer.INTERACTOR, this),
                "1.5.96"
        ) ?: ""

        fromServices { spanishourt }

        // Starting state: only the type selector is visible and the four detail panels are GONE.
        // This holds whatever visibility the layout XML declares.
        val layoutWithItem1: CardView = requireView().findViewById(R.id.layout_select_type_id)
        layoutWithItem1.visibility = View.VISIBLE
        val layoutWithItem: CardView = requireView().findViewById(R.id.layout_nida)
        layoutWithItem.visibility = View.GONE
        val layoutWithPassport: CardView = requireView().findViewById(R.id.layout_passport)
        layoutWithPassport.visibility= View.GONE
        val layoutWithDiplomat: CardView = requireView().findViewById(R.id.layout_diplomat)
        layoutWithDiplomat.visibility= View.GONE
        val layoutWithVisitor: CardView = requireView().findViewById(R.id.layout_visitor)
        layoutWithVisitor.visibility= View.GONE

            // NIDA button. If MsisdnDetailsFrag is set in the services scope, it first empties
            // tempMsisdn and clears that flag. The next_nida handler then refills tempMsisdn from
            // MSISDN rather than reusing a stale value.
            view?.findViewById<Button>(R.id.btn_id_nida)?.setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View?) {
                        if ((fromServices { MsisdnDetailsFrag } as Boolean)) {
                            fromServices {
                                tempMsisdn = ""
                                MsisdnDetailsFrag = false
                            }
                        }

                            // Shows the NIDA panel alone and sets isNIDAClicked, so that onResume
                            // restores this same short title later.
                            val layoutWithItem1: CardView = requireView().findViewById(R.id.layout_select_type_id)
                            layoutWithItem1.visibility = View.GONE
                            val layoutWithItem: CardView = requireView().findViewById(R.id.layout_nida)
                            layoutWithItem.visibility = View.VISIBLE
                            val layoutWithPassport: CardView = requireView().findViewById(R.id.layout_passport)
                            layoutWithPassport.visibility= View.GONE
                            val layoutWithDiplomat: CardView = requireView().findViewById(R.id.layout_diplomat)
                            layoutWithDiplomat.visibility= View.GONE
                            val layoutWithVisitor: CardView = requireView().findViewById(R.id.layout_visitor)
                            layoutWithVisitor.visibility= View.GONE
                            isMainLayoutClicked = true
                            isNIDAClicked = true
                            isPassportClicked = false
                            inMainActivity { changeToolBarTitle(text = "Information of the details of customer") }
                }
            })

        // Passport button. It shows the passport panel, which the diplomat and visitor cancel
        // buttons also return to. It clears isNIDAClicked, so onResume shows the long note title
        // while isMainLayoutClicked stays true.
        view?.findViewById<Button>(R.id.btn_passport)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val layoutWithItem1: CardView = requireView().findViewById(R.id.layout_select_type_id)
                layoutWithItem1.visibility = View.GONE
                val layoutWithItem: CardView = requireView().findViewById(R.id.layout_nida)
                layoutWithItem.visibility = View.GONE
                val layoutWithPassport: CardView = requireView().findViewById(R.id.layout_passport)
                layoutWithPassport.visibility= View.VISIBLE
                val layoutWithDiplomat: CardView = requireView().findViewById(R.id.layout_diplomat)
                layoutWithDiplomat.visibility= View.GONE
                val layoutWithVisitor: CardView = requireView().findViewById(R.id.layout_visitor)
                layoutWithVisitor.visibility= View.GONE

                isMainLayoutClicked=true

                isNIDAClicked=false
                isPassportClicked=true
                inMainActivity { changeToolBarTitle(text = "Information of the details of the customer note: The Customer identification is up process with other legal AML & KYC validation from the body of authority") }
            }
        })

        // NIDA next button. The outer split on showpasport decides the final Boolean passed to
        // checkMsisdn, getnidastatus and postcall: true in the first branch, false in the second.
        // It also decides the target when typeNIDA is false: a postcall check in the first branch,
        // MsisdnNIDADetailsFragment in the second. After either branch, the isGtbrich and
        // forDialog check at the end always runs.
        view?.findViewById<Button>(R.id.next_nida)?.setOnClickListener {
            if(fromServices { showpasport } as Boolean){
                // When enable_Fingerprint is false, this branch does nothing. Only the isGtbrich
                // and forDialog check below still runs.
                if (enable_Fingerprint)
                {
                    // When shildData is set, all validation is skipped. The handler sets postcall,
                    // clears typeTapCard, sets MsisdnDetailsFrag and goes straight to the
                    // dashboard.
                    val shildData=fromServices{shildData} as Boolean
                    if(shildData){
                        fromServices { postcall = true }
                        fromServices { typeTapCard = false }
                        fromServices { MsisdnDetailsFrag = true }
                        fromMainActivity { navigateToDashBoard() }
                    }else {
                        requireView().hideKeyboard()
                        // typeTapCard must be set in the services scope (getdetails sets it) for
                        // any work to happen. Otherwise the enter_valid_msisdn dialog at the end
                        // of this branch is shown.
                        if ((fromServices { typeTapCard } as Boolean)) {
                            typeTapCard = false
                            fromServices { IsModefied = false }
                            // With imagecheck set and totalPages equal to "2", the tap only
                            // relabels the button "Next" and clears imagecheck. No MSISDN check
                            // runs on that tap.
                            if ((fromServices { imagecheck } as Boolean)) {
                                if (DataGlobal.totalPages == "2") {
                                    requireView().findViewById<Button>(R.id.next_nida)?.setText("Next")
                                    imagecheck = false
                                } else {
                                    // A non-empty NIDAmsisdn leads to the MSISDN comparison.
                                    // tempMsisdn is first defaulted from MSISDN. If it is still
                                    // non-empty and differs from NIDAmsisdn, checkMsisdn runs.
                                    // Otherwise MSISDN takes NIDAmsisdn and the status step
                                    // follows. Example: tempMsisdn is "", MSISDN is "A" and
                                    // NIDAmsisdn is "A", so tempMsisdn becomes "A", matches, and
                                    // the flow reaches the nidastatus test. With MSISDN "B",
                                    // checkMsisdn is called instead.
                                    if (MorphoKotlinActivity.NIDAmsisdn != "") {
                                        fromServices { verifyid = false }
                                        imagecheck = false
                                        if ( (fromServices { tempMsisdn } as String).equals("")) {
                                            fromServices { tempMsisdn = "${(fromServices { MSISDN } as String)}"}
                                        }
                                        // If MSISDN was also empty, tempMsisdn stays empty after
                                        // the default above, and this test sends control to the
                                        // else branch.
                                        if (fromServices { tempMsisdn.toString() }.isNotEmpty() && !fromServices { tempMsisdn.equals(MorphoKotlinActivity.NIDAmsisdn) }) {
                                            checkMsisdn("false", true)
                                        } else {
                                            fromServices { MSISDN = MorphoKotlinActivity.NIDAmsisdn }
                                            // Kotlin's toString on a null value yields "null", so
                                            // only an empty nidastatus string leads to
                                            // getnidastatus. Any other value, including null, goes
                                            // to postcall.
                                            val getnidastatus = fromServices { nidastatus }.toString()
                                            if (getnidastatus.equals("")) {
                                                getnidastatus(true)
                                            } else {
                                                postcall(true, false)
                                            }
                                        }
                                    } else {

                                        // An empty NIDAmsisdn means no comparison is possible. The
                                        // customer fields held in the services scope are copied
                                        // into MorphoKotlinActivity's static fields for the next
                                        // screen, and the NIDA panel is hidden.
                                        MorphoKotlinActivity.NIDAData_completeName = fromServices { completeName }
                                        MorphoKotlinActivity.NIDAData_birthdate = fromServices { birthdate }
                                        MorphoKotlinActivity.NIDAData_dateIssue = fromServices { dateIssue }
                                        MorphoKotlinActivity.NIDAData_address = fromServices { address }
                                        MorphoKotlinActivity.NIDAData_gender = fromServices { gender }
                                        MorphoKotlinActivity.NIDAData_mothername = fromServices { mothername }
                                        MorphoKotlinActivity.NIDAData_region = fromServices { region }
                                        MorphoKotlinActivity.NIDAData_ward = fromServices { ward }
                                        MorphoKotlinActivity.NIDAData_street = fromServices { street }
                                        MorphoKotlinActivity.NIDAData_place = fromServices { place }
                                        val layoutWithItem: CardView = requireView().findViewById(R.id.layout_nida)
                                        layoutWithItem.visibility = View.GONE

                                        // Inside apply, this is the formanagent value, so the
                                        // fragment's resources need the labelled
                                        // this@ConfirmMsisdnDetailsFragment. When formanagent is
                                        // true, the user drawable becomes the default photo.
                                        fromServices { formanagent }.apply {
                                            if (this as Boolean){
                                                val icon = BitmapFactory.decodeResource(this@ConfirmMsisdnDetailsFragment.resources, R.drawable.user)
                                                MorphoKotlinActivity.photo = icon
                                                Log.d("MORPHOPROCESS","NIDAmsisdn == set to Default Image if Agent enterance")
                                            }
                                        }

                                        // When fromParent is set, MSISDN is restored from
                                        // tempMsisdn and fromParent is consumed so it applies
                                        // once. MsisdnDetailsFrag is set and the flow moves to
                                        // MsisdnNIDADetailsFragmentCancel.
                                        if (fromParent) {
                                            fromServices { MSISDN = tempMsisdn }
                                            fromServices { fromParent = false }
                                            fromServices { MsisdnDetailsFrag = true }
                                            requireView().hideKeyboard()
                                            fromMainActivity { switchFragment(MsisdnNIDADetailsFragmentCancel()) }
                                        } else {
                                            // When typeNIDA is set, the handler goes back to the
                                            // type selector instead of navigating.
                                            if (fromServices { typeNIDA } as Boolean) {
                                                val layoutWithItem: CardView = requireView().findViewById(R.id.layout_nida)
                                                layoutWithItem.visibility = View.GONE
                                                val layoutWithItem1: CardView = requireView().findViewById(R.id.layout_select_type_id)
                                                layoutWithItem1.visibility = View.VISIBLE
                                                if (MainActivity.spanishourt) {
                                                    inMainActivity { changeToolBarTitle(text = "Confirm the details\n") }
                                                } else {
                                                    inMainActivity { changeToolBarTitle(text = "Confirm the details\n") }
                                                }

                                            }else {
                                                // When typeNIDA is not set, a pending postcall flag
                                                // sends the user to the dashboard and clears
                                                // postcall, so it fires only once. Otherwise the
                                                // flow moves to MsisdnNIDADetailsFragmentCancel.
                                                inMainActivity { changeToolBarTitle(text = "Confirm the details \n") }
                                                typeTapCard = true
                                                MsisdnDetailsFrag = true
                                                requireView().hideKeyboard()
                                                if(fromServices { postcall } as Boolean) {
                                                    fromServices { tapId = true }
                                                    fromServices { typeTapCard = false }
                                                    fromServices { MsisdnDetailsFrag = true }
                                                    fromServices { postcall = false }
                                                    fromMainActivity { navigateToDashBoard() }
                                                }else {
                                                    fromMainActivity {  switchFragment(MsisdnNIDADetailsFragmentCancel()) }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // When imagecheck is not set, verifyid only decides whether
                                // checkMsisdn's first argument is "true" or "false". verifyid is
                                // cleared before use, so it affects a single tap. The rest repeats
                                // the tempMsisdn and nidastatus steps above.
                                if ((fromServices { verifyid } as Boolean)) {
                                    fromServices { verifyid = false }
                                    if ( (fromServices { tempMsisdn } as String).equals("")) {
                                        fromServices { tempMsisdn = "${(fromServices { MSISDN } as String)}" }
                                    }
                                    if (fromServices { tempMsisdn.toString() }.isNotEmpty() && !fromServices { tempMsisdn.equals(MorphoKotlinActivity.NIDAmsisdn) }) {
                                        checkMsisdn("true", true)
                                    } else {
                                        fromServices { MSISDN = MorphoKotlinActivity.NIDAmsisdn }
                                        val getnidastatus = fromServices { nidastatus }.toString()
                                        if (getnidastatus.equals("")) {
                                            getnidastatus(true)
                                        } else {
                                            postcall(true, false)
                                        }

                                     }
                                } else {
                                    // Same tempMsisdn default and comparison as above, with
                                    // "false" as checkMsisdn's first argument.
                                    if ( (fromServices { tempMsisdn } as String).equals("")) {
                                        fromServices { tempMsisdn = "${(fromServices { MSISDN } as String)}" }
                                    }
                                    if (fromServices { tempMsisdn.toString() }.isNotEmpty() && !fromServices { tempMsisdn.equals(MorphoKotlinActivity.NIDAmsisdn) }) {
                                        checkMsisdn("false", true)
                                    } else {
                                        fromServices { MSISDN = MorphoKotlinActivity.NIDAmsisdn }
                                        val getnidastatus =fromServices { nidastatus }.toString()
                                        if (getnidastatus.equals("")){
                                            getnidastatus(true)
                                        }else {
                                            postcall(true, false)
                                        }
                                    }
                                }
                            }
                        } else {
                            // Reached when typeTapCard is not set in the services scope.
                            ShowErroDialog(getString(R.string.enter_valid_msisdn))
                        }
                    }
                }
            }else{
                // Same decision tree as the showpasport branch, with no fingerprint or shildData
                // gate. Every checkMsisdn, getnidastatus and postcall call here passes false as
                // its last argument.
                requireView().hideKeyboard()
                if ((fromServices { typeTapCard  } as Boolean)) {
                    typeTapCard = false
                    fromServices { IsModefied = false }
                    if ((fromServices { imagecheck  } as Boolean)) {
                        if (DataGlobal.totalPages == "2") {
                            requireView().findViewById<Button>(R.id.next_nida).setText("Next")
                            imagecheck = false
                        } else {
                            // Same comparison as in the first branch. Example: tempMsisdn "A"
                            // against NIDAmsisdn "B" calls checkMsisdn("false", false).
                            if (MorphoKotlinActivity.NIDAmsisdn != "") {
                                fromServices { verifyid = false }
                                imagecheck = false
                                if ( (fromServices { tempMsisdn } as String).equals("")) {
                                    fromServices { tempMsisdn = "${(fromServices { MSISDN } as String)}" }
                                }
                                if (fromServices { tempMsisdn.toString() }.isNotEmpty() && !fromServices { tempMsisdn.equals(MorphoKotlinActivity.NIDAmsisdn) }) {
                                    checkMsisdn("false", false)
                                } else {
                                    fromServices { MSISDN = MorphoKotlinActivity.NIDAmsisdn }
                                    val getnidastatus = fromServices { nidastatus }.toString()
                                    if (getnidastatus.equals("")) {
                                        getnidastatus(false)
                                    } else {
                                        postcall(false, false)
                                    }
                                }
                            } else {
                                // Copies the services-scope customer fields into
                                // MorphoKotlinActivity's static fields, as in the first branch.
                                MorphoKotlinActivity.NIDAData_completeName = fromServices { completeName }
                                MorphoKotlinActivity.NIDAData_birthdate = fromServices { birthdate }
                                MorphoKotlinActivity.NIDAData_dateIssue = fromServices { dateIssue }
                                MorphoKotlinActivity.NIDAData_address = fromServices { address }
                                MorphoKotlinActivity.NIDAData_gender = fromServices { gender }
                                MorphoKotlinActivity.NIDAData_mothername = fromServices { mothername }
                                MorphoKotlinActivity.NIDAData_region = fromServices { region }
                                MorphoKotlinActivity.NIDAData_ward = fromServices { ward }
                                MorphoKotlinActivity.NIDAData_street = fromServices { street }
                                MorphoKotlinActivity.NIDAData_place = fromServices { place }
                                val layoutWithItem: CardView = requireView().findViewById(R.id.layout_nida)
                                layoutWithItem.visibility = View.GONE

                                fromServices { formanagent }.apply {
                                    if (this as Boolean){
                                        val icon = BitmapFactory.decodeResource(this@ConfirmMsisdnDetailsFragment.resources, R.drawable.user)
                                        MorphoKotlinActivity.photo = icon
                                        Log.d("MORPHOPROCESSNID","NIDAmsisdn == set to Default Image if Agent enterance")
                                    }
                                }

                                if (fromParent) {
                                    fromServices { MSISDN = tempMsisdn }
                                    fromServices { fromParent = false }
                                    fromServices { MsisdnDetailsFrag = true }
                                    requireView().hideKeyboard()
                                    fromMainActivity { switchFragment(MsisdnNIDADetailsFragmentCancel()) }
                                } else {
                                    // When typeNIDA is set, the NIDA panel is hidden and the type
                                    // selector is shown again.
                                    if (fromServices { typeNIDA  } as Boolean) {
                                        val layoutWithItem: CardView = requireView().findViewById(R.id.layout_nida)
                                        layoutWithItem.visibility = View.GONE
                                        if (MainActivity.spanishourt) {
                                            inMainActivity { changeToolBarTitle(text = "Confirm the details\n") }
                                        } else {
                                            inMainActivity { changeToolBarTitle(text = "Confirm the details\n") }
                                        }

                                        val layoutWithItem1: CardView = requireView().findViewById(R.id.layout_select_type_id)
                                        layoutWithItem1.visibility = View.VISIBLE
                                    }else {
                                        // This branch has no postcall check. When typeNIDA is not
                                        // set, it always moves to MsisdnNIDADetailsFragment.
                                        inMainActivity { changeToolBarTitle(text = "Confirm the details \n") }
                                        typeTapCard = true
                                        MsisdnDetailsFrag = true
                                        requireView().hideKeyboard()
                                        fromMainActivity { switchFragment(MsisdnNIDADetailsFragment()) }
                                    }
                                }
                            }
                        }
                    } else {
                        // verifyid is consumed here and only changes checkMsisdn's first argument
                        // to "true".
                        if ((fromServices { verifyid  } as Boolean)) {
                            fromServices { verifyid = false }
                            if ( (fromServices { tempMsisdn } as String).equals("")) {
                                fromServices { tempMsisdn = "${(fromServices { MSISDN } as String)}" }
                            }
                            if (fromServices { tempMsisdn.toString() }.isNotEmpty() && !fromServices { tempMsisdn.equals(MorphoKotlinActivity.NIDAmsisdn) }) {
                                checkMsisdn("true", false)
                            } else {
                                fromServices { MSISDN = MorphoKotlinActivity.NIDAmsisdn }
                                val getnidastatus = fromServices { nidastatus }.toString()
                                if (getnidastatus.equals("")) {
                                    getnidastatus(false)
                                } else {
                                    postcall(false, false)
                                }
                            }
                        } else {
                            if ( (fromServices { tempMsisdn } as String).equals("")) {
                                fromServices { tempMsisdn = "${(fromServices { MSISDN } as String)}" }
                            }
                            if (fromServices { tempMsisdn.toString() }.isNotEmpty() && !fromServices { tempMsisdn.equals(MorphoKotlinActivity.NIDAmsisdn) }) {
                                checkMsisdn("false", false)
                            } else {
                                fromServices { MSISDN = MorphoKotlinActivity.NIDAmsisdn }
                                val getnidastatus = fromServices { nidastatus }.toString()
                                if (getnidastatus.equals("")) {
                                    getnidastatus(false)
                                } else {
                                    postcall(false, false)
                                }
                             }
                        }
                    }
                } else {
                    ShowErroDialog(getString(R.string.enter_valid_msisdn))
                }
            }
            // This check runs after every tap, whatever the branches above did. When both
            // services-scope values are true, it sets postcall, clears typeTapCard, sets
            // MsisdnDetailsFrag and navigates to the dashboard.
            var forDialog=fromServices{forDialog}
            var isGtbrich=fromServices{isGtbrich}

            if(isGtbrich&&forDialog){
                postcall=true
                typeTapCard=false
                MsisdnDetailsFrag=true
                fromMainActivity { navigateToDashBoard() }
            }
        }

        // NIDA cancel. It returns to the type selector and clears isMainLayoutClicked, so the next
        // back press leaves for MsisdnDetailsFragment.
        view?.findViewById<Button>(R.id.cancle_nida)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val layoutWithItem1: CardView = requireView().findViewById(R.id.layout_select_type_id)
                layoutWithItem1.visibility = View.VISIBLE
                val layoutWithItem: CardView = requireView().findViewById(R.id.layout_nida)
                layoutWithItem.visibility = View.GONE
                val layoutWithPassport: CardView = requireView().findViewById(R.id.layout_passport)
                layoutWithPassport.visibility= View.GONE
                val layoutWithDiplomat: CardView = requireView().findViewById(R.id.layout_diplomat)
                layoutWithDiplomat.visibility= View.GONE
                val layoutWithVisitor: CardView = requireView().findViewById(R.id.layout_visitor)
                layoutWithVisitor.visibility= View.GONE
                isMainLayoutClicked=false

                isNIDAClicked=false
                isPassportClicked=false
                inMainActivity { changeToolBarTitle(text = "Confirm Details") }
            }
        })

        // Diplomat button. It shows the diplomat form and rebuilds the country spinner through
        // setCountry on every tap. setCountry clears its list first, so repeated taps do not
        // duplicate entries. isMainLayoutClicked is left as it was.
        view?.findViewById<Button>(R.id.btn_diplomat)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val layoutWithItem1: CardView = requireView().findViewById(R.id.layout_select_type_id)
                layoutWithItem1.visibility = View.GONE
                val layoutWithItem: CardView = requireView().findViewById(R.id.layout_nida)
                layoutWithItem.visibility = View.GONE
                val layoutWithPassport: CardView = requireView().findViewById(R.id.layout_passport)
                layoutWithPassport.visibility= View.GONE
                val layoutWithDiplomat: CardView = requireView().findViewById(R.id.layout_diplomat)
                layoutWithDiplomat.visibility= View.VISIBLE
                val layoutWithVisitor: CardView = requireView().findViewById(R.id.layout_visitor)
                layoutWithVisitor.visibility= View.GONE

                setCountry()

                isDiplomatClicked=true
                isVisitorClicked=false
                inMainActivity { changeToolBarTitle(text = "Diplomat details") }
            }
        })
        // Visitor button. It shows the visitor form. No country list is built, because the visitor
        // form has no country field.
        view?.findViewById<Button>(R.id.btn_visitor)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val layoutWithItem1: CardView = requireView().findViewById(R.id.layout_select_type_id)
                layoutWithItem1.visibility = View.GONE
                val layoutWithItem: CardView = requireView().findViewById(R.id.layout_nida)
                layoutWithItem.visibility = View.GONE
                val layoutWithPassport: CardView = requireView().findViewById(R.id.layout_passport)
                layoutWithPassport.visibility= View.GONE
                val layoutWithDiplomat: CardView = requireView().findViewById(R.id.layout_diplomat)
                layoutWithDiplomat.visibility= View.GONE
                val layoutWithVisitor: CardView = requireView().findViewById(R.id.layout_visitor)
                layoutWithVisitor.visibility= View.VISIBLE
                isDiplomatClicked=false
                isVisitorClicked=true
                inMainActivity { changeToolBarTitle(text = "Visitor details") }
            }
        })

        // Visitor cancel goes back to the passport panel, not the type selector. Both sub-form
        // flags are cleared.
        view?.findViewById<Button>(R.id.cancle_visitor)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val layoutWithItem1: CardView = requireView().findViewById(R.id.layout_select_type_id)
                layoutWithItem1.visibility = View.GONE
                val layoutWithItem: CardView = requireView().findViewById(R.id.layout_nida)
                layoutWithItem.visibility = View.GONE
                val layoutWithPassport: CardView = requireView().findViewById(R.id.layout_passport)
                layoutWithPassport.visibility= View.VISIBLE
                val layoutWithDiplomat: CardView = requireView().findViewById(R.id.layout_diplomat)
                layoutWithDiplomat.visibility= View.GONE
                val layoutWithVisitor: CardView = requireView().findViewById(R.id.layout_visitor)
                layoutWithVisitor.visibility= View.GONE

                isDiplomatClicked=false
                isVisitorClicked=false
                inMainActivity { changeToolBarTitle(text = "Choose customer type") }
            }
        })


        // Visitor next. The fields are checked in this order: passport number, first name, last
        // name, gender, DOB present, DOB format. The first failure shows the generic
        // enter_valid_details dialog. Only when all pass does getdetails run with page "2".
        view?.findViewById<Button>(R.id.next_visitor)?.setOnClickListener{
            val passportNumber: EditText = requireView().findViewById(R.id.passport_number_visitor)

            if(passportNumber.text.isNotEmpty()){
                val visitorFirstName: EditText = requireView().findViewById(R.id.visitorFirstName)
                if(visitorFirstName.text.isNotEmpty()){
                    val visitorLastName: EditText = requireView().findViewById(R.id.visitorLastName)
                    if(visitorLastName.text.isNotEmpty()){
                        val group: RadioGroup = requireView().findViewById(R.id.gender)
                        // RadioGroup reports -1 when no button is checked.
                        if(group.checkedRadioButtonId != -1){
                            val visitorCustomerDOB: EditText = requireView().findViewById(R.id.visitorCustomerDOB)
                            if(visitorCustomerDOB.text.isNotEmpty()){
                                if(checkDateFormat(visitorCustomerDOB.text.toString())){
                                    // All fields are valid, fetch the MSISDN details
                                   getdetails("2")
                                }else {
                                    ShowErroDialog(getString(R.string.enter_valid_details))
                                }
                            }else {
                                ShowErroDialog(getString(R.string.enter_valid_details))
                            }
                        }else {
                            ShowErroDialog(getString(R.string.enter_valid_details))
                        }
                    }else {
                        ShowErroDialog(getString(R.string.enter_valid_details))
                    }
                }else {
                    ShowErroDialog(getString(R.string.enter_valid_details))
                }
            }else {
                ShowErroDialog(getString(R.string.enter_valid_details))
            }
        }

        // Diplomat next. It runs the same checks as the visitor form, then requires a country. The
        // spinner's mirror TextView must be non-empty and must not hold the selectCountry
        // placeholder that setCountry puts at index 0. On success, getdetails runs with page "1".
        view?.findViewById<Button>(R.id.next_passport_diplomat)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val passportNumber: EditText = requireView().findViewById(R.id.passport_number_diplomat)

                if(passportNumber.text.isNotEmpty()){
                    val diplomatFirstName: EditText = requireView().findViewById(R.id.diplomatFirstName)
                    if(diplomatFirstName.text.isNotEmpty()){
                        val diplomatLastName: EditText = requireView().findViewById(R.id.diplomatLastName)
                        if(diplomatLastName.text.isNotEmpty()){
                            val group: RadioGroup = requireView().findViewById(R.id.gender)
                            if(group.checkedRadioButtonId != -1){
                                val diplomatCustomerDOB: EditText = requireView().findViewById(R.id.diplomatCustomerDOB)
                                if(diplomatCustomerDOB.text.isNotEmpty()){
                                    if(checkDateFormat(diplomatCustomerDOB.text.toString())){
                                        val countyText: TextView= requireView().findViewById(R.id.diplomatCountrySpinnerValue)
                                        if (countyText.text.isNotEmpty()){
                                            if (countyText.text.toString() != selectCountry){
                                                // Send details for Validation here...
                                                getdetails("1")
                                            }else {
                                                ShowErroDialog(getString(R.string.enter_valid_details))
                                            }
                                        }else {
                                            ShowErroDialog(getString(R.string.enter_valid_details))
                                        }
                                    }else {
                                        ShowErroDialog(getString(R.string.enter_valid_details))
                                    }
                                }else {
                                    ShowErroDialog(getString(R.string.enter_valid_details))
                                }
                            }else {
                                ShowErroDialog(getString(R.string.enter_valid_details))
                            }
                        }else {
                            ShowErroDialog(getString(R.string.enter_valid_details))
                        }
                    }else {
                        ShowErroDialog(getString(R.string.enter_valid_details))
                    }
                }else {
                    ShowErroDialog(getString(R.string.enter_valid_details))
                }
            }
        })

        // The default isFutureDatesRequired is false, so the picker caps the date at today.
        view?.findViewById<ImageView>(R.id.diplomatDOBIcon)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                datePickerDialog(editText = requireView().findViewById<EditText>(R.id.diplomatCustomerDOB))
            }

        })

        // The DateInputMask is attached to the diplomat DOB field only when its text is not 10
        // characters long, the length of a full date such as "05/03/1990". The visitor DOB field
        // gets no mask here.
        val f = requireView().findViewById<EditText>(R.id.diplomatCustomerDOB)
        if (f.text.length != 10) {
            val mask = DateInputMask(f)
            mask.listen()
        }


        // Diplomat cancel returns to the passport panel and clears both sub-form flags.
        view?.findViewById<Button>(R.id.cancle_passport_diplomat)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val layoutWithItem1: CardView = requireView().findViewById(R.id.layout_select_type_id)
                layoutWithItem1.visibility = View.GONE
                val layoutWithItem: CardView = requireView().findViewById(R.id.layout_nida)
                layoutWithItem.visibility = View.GONE
                val layoutWithPassport: CardView = requireView().findViewById(R.id.layout_passport)
                layoutWithPassport.visibility= View.VISIBLE
                val layoutWithDiplomat: CardView = requireView().findViewById(R.id.layout_diplomat)
                layoutWithDiplomat.visibility= View.GONE
                val layoutWithVisitor: CardView = requireView().findViewById(R.id.layout_visitor)
                layoutWithVisitor.visibility= View.GONE
                isDiplomatClicked=false
                isVisitorClicked=false
                inMainActivity { changeToolBarTitle(text = "Choose customer type") }
            }
        })
    }

    
     /**
      * Always returns true, so the back press is handled here. If neither the NIDA nor the
      * passport button opened a panel, it switches to MsisdnDetailsFragment. If a panel is open
      * but neither sub-form is active, it returns to the type selector. From the diplomat or
      * visitor form, it returns to the passport panel.
      */
     override fun onBackPressed(): Boolean{
        if (isMainLayoutClicked) {

                if(!isDiplomatClicked &&!isVisitorClicked ){
                    val layoutWithItem1: CardView = requireView().findViewById(R.id.layout_select_type_id)
                    layoutWithItem1.visibility = View.VISIBLE
                    val layoutWithItem: CardView = requireView().findViewById(R.id.layout_nida)
                    layoutWithItem.visibility = View.GONE
                    val layoutWithPassport: CardView = requireView().findViewById(R.id.layout_passport)
                    layoutWithPassport.visibility= View.GONE
                    val layoutWithVisitor: CardView = requireView().findViewById(R.id.layout_visitor)
                    layoutWithVisitor.visibility= View.GONE
                    isMainLayoutClicked=false
                    inMainActivity { changeToolBarTitle(text = "Confirm Details") }
                }else {
                    val layoutWithItem1: CardView = requireView().findViewById(R.id.layout_select_type_id)
                    layoutWithItem1.visibility = View.GONE
                    val layoutWithItem: CardView = requireView().findViewById(R.id.layout_nida)
                    layoutWithItem.visibility = View.GONE
                    val layoutWithPassport: CardView = requireView().findViewById(R.id.layout_passport)
                    layoutWithPassport.visibility= View.VISIBLE
                    val layoutWithDiplomat: CardView = requireView().findViewById(R.id.layout_diplomat)
                    layoutWithDiplomat.visibility= View.GONE
                    val layoutWithVisitor: CardView = requireView().findViewById(R.id.layout_visitor)
                    layoutWithVisitor.visibility= View.GONE
                    isDiplomatClicked=false
                    isVisitorClicked=false
                    inMainActivity { changeToolBarTitle(text = "Choose customer type") }

                }
        } else {
            fromMainActivity { switchFragment(MsisdnDetailsFragment()) }
        }
        return true
    }


    /**
     * Restores the toolbar title after resume. isMainLayoutClicked picks between the panel titles
     * and the default text, and isNIDAClicked picks between the NIDA title and the passport title.
     */
    override fun onResume() {
        super.onResume()

         if (isMainLayoutClicked) {

            if(isNIDAClicked){
                inMainActivity { changeToolBarTitle(text = "Information of the details of customer") }
            }else {
                inMainActivity { changeToolBarTitle(text = "Information of the details of the customer note: The Customer identification is up process with other legal AML & KYC validation from the body of authority") }
            }
        }else {
             inMainActivity { changeToolBarTitle(text = "details_information") }
        }
     }

    /**
     * Shows a message in the dse_dialog layout. show() runs before the findViewById calls because
     * a dialog's views can be found only once its content is installed. The dialog cannot be
     * closed by touching outside it, and its single button dismisses it.
     */
    internal fun ShowErroDialog(message: String) {
        var view: View = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)

        val aadhaarDialog: AlertDialog
        aadhaarDialog = AlertDialog.Builder(context).setView(view)
                .setTitle("").show()
        aadhaarDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        aadhaarDialog!!.setCanceledOnTouchOutside(false)
        val logo = aadhaarDialog.findViewById<ImageView>(R.id.logo_image)!!
        val type = aadhaarDialog.findViewById<TextView>(R.id.dsetitle)!!
        val desc = aadhaarDialog.findViewById<TextView>(R.id.dsedescription)!!
        logo.setVisibility(View.GONE)
        type.setText(resources.getString(R.string.dear_customer))
        desc.setText(message)
        type.setTypeface(type.getTypeface(), Typeface.BOLD)
        aadhaarDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)
        aadhaarDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.setBackgroundResource(R.drawable.confirm_button)

        view.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                aadhaarDialog.dismiss()
            }
        })
    }

    /**
     * Appends the AV and MC tags only when both are non-empty. Example: "Failed" with av "1.0" and
     * mc "7" becomes "Failed [AV: 1.0 MC: 7]". If either value is empty, the message is shown
     * unchanged.
     */
    private fun ShowErroDialog(message: String, av:String, mc:String){
        var message = message
        if (av.isNotEmpty() && mc.isNotEmpty()) {
            message = "$message [AV: $av MC: $mc]"
        }
        val view: View = LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)

        val aadhaarDialog: AlertDialog
        aadhaarDialog = AlertDialog.Builder(context).setView(view)
                .setTitle("").show()
        aadhaarDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        aadhaarDialog.setCanceledOnTouchOutside(false)
        val logo = aadhaarDialog.findViewById<ImageView>(R.id.logo_image)!!
        val type = aadhaarDialog.findViewById<TextView>(R.id.dsetitle)!!
        val desc = aadhaarDialog.findViewById<TextView>(R.id.dsedescription)!!
        logo.setVisibility(View.GONE)
        type.setText(resources.getString(R.string.dear_customer))
        desc.setText(message)
        type.setTypeface(type.getTypeface(), Typeface.BOLD)
        aadhaarDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)
        aadhaarDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.setBackgroundResource(R.drawable.confirm_button)

        view.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                aadhaarDialog.dismiss()
            }
        })
    }

    /**
     * Re-formats a date string using English month names for both patterns. Example: "Mar 05, 1990
     * 00:00:00" becomes "05/03/1990". Any parse failure is logged and returns "". That empty
     * result then never equals the non-empty DOB the forms require, so the details do not match.
     */
    private fun convertServerDate(dateString: String, fromPattern: String = "MMM dd, yyyy HH:mm:ss", toPattern: String = "dd/MM/yyyy"): String{
        try {
            val dateFormatter = SimpleDateFormat(fromPattern, Locale.ENGLISH)
            val date = dateFormatter.parse(dateString)
            return SimpleDateFormat(toPattern, Locale.ENGLISH).format(date)
        } catch (exception: Exception) {
            Log.e("TAG", " Exception : " + exception.message)
            return ""
        }
    }

    /**
     * Opens a non-cancelable picker set to today. The callback adds 1 to the zero-based month and
     * pads day and month to two digits. Example: 5 March 1990 arrives as 5, 2, 1990 and becomes
     * "05/03/1990". The text is written only if checkDateFormat accepts it.
     */
    private fun datePickerDialog(isFutureDatesRequired: Boolean = false, editText: EditText) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val dialog = DatePickerDialog(context, R.style.SpinnerDatePickerDialog, { _, mYear, monthOfYear, dayOfMonth ->
            var date = String.format(Locale.ENGLISH, "%02d/%02d/%d", dayOfMonth, monthOfYear+1, mYear)
             if (checkDateFormat(date)) {
                editText.setText(date)
            }
        }, year, month, day)
        dialog.setTitle(getString(R.string.select_date))
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // For past dates, the maximum is the current time. For future dates, the minimum is now
        // plus 86,400,000 ms (one day). The maximum is 31 December 2037, since GregorianCalendar
        // months are zero-based and 11 is December.
        if (!isFutureDatesRequired) {
            dialog.datePicker.maxDate = System.currentTimeMillis()
        } else {
            dialog.datePicker.minDate = System.currentTimeMillis() + 24 * 60 * 60 * 1000
            val maxDate: Date = GregorianCalendar(2037, 11, 31).time
            dialog.datePicker.maxDate = maxDate.time
        }
        dialog.show()
    }

    /**
     * Starts the lookup for the diplomat ("1") or visitor ("2") form. It sets typeTapCard, which
     * the NIDA next button later requires, shows loading_nida and records detailsPage for the
     * result handler. It then subscribes to getMSISDNList with results delivered on the Android
     * main thread. pageNumber must be numeric, because toInt throws otherwise; both callers pass
     * "1" or "2".
     */
    fun getdetails(pageNumber: String) {
        fromServices { typeTapCard = true }
        if (requireView().findViewById<View>(R.id.loading_nida) != null) {
            requireView().findViewById<View>(R.id.loading_nida).visibility = View.VISIBLE
        }
        detailsPage = pageNumber
        val passportNumber: EditText = requireView().findViewById(if (pageNumber == "2") R.id.passport_number_visitor else R.id.passport_number_diplomat)
        // Concatenating with "" turns the EditText's Editable into a String. The page number is
        // passed as an Int.
        val listOfMSISDNParameters = ListOfMSISDNParameters(false,
                false, ""+passportNumber.text, 0, 1, pageNumber.toInt(), true, "", false, "")
        val listOfMSISDNResponse = (fromServices { fingerPrintInterator } as FingerPrintInterator)
                .getMSISDNList(listOfMSISDNParameters)
                .observeOn(AndroidSchedulers.mainThread())
        listOfMSISDNResponse
                .subscribe(Consumer<ResponseListOfMSISDN> { this.handleResultStaffActivity(it) },
                        Consumer<Throwable> { this.handleResultsStaffActivity(it) })
    }

    /**
     * Success path. It does nothing once the fragment has lost its context. The success code
     * SC0000 needs at least one respData entry, and only the first entry is compared. First and
     * last names must match after trimming the server values and ignoring case, and the converted
     * server DOB must equal the typed DOB exactly. Example: " Ana " matches "ana", but "5/3/1990"
     * does not match "05/03/1990". Any other status code shows no_data_found for FL0002 or
     * poor_connectivity otherwise.
     */
    private fun handleResultStaffActivity(responseStatus: ResponseListOfMSISDN) {
        if (context != null) {
            if (requireView().findViewById<View>(R.id.loading_nida) != null) {
                requireView().findViewById<View>(R.id.loading_nida).visibility = View.GONE
            }
            if (responseStatus.statusCode.equals("SC0000", ignoreCase = false)) {
                if (responseStatus.respData == null || !(responseStatus.respData!!.size > 0)) {
                    ShowErroDialog(this.context!!.getString(R.string.no_data_found))
                    return
                }

                var customerDetails = responseStatus.respData!!.get(0).customerDetails!!
                // detailsPage picks the visitor fields for "2" and the diplomat fields for
                // anything else, matching the choice made in getdetails.
                var diplomatFirstName: EditText = requireView().findViewById(if (detailsPage == "2") R.id.visitorFirstName else R.id.diplomatFirstName)
                var diplomatLastName: EditText = requireView().findViewById(if (detailsPage == "2") R.id.visitorLastName else R.id.diplomatLastName)
                var diplomatCustomerDOB: EditText = requireView().findViewById(if (detailsPage == "2") R.id.visitorCustomerDOB else R.id.diplomatCustomerDOB)

                var fName = diplomatFirstName.text.toString()
                var lName = diplomatLastName.text.toString()
                var customerDOB = diplomatCustomerDOB.text.toString()

                var responseDOB = convertServerDate(customerDetails.dob!!)

                if (customerDetails.firstName!!.trim().toString().equals(fName, ignoreCase = true) && customerDetails.lastName!!.trim().toString().equals(lName, ignoreCase = true) && responseDOB.equals(customerDOB)) {
                    // On a match, the passport number is stored as the ID proof through
                    // setIDProofNumber. fromGetBalanceOnly and formanagent are cleared, common is
                    // set, and the flow navigates to the common screen.
                    fromServices { fromGetBalanceOnly = false }
                    fromServices{ setIDProofNumber(requireView().findViewById<EditText>(if (detailsPage == "2") R.id.passport_number_visitor else R.id.passport_number_diplomat).text.toString()) }
                    fromServices{
                        formanagent =false
                        common=true
                    }
                    fromMainActivity{ navigateToCommon() }
                }else{
                    ShowErroDialog("Details does not match with customer data.")
                }
            } else {
                val statusCode = responseStatus.statusCode!!
                when (statusCode) {
                    "FL0002" -> ShowErroDialog(getString(R.string.no_data_found))
                    else ->ShowErroDialog(getString(R.string.poor_connectivity))
                }
            }
        }
    }

    /**
     * Error path for the lookup. It is skipped when the fragment has no context. Whenever that
     * context is still present, loading_nida is hidden on every path except the final one when the
     * activity is finishing. A non-HTTP error with a message shows that message verbatim. Dialogs
     * are shown only while the activity is not finishing.
     */
    private fun handleResultsStaffActivity(t: Throwable) {
        if (context != null) {
            // An HTTP error hides loading_nida, logs and shows a generic error dialog.
            if (t is HttpException) {
                // HTTP error
                try {
                    if (requireView().findViewById<View>(R.id.loading_nida) != null) {
                        requireView().findViewById<View>(R.id.loading_nida).visibility = View.GONE
                    }
                    Log.e("Error", "HTTP Exception")
                    if (!activity!!.isFinishing()) ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                } catch (e: IOException) {
                    if (requireView().findViewById<View>(R.id.loading_nida) != null) {
                        requireView().findViewById<View>(R.id.loading_nida).visibility = View.GONE
                    }
                    e.printStackTrace()
                }
            } else if (t.message != null) {
                if (requireView().findViewById<View>(R.id.loading_nida) != null) {
                    requireView().findViewById<View>(R.id.loading_nida).visibility = View.GONE
                }
                if (!activity!!.isFinishing()) ShowErroDialog(t.message.toString())
            } else {
                if (!activity!!.isFinishing()) {
                    if (requireView().findViewById<View>(R.id.loading_nida) != null) {
                        requireView().findViewById<View>(R.id.loading_nida).visibility = View.GONE
                    }
                    ShowErroDialog(getString(R.string.something_went_wrong_please_try_again))
                }
            }
        }
    }

    /**
     * Written by getdetails and read when the response arrives. It reflects the most recent
     * getdetails call.
     */
    private var detailsPage = "1"
    /**
     * The list backing the country spinner's adapter. setCountry rebuilds it on each diplomat
     * button tap.
     */
    private var countryList = arrayListOf<String>()
    /**
     * Placeholder kept at index 0 of countryList. The diplomat next button rejects it as a
     * country.
     */
    val selectCountry="Select Country"
    /**
     * Fills the country spinner from the services-scope JSONArray. Each object's "Name" is
     * collected, exact duplicates are dropped through a HashSet, the rest are sorted
     * case-insensitively, and the placeholder is put first. Example: "B", "a", "B" becomes "Select
     * Country", "a", "B". A null array still yields a spinner holding only the placeholder.
     */
    private fun  setCountry(){
        try{
                countryList.clear()
                val tempList = fromServices { this.tempList } as JSONArray?
                if (tempList != null) {
                    for (i in 0 until tempList.length()) {
                        // Each element must be a JSONObject with a "Name" string. Otherwise the
                        // cast or getString throws, and the outer catch handles it.
                        val obj = tempList.get(i) as JSONObject
                        countryList.add(obj.getString("Name"))
                    }
                }
                val hs = HashSet<String>()
                hs.addAll(countryList)
                countryList.clear()
                countryList.addAll(hs)
                Collections.sort(countryList, String.CASE_INSENSITIVE_ORDER)
                countryList.add(0, selectCountry)
                var adapter = SpinnerAdapter(requireContext(),R.layout.spinner_ipo, countryList)
                adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
                requireView().findViewById<Spinner>(R.id.diplomatCountrySpinner).adapter = adapter
                try {

                    // Looks up Spinner's private mPopup field by reflection and makes it
                    // accessible. The listed failures are swallowed, so the setup below still
                    // runs.
                    val popup = Spinner::class.java.getDeclaredField("mPopup")
                    popup.isAccessible = true

                } catch (e: NoClassDefFoundError) {

                } catch (e: ClassCastException) {

                } catch (e: NoSuchFieldException) {

                } catch (e: IllegalAccessException) {

                }


                // Gives the spinner the same width as the TextView that mirrors its selection. The
                // value copied may be a layout constant such as MATCH_PARENT rather than a pixel
                // size.
                val vg = requireView().findViewById<TextView>(R.id.diplomatCountrySpinnerValue).layoutParams
                requireView().findViewById<Spinner>(R.id.diplomatCountrySpinner).layoutParams.width = vg.width
                // Mirrors the selected item into diplomatCountrySpinnerValue, which is the field
                // the diplomat validation reads. A Spinner normally reports its initial position
                // once laid out, so the placeholder text usually appears there first.
                requireView().findViewById<Spinner>(R.id.diplomatCountrySpinner).onItemSelectedListener = object :
                        AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>) {}
                    override fun onItemSelected(parent: AdapterView<*>,view: View, position: Int, id: Long) {
                        requireView().findViewById<TextView>(R.id.diplomatCountrySpinnerValue).setText(parent.getItemAtPosition(position)
                                .toString())
                    }

                }
        }catch (e:Exception){
            // Any exception above is logged and the build stops there.
            Log.e("TAG", " Exception : " + e.message)
        }


    }

    /**
     * Adapter over the given string list. The closed spinner inflates layoutResource, whose root
     * must be a TextView for the cast to succeed. Drop-down rows are plain TextViews built in
     * code.
     */
    class SpinnerAdapter(context: Context, @param:LayoutRes private val layoutResource: Int,
                         private val brokers: ArrayList<String>) : ArrayAdapter<String>(context, layoutResource, brokers) {

        override fun getView(position: Int, convertView:  View?, parent: ViewGroup?): View {
            return createViewFromResource(position, convertView, parent)
        }

        /**
         * Reuses convertView when offered, prefixes four spaces and sets a white background. On
         * API 23 and above, it applies the cronos asset font, a dark blue color, 16sp text and a
         * row height of 52 pixels. Older versions get only the font and black text.
         * setSingleLine(false) is posted, so it runs after the current pass.
         */
        override fun getDropDownView(position: Int, convertView:  View?, parent: ViewGroup?): View {
            val view: TextView
            if (convertView == null) {
                view = TextView(context)
            } else {
                view = convertView as TextView
            }
            view.setText("    "+brokers[position])
            view.setBackgroundColor(Color.WHITE)

            if (Build.VERSION.SDK_INT >= 23){
                view.setTypeface(Typeface.createFromAsset(context.assets,"fonts/cronos.ttf"))
                view.setTextColor(Color.parseColor("#003366"))
                view.setTextSize(16f)
                val params: LinearLayout.LayoutParams
                params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)
                params.height = 52
                view.setLayoutParams(params)
            }else{
                view.setTypeface(Typeface.createFromAsset(context.assets,"fonts/cronos.ttf"))
                view.setTextColor(Color.parseColor("#000000"))
            }
             view.post { view.setSingleLine(false) }
            return view
        }

        /**
         * Shared by getView. It inflates the resource without attaching it to parent, or reuses
         * convertView, and sets the plain item text without padding.
         */
        private fun createViewFromResource(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: TextView
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(layoutResource, parent, false) as TextView
            } else {
                view = convertView as TextView
            }

            view.text = brokers[position]
            return view
        }
    }



    }

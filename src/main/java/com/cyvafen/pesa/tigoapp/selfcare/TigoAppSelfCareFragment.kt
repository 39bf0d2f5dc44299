/*
 * Drives a self-care screen: it picks which tiles to show, fills a header with the subscriber's
 * name, email, number, registration date and verification state, and runs language changes and
 * number status checks through dialogs. onViewCreated sets tiles from a fixed name list and fills
 * the header from values held by services. It then either starts a network fetch of the menu or
 * calls getSelfCareMenu, which reads an encrypted cached menu and falls back to the network. Each
 * network call is an Rx single observed on the main thread; its success handler updates views,
 * services and preferences, and its error handler hides the spinner and may send the user to
 * login. The flags isSubscriberStatus and isRegisterStatus are shared by the fixed list and the
 * server menu, FullName is shared by the registration status reply and the message dialog, and
 * most methods read view!!, so they must run while the fragment's view exists.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.support.v7.widget.GridLayout
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.cyvafen.pesa.fromservices.*
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.ErrorStatus
import com.cyvafen.pesa.R
import com.cyvafen.pesa.ConvertSelcareDetailsToEncryptedString
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.errorMessageByCode
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.retrievePureNumericVersion
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.requests.ChangeLanguageParameters
import com.cyvafen.pesa.domain.api.requests.InterNetSettingRequestParameters
import com.cyvafen.pesa.domain.api.requests.PersonalinfoResponse
import com.cyvafen.pesa.domain.api.requests.ResponseData
import com.cyvafen.pesa.domain.api.requests.TigoappSelfCareResponse
import com.cyvafen.pesa.domain.api.requests.UserInfoParameters
import com.cyvafen.pesa.domain.api.responses.InterNetSettingDetails
import com.cyvafen.pesa.domain.api.responses.ResponseStatus
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.main.Navigator
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.TileSelfCare
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.tigoapp.selfcare.AddModifyEmail.UserInfoInterator

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException

import org.json.JSONObject

import retrofit2.HttpException

/**
 * Supplies TiledFragment with its three grids, its tab and one presenter. Every reply handler in
 * the class is subscribed on the main thread, so the fields below are read and written only from
 * that thread.
 */
class TigoAppSelfCareFragment : TiledFragment() {


    /**
     * Holds the last number passed to requestStatus or requestSubscriberStatus, or the value given
     * to setMSISDN.
     */
    internal var MSISDN: String = ""

    /**
     * Used as the bold title of every ShowErroDialog. handleResponseRegistrationStatus sets it
     * from a reply whose FullName is not empty, and the dialog's close button resets it to empty.
     * A name therefore appears only on dialogs shown before that button is pressed.
     */
    private var FullName: String = ""
    lateinit var msisdn: String
    /**
     * Holds the language dialog shown by ShowLanguageSelection. handleLanguageChangeResponse reads
     * its progress bar, so a language reply can only be handled after that dialog has been shown.
     * Reading the property before it is set throws UninitializedPropertyAccessException.
     * ShowInterNetSettings and ShowErroDialog declare local values with the same name, so their
     * dialogs never replace this one.
     */
    lateinit var mAlertDialog: AlertDialog
    /**
     * Set to true by onViewCreated or UpdateUIData when the check-subscriber name shows up, and
     * changed otherwise only through setSubscriberStatus. When false while the registration flag
     * is true, the check_subscriber tile is hidden.
     */
    private var isSubscriberStatus = false;
    /**
     * Counterpart of isSubscriberStatus for the check-registration name and the check_registration
     * tile.
     */
    private var isRegisterStatus = false

    /**
     * Built once, on first read, from the main-thread scheduler, an interactor that wraps the
     * activity's navigator and the service parameters, and apiTileNames. createPresenter hands out
     * this same instance for every call.
     */
    private val tiledPresenter by lazy {
        TiledPresenter(
                AndroidSchedulers.mainThread(),
                TiledInteractor(
                        fromMainActivity { navigator },
                        fromServices { parameters }
                ),
                apiTileNames
        )
    }

    /**
     * Read only by onViewCreated. Each entry is compared with the api_name_* resource strings; an
     * entry equal to none of them changes nothing.
     */
    var selfCareapiTileNames = listOf("PersonalInformationItem", "RegistrationCheck", "SubscriberCheck", "MyDeviceListaItem", "InformationItem")
    /**
     * All three grids are looked up through view!!, so reading them before onCreateView returns a
     * view, or after the view is destroyed, throws a NullPointerException.
     */
    override val gridTigoPesa: GridLayout
        get() = view!!.findViewById(R.id.sc_tigo_pesa_grid)

    override val gridMobileSetting: GridLayout
        get() = view!!.findViewById(R.id.sc_mobile_setting_grid)

    override val gridHelpCenter: GridLayout
        get() = view!!.findViewById(R.id.sc_help_center_grid)

    override val getTab: Int
        get() = com.cyvafen.pesa.main.navigation.Navigator.SELFCARE_TAB

    /**
     * Splits saved state on commas; for example "A,B,C" becomes a list of three names.
     * createPresenter ignores the result.
     */
    override val deserializeState: (String) -> List<String>
        get() = { state -> state.split(",") }

    /**
     * Ignores the restored state and always returns the same lazily built tiledPresenter.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { _ -> tiledPresenter }

    /**
     * Copies the names held by services into a new list. A null from fromServices throws at the !!
     * instead of yielding an empty list.
     */
    override val apiTileNames: List<String>
        get() = fromServices(ApiTileNames)!!.map { it }

    override val grid: android.support.v7.widget.GridLayout
        get() = throw NotImplementedError("An operation is not implemented: " + "not implemented")


    /**
     * Inflates the layout without attaching it; the container only supplies layout parameters. All
     * the view lookups in onViewCreated depend on the ids in this layout.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater?.inflate(R.layout.tigoapp_selfcare_fragment_new, container, false)
    }

    /**
     * Runs in this order: show tiles from the fixed list, set up the check tiles and click
     * listeners, set the language flag, fill the header, start a menu load, save the cached menu,
     * wire the remaining listeners, then apply the three number-list checks. The menu reply is
     * observed on the main thread, so it is handled only after this method returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Each name matches at most one branch. Two names only set a flag; the others make one
        // tile visible. Tiles in the layout are left as they are unless a name matches.
        for (api in selfCareapiTileNames) {
            if (api == resources.getString(R.string.api_name_tigoPesaItem)) {
                var tiletigopesapin = view!!.findViewById(R.id.sc_tigopesapin) as TileSelfCare
                tiletigopesapin.setVisibility(View.VISIBLE)
            } else if (api == resources.getString(R.string.api_name_checksubscriber)) {
                isSubscriberStatus = true
            } else if (api == resources.getString(R.string.api_name_checkregistration)) {
                isRegisterStatus = true
            } else if (api == resources.getString(R.string.api_name_myactivity_item)) {
                var myactivityitem = view!!.findViewById(R.id.sc_my_activities) as TileSelfCare
                myactivityitem.setVisibility(View.VISIBLE)
            } else if (api == resources.getString(R.string.api_name_tigodevice)) {
                var tigodevice = view!!.findViewById(R.id.sc_device_connected) as TileSelfCare
                tigodevice.setVisibility(View.VISIBLE)
            } else if (api == resources.getString(R.string.api_name_tigo_information)) {
                var information = view!!.findViewById(R.id.information) as Tile
                information.setVisibility(View.VISIBLE)
            }

        }

        // The status layout appears only if at least one check flag is set, and the tile for the
        // unset flag is then hidden. For example, with only isRegisterStatus true, the layout is
        // visible, check_subscriber is GONE and check_registration keeps its layout visibility.
        if (isSubscriberStatus || isRegisterStatus) {
            val layout_check_status = view!!.findViewById(R.id.layout_check_status) as LinearLayout
            layout_check_status.setVisibility(View.VISIBLE)
            if (!isSubscriberStatus) {
                var check_subscriber = view!!.findViewById(R.id.check_subscriber) as Tile
                check_subscriber.setVisibility(View.GONE)

            }

            if (!isRegisterStatus) {
                var check_registration = view!!.findViewById(R.id.check_registration) as Tile
                check_registration.setVisibility(View.GONE)
            }
        }
        // The argument selects the dialog variant in ShowInterNetSettings: 1 checks registration
        // and 2 checks subscriber status.
        view!!.findViewById<Tile>(R.id.check_registration).setOnClickListener {
            // Perform action on click
            ShowInterNetSettings(1)

        }
        view!!.findViewById<Tile>(R.id.check_subscriber).setOnClickListener {
            // Perform action on click
            ShowInterNetSettings(2)

        }
        // Any other value asks for the internet settings of the number.
        view!!.findViewById<Tile>(R.id.internet_settings).setOnClickListener { ShowInterNetSettings(0) }

        // Only the exact codes "en_TZ" and "sw" change the flag image; any other stored language
        // keeps the image from the layout. The same two codes are what changeLanguageCall sends.
        if (fromServices {
                    preferences.retrieveLanguage()
                }.toString() == "en_TZ") {
            view.findViewById<ImageView>(R.id.img_language).setImageResource(R.drawable.uk_flag)
        } else if (fromServices {
                    preferences.retrieveLanguage()
                }.toString() == "sw") {
            view.findViewById<ImageView>(R.id.img_language).setImageResource(R.drawable.swahiri_flag)

        }

        // When services report that a refresh is needed, the menu is always fetched from the
        // network here, whatever the branches below decide.
        if (fromServices { isServiceCallRequired }) {
            getSelfCareMenuSync()
        }
        // First header source: the subscriber values held by services, used only when status and
        // isRegistered are both true. This takes priority over the retailer or DSE branch and over
        // the cached or remote load.
        if (fromServices { status } && fromServices { isRegistered }) {
            var SelfCareNamne: TextView = view!!.findViewById(R.id.self_care_name)
            SelfCareNamne.text = fromServices { fullName }

            // Agent, raiser and corporate accounts always show the "email not set" text, even when
            // services hold an email.
            if (fromServices { isAgent } || fromServices { isRaiser } || fromServices { isCorporate }) {
                var self_care_email: TextView = view!!.findViewById(R.id.self_care_email)
                self_care_email.text = getString(R.string.email_not_set)
            } else {
                var self_care_email: TextView = view!!.findViewById(R.id.self_care_email)
                self_care_email.text = fromServices { email }
            }

            var self_care_number: TextView = view!!.findViewById(R.id.self_care_number)
            // Built as "<customer type>: +<number>"; for example a type of Prepaid and a stored
            // number of 123456789 give "Prepaid: +123456789".
            self_care_number.text = "${fromServices { customerType }}: +${fromServices { preferences.retrieveMsisdn() }}"

            var self_care_reg_date: TextView = view!!.findViewById(R.id.self_care_reg_date)
            self_care_reg_date.text = fromServices { registerDate }

            // Shows exactly one of the two verification layouts and sets the other to GONE, so
            // both are never visible at once.
            if (fromServices { isRegistered }) {
                val layout_kyc_verified = view.findViewById(R.id.ll_nida_verified) as LinearLayout
                layout_kyc_verified.visibility = View.VISIBLE
                val layout_kyc_not_verified = view.findViewById(R.id.ll_nida_not_verified) as LinearLayout
                layout_kyc_not_verified.visibility = View.GONE
            } else {
                val layout_kyc_not_verified = view.findViewById(R.id.ll_nida_not_verified) as LinearLayout
                layout_kyc_not_verified.visibility = View.VISIBLE
                val layout_kyc_verified = view.findViewById(R.id.ll_nida_verified) as LinearLayout
                layout_kyc_verified.visibility = View.GONE
            }
        } else if (fromServices { isRetailerOrDseStatus } ) {
            var SelfCareNamne: TextView = view!!.findViewById(R.id.self_care_name)
            SelfCareNamne.text = fromServices { userName }

            if (fromServices { isAgent } || fromServices { isRaiser } || fromServices { isCorporate }) {
                var self_care_email: TextView = view!!.findViewById(R.id.self_care_email)
                self_care_email.text = getString(R.string.email_not_set)
            } else {
                var self_care_email: TextView = view!!.findViewById(R.id.self_care_email)
                self_care_email.text = fromServices { userEmail }
            }

            var self_care_number: TextView = view!!.findViewById(R.id.self_care_number)
            self_care_number.text = "${fromServices { customerType }}: +${fromServices { userMobileNo }}"

            var self_care_reg_date: TextView = view!!.findViewById(R.id.self_care_reg_date)
            self_care_reg_date.text = fromServices { registeredDate }

            // Here the verification state comes from userRegistrationStatus rather than
            // isRegistered.
            if (fromServices { userRegistrationStatus }) {
                val layout_kyc_verified = view.findViewById(R.id.ll_nida_verified) as LinearLayout
                layout_kyc_verified.visibility = View.VISIBLE
                val layout_kyc_not_verified = view.findViewById(R.id.ll_nida_not_verified) as LinearLayout
                layout_kyc_not_verified.visibility = View.GONE
            } else {
                val layout_kyc_not_verified = view.findViewById(R.id.ll_nida_not_verified) as LinearLayout
                layout_kyc_not_verified.visibility = View.VISIBLE
                val layout_kyc_verified = view.findViewById(R.id.ll_nida_verified) as LinearLayout
                layout_kyc_verified.visibility = View.GONE
            }

        } else if (fromMainActivity { status } && context != null) {
            getSelfCareMenu();
        }


        // Runs right after the network fetch was started. Because that reply is handled later on
        // the main thread, this saves the details services already hold, encrypted;
        // handleSelfCareMenuResponse overwrites them when the reply arrives.
        if (fromServices { isServiceCallRequired }) {
            fromServices { apiCallMade }
            fromServices { preferences.saveSelfcareDetails(ConvertSelcareDetailsToEncryptedString(fromServices { selfcareDetails })) }
        }

        /**change language click*/
        view.findViewById<ImageView>(R.id.img_language).setOnClickListener {
            ShowLanguageSelection()
        }

        // The flag image and the whole language row open the same dialog.
        view.findViewById<LinearLayout>(R.id.ll_language).setOnClickListener {
            ShowLanguageSelection()
        }

        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        view.findViewById<LinearLayout>(R.id.call_customer_care).setOnClickListener {
            val callIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:100"))
            startActivity(callIntent)
        }

        // The pencil icon and the email row both navigate to the screen registered under the
        // add/modify-email name, with no arguments.
        view.findViewById<ImageView>(R.id.image_email_edit_sc).setOnClickListener {
            fromMainActivity { navigator }.goTo(getString(R.string.api_name_add_modify_email), null)
        }
        view.findViewById<LinearLayout>(R.id.ll_email_edit).setOnClickListener {
            fromMainActivity { navigator }.goTo(getString(R.string.api_name_add_modify_email), null)
        }
        // These run last, and each can only make its tile visible, never hide it. Their results do
        // not depend on the menu reply.
        checkListOfMSISDNVisibility()
        checkYourMobileNumberVisibility()
        checkMobileNumberBulkVisibility()
    }

    /**
     * The tile is shown when any entry equals "000000000" or equals the retailer number, with no
     * check on account type. An empty list leaves the tile as the layout has it.
     */
    private fun checkListOfMSISDNVisibility() {
        val mdn = fromServices { retailerMobileNumber }
        for (numbers in fromServices { listOfNumbersBlackList }) {
            if (numbers == "000000000" || numbers == mdn) {
                view!!.findViewById<Tile>(R.id.list_of_msisdn).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Same rule as checkListOfMSISDNVisibility for the confirm_msisdn tile, but only for retailer
     * or DSE accounts.
     */
    private fun checkYourMobileNumberVisibility() {
        val mdn = fromServices { retailerMobileNumber }
        if (fromServices { isRetailerOrDse }) {
            for (numbers in fromServices { yourMobileNumberBlackList }) {
                if (numbers == "000000000" || numbers == mdn) {
                    view!!.findViewById<Tile>(R.id.confirm_msisdn).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Same rule again for the confirm_msisdn_bulk tile, also only for retailer or DSE accounts.
     */
    private fun checkMobileNumberBulkVisibility() {
        val mdn = fromServices { retailerMobileNumber }
        if (fromServices { isRetailerOrDse }) {
            for (numbers in fromServices { mobileNumberBulkBlackList }) {
                if (numbers == "000000000" || numbers == mdn) {
                    view!!.findViewById<Tile>(R.id.confirm_msisdn_bulk).visibility = View.VISIBLE
                }
            }
        }
    }


    /**
     * Success path of both menu loads. It hides the spinner and, only when the reply carries a
     * menu list, stores the reply in services, redraws from it, saves it encrypted and clears the
     * refresh-required flag. A reply without a menu only hides the spinner and keeps the flag set,
     * so the next onViewCreated fetches again.
     */
    private fun handleSelfCareMenuResponse(selfCareResponse: TigoappSelfCareResponse) {

        retrievePureNumericVersion(
                Tag(Layer.INTERACTOR, this),
                "1.5.96")

        // A reply that arrives after the view is destroyed is dropped.
        if (view == null)
            return
        // findViewById returns null when the current view has no such id, hence the check.
        if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
            view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
        // The safe call makes a null mResponse count the same as a null menu list, so the !! uses
        // below cannot fail.
        if (selfCareResponse.mResponse?.listselfcareMenu != null) {
            fromServices { selfcareDetails = selfCareResponse.mResponse!! }
            UpdateUIData(fromServices { selfcareDetails })
            fromServices { preferences.saveSelfcareDetails(ConvertSelcareDetailsToEncryptedString(selfCareResponse.mResponse!!)) }
            fromServices { preferences.toggleServiceCallRequiredState(false) }
        }

    }

    /**
     * Redraws the header and menu tiles from one ResponseData, whether it came from the cache or
     * the network, and does nothing once the fragment is detached. It needs mResponseSimDetails,
     * listselfcareMenu and registered to be non-null; any of them null throws here. In
     * getSelfCareMenu that exception is caught and the network is used instead.
     */
    private fun UpdateUIData(mResponse: ResponseData) {
        if (context != null) {
            // A null, empty or "-" email shows the "email not set" text; any other value is shown
            // as is.
            if (mResponse.mResponseSimDetails!!.EMAIL != null) {
                if (mResponse.mResponseSimDetails!!.EMAIL!!.length == 0 || mResponse.mResponseSimDetails!!.EMAIL == "-") {
                    view!!.findViewById<TextView>(R.id.self_care_email).setText(getString(R.string.email_not_set))
                } else
                    view!!.findViewById<TextView>(R.id.self_care_email).setText(mResponse.mResponseSimDetails!!.EMAIL!!)

            } else
                view!!.findViewById<TextView>(R.id.self_care_email).setText(getString(R.string.email_not_set))
            // Matches each menu entry's navigation name the same way onViewCreated matches the
            // fixed list. It also handles internet settings and uses the sc_information tile
            // rather than the information tile. The check flags are only ever set to true here, so
            // flags set earlier in onViewCreated stay set.
            for (seifcareData in mResponse.listselfcareMenu!!) {

                if (seifcareData.navigation.equals(resources.getString(R.string.api_name_tigoPesaItem))) {
                    var tiletigopesapin = view!!.findViewById(R.id.sc_tigopesapin) as TileSelfCare
                    tiletigopesapin.setVisibility(View.VISIBLE)
                } else if (seifcareData.navigation.equals(resources.getString(R.string.api_name_checksubscriber))) {
                    isSubscriberStatus = true
                } else if (seifcareData.navigation.equals(resources.getString(R.string.api_name_checkregistration))) {
                    isRegisterStatus = true
                } else if (seifcareData.navigation.equals(resources.getString(R.string.api_name_myactivity_item))) {
                    var myactivityitem = view!!.findViewById(R.id.sc_my_activities) as TileSelfCare
                    myactivityitem.setVisibility(View.VISIBLE)
                } else if (seifcareData.navigation.equals(resources.getString(R.string.api_name_tigodevice))) {
                    var tigodevice = view!!.findViewById(R.id.sc_device_connected) as TileSelfCare
                    tigodevice.setVisibility(View.VISIBLE)
                } else if (seifcareData.navigation.equals(resources.getString(R.string.api_name_tigo_information))) {
                    var information = view!!.findViewById(R.id.sc_information) as TileSelfCare
                    information.setVisibility(View.VISIBLE)
                } else if (seifcareData.navigation.equals(resources.getString(R.string.api_name_internet_settings))) {
                    view!!.findViewById<Tile>(R.id.internet_settings).visibility = View.VISIBLE
                }

            }


            // Only hides check tiles. The status layout itself is made visible only in
            // onViewCreated, from the fixed list.
            if (isSubscriberStatus || isRegisterStatus) {

                if (!isSubscriberStatus) {
                    var check_subscriber = view!!.findViewById(R.id.check_subscriber) as Tile
                    check_subscriber.setVisibility(View.GONE)

                }

                if (!isRegisterStatus) {
                    var check_registration = view!!.findViewById(R.id.check_registration) as Tile
                    check_registration.setVisibility(View.GONE)
                }

            }

            // Unlike onViewCreated, the email, name and number here do not depend on the account
            // type; they come straight from the reply's sim details.
            var SelfCareNamne: TextView = view!!.findViewById(R.id.self_care_name)
            SelfCareNamne.text = mResponse.mResponseSimDetails!!.FullName

            var self_care_number: TextView = view!!.findViewById(R.id.self_care_number)
            self_care_number.text = "${mResponse.mResponseSimDetails!!.CustomerType}: +${mResponse.mResponseSimDetails!!.MSISDN}"

            var self_care_reg_date: TextView = view!!.findViewById(R.id.self_care_reg_date)
            self_care_reg_date.text = "${mResponse.mResponseSimDetails!!.registerDate}"
            // Shows exactly one of the two verification layouts; a null registered value throws at
            // the !!.
            if (mResponse.mResponseSimDetails?.registered!!) {
                val layout_kyc_verified = view!!.findViewById(R.id.ll_nida_verified) as LinearLayout
                layout_kyc_verified.visibility = View.VISIBLE
                val layout_kyc_not_verified = view!!.findViewById(R.id.ll_nida_not_verified) as LinearLayout
                layout_kyc_not_verified.visibility = View.GONE
            } else {
                val layout_kyc_not_verified = view!!.findViewById(R.id.ll_nida_not_verified) as LinearLayout
                layout_kyc_not_verified.visibility = View.VISIBLE
                val layout_kyc_verified = view!!.findViewById(R.id.ll_nida_verified) as LinearLayout
                layout_kyc_verified.visibility = View.GONE
            }

        }

    }

    /**
     * Every branch hides the spinner, and no branch shows a dialog. Only an error whose message
     * contains "session", in any case, leads anywhere: to the login screen. An HttpException is
     * only logged.
     */
    private fun handleSelfCareMenuError(t: Throwable) {
        retrievePureNumericVersion(
                Tag(Layer.INTERACTOR, this),
                "1.5.96")
        // An error that arrives after the view is destroyed is dropped, as the reply is.
        if (context != null && view != null) {
            when (t) {

                is HttpException -> {
                    if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
                        view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
                    try {
                        Log.e("Error", "HTTP Exception")

                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
                else ->
                    if (t.message != null) {
                        if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
                            view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
                        // Example: a message of "Invalid Session" matches the case-insensitive
                        // check and sends the user to login; "Timeout" leaves the screen as it is.
                        if ("${t.message}".contains("session", true)) {
                            context!!.inMainActivity { navigator.goToLoginOnInvalidSession() }
                        } else {
                            if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null) {
                                view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
                            }
                        }
                    } else {

                        if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
                            view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE


                    }

            }
        }
    }

    /**
     * The cache path needs all five preference flags to be true as well as the age limit. Any
     * exception in either path is logged. When the cache path fails, such as a cache that fails to
     * decrypt or parse, the menu is fetched from the network instead.
     */
    fun getSelfCareMenu() {
        // cacheRead is set before decryption starts, so a decrypt, JSON or mapping failure sends
        // the catch block into a network retry. A failure on the network path leaves it false, so
        // the catch block does not retry.
        if (context != null) {
            var cacheRead = false
            try {
                // The cached menu is used while it is less than four hours old
                if (fromServices { preferences.isStatus } && fromServices { preferences.isRegistered }
                    && fromServices { preferences.status } && fromServices { preferences.isRetailerOrDse }
                    && CompareDates(fromServices { preferences.lastUpdatedSelfcareTime }, getCurrentTime()) <= 14400
                ) {
                    cacheRead = true
                    // The string goes from decrypted text to JSONObject, back to text, to a
                    // Jackson tree and then to ResponseData. Malformed JSON throws here and is
                    // caught below.
                    var decrypted: String = AESUtils.decrypt(fromServices { preferences.retrieveSelfcareDetails() });
                    //Acquire the object mapper instance
                    val objectMapper = ObjectMapper()
                    //Read the JSON object from the string
                    var jsnObj: JSONObject = JSONObject(decrypted)
                    val readValue = objectMapper.treeToValue(objectMapper.readTree(jsnObj.toString()), ResponseData::class.java)
                    // The decoded menu is re-encrypted and saved again before the redraw.
                    fromServices { preferences.saveSelfcareDetails(ConvertSelcareDetailsToEncryptedString(readValue)) }
                    UpdateUIData(readValue)
                } else {
                    fromServices { apiCallMade }
                    // The spinner is shown only on the network path; the reply handler hides it
                    // again.
                    if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
                        view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.VISIBLE
                    // A missing token is sent as an empty string rather than stopping the call.
                    val sessionToken = context!!.fromServices { preferences.retrieveToken() ?: "" }
                    var mResendOTPParameters = UserInfoParameters(sessionToken)
                    val selfCareMenuResponse = context!!.fromServices { selfCareInterator }
                    selfCareMenuResponse.getSelfcareMenusDetails(mResendOTPParameters).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            { handleSelfCareMenuResponse(it) },
                            { handleSelfCareMenuError(it) }
                    )
                }
            } catch (e: Exception) {
                Log.e("Error", e.localizedMessage + "--")
                // The retry reads view!!, hence the check that the view still exists.
                if (cacheRead && view != null)
                    getSelfCareMenuSync()
            }
        }
    }

    /**
     * Always fetches the menu from the network, skipping any cache, and returns as soon as the
     * call is subscribed. The reply goes through handleSelfCareMenuResponse or
     * handleSelfCareMenuError on the main thread. It needs both the view and the context to be
     * non-null.
     */
    fun getSelfCareMenuSync() {
        fromServices { isMarketModulePrimeFiltered }
        if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
            view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.VISIBLE
        val sessionToken = fromServices { preferences.retrieveToken() ?: "" }
        var mResendOTPParameters = UserInfoParameters(sessionToken)
        val selfCareDetailsResponseSingle = context!!.fromServices { selfCareInterator }.getSelfcareMenusDetails(mResendOTPParameters)
        selfCareDetailsResponseSingle.observeOn(AndroidSchedulers.mainThread()).subscribe(
                { handleSelfCareMenuResponse(it) },
                { handleSelfCareMenuError(it) }
        )

    }

    /**
     * Fetches the user's details with the stored token; handleUserInfoResponse then fills the
     * header fields from the reply.
     */
    internal fun getPersonalInfo() {
        val sessionToken = context!!.fromServices { preferences.retrieveToken() ?: "" }
        var mResendOTPParameters = UserInfoParameters(sessionToken)
        val userInfoResponse: UserInfoInterator = context!!.fromServices { userInfoInterator }
        val personalinfoResponse = userInfoResponse.getUserInformation(mResendOTPParameters)
        personalinfoResponse.observeOn(AndroidSchedulers.mainThread()).subscribe(
                { handleUserInfoResponse(it) },
                { handleUserInfoError(it) }
        )
    }

    /**
     * Hides the spinner before checking the reply. It fills name, email, number and date with the
     * same email rules as UpdateUIData, but leaves the tiles and verification layouts unchanged. A
     * reply with no mResponse changes nothing else.
     */
    private fun handleUserInfoResponse(symbolResponse: PersonalinfoResponse) {
        if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
            view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
        if (symbolResponse.mResponse != null) {
            view!!.findViewById<TextView>(R.id.self_care_name).setText(symbolResponse.mResponse!!.FullName)
            if (symbolResponse.mResponse!!.EMAIL != null) {
                if (symbolResponse.mResponse!!.EMAIL!!.length == 0 || symbolResponse.mResponse!!.EMAIL == "-") {
                    view!!.findViewById<TextView>(R.id.self_care_email).setText(getString(R.string.email_not_set))
                } else view!!.findViewById<TextView>(R.id.self_care_email)
                        .setText(symbolResponse.mResponse!!.EMAIL)
            } else {
                view!!.findViewById<TextView>(R.id.self_care_email).setText(getString(R.string.email_not_set))
            }

            var self_care_number = view!!.findViewById<TextView>(R.id.self_care_number)
            var userPhoneNo = "${symbolResponse.mResponse!!.CustomerType}: +${symbolResponse.mResponse!!.MSISDN}"
            self_care_number.text = userPhoneNo
            var self_care_reg_date = view!!.findViewById<TextView>(R.id.self_care_reg_date)
            self_care_reg_date.text = symbolResponse.mResponse!!.registerDate
        }
    }

    /**
     * Errors while detached are ignored, and an HttpException is only logged. A message containing
     * "session" leads to login, any other message does nothing, and a null message shows the
     * generic server error dialog.
     */
    private fun handleUserInfoError(t: Throwable) {
        if (context != null) {
            when (t) {
                is HttpException -> {
                    try {
                        Log.e("Error", "HTTP Exception")

                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                }
                else ->
                    if (t.message != null) {
                        if ("${t.message}".contains("session", true)) {
                            context!!.inMainActivity { navigator.goToLoginOnInvalidSession() }
                        }
                    } else {
                        val errorMessage = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!
                        ShowErroDialog(errorMessage)
                    }

            }
        }
    }

    /**
     * Refreshes the activity's side menu each time the fragment resumes.
     */
    override fun onResume() {
        super.onResume()
        inMainActivity { updateSideMenu() }
    }

    /**
     * The radio buttons start on English when the stored language is "en_TZ" and on Swahili for
     * any other value. Confirm sends a change only when the chosen language differs from the
     * stored one; either way the dialog is cancelled, and cancel just closes it.
     */
    private fun ShowLanguageSelection() {

        val mDialogView =
                LayoutInflater.from(context).inflate(R.layout.language_dialog, null)

        //AlertDialogBuilder
        val mBuilder = AlertDialog.Builder(context)
                .setView(mDialogView)
                .setTitle("")
        //show dialog
        mAlertDialog = mBuilder.show()

        // The transparent window lets only the dialog layout's own background show. An outside
        // touch closes the dialog without any change.
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(true)

        if (fromServices { preferences.retrieveLanguage() }.toString() == "en_TZ")
            (mDialogView.findViewById(R.id.rbtn_english) as RadioButton).setChecked(true)
        else
            (mDialogView.findViewById(R.id.rbtn_swahili) as RadioButton).setChecked(true)


        Log.d("TAG", "supportedLocales> " + fromServices { preferences.retrieveLanguage() }.toString())

        //confirm button click of custom layout
        mDialogView.findViewById<Button>(R.id.confirm_btn).setOnClickListener {

            // Choosing the language already in use sends nothing and shows no spinner.
            if ((mDialogView.findViewById(R.id.rbtn_english) as RadioButton).isChecked()) {
                if (fromServices { preferences.retrieveLanguage() }.toString() != "en_TZ") {
                    fromServices { isLaunchFromAppStart }
                    changeLanguageCall("en_TZ")
                    if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
                        view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.VISIBLE
                }
                mAlertDialog.cancel()
            } else {
                if (fromServices { preferences.retrieveLanguage() }.toString() != "sw") {
                    fromServices { isLaunchFromAppStart }
                    changeLanguageCall("sw")
                    if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
                        view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.VISIBLE
                }
                mAlertDialog.cancel()
            }
        }
        //cancel button click of custom layout
        mDialogView.findViewById<Button>(R.id.cncl_btn).setOnClickListener {
            //dismiss dialog
            mAlertDialog.cancel()

        }

    }

    /**
     * Sends the stored token, or an empty string, with the new language code. The reply is handled
     * on the main thread by handleLanguageChangeResponse or handleLanguageError.
     */
    internal fun changeLanguageCall(newLanguage: String) {
        fromServices { isMarketModulePrimeFiltered }
        val sessionToken = context!!.fromServices { preferences.retrieveToken() ?: "" }
        val mRequestParameters = ChangeLanguageParameters(sessionToken, newLanguage)
        val apiResponse = context!!.fromServices { languageChangeInterator }.ChangelanguageSession(mRequestParameters)
        apiResponse.observeOn(AndroidSchedulers.mainThread()).subscribe(
                { handleLanguageChangeResponse(it) },
                { handleLanguageError(it) }
        )
    }

    /**
     * On a status of "OK", in any case, it wipes the token, the login credential, every account
     * flag and the cached menu, and marks a refresh as required. It then returns to the launcher
     * and clears the activity's shared data, so the user starts a fresh session in the new
     * language. Any other status closes the dialog and shows the server message. A null reply only
     * shows the dialog's progress bar.
     */
    private fun handleLanguageChangeResponse(responseStatus: ResponseStatus?) {
        mAlertDialog.findViewById<ProgressBar>(R.id.loadingview_language_settings).visibility = View.VISIBLE
        if (responseStatus != null) {
            if ("${responseStatus.status}".equals("OK", true)) {
                fromServices { preferences.saveToken("") }
                fromServices { preferences.saveLoginCredential("") }
                fromServices { preferences.putIsStatus(false) }
                fromServices { preferences.setIsRegistered(false) }
                // With this set, the next onViewCreated fetches the menu from the network instead
                // of using the emptied cache.
                fromServices { preferences.toggleServiceCallRequiredState(true) }
                fromServices { preferences.saveSelfcareDetails("") }
                fromServices { preferences.putIsRetailerOrDse(false) }
                fromServices { preferences.putIsRetailerOrDseStatus(false) }
                inMainActivity { navigator.gotoLauncherFromLanguageChange() }
                inMainActivity { clearSharedData() }
                if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null) {
                    view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
                }

            } else {
                mAlertDialog.cancel()
                if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null) {
                    view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
                }
                if (context != null) {
                    ShowErroDialog("${responseStatus.message}")
                }
            }
        }
    }

    /**
     * Hides the spinner first, then follows the same rules as handleUserInfoError. Only a null
     * message shows the generic server error.
     */
    private fun handleLanguageError(t: Throwable) {
        if (context != null) {
            if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
                view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE

            when (t) {
                is HttpException -> {
                    try {
                        Log.e("Error", "HTTP Exception")
                    } catch (e: IOException) {
                        e.printStackTrace()

                    }

                }
                else ->
                    if (t.message != null) {
                        if ("${t.message}".contains("session", true)) {
                            context!!.inMainActivity { navigator.goToLoginOnInvalidSession() }
                        }
                    } else {
                        val errorMessage = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!
                        ShowErroDialog(errorMessage)
                    }

            }
        }
    }

    /**
     * Variant 1 checks registration, 2 checks subscriber status and any other value requests
     * internet settings. Variant 0 starts with the stored number filled in, while 1 and 2 clear
     * the field and relabel the dialog. The confirm button stays on the dialog until a non-empty
     * number is entered.
     */
    fun ShowInterNetSettings(callFrom: Int) {
        if (context != null) {
            val mDialogView =
                    LayoutInflater.from(context).inflate(R.layout.internet_settings_dialog, null)

            fromServices { preferences.retrieveMsisdn() }

            //AlertDialogBuilder
            val mBuilder = AlertDialog.Builder(context)
                    .setView(mDialogView)
                    .setTitle("")
            //show dialog
            val mAlertDialog = mBuilder.show()

            mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialog.setCanceledOnTouchOutside(true)

            mDialogView.findViewById<EditText>(R.id.internet_setting_msisdn).setText(fromServices { preferences.retrieveMsisdn() })

            // Overwrites the stored number filled in just above, so the agent types the number to
            // check.
            if (callFrom == 1) {

                mDialogView.findViewById<EditText>(R.id.internet_setting_msisdn).setText("")
                mDialogView.findViewById<TextView>(R.id.prompt_title).setText("Dear Agent")
                mDialogView.findViewById<TextView>(R.id.prompt_description).setText("Check registration status for self and others")
                mDialogView.findViewById<TextView>(R.id.Prompt_code_desc).setText(R.string.phone_number)
                mDialogView.findViewById<Button>(R.id.internet_setting_btn).setText("Check Status")
            }

            if (callFrom == 2) {

                mDialogView.findViewById<EditText>(R.id.internet_setting_msisdn).setText("")
                mDialogView.findViewById<TextView>(R.id.prompt_title).setText("Dear Agent")
                mDialogView.findViewById<TextView>(R.id.prompt_description).setText("Check subscriber status for self and others")
                mDialogView.findViewById<TextView>(R.id.Prompt_code_desc).setText(R.string.phone_number)
                mDialogView.findViewById<Button>(R.id.internet_setting_btn).setText("Check Status")
            }

            // Input is trimmed at both ends, so " 123 " is sent as "123". Spaces only give an
            // empty value and the field error is shown instead.
            mDialogView.findViewById<Button>(R.id.internet_setting_btn).setOnClickListener {
                var msisdn = mDialogView.findViewById<EditText>(R.id.internet_setting_msisdn)
                var msisdn_no = if (msisdn.text.toString().trim() == null) "" else msisdn.text.toString().trim()
                if (msisdn_no != "") {
                    if (callFrom == 1) {
                        requestStatus(msisdn_no)
                    } else if (callFrom == 2) {
                        requestSubscriberStatus(msisdn_no.trim());
                    } else
                        requestInternetSetting(msisdn_no)

                    // The dialog closes right after the request is sent, before any reply. The
                    // reply is reported through a toast or another dialog.
                    mAlertDialog.dismiss()
                } else {
                    mDialogView.findViewById<EditText>(R.id.internet_setting_msisdn)
                            .setError("Please enter valid MSISDN.")
                }
            }
        }
    }

    /*
    * Internet Settings Request
    * */
    private fun requestInternetSetting(msidn: String) {
        fromServices { isMarketModulePrimeFiltered }
        val sessionToken = context!!.fromServices { preferences.retrieveToken() ?: "" }
        var mResendOTPParameters = InterNetSettingRequestParameters(sessionToken, msidn)
        val internetSettingResponseSingle = context!!.fromServices { interNetSettingInterator }.getInterNetSettingDetails(mResendOTPParameters)
        internetSettingResponseSingle.observeOn(AndroidSchedulers.mainThread()).subscribe(
                { handleResponse(it) },
                { handleError(it) }
        )
    }

    /**
     * Both statuses show the server's Message as a toast, and "Ok" is compared case-sensitively. A
     * null reply shows nothing.
     */
    private fun handleResponse(responseStatus: InterNetSettingDetails?) {
        if (responseStatus != null) {
            if ("Ok" == "${responseStatus.Status}") {
                Toast.makeText(context, "${responseStatus.Message}", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "${responseStatus.Message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Shows a fixed toast whatever the error, with no login redirect.
     */
    private fun handleError(t: Throwable) {
        Toast.makeText(context, "handleError", Toast.LENGTH_SHORT).show()
    }

    /**
     * Records the number in MSISDN, shows the spinner and asks for that number's registration
     * status. It needs the view and context to be non-null.
     */
    fun requestStatus(msisdn: String) {
        fromServices { isMarketModulePrimeFiltered }
        MSISDN = msisdn
        if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
            view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.VISIBLE
        val sessionToken = context!!.fromServices { preferences.retrieveToken() ?: "" }
        var mRegistrationStatus = InterNetSettingRequestParameters(sessionToken, msisdn)
        val internetSettingResponseSingle = context!!.fromServices { interNetSettingInterator }.getRegistrationStatus(mRegistrationStatus)
        internetSettingResponseSingle.observeOn(AndroidSchedulers.mainThread()).subscribe(
                { handleResponseRegistrationStatus(it) },
                { handleErrorRegStatus(it) }
        )

    }

    /**
     * Statuses "Ok" and "Failed", in any case, both show the server Message, titled with the
     * reply's FullName when that is not empty. Other statuses use errorData: text containing
     * "session" goes to login, other text is shown, and empty text gives the generic error. A null
     * FullName, Message or errorData throws at its !!. Example: Status "failed", FullName "A B"
     * and Message "Not found" give a dialog titled "A B" reading "Not found".
     */
    private fun handleResponseRegistrationStatus(responseStatus: InterNetSettingDetails?) {
        // A reply that arrives after the view is destroyed is dropped.
        if (context != null && view != null) {
            if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
                view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
            if (responseStatus != null) {
                if (responseStatus.Status.equals("Ok", true) || responseStatus.Status.equals("Failed", true)) {
                    // FullName must be stored before ShowErroDialog, because the dialog reads it
                    // for its title.
                    if (responseStatus.FullName!!.length > 0)
                        FullName = responseStatus.FullName!!
                    if (context != null)
                        ShowErroDialog(responseStatus.Message!!)
                } else {
                    if (responseStatus.errorData!!.length > 0) {
                        if (responseStatus.errorData!!.contains("session", true)) {
                            inMainActivity { navigator.goToLoginOnInvalidSession() }
                        } else {
                            if (context != null)
                                ShowErroDialog(responseStatus.errorData!!)
                        }

                    } else {
                        if (context != null) {
                            val errorMessage = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!
                            ShowErroDialog(errorMessage)
                        }
                    }
                }

            } else {
                // A null reply shows the generic server error dialog.
                if (context != null) {
                    val errorMessage = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!
                    ShowErroDialog(errorMessage)
                }
            }
        }
    }

    /**
     * Any HttpException goes to the login screen. An error with a message but no "session" in it
     * hides the spinner and shows nothing. An error with no message goes to login and
     * also shows the generic error.
     */
    private fun handleErrorRegStatus(t: Throwable) {
        // A reply that arrives after the view is destroyed is dropped.
        if (view == null)
            return
        // The login navigation in the HttpException and null-message branches runs before the
        // spinner is hidden and before any dialog is built.
        when (t) {

            is HttpException -> {
                try {
                    inMainActivity { navigator.goToLogin() }
                    if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
                        view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
                    Log.e("Error", "HTTP Exception")

                } catch (e: IOException) {
                    inMainActivity { navigator.goToLogin() }
                    if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
                        view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
                    e.printStackTrace()
                }

            }
            else ->
                if (t.message != null) {
                    view?.findViewById<RelativeLayout>(R.id.loadingview_selfcare)?.visibility = View.GONE
                    // The activity is checked so that no navigation starts while it is finishing.
                    if (activity!!.isFinishing == false) {
                        if ("${t.message}".contains("session", true)) {
                            inMainActivity { navigator.goToLoginOnInvalidSession() }
                        }

                    }

                } else {
                    inMainActivity { navigator.goToLogin() }
                    if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
                        view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
                    if (context != null) {
                        val errorMessage = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!
                        ShowErroDialog(errorMessage)
                    }

                }
        }
    }


    /**
     * Builds a dialog titled with FullName and showing the message, with the logo hidden. Because
     * outside touches do not close it, the button is the normal way out, and that button also
     * clears FullName. It inflates from context, so callers check that the fragment is attached
     * first.
     */
    internal fun ShowErroDialog(message: String) {

        val mDialogView =
                LayoutInflater.from(context).inflate(R.layout.dse_dialog, null)

        if (FullName == null)
            FullName = ""

        //AlertDialogBuilder
        val mBuilder = AlertDialog.Builder(context)
                .setView(mDialogView)
                .setTitle("")

        //show dialog
        val mAlertDialog = mBuilder.show()
        mAlertDialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mAlertDialog.setCanceledOnTouchOutside(false)
        mAlertDialog.findViewById<ImageView>(R.id.logo_image)!!.visibility = View.GONE
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.text = FullName
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.text = message
        // Reuses the title's current typeface and only makes it bold.
        mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.setTypeface(mAlertDialog.findViewById<TextView>(R.id.dsetitle)!!.typeface, Typeface.BOLD)
        mAlertDialog.findViewById<TextView>(R.id.dsedescription)!!.setTextColor(Color.DKGRAY)
        mAlertDialog.findViewById<Button>(R.id.dse_cancleprmotp)!!.setBackgroundResource(R.drawable.confirm_button)

        //close button click of custom layout
        mDialogView.findViewById<Button>(R.id.dse_cancleprmotp).setOnClickListener {
            //dismiss dialog
            setFullName("")
            mAlertDialog.dismiss()

        }

    }

    fun getMSISDN(): String {
        return MSISDN
    }

    fun setMSISDN(MSISDN: String) {
        this.MSISDN = MSISDN
    }

    fun getFullName(): String {
        return FullName
    }

    /**
     * Called with an empty string by ShowErroDialog's close button.
     */
    fun setFullName(fullName: String) {
        this.FullName = fullName
    }

    fun isRegisterStatus(): Boolean {
        return isRegisterStatus
    }

    fun setRegisterStatus(isRegisterStatus: Boolean) {
        this.isRegisterStatus = isRegisterStatus
    }

    fun isSubscriberStatus(): Boolean {
        return isSubscriberStatus
    }

    fun setSubscriberStatus(isSubscriberStatus: Boolean) {
        this.isSubscriberStatus = isSubscriberStatus
    }

    /**
     * Same steps as requestStatus, but asks for the subscriber status; the reply goes to
     * handleResponseSubscriberStatus.
     */
    fun requestSubscriberStatus(msisdn: String) {
        fromServices { isMarketModulePrimeFiltered }
        MSISDN = msisdn
        if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
            view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.VISIBLE
        val sessionToken = context!!.fromServices { preferences.retrieveToken() ?: "" }
        var mSubscriberStatus = InterNetSettingRequestParameters(sessionToken, msisdn)
        val internetSettingResponseSingle = context!!.fromServices { interNetSettingInterator }.getSubscriberStatus(mSubscriberStatus)
        internetSettingResponseSingle.observeOn(AndroidSchedulers.mainThread()).subscribe(
                { handleResponseSubscriberStatus(it) },
                { handleErrorSubscriberStatus(it) }
        )
    }

    /**
     * "Ok" shows "<type>,<status>", for example "Prepaid,Active". Its title is whatever FullName
     * already holds, since this handler never sets it. "Failed" shows Message, and other statuses
     * follow the same errorData rules as the registration handler. A null reply only hides the
     * spinner.
     */
    private fun handleResponseSubscriberStatus(responseStatus: InterNetSettingDetails?) {
        // A reply that arrives after the view is destroyed is dropped.
        if (view == null)
            return
        if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
            view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
        if (responseStatus != null) {
            if (responseStatus.Status.equals("Ok", true)) {
                ShowErroDialog("${responseStatus.CustomerType!!},${responseStatus.customerStatus}")
            } else if (responseStatus.Status.equals("Failed", true)) {
                ShowErroDialog(responseStatus.Message!!)
            } else {
                if (responseStatus.errorData!!.length > 0) {
                    if (responseStatus.errorData!!.contains("session", true)) {
                        inMainActivity { navigator.goToLoginOnInvalidSession() }
                    } else {
                        ShowErroDialog(responseStatus.errorData!!)
                    }
                } else {
                    val errorMessage = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!
                    ShowErroDialog(errorMessage)
                }
            }
        }


    }

    /**
     * Follows handleErrorRegStatus, except that the generic error for a null message is shown only
     * while the activity is not finishing.
     */
    private fun handleErrorSubscriberStatus(t: Throwable) {
        // A reply that arrives after the view is destroyed is dropped.
        if (view == null)
            return
        when (t) {

            is HttpException -> {
                try {
                    inMainActivity { navigator.goToLogin() }
                    if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
                        view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
                    Log.e("Error", "HTTP Exception")
                } catch (e: IOException) {
                    inMainActivity { navigator.goToLogin() }
                    if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
                        view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
                    e.printStackTrace()
                }

            }
            else ->
                if (t.message != null) {
                    view?.findViewById<RelativeLayout>(R.id.loadingview_selfcare)?.visibility = View.GONE
                    if (activity!!.isFinishing == false) {
                        if ("${t.message}".contains("session", true)) {
                            inMainActivity { navigator.goToLoginOnInvalidSession() }
                        }
                    }
                } else {
                    inMainActivity { navigator.goToLogin() }
                    if (view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare) != null)
                        view!!.findViewById<RelativeLayout>(R.id.loadingview_selfcare).visibility = View.GONE
                    if (activity!!.isFinishing == false) {
                        val errorMessage = errorMessageByCode(requireContext(), ErrorStatus.SERVER.code)!!
                        ShowErroDialog(errorMessage)
                    }
                }
        }

    }

    /**
     * Runs the given function on AsyncTask's background thread once execute is called, and returns
     * nothing to onPostExecute. The function must therefore not touch views.
     */
    class doAsync(val handler: () -> Unit) : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {
            handler()
            return null
        }
    }


}

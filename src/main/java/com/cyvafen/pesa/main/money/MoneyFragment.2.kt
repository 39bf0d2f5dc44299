package com.cyvafen.pesa.main.money

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.AESUtils
import com.cyvafen.pesa.CompareDates
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.AgentWhitelistedParameters
import com.cyvafen.pesa.domain.api.responses.AgentWhitelistedResponse
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.main.Tile
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getCurrentTime
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.retrievePureNumericVersion
import io.reactivex.android.schedulers.AndroidSchedulers
import org.json.JSONObject

/**
 * Home tab fragment. It sets up the services, shows the tiles listed in apiTileNames and loads the
 * screen labels, either from the server or from the encrypted copy in storage.
 */
class MoneyFragment : TiledFragment(),
    EnrollContract.View {

    private var isBuyBundleAvailable: Boolean = false
    private lateinit var appversion: String
    private var pbKillSwitch = false
    private var mantraKillSwitch =false

    /**
     * Every fromServices init call runs before anything below reads those services.
     * super.onViewCreated is called last, after all tiles and listeners are set up.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        // Configure Services
        fromServices { initApi() }
        fromServices { initStorage() }
        fromServices { initLoginInteractor() }
        fromServices { initAgentInteractor() }
        fromServices { initMainAgentInteractor() }
        fromServices { initDepositInteractor() }
        fromServices { initEventInteractor() }
        fromServices { initGaConfig() }
        fromServices { initLabelInteractor() }
        fromServices { initWhitelistInteractor() }
        fromServices { initRetailerInteractor() }
        fromServices { initBalanceInteractor() }
        fromServices { initBundleInteractor() }
        fromServices { initSubscriberInteractor() }
        fromServices { initMerchantInteractor() }
        fromServices { initMinorInteractor() }
        fromServices { initEntityOnboardingInteractor() }
        fromServices { initDiplomatInteractor() }
        fromServices { initMorphoInteractor() }
        fromServices { initMantraInteractor() }
        CallCheckMyIP(requireContext()).execute()
        // If no version comes back, appversion is set to an empty string rather than left unset.
        appversion=retrievePureNumericVersion(Tag(Layer.INTERACTOR, this), "1.5.96").orEmpty()
        Log.e("retrieveEventType",fromServices { retrieveEventType() }+"----"+fromServices { gaConfig.enableGA })
        val inputCaption = requireView().findViewById<TextView>(R.id.nida_input_caption)
        inputCaption.setText("NIDA ID")
        //Getting KillSwitches:
        pbKillSwitch = if (fromServices { killSwitches.nibss_kill_switch } != null)
            fromServices { killSwitches.nibss_kill_switch }!! else false
        // As with pbKillSwitch, a missing (null) switch counts as off.
        mantraKillSwitch = if (fromServices { killSwitches.nibss_mantra_kill_switch } != null)
            fromServices { killSwitches.nibss_mantra_kill_switch }!! else false
        // API Views
        for (apiName in apiTileNames) {
            // Tile names are matched against string resources, and a name that matches none of
            // them is ignored. If both the merchant and the minor names are listed,
            // checkWhitListTiles runs twice.
            when (apiName) {
                resources.getString(R.string.api_name_tigo_agent_shop) -> {
                    val tigoAgentShopTile = requireView().findViewById<Tile>(R.id.tigo_agent_shop)
                    tigoAgentShopTile.visibility = View.VISIBLE
                }
                resources.getString(R.string.api_name_tigo_shop_sell_tigo_packages) -> {
                    isBuyBundleAvailable = true
                }
                resources.getString(R.string.api_name_merchant_tile), resources.getString(R.string.api_name_agent_minor_tile) -> {
                    checkWhitListTiles()
                }
            }
        }

        // This is checked after the loop, so updateBuyBundle runs at most once however often the
        // name appears.
        if (isBuyBundleAvailable) {
            updateBuyBundle()
        }

        if (fromServices { isLoginSuccess }) {
            // Request fresh labels unless the stored ones can be reused
            val shouldUpdateLabels = !(fromServices { isLabelRequestCompleted }
                    && fromServices { encryptedLabels }.isNotEmpty()
                    && fromServices { labelRequestChanged }
                    && fromServices { initialLandingScreenChanged }
                    && CompareDates(getCurrentTime(), fromServices { lastLabelRequestTime }) > 0L)
            // Stored labels are reused only when all five conditions in shouldUpdateLabels hold.
            // If any one fails, the labels are fetched again.
            if (shouldUpdateLabels) {
                getAgentScreenLabels()
            } else {
                try {
                    val decryptedString = AESUtils.decrypt(fromServices { encryptedLabels })
                    val objectMapper = ObjectMapper()
                    val jsonNode = objectMapper.readTree(JSONObject(decryptedString).toString())
                    val data = objectMapper.treeToValue(jsonNode, ResponseLabelData::class.java)
                    fromServices { storedLabels = data }
                    updateUIDynamicData()
                } catch (e: Throwable) {
                    // Any failure while decrypting, parsing or mapping clears both flags, so the
                    // next visit requests fresh labels. On this path updateUIDynamicData is not
                    // called.
                    fromServices { isLabelRequestCompleted = false }
                    fromServices { labelRequestChanged = false }
                    Log.e("My App Error", "Could not parse malformed JSON: \"" + e.message + "\"")
                }
            }
        } else {
            // When the user is not logged in, the UI is built from whatever labels are already
            // stored, and no request is made.
            updateUIDynamicData()
        }

        requireView().findViewById<Button>(R.id.main_agent_verify_scan_verify).setOnClickListener { view ->
            RequestVerifyNidaNumberValidityMnoly((requireView().findViewById<View>(R.id.main_agent_scan_input) as EditText?)!!.text.toString())
        }
        requireView().findViewById<Button>(R.id.reg_agent_verify_scan).setOnClickListener { scanStart() }
        requireView().findViewById<ImageView>(R.id.reg_scan_image).setOnClickListener { scanStart() }
        val check_balance = requireView().findViewById<LinearLayout>(R.id.check_balance)
        check_balance.setOnClickListener(object : DebouncedOnClickListener({
            runOnWorkerThread({ },{ requireActivity().getDisposables()!!.add(it) })
        }) {
            override fun onDebouncedClick(v: View?) {
            }
        })

        val subscriberList = requireView().findViewById<LinearLayout>(R.id.check_subscriber_list)
        subscriberList.setOnClickListener {
            val msisdn = fromServices { msisdn }
            // This drops the first three characters, so a 12-character msisdn gives 9 (e.g.
            // "255712345678" gives "712345678"). An msisdn shorter than 3 characters throws here.
            val msisdnfiltered = msisdn.substring(3, msisdn.length)
            fromServices { registeredClientsMsisdn = msisdnfiltered }
            fromMainActivity { goToRegisteredClients() }
        }

        // firstLaunch is cleared only further down, so this call happens on the first view
        // creation, unless resetTrigger is set.
        if (fromServices { isRetailer } && fromServices { firstLaunch } && !fromServices { resetTrigger }) {
            CallRetailerDeviceDetails(false)
        }

        if (fromServices { dashboardData }) {
            val retailermsisdn = fromServices { msisdn }
            val msisdnTrim: String = retailermsisdn.substring(3, retailermsisdn.length)
            fromServices {
                gaConfig.logEventTrigger(
                        "Home Screen",
                        Build.SERIAL,
                        requireContext(),
                        getTrimmedMSISDN(msisdnTrim),
                        "Tigo Shop",
                        "App Launch",
                        getTrimmedMSISDN(msisdnTrim)
                )
            }

            // On later creations, retailer device details are refreshed only when dashboardData is
            // set.
            if (fromServices { isRetailer } && !fromServices { firstLaunch }) {
                CallRetailerDeviceDetails(false)
            }
        }

        // This must stay after both firstLaunch checks above. Otherwise neither branch sees the
        // first launch.
        fromServices { firstLaunch = false }
        fromMainActivity { hideLoading() }
        checkDiplomatVisibility()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun checkWhitListTiles() {
        // Request the whitelist again unless a recent stored response can be reused
        if (!(fromServices { isWhitelistedRequestCompleted }
                        && fromServices { isWhitelistedSuccess }
                        && fromServices { whitelistedRequestChanged }
                        && fromServices { initialLandingScreenChanged }
                        && CompareDates(fromServices { lastWhitelistedRequestTime }, getCurrentTime()) <= 86400)) {
            // The flag is cleared before the request is sent, so a reload while it is still
            // running does not reuse stale data.
            fromServices { isWhitelistedRequestCompleted = false }
            requireView().findViewById<RelativeLayout>(R.id.loadingview).visibility = View.VISIBLE
            val msisdn = fromServices { msisdn }
            val agentWhitelistedRequest = AgentWhitelistedParameters(msisdn)
            // Results are observed on the main thread because both handlers can change views.
            val response = fromServices { addModifyEmailInterator }.AgentWhitelistedDetalis(agentWhitelistedRequest).observeOn(AndroidSchedulers.mainThread())
            response.subscribe(this::handleWhitelisteResponse, this::handleWhitelistedError)
        } else {
            val decryptedString = AESUtils.decrypt(fromServices { newencryptedString })
            val objectMapper = ObjectMapper()
            val jsonNode = objectMapper.readTree(JSONObject(decryptedString).toString())
            val response = objectMapper.treeToValue(jsonNode, AgentWhitelistedResponse::class.java)
            fromServices { whitelistedResponse = response }
            if (fromServices { newencryptedString } != null) {
                // Tiles are shown or hidden only for names in apiTileNames. Tiles whose names are
                // absent keep their current visibility.
                for (apiName in apiTileNames) {
                    if (apiName == resources.getString(R.string.api_name_merchant_tile)) {
                        if (fromServices { showMerchantTile } && fromServices { isMerchantOnboardingEnabled }) {
                            val tigoMerchantTile = requireView().findViewById<Tile>(R.id.tigo_merchant)
                            tigoMerchantTile.visibility = View.VISIBLE
                        } else {
                            val tigoMerchantTile = requireView().findViewById<Tile>(R.id.tigo_merchant)
                            tigoMerchantTile.visibility = View.GONE
                        }

                        // Entity Onboarding hideaway
                        if (fromServices { showentityOnboardingTile } && fromServices { isEntityOnboardingEnabled }) {
                            val EntityOnboardingTile = requireView().findViewById<Tile>(R.id.entity_Onboarding_tile)
                            EntityOnboardingTile.visibility = View.VISIBLE
                        } else {
                            val EntityOnboardingTile = requireView().findViewById<Tile>(R.id.entity_Onboarding_tile)
                            EntityOnboardingTile.visibility = View.GONE
                        }
                    }
                    if (apiName == resources.getString(R.string.api_name_agent_minor_tile)) {
                        // The minor tile is shown only when a whitelist response has been stored
                        // and the agent is whitelisted.
                        if (fromServices { whitelistedResponse } != null && fromServices { isAgentWhitelisted }) {
                            val tigoMerchantTile = requireView().findViewById<Tile>(R.id.minor_tile)
                            tigoMerchantTile.visibility = View.VISIBLE
                        } else {
                            val tigoMerchantTile = requireView().findViewById<Tile>(R.id.minor_tile)
                            tigoMerchantTile.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}

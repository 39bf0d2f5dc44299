/*
 * Routes a tapped self-care menu entry to its screen by comparing the entry's navigation string
 * against string resources, one branch per destination. Most branches first store the entry in the
 * services' selfCareItem, then move through the main activity's navigator, then log a screen
 * event. Several also format the current time and pass it to a second logging call. The Tigo Pesa,
 * device, information and e-statement branches set the three cachedisTigo flags before navigating.
 * Any entry that matches no resource ends up in a coming-soon dialog.
 */
package com.cyvafen.pesa.tigoapp.selfcare

import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.api.requests.selfcareMenu
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.inMainActivity
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Handler class for Self care menu
 */
class SelfCareMenuHandler(internal val fragment: TigoAppSelfCareFragmentOld) : (selfcareMenu) -> Unit {

    /**
     * The comparisons run in order and the first match wins. getString returns a non-null resource
     * string, so a null navigation matches no branch and falls to the final else.
     */
    override fun invoke(menu: selfcareMenu) {
        if (menu.navigation == fragment.getString(R.string.api_name_personalinformationitem)) {
            fragment.fromServices {
                selfCareItem = menu
            }
            val nav = fragment.fromMainActivity { navigator }
            // The !! cannot fail here, because this branch runs only when navigation equals a
            // non-null resource string.
            nav.goTo(menu.navigation!!, null)
            fragment.fromServices(LogPersonalInfoScreen)
        } else if (menu.navigation == fragment.getString(R.string.api_name_tigoapp_customer_support)) {
            fragment.fromServices {
                selfCareItem = menu
            }
            val nav = fragment.fromMainActivity { navigator }
            nav.goTo(menu.navigation!!, null)
            fragment.fromServices(CustomerSupportScreenLogger)
        } else if (menu.navigation == fragment.getString(R.string.api_name_tigoMobileItem)) {
            fragment.fromServices {
                selfCareItem = menu
            }
            val nav = fragment.fromMainActivity { navigator }
            nav.goTo(menu.navigation!!, null)
            fragment.fromServices(TigoMobileScreenLogger)
            val calendar: Calendar = Calendar.getInstance()
            val timeNow = calendar.time
            // The pattern gives a two-digit day, a short month name, a four-digit year and 24-hour
            // time. SimpleDateFormat built from a pattern alone uses the default locale and time
            // zone, so month names follow the device language.
            val newDate: String = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(timeNow)
            // This receives the same timestamp format that the Tigo Pesa and device branches pass
            // to logEventTrigger.
            fragment.fromServices(LogTigoMobileSettings(this, newDate))
        } else if (menu.navigation == fragment.getString(R.string.api_name_tigoPesaItem)) {
            fragment.fromServices {
                // Exactly one of the three flags is true after this block. The mobile branch above
                // sets none of them, so it leaves whatever values an earlier tap stored.
                cachedisTigoMobile = false
                cachedisTigoPesa = true
                cachedisTigoDevice = false
                selfCareItem = menu
            }
            val nav = fragment.fromMainActivity { navigator }
            // This goes to the Tigo Mobile destination, not to menu.navigation. The device branch
            // goes to the same place, so the flags set just above are the only state that differs
            // between the two.
            nav.goTo(fragment.getString(R.string.api_name_tigoMobileItem), null)
            fragment.fromServices(LogTigoPesaScreen)
            val calendar: Calendar = Calendar.getInstance()
            val timeNow = calendar.time
            val newDate: String = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(timeNow)
            fragment.fromServices {
                // The call sends the IMEI, the timestamp, the context, the stored MSISDN and three
                // labels. fragment.context!! throws if the fragment is not attached when the tap
                // is handled.
                gaConfig.logEventTrigger(
                    fragment.fromServices(ImeiRetriever),
                    newDate,
                    fragment.context!!,
                    preferences.retrieveMsisdn(),
                    "Tigo Pesa Settings",
                    "Tigo Pesa Settings",
                    "Self Care"
                )
            }
        } else if (menu.navigation == fragment.getString(R.string.api_name_tigodevice)) {
            fragment.fromServices {
                cachedisTigoMobile = false
                cachedisTigoPesa = false
                cachedisTigoDevice = true
                selfCareItem = menu
            }
            val nav = fragment.fromMainActivity { navigator }
            nav.goTo(fragment.getString(R.string.api_name_tigoMobileItem), null)
            fragment.fromServices(LogMyDeviceListScreen)
            val calendar: Calendar = Calendar.getInstance()
            val timeNow = calendar.time
            val newDate: String = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(timeNow)
            fragment.fromServices {
                gaConfig.logEventTrigger(
                    fragment.fromServices(ImeiRetriever),
                    newDate,
                    fragment.context!!,
                    preferences.retrieveMsisdn(),
                    "My Device List",
                    "My Device List",
                    "Self Care"
                )
            }
        } else if (menu.navigation == fragment.getString(R.string.api_name_tigo_information)) {
            fragment.fromServices {
                // All three flags are cleared so that values set by an earlier Pesa or device tap
                // are not left behind.
                cachedisTigoMobile = false
                cachedisTigoPesa = false
                cachedisTigoDevice = false
                selfCareItem = menu
            }
            val nav = fragment.fromMainActivity { navigator }
            nav.goTo(fragment.getString(R.string.api_name_tigo_information), null)
            fragment.fromServices(LogInformationScreen)
            val calendar: Calendar = Calendar.getInstance()
            val timeNow = calendar.time
            val newDate: String = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(timeNow)
            fragment.fromServices(LogInformation(this, newDate))
        } else if (menu.navigation == fragment.getString(R.string.api_name_transactionreverse_item)) {
            fragment.fromServices {
                selfCareItem = menu
            }
            // Transaction reversal is opened through ShowTransactionReverse, run inside the main
            // activity, rather than through the navigator.
            fragment.inMainActivity { ShowTransactionReverse(this@SelfCareMenuHandler)(it) }
            fragment.fromServices(LogTransactionReversalScreen)
        } else if (menu.navigation == fragment.getString(R.string.api_name_tigoapp_e_statement)) {
            fragment.fromServices {
                // The e-statement branch clears the same flags as the information branch. It then
                // logs only a screen event and adds no timestamped log.
                cachedisTigoMobile = false
                cachedisTigoPesa = false
                cachedisTigoDevice = false
                selfCareItem = menu
            }
            val nav = fragment.fromMainActivity { navigator }
            nav.goTo(fragment.getString(R.string.api_name_tigoapp_e_statement), null)
            fragment.fromServices(LogEstatementScreen)
        } else if (menu.navigation == fragment.getString(R.string.api_name_myactivity_item)) {
            fragment.fromServices {
                selfCareItem = menu
            }
            val nav = fragment.fromMainActivity { navigator }
            // The destination is the activity-log name, not the my-activity name this branch
            // matched on.
            nav.goTo(fragment.getString(R.string.api_name_activity_log), null)
            fragment.fromServices(LogActivityLogScreen)
            val calendar: Calendar = Calendar.getInstance()
            val timeNow = calendar.time
            val newDate: String = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(timeNow)
            fragment.fromServices(LogMyActivities(this, newDate))
        } else if (menu.navigation == fragment.getString(R.string.api_name_lukutoken)) {
            fragment.fromServices {
                selfCareItem = menu
            }
            val nav = fragment.fromMainActivity { navigator }
            nav.goTo(fragment.getString(R.string.api_name_lukutoken), null)
            fragment.fromServices(LukuTokenLogger)
            val calendar: Calendar = Calendar.getInstance()
            val timeNow = calendar.time
            val newDate: String = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss").format(timeNow)
            fragment.fromServices(LogLukuToken(this, newDate))
        } else if (menu.navigation == fragment.getString(R.string.api_name_refer_earn_fragment)) {
            // Refer-and-earn and add/modify email only navigate. They do not update selfCareItem
            // and log nothing here.
            val nav = fragment.fromMainActivity { navigator }
            nav.goTo(fragment.getString(R.string.api_name_refer_earn_fragment), null)
        } else if (menu.navigation == fragment.getString(R.string.api_name_internet_settings)) {
            // Internet settings, check registration and check subscriber all call the same
            // fragment method and differ only in the integer passed: 0, 1 or 2.
            fragment.ShowInterNetSettings(0)
        } else if (menu.navigation == fragment.getString(R.string.api_name_checkregistration)) {
            fragment.ShowInterNetSettings(1)
        } else if (menu.navigation == fragment.getString(R.string.api_name_checksubscriber)) {
            fragment.ShowInterNetSettings(2)
        } else if (menu.navigation == fragment.getString(R.string.api_name_add_modify_email)) {
            val nav = fragment.fromMainActivity { navigator }
            nav.goTo(fragment.getString(R.string.api_name_add_modify_email), null)
        } else {
            // Unmatched entries are still stored as selfCareItem before the dialog is shown, so
            // that value changes even though no screen opens.
            fragment.fromServices {
                selfCareItem = menu
            }
            fragment.inMainActivity { ShowComingSoonDialog(it) }
        }
    }

}

/*
 * Sends Google Analytics hits for launch events, agent events, screen views and user ids, each
 * gated by a block passed to fromServices. Every method uses the context stored at construction,
 * not its _mcontext argument. Each call builds a fresh tracker from R.xml.global_tracker and
 * enables advertising id collection. Where the method has them, it sets the installer id and
 * screen name, then sends one or two hits.
 */
package com.cyvafen.pesa.GoogleAnalytics

import android.content.Context
import android.os.Build
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices

class GAConfigManager(_mcontext:Context) :GAConfig{
    /**
     * Set in init from the constructor argument; each method does nothing while it is null.
     */
    private var context: Context? =null

    init{
        context=_mcontext
    }

    override fun logEvent(eventCategory: String, date: String, _mcontext: Context,userID: String) {
        context?.let {
            // The hit is sent only when the block passed to fromServices yields true, and
            // gaTriggers is asserted non-null with !! inside it.
            if(it.fromServices { getCachedParameters.gaTriggers!! }) {
                val tracker = GoogleAnalytics.getInstance(it).newTracker(R.xml.global_tracker)
                tracker.enableAdvertisingIdCollection(true)
                tracker.setAppInstallerId(eventCategory)
                tracker.setScreenName("OnBoarding")
                // Category and action are fixed here; dimension 1 is the user id, 2 the
                // eventCategory argument and 3 the device manufacturer.
                tracker.send(HitBuilders.EventBuilder().setCategory("App Launch").setAction("OnLaunch")?.setCustomDimension(1, userID)?.setCustomDimension(2, eventCategory)?.setCustomDimension(3, Build.MANUFACTURER)?.build()
                )
            }
        }
    }

    override fun logEventTrigger(category: String, date: String, _mcontext: Context,userID: String,screen: String, action: String,msisdn: String) {
        context?.let {
            if(it.fromServices { getCachedParameters.gaTriggers!! }) {
                val tracker = GoogleAnalytics.getInstance(it).newTracker(R.xml.global_tracker)
                tracker.enableAdvertisingIdCollection(true)
                tracker.setAppInstallerId(category)
                tracker.setScreenName(screen)
                // Here dimension 2 carries the date and dimension 4 carries msisdn, while the
                // category doubles as label and installer id.
                tracker.send(HitBuilders.EventBuilder().setCategory(category)?.setAction(action)?.setCustomDimension(1, userID)?.setCustomDimension(2, date)?.setCustomDimension(3, Build.MANUFACTURER)?.setCustomDimension(4,msisdn)?.setLabel(category)?.build()
                )
                // This screen view follows the event and takes the screen name set on the tracker
                // above.
                tracker.send(HitBuilders.ScreenViewBuilder().build())
            }
        }
    }

    override fun logEventTrigger(installerid: String,date:String, _mcontext: Context,userID: String,screen: String,action: String) {
        context?.let{
            if(it.fromServices { getCachedParameters.gaTriggers!! }) {
                val tracker = GoogleAnalytics.getInstance(it).newTracker(R.xml.global_tracker)
                tracker.enableAdvertisingIdCollection(true)
                tracker.setAppInstallerId(installerid)
                tracker.setScreenName(screen)
                // Unlike the seven-argument overload, the category is fixed and dimension 2
                // repeats the installer id rather than the date.
                tracker.send(HitBuilders.EventBuilder().setCategory("Tigo Agent")?.setAction(action)?.setCustomDimension(1, userID)?.setCustomDimension(2, installerid)?.setCustomDimension(3, Build.MANUFACTURER)?.build())

            }
        }
    }

    override fun setCurrentScreen(_mcontext: Context,screenName: String) {
        context?.let {
            if(it.fromServices { getCachedParameters.gaTriggers!! }) {
                val tracker = GoogleAnalytics.getInstance(it).newTracker(R.xml.global_tracker)
                tracker.enableAdvertisingIdCollection(true)
                tracker.setScreenName(screenName)
                tracker.send(HitBuilders.ScreenViewBuilder().build())
            }
        }
    }

    override fun logUserId(userID: String){
        context?.let {
            if(it.fromServices { getCachedParameters.gaTriggers!! }) {
                val tracker = GoogleAnalytics.getInstance(it).newTracker(R.xml.global_tracker)
                tracker.enableAdvertisingIdCollection(true)
                // Sent as a screen view with no screen name set; dimensions 1 and 4 both carry the
                // user id, and dimension 2 is Build.SERIAL.
                tracker.send(
                    HitBuilders.ScreenViewBuilder().setCustomDimension(1, userID)
                        ?.setCustomDimension(2, Build.SERIAL)?.setCustomDimension(3, Build.MANUFACTURER)
                        ?.setCustomDimension(4,userID)?.build()
                )
            }
        }
    }
}

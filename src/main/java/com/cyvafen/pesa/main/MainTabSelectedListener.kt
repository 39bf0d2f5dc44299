/*
 * Keeps MainActivity's navigation stacks, action bar and tab icons in step with the tab chosen in
 * its TabLayout. Every select or reselect re-enables paging on the view pager and clears the
 * service's called-from flag through the reset objects. On selection, previous and current tab are
 * recorded on mainActivity first, because the colour choice, the toolbar setup and the per-tab
 * navigation below all read those fields. Icons swap between iconSelected and icon of the TabData
 * at the tab's position.
 */
package com.cyvafen.pesa.main

import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.support.design.widget.TabLayout
import android.support.v7.app.AppCompatActivity
import android.util.Log
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.fromservices.*
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.shop.CustomViewPager
import com.cyvafen.pesa.tigoapp.selfcare.TigoAppSelfCareFragment
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * Tab selection listener...
 */
class MainTabSelectedListener(private val tablayout: TabLayout, private val mainActivity: MainActivity, private val tabs: List<TabData>) : TabLayout.OnTabSelectedListener {

    override fun onTabReselected(tab: TabLayout.Tab) {
        // Reselecting sends the navigator back to the root for this tab's position.
        mainActivity.navigator.goToRoot(tab.position)
        mainActivity.findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)
        mainActivity.fromServices(ResetCalledFromTigoOnReselect)
    }

    override fun onTabSelected(tab: TabLayout.Tab) {

        val tabPosition = tab.position
        mainActivity.findViewById<CustomViewPager>(R.id.viewPager).setPagingEnabled(true)
        mainActivity.fromServices(ResetCalledFromTigoOnSelect)
        // Saved before currentTab is overwritten, because the tab 2 branch below compares
        // previousTab with 0.
        mainActivity.previousTab = mainActivity.currentTab
        mainActivity.currentTab = tabPosition
        Log.e("Current Tab","--"+mainActivity.currentTab)
        if (mainActivity.currentTab == 0){
            val dt = Calendar.getInstance().time
            val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            sdf.format(dt)
            // On tab 0 the action bar turns purple when the shop-call flag is set and blue
            // otherwise; every other tab gets blue.
            if(mainActivity.fromServices(CallFromTigoShopGetter)){
                (tablayout.context as AppCompatActivity).supportActionBar?.setBackgroundDrawable(ColorDrawable(tablayout.context.resources.getColor(R.color.purple)))
                tablayout.context.setTheme(R.style.AppThemeTigoShop)
            }else {
                (tablayout.context as AppCompatActivity).supportActionBar?.setBackgroundDrawable(ColorDrawable(tablayout.context.resources.getColor(R.color.blue)))
            }
            tablayout.context.setTheme(R.style.AppTheme)
        }else{
            val dt = Calendar.getInstance().time
            val sdf = SimpleDateFormat("dd-MMM-yyyy HH:mm:ss")
            sdf.format(dt)
            tablayout.context.setTheme(R.style.AppTheme)
            (tablayout.context as AppCompatActivity).supportActionBar?.setBackgroundDrawable(ColorDrawable(tablayout.context.resources.getColor(R.color.blue)))
        }

        // Direct tab to its corresponding stack
        mainActivity.navigator.setCurrentStack(tabPosition)

        // if there is a setup saved for the screen, set it!
        mainActivity.pendingToolbarSetup[tabPosition]?.let {
            // Runs only when a setup was stored for this position; a null entry skips toolbar
            // setup.
            if (Build.VERSION.SDK_INT >= 21){
                mainActivity.setUpToolbar(it, mainActivity.currentTab)
            }else{
                mainActivity.setUpToolbar(it, mainActivity.currentTab)
            }
        }

        // Indexes tabs by position, so a position with no TabData entry throws
        // IndexOutOfBoundsException.
        tab.icon = tabs[tabPosition].iconSelected
        if(mainActivity.currentTab==1){

            // Selecting tab 1 always sends the navigator to the root of the AUTH_ID stack.
            mainActivity.navigator.goToRoot(Navigator.AUTH_ID)


        }
        if(mainActivity.currentTab==2){
            // Arriving from tab 0 resets the selfcare stack to its root; from any other tab, the
            // current fragment is asked for its selfcare menu instead.
            if(mainActivity.previousTab==0){
                mainActivity.navigator.goToRoot(Navigator.SELFCARE_TAB)
            }else{
                try{
                    val text = "${mainActivity.navigator.getCurrentFragment()}"
                    // The name check ignores case, and only a match leads to the cast and the menu
                    // request.
                    if(text.contains("TigoAppSelfcareFragment",true)){
                        (mainActivity.navigator.getCurrentFragment() as TigoAppSelfCareFragment).getSelfCareMenu()

                    }
                }
                catch (e:Exception){
                    Log.e("Error",e.message)
                }
            }
        }

    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        tab?.let {
            val tabPosition = tab.position
            // Restores the unselected icon from the same TabData position that onTabSelected used.
            tab.icon = tabs[tabPosition].icon
            if("AgentApp" == "TigoApp"){
                tab.icon!!.alpha = 128
            }

        }
    }
}

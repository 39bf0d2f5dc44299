/*
 * Shows the entity onboarding menu and sends the user on to a registration or update screen
 * through the main activity's navigator. When the view is created, it clears the five registration
 * flags on the shared services object. It then shows or hides four entity buttons according to the
 * cached whitelist, and wires each button to set one flag and navigate. The four entity buttons
 * all open the same corporate registration screen, so the flag set just before navigation is the
 * only thing that tells them apart. The presenter is built lazily from the cached visible menu
 * items.
 */
package com.cyvafen.pesa.Morpho.initialization

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.widget.GridLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.fasterxml.jackson.core.type.TypeReference
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.RxPresenter
import com.cyvafen.pesa.domain.api.ParserProvider
import com.cyvafen.pesa.domain.main.TiledPresenter
import com.cyvafen.pesa.domain.main.TiledView
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.inMainActivity
import com.cyvafen.pesa.main.TiledFragment
import com.cyvafen.pesa.main.TiledInteractor
import com.cyvafen.pesa.main.navigation.Navigator
import com.cyvafen.pesa.toolbar.ToolbarSetup

import io.reactivex.android.schedulers.AndroidSchedulers

class NewEntityOnboardingFragment : TiledFragment() {

    /**
     * Holds the inflated dialog layout; it stays null until ShowMFSAgentOnboarding runs.
     */
    var mfsAgentOnboardingDialogView : View? = null
    /**
     * Assigned only in ShowMFSAgentOnboarding; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit  var mAlertDialogMfsAgent: AlertDialog
    /**
     * Built on first access through createPresenter, so apiTileNames is read from the cached
     * parameters at that moment rather than when the fragment is constructed.
     */
    private val tiledPresenter by lazy {
        TiledPresenter(
            AndroidSchedulers.mainThread(),
            TiledInteractor(fromMainActivity { it.navigator }, fromServices { it.getCachedParameters }),
            apiTileNames)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.new_entity_onboarding_fragment, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every flag is reset on each view creation so a flag left true by an earlier visit does
        // not carry into the next registration; the wakala flag is cleared here even though no
        // button in this fragment sets it.
        fromServices { it.corporateRegisteration = false }
        fromServices { it.institutionEntityRegisteration= false }
        fromServices { it.diplomatInstitutionEntityRegisteration = false}
        fromServices {
            it.mfsSuperAgentEntityRegisteration = false }

        fromServices {
            it.mfsWakalaEntityRegisteration = false
        }

        // Show or hide the entity buttons based on the cached whitelist data
        if (fromServices { it.getWhiteListData.Status } != null){
            // Each entry is matched by exact string containment in the list; for example
            // ["Corporate", "Super Agent"] shows corporate and mfs_super_agent and hides
            // institution and diplomatInstitution. When Status is null, no visibility is changed
            // and the layout defaults apply.
            if (fromServices { it.getWhiteListData.whiteList!!.entityOnboarding!!.contains("Corporate")}){
                requireView().findViewById<Button>(R.id.corporate).visibility = View.VISIBLE
            } else requireView().findViewById<Button>(R.id.corporate).visibility = View.GONE

            if (fromServices { it.getWhiteListData.whiteList!!.entityOnboarding!!.contains("Institution")}){
                requireView().findViewById<Button>(R.id.institution).visibility = View.VISIBLE
            } else requireView().findViewById<Button>(R.id.institution).visibility = View.GONE

            if (fromServices { it.getWhiteListData.whiteList!!.entityOnboarding!!.contains("Diplomatic Institution")}){
                requireView().findViewById<Button>(R.id.diplomatInstitution).visibility = View.VISIBLE
            } else requireView().findViewById<Button>(R.id.diplomatInstitution).visibility = View.GONE

            if (fromServices { it.getWhiteListData.whiteList!!.entityOnboarding!!.contains("Super Agent")}){
                requireView().findViewById<Button>(R.id.mfs_super_agent).visibility = View.VISIBLE
            } else requireView().findViewById<Button>(R.id.mfs_super_agent).visibility = View.GONE
        }

        // Sets the corporate flag first, then navigates with no arguments and false as the third
        // goTo parameter, so the next screen can already read the flag.
        requireView().findViewById<Button>(R.id.corporate).setOnClickListener(
            object : View.OnClickListener{
                override fun onClick(v: View?) {
                    fromServices {
                        it.corporateRegisteration =true
                    }
                    fromMainActivity {
                        val navigator = it.navigator
                        val string = it.getString(R.string.api_name_agent_register_corporate)
                        navigator.goTo(string, null, false)
                    }
                }
            }
        )

        // Navigates to the same corporate registration screen name as the corporate button; only
        // the institution flag differs.
        requireView().findViewById<Button>(R.id.institution).setOnClickListener(
            object : View.OnClickListener{
            override fun onClick(v: View?) {
                fromServices {
                    it.institutionEntityRegisteration =true
                }
                fromMainActivity {
                    val navigator = it.navigator
                    val string = it.getString(R.string.api_name_agent_register_corporate)
                    navigator.goTo(string, null, false)
                }
            }
        })

        // Same screen and navigation as the corporate button, distinguished only by the diplomat
        // institution flag.
        requireView().findViewById<Button>(R.id.diplomatInstitution).setOnClickListener(
            object : View.OnClickListener{
            override fun onClick(v: View?) {
                fromServices {
                    it.diplomatInstitutionEntityRegisteration =true
                }
                fromMainActivity {
                    val navigator = it.navigator
                    val string = it.getString(R.string.api_name_agent_register_corporate)
                    navigator.goTo(string, null, false)
                }
            }
        })

        // Same target screen again, marked by the super agent flag; the dialog's super agent
        // button repeats this path.
        requireView().findViewById<Button>(R.id.mfs_super_agent).setOnClickListener(
            object : View.OnClickListener{
            override fun onClick(v: View?) {
                fromServices {
                    it.mfsSuperAgentEntityRegisteration =true
                }
                fromMainActivity {
                    val navigator = it.navigator
                    val string = it.getString(R.string.api_name_agent_register_corporate)
                    navigator.goTo(string, null, false)
                }
            }
        })

        // The officer and document flags are mutually exclusive: each button sets its own flag
        // true and the other false before opening the entity update screen.
        requireView().findViewById<Button>(R.id.add_officer).setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                fromServices {
                    it.updateEntityOfficer = true
                }
                fromServices {
                    it.updateEntityDocument = false
                }
                fromMainActivity {
                    val navigator = it.navigator
                    val string = it.getString(R.string.api_name_entity_update)
                    navigator.goTo(string, null, false)
                }
            }

        } )
        // The mirror of the officer button; it clears updateEntityOfficer so a previous officer
        // choice does not remain set.
        requireView().findViewById<Button>(R.id.add_document).setOnClickListener( object : View.OnClickListener{
            override fun onClick(v: View?) {
                fromServices {
                    it.updateEntityDocument = true
                }
                fromServices {
                    it.updateEntityOfficer = false
                }
                fromMainActivity {
                    val navigator = it.navigator
                    val string = it.getString(R.string.api_name_entity_update)
                    navigator.goTo(string, null, false)
                }
            }

        } )
        // The bulk upload of a company's numbers begins here too, with the company searched for on its first step.
        requireView().findViewById<Button>(R.id.bulk_upload).setOnClickListener {
            // Unlike the entity buttons, no services flag is set before this navigation.
            fromMainActivity { it.navigator.goTo(it.getString(R.string.api_name_bulk_upload), null, false) }
        }

    }
    /**
     * Inflates and shows a new dialog on each call, reassigning both fields. The window background
     * is made transparent so only the layout's own background shows, and a tap outside cancels the
     * dialog.
     */
    fun ShowMFSAgentOnboarding(){

        if (this != null){
            mfsAgentOnboardingDialogView = LayoutInflater.from(context).inflate(R.layout.mfs_agent_onboarding_dialog,null)
            mAlertDialogMfsAgent = AlertDialog.Builder(context)
                .setView(mfsAgentOnboardingDialogView)
                .setTitle("")
                .show()
            mAlertDialogMfsAgent.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            mAlertDialogMfsAgent.setCanceledOnTouchOutside(true)
            // The lookup is done after show() because the dialog's content view only exists once
            // it has been shown. The dialog is cancelled before the flag is set and the
            // registration screen is opened.
            mAlertDialogMfsAgent.findViewById<Button>(R.id.super_agent).setOnClickListener{
                mAlertDialogMfsAgent.cancel()
                fromServices {
                    it.mfsSuperAgentEntityRegisteration =true
                }
                fromMainActivity {
                    val navigator = it.navigator
                    val string = it.getString(R.string.api_name_agent_register_corporate)
                    navigator.goTo(string, null, false)
                }
            }

        }

    }
    override fun onResume() {
        super.onResume()
        // The toolbar is configured on every resume, so returning to this fragment restores the
        // entity_onboarding title and the money tab selection.
        inMainActivity {
            it.setUpToolbar(
                ToolbarSetup(
                    false,
                    R.string.entity_onboarding,
                    null,
                    true,
                    false,
                    false,
                    false,
                    { }
                ),
                Navigator.MONEY_TAB
            )
        }
    }

    /**
     * Saved state is a JSON array of strings; the anonymous TypeReference keeps the List<String>
     * element type for Jackson.
     */
    override val deserializeState: (String) -> List<String>
        get() = { state: String -> ParserProvider.instance.readValue(state, object : TypeReference<List<String>>() {}) }

    /**
     * Returns the same lazily created presenter on every call and ignores the restored list passed
     * in.
     */
    override val createPresenter: (List<String>?) -> RxPresenter<TiledView, List<String>>
        get() = { tiledPresenter }

    /**
     * Copies the cached visible menu item names into a new list through map.
     */
    override val apiTileNames: List<String>
        get() = fromServices {
            it.cachedParameters!!.visibleMenuItems
        }!!.map { it }

    override val grid: GridLayout
        get() = TODO("not implemented")

    override val gridTigoPesa: GridLayout
        get() = TODO("not implemented")

    override val gridMobileSetting: GridLayout
        get() = TODO("not implemented")

    override val gridHelpCenter: GridLayout
        get() = TODO("not implemented")

    /**
     * Matches the tab passed to setUpToolbar in onResume.
     */
    override val getTab: Int
        get() = Navigator.MONEY_TAB

}

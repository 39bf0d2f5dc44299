package com.cyvafen.pesa.main.navigation

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.logDebug
import com.cyvafen.pesa.logWarning
import java.io.Serializable
import java.util.Stack

/**
 * Opens the screen of an api name in the main screen's tabs and keeps one back stack of screens a
 * tab; each tab's screens show in that tab's container ([TabContainerFragment]).
 */
open class StackNavigator(
    private val fragmentManager: FragmentManager,
    private val activity: FragmentActivity,
    private val screens: Map<Int, Destination> = SCREENS,
    private val roots: Map<Int, () -> Fragment> = TAB_ROOTS
) : com.cyvafen.pesa.domain.main.Navigator {

    companion object {
        const val MONEY_TAB = 0
        const val AUTH_ID = 1
        const val SELFCARE_TAB = 2

        /** The argument under which a screen gets the payload passed to goTo. */
        const val PAYLOAD = "payload"

        /** The view id of each tab's container. */
        fun containerId(tab: Int) = when (tab) {
            MONEY_TAB -> R.id.money_container
            AUTH_ID -> R.id.auth_container
            else -> R.id.selfcare_container
        }
    }

    private val tag = Tag(Layer.VIEW, this)

    private val stacks = listOf(MONEY_TAB, AUTH_ID, SELFCARE_TAB).map { it to Stack<Fragment>() }.toMap()

    /** The tab whose stack goTo and goBack work on; a tab selected anew shows its top screen afresh (screens read the tab when their view is made). */
    @set:JvmName("changeCurrentStack")
    var currentStack: Int = MONEY_TAB
        set(value) {
            val changed = field != value
            field = value
            if (changed && stacks[value]?.lastOrNull()?.isAdded == true) showTop(value, true)
        }

    /** The screen on top of the current tab, if it has one. */
    @get:JvmName("currentFragment")
    val currentFragment: Fragment?
        get() = stacks[currentStack]?.lastOrNull()

    fun getCurrentFragment(): Fragment? = currentFragment

    /** The activity's back stack entries as last seen. */
    private var entries = 0

    /** Set while goBack pops the entry of the screen it has already dropped. */
    private var popping = false

    init {
        // A tab's container that gets (again) a view shows the top of that tab's stack.
        fragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (f is TabContainerFragment) showTop(f.tab, true)
            }
        }, false)
        // A screen leaves itself by popping the activity's back stack (one entry a goTo): back one screen, or to the root when none is left.
        fragmentManager.addOnBackStackChangedListener {
            val count = fragmentManager.backStackEntryCount
            if (count < entries && !popping) { if (count == 0) goToRoot(currentStack) else back() }
            entries = count
        }
    }

    override fun setCurrentStack(tabIdentifier: Int) {
        currentStack = tabIdentifier
    }

    override fun goTo(apiResponseName: String, payload: Any?, clearStack: Boolean) {
        logDebug(tag.method("goTo"), GoingToScreenMessage(apiResponseName))
        val destination = screens.entries.firstOrNull { activity.getString(it.key) == apiResponseName }?.value
        if (destination == null) {
            logWarning(tag.method("goTo")) { "No screen for '$apiResponseName' in this build." }
            return
        }
        destination.before.forEach { step -> activity.fromServices { step(this) } }
        destination.payloadAction?.invoke(activity, payload)
        // With both, the action starts the flow and the screen opens when the flow hands on its payload.
        if (destination.action != null && (destination.screen == null || payload == null)) return destination.action.invoke(activity)
        val screen = destination.screen?.invoke() ?: return
        if (payload is Serializable) screen.arguments = Bundle().apply { putSerializable(PAYLOAD, payload) }
        // A payment code goes in the form the code screens read it back (CodeBundler).
        if (payload is com.cyvafen.pesa.domain.codes.Code) screen.arguments = com.cyvafen.pesa.codes.CodeBundler.addTo(payload, Bundle())
        val stack = stack(currentStack)
        val transaction = fragmentManager.beginTransaction()
        if (clearStack) {
            while (stack.size > 1) drop(stack.pop(), transaction)
        }
        stack.lastOrNull()?.let { if (it.isAdded) transaction.detach(it) }
        stack.push(screen)
        show(currentStack, screen, transaction)
        bindRoot(screen, currentStack)
        transaction.commitAllowingStateLoss()
        fragmentManager.beginTransaction().addToBackStack(apiResponseName).commitAllowingStateLoss()
    }

    override fun goToRoot(tabIdentifier: Int) {
        val stack = stack(tabIdentifier)
        if (stack.isEmpty()) {
            logDebug(tag.method("goToRoot"), RootFragmentMissingLog)
            showTop(tabIdentifier, false)
        } else {
            if (stack.size == 1) logDebug(tag.method("goToRoot"), AlreadyOnRootMessage)
            else logDebug(tag.method("goToRoot"), RootFragmentPresentLog)
            val transaction = fragmentManager.beginTransaction()
            while (stack.size > 1) drop(stack.pop(), transaction)
            show(tabIdentifier, stack.peek(), transaction)
            transaction.commitAllowingStateLoss()
        }
        logDebug(tag.method("goToRoot"), StackAfterRootLog(stack))
    }

    /**
     * Lets the top screen handle back first; else leaves it for the screen under it. False when
     * the current tab shows its root, so the activity decides.
     */
    override fun goBack(): Boolean {
        val top = stack(currentStack).lastOrNull() ?: return false
        if (handledByScreen(top)) return true
        if (!back()) return false
        popping = true
        try {
            fragmentManager.popBackStackImmediate()
        } finally {
            popping = false
        }
        return true
    }

    /** Drops the current tab's top screen and shows the one under it; false at the root. */
    private fun back(): Boolean {
        val stack = stack(currentStack)
        if (stack.size < 2) return false
        val top = stack.pop()
        val transaction = fragmentManager.beginTransaction()
        drop(top, transaction)
        show(currentStack, stack.peek(), transaction)
        transaction.commitAllowingStateLoss()
        return true
    }

    private fun stack(tab: Int) = stacks[tab] ?: throw IllegalArgumentException("No tab $tab")

    /** Puts a screen of the tab in its container, if the container has a view. */
    private fun show(tab: Int, screen: Fragment, transaction: FragmentTransaction) {
        if (screen.isDetached) transaction.attach(screen)
        else if (!screen.isAdded && containerShown(tab)) transaction.add(containerId(tab), screen)
    }

    private fun drop(screen: Fragment, transaction: FragmentTransaction) {
        if (screen.isAdded || screen.isDetached) transaction.remove(screen)
    }

    private fun containerShown(tab: Int) = activity.findViewById<View>(containerId(tab)) != null

    /** Whether the screen on top took the back press itself. */
    protected open fun handledByScreen(top: Fragment): Boolean = false

    /** Lets a screen return to the root of the tab it was opened in. */
    protected open fun bindRoot(screen: Fragment, tab: Int) {}

    /**
     * Shows the top of the tab's stack in its container, building the tab's root when the stack is
     * empty; [again] puts an already shown screen into a container that has a new view.
     */
    private fun showTop(tab: Int, again: Boolean) {
        val stack = stack(tab)
        if (stack.isEmpty()) {
            val root = roots[tab]?.invoke()
            if (root == null) {
                logWarning(tag.method("showTop")) { "No root screen for tab $tab in this build." }
                return
            }
            stack.push(root)
            bindRoot(root, tab)
        }
        if (!containerShown(tab)) return
        val top = stack.peek()
        if (again && top.isAdded) fragmentManager.beginTransaction().detach(top).commitAllowingStateLoss()
        val transaction = fragmentManager.beginTransaction()
        if (again && top.isAdded) transaction.attach(top) else show(tab, top, transaction)
        transaction.commitAllowingStateLoss()
    }
}

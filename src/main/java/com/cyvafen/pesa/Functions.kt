/*
 * Global helpers and extensions shared by the app's screens: showing, hiding and navigating views,
 * keyboard handling, launching other apps and web pages, reading SIM and device details, date
 * arithmetic on "dd-MM-yyyy HH:mm:ss" strings, and serializing response objects into encrypted
 * strings. Many helpers read app-wide state through fromServices, such as error labels, the
 * current language and countdown settings, so that state must be set up before they run. Helpers
 * that need MainActivity go through inMainActivity or fromMainActivity, which throw
 * IllegalStateException for any other host. attachBaseContext wraps an activity's base context
 * with the saved language and then the font wrapper before the activity uses it.
 */
package com.cyvafen.pesa

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Rect
import android.hardware.usb.UsbManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.CountDownTimer
import android.provider.Settings
import android.support.annotation.IdRes
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewAnimator

import com.fasterxml.jackson.databind.ObjectMapper
import com.cyvafen.pesa.CustomCircleView.CircleProgressBar
import com.cyvafen.pesa.domain.api.requests.AllofferResponseTigoShop
import com.cyvafen.pesa.domain.api.requests.ResponseData
import com.cyvafen.pesa.domain.api.requests.SIMDetailsGroup
import com.cyvafen.pesa.domain.api.responses.AgentWhitelistedResponse
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.api.responses.ReportResponse
import com.cyvafen.pesa.domain.api.responses.ResponseLabelData
import com.cyvafen.pesa.domain.api.responses.ResponseStatusAuthIDData
import com.cyvafen.pesa.domain.api.responses.ValidAmountRange
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.domain.type
import com.cyvafen.pesa.main.CaptionedSubmission
import com.cyvafen.pesa.main.MainActivity
import com.cyvafen.pesa.main.ValidatableFieldSubmission
import com.cyvafen.pesa.onboarding.OnboardingActivity
import com.cyvafen.pesa.preferences.UserPreferences

import io.github.inflationx.viewpump.ViewPumpContextWrapper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.json.JSONObject

/**
 * Miscellaneous collection of global functions and extensions used across the app.
 */

/**
 * Shows this [View] (sets [View.setVisibility] to [View.VISIBLE]).
 */
fun View.show() { visibility = View.VISIBLE }

/**
 * Hides this [View] (sets [View.setVisibility] to [View.GONE]).
 */
fun View.hide() { visibility = View.GONE }

/**
 * Shows this [View] if [condition] is true, otherwise, hides it.
 */
fun View.onlyShowIf(condition: Boolean) = if (condition) show() else hide()

/**
 * Hides this [View] if [condition] is true, otherwise, shows it.
 */
fun View.onlyHideIf(condition: Boolean) = onlyShowIf(!condition)

/**
 * Checks that this [ViewAnimator] hosts child [View]s with identifiers listed in [ids].
 * If the child views are not in the correct order, an [IllegalArgumentException] is thrown.
 *
 * @param ids identifiers of layouts which should be present in this [ViewAnimator].
 */
fun ViewAnimator.assertLayoutsInCorrectOrder(@IdRes vararg ids: Int) {

  // The count is checked first, so the per-index loop below never asks getChildAt for an index
  // past the last child.
  if (ids.size != childCount) {
    throw IllegalArgumentException(
        "${type(this)} has invalid number of child layouts. " +
            "Expected: ${ids.size}. Actual: $childCount. Implementation error!")
  }

  // Collects each expected id whose child at the same position has a different id; an empty result
  // means the order matches.
  val invalidIds = ids.toList().mapIndexedNotNull { i, id ->
    val actual = getChildAt(i)
    if (actual.id == id) {
      null
    } else {
      id
    }
  }

  if (invalidIds.any()) {
    throw IllegalArgumentException(
        "Child layouts of ${type(this)} $this are different than expected (based on their ids). " +
            "Implementation error!")
  }

}

/**
 * Navigates to child [View] with index [child].
 */
fun ViewAnimator.goTo(child: Int) {
  // Skips reassignment when the requested child is already displayed.
  if (displayedChild != child) {
    displayedChild = child
  }
}

/**
 * Navigates to child [View] under [child].
 */
fun ViewAnimator.goTo(child: View?) = goTo(indexOfChild(child))

fun TextView.setMaxLength(maxLength: Int) {
  // Replaces all existing input filters with this single length filter, so any filter set earlier
  // on the view is dropped; setMaxAmount sets a limit one above maxDigitsCount, e.g. 6 gives 7,
  // and leaves filters alone when the range or its count is null.
  filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
}

/**
 * If in this [CaptionedSubmission], user can only enter fixed number of characters at most,
 * sets this limit, based on [ValidAmountRange].
 */
fun CaptionedSubmission.setMaxAmount(range: ValidAmountRange?) =
    range?.maxDigitsCount?.let { setMaxLength(it.plus(1)) }

/**
 * If in this [TextView], user can only enter fixed number of characters at most,
 * sets this limit, based on [ValidAmountRange].
 */
fun TextView.setMaxAmount(range: ValidAmountRange?) =
    range?.maxDigitsCount?.let { setMaxLength(it.plus(1)) }

/**
 * If [this] [Fragment] is hosted in [MainActivity], calls [block] with [MainActivity]
 * as receipient, otherwise throws [IllegalStateException].
 */
inline fun Fragment.inMainActivity(block: MainActivity.(MainActivity) -> Unit): Unit =
    (activity as? MainActivity).let { mainActivity ->
      if (mainActivity == null || block(mainActivity, mainActivity) == null) {
        // The block returns Unit, which is never null, so the throw is reached only when the
        // activity is missing or is not a MainActivity.
        throw IllegalStateException("Fragment $this must be hosted in ${MainActivity::class.java.simpleName}")
      }
    }

/**
 * If [this] [Context] is [MainActivity], calls [block] with [MainActivity]
 * as receipient, otherwise throws [IllegalStateException].
 */
inline fun Context.inMainActivity(block: MainActivity.(MainActivity) -> Unit): Unit =
    (this as? MainActivity).let { mainActivity ->
      if (mainActivity == null || block(mainActivity, mainActivity) == null) {
        throw IllegalStateException("Context $this must be ${MainActivity::class.java.simpleName}")
      }
    }

/**
 * If [this] [Fragment] is hosted in [MainActivity], calls [retrieval] with [MainActivity]
 * as receipient, returning it's result.
 */
inline fun <T> Fragment.fromMainActivity(retrieval: MainActivity.(MainActivity) -> T): T =
    (activity as? MainActivity)?.let { it.retrieval(it) } ?: throw IllegalStateException(
        "Fragment ${type(this)} must be hosted in ${MainActivity::class.java.simpleName}")

/** [Fragment.fromMainActivity] with the fragment passed in. */
@JvmName("fromMainActivityOf")
inline fun <T> fromMainActivity(fragment: Fragment, retrieval: MainActivity.(MainActivity) -> T): T = fragment.fromMainActivity(retrieval)

/** [Fragment.inMainActivity] with the fragment passed in. */
@JvmName("inMainActivityOf")
inline fun inMainActivity(fragment: Fragment, block: MainActivity.(MainActivity) -> Unit): Unit = fragment.inMainActivity(block)

/** [Context.inMainActivity] with the context passed in. */
@JvmName("inMainActivityOfContext")
inline fun inMainActivity(context: Context, block: MainActivity.(MainActivity) -> Unit): Unit = context.inMainActivity(block)

/**
 * Restarts this [Context] with [Intent] to start on [OnboardingActivity].
 */
fun Context.restartApp() = (getSystemService(Context.ALARM_SERVICE) as AlarmManager).run {
  set(AlarmManager.RTC,
      System.currentTimeMillis() + 100,
      PendingIntent.getActivity(this@restartApp,
          1234,
          Intent(this@restartApp, OnboardingActivity::class.java),
          PendingIntent.FLAG_CANCEL_CURRENT))
  // The process is killed right after the alarm is set; the alarm fires 100 ms later and launches
  // OnboardingActivity in a fresh process, and FLAG_CANCEL_CURRENT with request code 1234 replaces
  // any earlier pending restart.
  System.exit(0)
}

/**
 * Ties "Done" action to perform click on button when pressed at this [TextView].
 */
fun CaptionedSubmission.tieDoneActionTo(button: Button) {
  // Only the Done action clicks the button; other editor actions are ignored.
  setOnEditorActionListener { _, actionId, _ ->
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      button.performClick()
    }
    // Returning false leaves the action unconsumed, so the TextView still runs its default Done
    // handling, such as closing the keyboard.
    false
  }
}

/**
 * Loads image from [url] into this [ImageView], showing [placeholder]
 * when loading image, or retrieving it fails. Optionally applies
 * transformations to image.
 */
fun ImageView.loadImage(url: String?,
                        placeholder: Int?,
                        applyTransformation: Boolean = true) {
  // Delegates to the imageLoader reached through fromServices, passing this view as target with
  // the placeholder and transformation flag unchanged.
  context.fromServices {
    imageLoader.load(this@loadImage, url, placeholder, applyTransformation)
  }
}

/** [loadImage] with the view first, as the item views call it. */
@JvmName("loadImageInto")
fun loadImage(imageView: ImageView, url: String?, placeholder: Int?, applyTransformation: Boolean = true) =
  imageView.loadImage(url, placeholder, applyTransformation)

/**
 * Opens Tigo App, or its page in the store if it is not installed.
 */
fun Context.openTigoApp() {
  // A null launch intent means no launchable app has this package id, so its store page is opened
  // instead.
  val launchIntent = packageManager.getLaunchIntentForPackage("tz.com.tigo.tigoapp")
  if (launchIntent != null) {
    // NEW_TASK lets the launch work from any Context, including one that is not an activity.
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(launchIntent)
  } else {
    openAppInStore("tz.com.tigo.tigoapp")
  }
}

fun Context.openAppInStore(packageId: String) {
  // Formats the package id into the URL template and starts ACTION_VIEW through the private
  // startActivity(String) below.
  fun goTo(url: String) {
    startActivity(String.format(url, packageId))
  }
  try {
    // The market scheme is tried first; when no app handles it, the ActivityNotFoundException
    // switches to the web store page.
    goTo("market://details?id=%s")
  } catch (e: ActivityNotFoundException) {
    goTo("https://play.google.com/store/apps/details?id=%s")
  }
}

/**
 * Fires only when focus is lost; gaining focus is ignored, and this replaces any focus listener
 * set earlier on the view.
 */
fun View.setOnFocusLostListener(listener: (View) -> Unit): Unit =
    setOnFocusChangeListener { view, hasFocus -> if (!hasFocus) listener(view) }

/**
 * Each focus loss pushes the converted value into observer, so validation runs on leaving the
 * field rather than on each keystroke.
 */
fun <V : View, T> V.validateWhenFocusLost(observer: Observer<T>, textConverter: V.() -> T): Unit =
    setOnFocusLostListener { view -> observer.onNext(textConverter(this)) }

fun ValidatableFieldSubmission.validateWhenFocusLost(observer: Observer<String>): Unit? {
  val submission = this
  // Returns null without registering anything when this submission is not a View; otherwise
  // submission.text is read at the moment focus is lost.
  return (this as? View)?.validateWhenFocusLost(observer) { submission.text }
}

/**
 * Opens [url] with [Intent.ACTION_VIEW].
 */
private fun Context.startActivity(url: String) {
  // ActivityNotFoundException is not caught here; openAppInStore relies on it reaching the caller
  // to fall back.
  this.startActivity(
      Intent(Intent.ACTION_VIEW).apply {
        data = Uri.parse(url)
      })
}

/**
 * Dispatches all [RecyclerView.Adapter] change notifications using [DiffUtil].
 */
fun <T, R> RecyclerView.Adapter<*>.dispatchDiffUtilUpdate(
    oldList: List<T>,
    newList: List<T>,
    identity: (T) -> R) {
  // calculateDiff runs synchronously on the calling thread, then notifies this adapter with the
  // insert, remove, move and change events that turn oldList into newList.
  DiffUtil
      .calculateDiff(object : DiffUtil.Callback() {
        // identity decides whether two positions hold the same item, and equals then decides
        // whether that item changed; an item with the same identity but a changed field yields a
        // change event instead of a remove plus an insert.
        override fun areItemsTheSame(oldItem: Int, newItem: Int) =
            identity(oldList[oldItem]) == identity(newList[newItem])

        override fun getOldListSize() = oldList.size
        override fun getNewListSize() = newList.size

        override fun areContentsTheSame(oldItem: Int, newItem: Int) =
            oldList[oldItem] == newList[newItem]
      })
      .dispatchUpdatesTo(this)
}

/**
 * Dials number [phoneNumber] with [Intent] to [Intent.ACTION_DIAL].
 */
fun Context.callNumber(phoneNumber: String) = startActivity(
    Intent(Intent.ACTION_DIAL).apply {
      // ACTION_DIAL only opens the dialer with the number filled in; no call is placed, so no call
      // permission is needed.
      data = Uri.parse("tel:$phoneNumber")
    })

/**
 * Closes keyboard which was opened from this [View].
 */
fun View.hideKeyboard(): Boolean =
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)

/**
 * Closes keyboard for this [Activity].
 */
fun Activity.hideKeyboard(): Boolean? =
    currentFocus?.let {
      (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
          .hideSoftInputFromWindow(it.windowToken, 0)
    }

/**
 * Relaunches the activity with the intent it was started with, so its extras are delivered again.
 */
fun Activity.restart(): Unit =
    with(intent) {
      // overridePendingTransition(0, 0) right after finish suppresses the exit animation, and
      // NO_ANIMATION on the relaunch suppresses the entry one, so neither transition animates.
      finish()
      overridePendingTransition(0, 0)
      startActivity(
          addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
      )
    }

/**
 * Sets listener which receives events on keyboard status change
 * for this [Activity].
 */
fun Activity.setKeyboardStatusListener(listener: (Boolean) -> Unit) {
  val content = findViewById<View>(android.R.id.content)
  // Starts as closed, so the first layout pass reports only when the keyboard is already open.
  var previousState = false
  content.viewTreeObserver.addOnGlobalLayoutListener {
    // Compared with the previous state to avoid unnecessary callback calls.
    val r = Rect()
    // The visible frame shrinks when the keyboard covers the window, so its bottom edge moves up
    // from the root view's height.
    content.getWindowVisibleDisplayFrame(r)
    val screenHeight = content.rootView.height
    // Open means more than 15% of the root height lies below the visible frame; example: root 2000
    // px, visible bottom 1400, hidden 600 is above 300, so open.
    val isKeyboardOpen = (screenHeight - r.bottom) > screenHeight * 0.15
    if (previousState != isKeyboardOpen) {
      logDebug(Tag(Layer.VIEW, this)) { "Keyboard ${if (isKeyboardOpen) "opened" else "closed"}" }
      // Called from the layout pass on the main thread; the layout listener is never removed, so
      // it stays for the content view's lifetime.
      listener(isKeyboardOpen)
      previousState = isKeyboardOpen
    }
  }
}

/**
 * Enables scroll-down when keyboard is closed, meaning that,
 * when keyboard is closed, scroll view will be focused down.
 */
fun Fragment.enableScrolldownOnKeyboardClosed(
    animator: ViewAnimator,
    getScrollParentForCurrentChild: (ViewAnimator) -> ScrollView?
): Disposable? =
    fromMainActivity {
      // Only close events pass; each waits 500 ms off the main thread, then the current child's
      // scroll parent jumps to the bottom on the main thread, and the caller owns the returned
      // Disposable and must dispose it.
      keyboardOpenEvents
          .filter { isOpen -> !isOpen }
          .subscribeOn(Schedulers.computation())
          .delay(500L, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe {
            // A null scroll parent, for a child with no scroll view, skips the scroll.
            getScrollParentForCurrentChild(animator)?.fullScroll(View.FOCUS_DOWN)
          }
    }

/**
 * Attaches font to this [Context],
 * making it globally available as default font.
 */
private fun Context.attachFont() = ViewPumpContextWrapper.wrap(this)

/**
 * Attaches desired context language to this [Context] from
 * [UserPreferences], if there are some.
 */
private fun Context.attachLanguage() =
    (UserPreferences(this).retrieveLanguage()?.let {
      // Wraps only when a language was saved; with none, the context is returned unchanged.
      NondefaultLocaleContextWrapper.wrap(this, it)
    } ?: this)

/**
 * The language wrapper is applied first and the ViewPump wrapper goes around it, so views inflated
 * through the result get both.
 */
fun Context.attachFontAndLanguage() = (attachLanguage().attachFont()!!)

/**
 * Passes [newBase] with attached font and language to [superAttachBaseContext],
 * or passes it unchanged if it is null.
 */
fun attachBaseContext(newBase: Context?, superAttachBaseContext: (Context?) -> Unit) {
  // A null base context is forwarded untouched, since there is nothing to wrap.
  if (newBase == null) {
    superAttachBaseContext(newBase)
    return
  }
  superAttachBaseContext(newBase.attachFontAndLanguage())
}

/** [attachBaseContext] as the activities call it, on the base context. */
@JvmName("attachBaseContextOn")
fun Context?.attachBaseContext(superAttachBaseContext: (Context?) -> Unit) = attachBaseContext(this, superAttachBaseContext)

fun Activity.hideThumbnailInTaskSwitcher() = window.hideThumbnailInTaskSwitcher()

fun Dialog.hideThumbnailInTaskSwitcher() = window.hideThumbnailInTaskSwitcher()

private fun Window.hideThumbnailInTaskSwitcher() {
  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1
      && "FALSE".equals("FALSE", ignoreCase = true)) {
    // FLAG_SECURE keeps the window content out of screenshots and task-switcher thumbnails.
    setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
  }
}

/**
 * Mutable identifiers read by getFacebookPageURL each time it builds the app or web link.
 */
var FACEBOOK_PAGE_ID = "ExamplePage" //page id on facebook

var FACEBOOK_URL = "https://www.facebook.com/ExamplePage" //url to facebook page

/**
 * Returns numeric-only version name retrieved from [versionName].
 */
fun retrievePureNumericVersion(tag: Tag, versionName: String) =
    Regex("^(?:(\\d+)\\.)?(?:(\\d+)\\.)?(\\*|\\d+)")
        .find(versionName)
        ?.value
        ?: run {
          logError(tag.method("retrievePureNumericVersion")) {
            "Version name '$versionName' is impossible to parse. " +
                "It should start with 1 up to 3 digits, separated with dots. " +
                "Serious implementation error! Check .gradle scripts for the value of " +
                "versionName and versionNameSuffix"
          }
          // Callers receive null and must handle a missing version.
          null
        }

fun Context.openTigoPesaApp() {

  // Launches the installed app with this package id, or opens its store page when it is not
  // installed.
  val launchIntent = packageManager.getLaunchIntentForPackage("tz.tigo.tigoshop")
  if (launchIntent != null) {
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivity(launchIntent)
  } else {
    openAppInStore("tz.tigo.tigoshop")
  }
}

fun Context.openFacebookApp() {
  try {
    var intent = Intent(Intent.ACTION_VIEW)
    // getFacebookPageURL picks an app link or the web URL; if nothing can handle the resulting
    // URI, a toast is shown instead of a crash.
    var uriToOpen = Uri.parse(getFacebookPageURL(this))
    intent.data = uriToOpen
    startActivity(intent)
  } catch (e: ActivityNotFoundException) {
    Toast.makeText(applicationContext, "App/Browser is not available", Toast.LENGTH_LONG).show()
  }
}

//method to get the right URL to use in the intent
fun getFacebookPageURL(context: Context): String? {
  try {
    val packageManager = context.getPackageManager()
    val applicationInfo = packageManager.getPackageInfo("com.facebook.katana", 0)
    // An installed app at or above this versionCode gets the facewebmodal link wrapping the web
    // URL; older installs get the page-id link.
    if (applicationInfo.versionCode >= 3002850) {
      return "fb://facewebmodal/f?href=$FACEBOOK_URL"
    } else {
      return "fb://page/" + FACEBOOK_PAGE_ID
    }
  } catch (e: PackageManager.NameNotFoundException) {
    // The app is not installed, so the plain web URL is returned for a browser to open.
    return FACEBOOK_URL
  } catch (e: ActivityNotFoundException) {
    Toast.makeText(context, "App/Browser is not available", Toast.LENGTH_LONG).show()
    return FACEBOOK_URL
  }
}

fun Context.openTwitterApp() {
  val intent: Intent
  intent = Intent(Intent.ACTION_VIEW)
  try {
    // Check if the Twitter app is installed on the phone.
    packageManager.getPackageInfo("com.twitter.android", 0)
    // The package lookup above throws NameNotFoundException when the app is absent; when it is
    // present, the app's own URI scheme with the numeric user id is used.
    intent.setData(Uri.parse("twitter://user?user_id=" + 123456789))
    startActivity(intent)
  } catch (e: PackageManager.NameNotFoundException) {
    // The same intent is reused with the web profile URL, and a missing browser shows the toast.
    intent.setData(Uri.parse("https://twitter.com/ExamplePage"))
    try {
      startActivity(intent)
    } catch (ex: ActivityNotFoundException) {
      Toast.makeText(applicationContext, "App/Browser is not available", Toast.LENGTH_LONG).show()
    }
  } catch (e: ActivityNotFoundException) {
    Toast.makeText(applicationContext, "App/Browser is not available", Toast.LENGTH_LONG).show()
  }
}

fun Context.openInstagramApp() {
  val intent: Intent
  intent = Intent(Intent.ACTION_VIEW)
  try {
    // Same flow as openTwitterApp: a missing app throws NameNotFoundException and switches to the
    // web profile URL.
    packageManager.getPackageInfo("com.instagram.android", 0)
    intent.setData(Uri.parse("http://instagram.com/_u/" + "example_page"))
    startActivity(intent)
  } catch (e: PackageManager.NameNotFoundException) {
    intent.setData(Uri.parse("https://www.instagram.com/" + "example_page" + "/"))
    try {
      startActivity(intent)
    } catch (ex: ActivityNotFoundException) {
      Toast.makeText(applicationContext, "App/Browser is not available", Toast.LENGTH_LONG).show()
    }
  } catch (e: ActivityNotFoundException) {
    Toast.makeText(applicationContext, "App/Browser is not available", Toast.LENGTH_LONG).show()
  }
}

fun Context.openEmail() {
  val TO = arrayOf("customercare@company.example")
  val emailIntent = Intent(Intent.ACTION_SEND)
  emailIntent.type = "text/plain"
  emailIntent.putExtra(Intent.EXTRA_EMAIL, TO)
  // Only the recipient is filled in; the chooser lets the user pick a mail app, and NEW_TASK
  // allows starting it from a context that is not an activity.
  startActivity(Intent.createChooser(emailIntent, "Send Email").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

fun Context.openChat() {
  val openChatIntent = Intent(
      Intent.ACTION_VIEW,
      Uri.parse("https://www.company.example/contact-us")
  )
  // resolveActivity returns null when no installed app can view the URL, so the toast is shown
  // instead of starting the intent.
  if (openChatIntent.resolveActivity(packageManager) != null) {
    startActivity(openChatIntent)
  } else {
    Toast.makeText(applicationContext, "Browser is not available", Toast.LENGTH_LONG).show()
  }
}

fun Context.openWeb(url: String? = null) {
  // A null url builds an intent with no data, and the url check sends that case to the toast as
  // well.
  val openWebIntent = Intent(Intent.ACTION_VIEW, url?.let { Uri.parse(it) })
  if (url != null && openWebIntent.resolveActivity(packageManager) != null) {
    startActivity(openWebIntent)
  } else {
    Toast.makeText(applicationContext, "Browser is not available", Toast.LENGTH_LONG).show()
  }
}

@SuppressLint("MissingPermission")
@RequiresApi(Build.VERSION_CODES.O)
fun retrieveNetworkMSISDN(context: Context, type: String): String {
  // SDK 21 and below return "" without touching the telephony service.
  if (Build.VERSION.SDK_INT > 21) {
    var deviceID = ""
    try {
      val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
      TelephonyInfo.getInstance(context)

      // An absent, network-locked or unknown SIM returns ""; any other state goes on to the
      // permission check.
      when (telephonyManager.getSimState()) {
        TelephonyManager.SIM_STATE_ABSENT -> return deviceID
        TelephonyManager.SIM_STATE_NETWORK_LOCKED -> return deviceID
        TelephonyManager.SIM_STATE_UNKNOWN -> return deviceID
      }
      // Without READ_PHONE_STATE granted, nothing is read and "" is returned.
      if (ActivityCompat.checkSelfPermission(
              context,
              Manifest.permission.READ_PHONE_STATE
          ) != PackageManager.PERMISSION_GRANTED
      ) {
        return deviceID
      }

      // type selects the value: "SID" the subscriber id, "SOP" the SIM operator name, "NOP" the
      // result of isNetworkAvailable, "LID" an empty string, and any other value the SIM serial
      // number.
      if (type == "SID")
        deviceID = telephonyManager.getSubscriberId()
      else if (type == "SOP") {
        deviceID = telephonyManager.getSimOperatorName()
      } else if (type == "NOP") {
        return isNetworkAvailable(context)
      } else if (type == "LID") {
        deviceID = ""
      } else
        deviceID = telephonyManager.getSimSerialNumber()

    } catch (e: IllegalStateException) {
      // The exception is logged and the value read so far is returned, which is "" when the read
      // itself threw.
      Log.e("Exception", e.message)
    } catch (e: SecurityException) {
      Log.e("Exception", e.message)
    }
    return deviceID
  } else {
    return ""
  }


}

@RequiresApi(Build.VERSION_CODES.O)
fun retrieveIMEInumber(context: Context): String {
  if (Build.VERSION.SDK_INT > 21) {
    var deviceID = ""
    try {
      val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

      when (telephonyManager.getSimState()) {
        TelephonyManager.SIM_STATE_ABSENT -> return deviceID
        TelephonyManager.SIM_STATE_NETWORK_LOCKED -> return deviceID
        TelephonyManager.SIM_STATE_UNKNOWN -> return deviceID
      }

      if (ActivityCompat.checkSelfPermission(
              context,
              Manifest.permission.READ_PHONE_STATE
          ) != PackageManager.PERMISSION_GRANTED
      ) {
        return deviceID
      }

      // Uses getImei when SDK_INT is 23 or more, otherwise getDeviceId; the SIM-state and
      // permission checks above return "" first.
      if (Build.VERSION.SDK_INT >= 23) {
        deviceID = telephonyManager.getImei()
      } else {
        deviceID = telephonyManager.getDeviceId()
      }
    } catch (e: IllegalStateException) {
      Log.e("Exception", e.message)
    } catch (e: SecurityException) {
      Log.e("Exception", e.message)
    }

    return deviceID
  }else{
    return ""
  }

}

@RequiresApi(Build.VERSION_CODES.O)
fun retrieveSIMDetails(context: Context): ArrayList<SIMDetailsGroup> {
  if (Build.VERSION.SDK_INT > 21) {


  try {
    var simDetailsList = ArrayList<SIMDetailsGroup>()
    // Without READ_PHONE_STATE the result is a single entry with every field set to "".
    if (ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_PHONE_STATE
        ) != PackageManager.PERMISSION_GRANTED
    ) {
      val simData = SIMDetailsGroup()
      simData.ICCID = ""
      simData.subscriberID = ""
      simData.SIMOperator = ""
      simData.networkOperator = ""
      simData.lineID = ""
      simData.IMEI = ""
      simDetailsList!!.add(simData)

      return simDetailsList
    }
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val subscriptionManager = SubscriptionManager.from(context)
    val subsInfoList = subscriptionManager.getActiveSubscriptionInfoList()
    val telephonyInfo = TelephonyInfo.getInstance(context)



    val simData = SIMDetailsGroup()
    when (telephonyManager.getSimState()) {
      TelephonyManager.SIM_STATE_ABSENT -> {
        simData.ICCID = ""
        simData.subscriberID = ""
        simData.SIMOperator = ""
        simData.networkOperator = ""
        simData.lineID = ""
      }
      TelephonyManager.SIM_STATE_NETWORK_LOCKED -> {
        simData.ICCID = ""
        simData.subscriberID = ""
        simData.SIMOperator = ""
        simData.networkOperator = ""
        simData.lineID = ""
      }
      TelephonyManager.SIM_STATE_UNKNOWN -> {
        simData.ICCID = ""
        simData.subscriberID = ""
        simData.SIMOperator = ""
        simData.networkOperator = ""
        simData.lineID = ""
      }
    }

    // A null subscription list yields one blank entry; otherwise there is one entry per active
    // subscription, blank unless that slot is SIM_STATE_READY, so an empty list gives an empty
    // result.
    if (subsInfoList != null) {
      for (i in subsInfoList) {
        if (telephonyManager.getSimState(i.simSlotIndex) == TelephonyManager.SIM_STATE_READY) {
          val isMobileDataEnabled =
            if (Build.VERSION.SDK_INT >= 17) Settings.Global.getInt(
                context.contentResolver,
                "mobile_data_always_on",
                1
            ) == 1 else Settings.Secure.getInt(context.contentResolver, "mobile_data_always_on", 1) == 1

          Log.e("Connected Mobile Data", "--" + isMobileDataEnabled + "--" + i.simSlotIndex)
          val simData = SIMDetailsGroup()

          // IMEI is read for this slot's index only when the permission is held, and is left blank
          // otherwise.
          if (ActivityCompat.checkSelfPermission(
                  context,
                  Manifest.permission.READ_PHONE_STATE
              ) != PackageManager.PERMISSION_GRANTED
          ) {
            simData.IMEI = ""
          } else {
            if (Build.VERSION.SDK_INT >= 23) {
              simData.IMEI = telephonyManager.getImei(i.simSlotIndex)
            } else {
              simData.IMEI = telephonyManager.getDeviceId(i.simSlotIndex)
            }
          }

          // Reads the phone number of the SIM in this slot
          simData.lineID = telephonyInfo.getOutput(context, "getMsisdn", i.simSlotIndex)

          // The remaining fields come from this slot's SubscriptionInfo; display and carrier names
          // are CharSequences converted to strings.
          simData.ICCID = i.iccId
          simData.subscriberID = "" + telephonyManager.subscriberId
          simData.SIMOperator = i.displayName.toString() + ""
          simData.networkOperator = i.carrierName.toString() + ""
          simDetailsList!!.add(simData)

        } else {
          val simData1 = SIMDetailsGroup()
          simData1.ICCID = ""
          simData1.subscriberID = ""
          simData1.SIMOperator = ""
          simData1.networkOperator = ""
          simData1.lineID = ""
          simData1.IMEI = ""
          simDetailsList!!.add(simData1)
        }


      }
    } else {
      val simData1 = SIMDetailsGroup()
      simData1.ICCID = ""
      simData1.subscriberID = ""
      simData1.SIMOperator = ""
      simData1.networkOperator = ""
      simData1.lineID = ""
      simData1.IMEI = ""
      simDetailsList!!.add(simData1)
    }

    return simDetailsList!!
  } catch (e: IllegalStateException) {
    // Any exception is logged and replaced by a one-entry blank list, so callers get a list rather
    // than the exception.
    Log.e("Exception", e.message)
    var simDetailsList = ArrayList<SIMDetailsGroup>()
    val simData1 = SIMDetailsGroup()
    simData1.ICCID = ""
    simData1.subscriberID = ""
    simData1.SIMOperator = ""
    simData1.networkOperator = ""
    simData1.lineID = ""
    simData1.IMEI = ""
    simDetailsList!!.add(simData1)
    return simDetailsList
  }catch (e: Exception) {
    Log.e("Exception", e.message)
    var simDetailsList = ArrayList<SIMDetailsGroup>()
    val simData1 = SIMDetailsGroup()
    simData1.ICCID = ""
    simData1.subscriberID = ""
    simData1.SIMOperator = ""
    simData1.networkOperator = ""
    simData1.lineID = ""
    simData1.IMEI = ""
    simDetailsList!!.add(simData1)
    return simDetailsList
  }
  }else{
    // SDK 21 and below get one blank entry without any telephony calls.
    var simDetailsList = ArrayList<SIMDetailsGroup>()
    val simData1 = SIMDetailsGroup()
    simData1.ICCID = ""
    simData1.subscriberID = ""
    simData1.SIMOperator = ""
    simData1.networkOperator = ""
    simData1.lineID = ""
    simData1.IMEI = ""
    simDetailsList!!.add(simData1)
    return simDetailsList
  }

}

fun isNetworkAvailable(context: Context): String {
  val connectivityManager =
    context.getSystemService(Context.CONNECTIVITY_SERVICE)
  // A service that is not a ConnectivityManager gives "".
  if (connectivityManager is ConnectivityManager) {
    val networkInfo: NetworkInfo? = connectivityManager.getActiveNetworkInfo()
    Log.e(
        "Network Info",
        networkInfo?.typeName + "--" + networkInfo?.extraInfo + "--" + networkInfo?.subtypeName + "--" + networkInfo?.detailedState
    )
    // For Wi-Fi, extraInfo is returned with its double quotes removed, so "\"Home\"" gives Home;
    // Wi-Fi with no extraInfo gives "UnknownWifi".
    if (networkInfo?.typeName.equals("WIFI", ignoreCase = true)) {
      return if (networkInfo?.extraInfo != null) {
        networkInfo?.extraInfo!!.replace("\"", "")
      } else "UnknownWifi"
    }
    // For other network types, extraInfo is returned unchanged when present.
    return if (networkInfo?.extraInfo != null) {
      networkInfo.extraInfo!!
    } else {
      "WIFI " + networkInfo?.extraInfo
    }

  } else
    return ""
}

/**
 * Uses the default locale and time zone, in the same pattern addMinutesToDate and String.toDate
 * produce, so CompareDates can parse the result.
 */
fun getCurrentTime(): String = SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Date())

fun CompareDates(starteDate: String, s: String): Long {
  val format: SimpleDateFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
  var date1: Date? = null
  var date2: Date? = null
  try {
    // Both strings must match "dd-MM-yyyy HH:mm:ss"; a ParseException is printed, and the !! below
    // then throws NullPointerException for the date left null.
    date1 = format.parse(starteDate)
    date2 = format.parse(s)
  } catch (e: ParseException) {
    e.printStackTrace()
  }

  // Returns the difference in whole seconds, end minus start and negative when s is earlier;
  // example: 3725000 ms gives 5 s, 2 min and 1 h, so 3600 + 120 + 5 = 3725.
  val difference: Long = date2!!.getTime() - date1!!.getTime()
  val seconds: Long = (difference / 1000) % 60
  val minutes: Long = (difference / (1000 * 60)) % 60
  val hours: Long = difference / (1000 * 60 * 60)
  println("Time in seconds: $seconds seconds.")
  println("Time in minutes: $minutes minutes.")
  println("Time in hours: $hours hours.")
  return (hours * 60 * 60) + (minutes * 60) + seconds
}

fun countWords(str: String): Int {
  val chars: CharArray = str.toCharArray()
  var spaces = 0
  var isSpace = false

  for (i in chars.indices) {
    // Counts maximal runs of ASCII letters; digits, punctuation and non-ASCII letters end a run
    // and are not counted, so "hi, there 2u" has runs "hi", "there" and "u", giving 3.
    if ((chars[i] >= 'a' && chars[i] <= 'z') || (chars[i] >= 'A' && chars[i] <= 'Z')) {
      if (!isSpace) {
        spaces++
        isSpace = true
      }
    } else {
      isSpace = false
    }
  }

  return spaces
}

fun removeNonAscii(str: String): String {
  // Drops every character above code point 127, such as accented letters or emoji.
  return str.replace("[^\\x00-\\x7F]".toRegex(), "")
}

fun ConvertSelcareDetailsToEncryptedString(params: ResponseData): String {

  var encryptedData: String = ""
  try {
    val mapstr =
      ObjectMapper().writeValueAsString(params)
    // params is serialized to JSON with Jackson and encrypted with AESUtils; any failure,
    // including a null from encrypt reaching !!, is logged and "" is returned, so callers must
    // treat "" as failure.
    encryptedData = AESUtils.encrypt(mapstr)!!
    return encryptedData

  } catch (e: Exception) {
    Log.e("Error", e.message)
  }

  return encryptedData
}

fun ConvertAuthDetailsToEncryptedString(params: ResponseStatusAuthIDData): String {

  var encryptedData: String = ""
  try {
    val mapstr =
      ObjectMapper().writeValueAsString(params)
    // Same serialize-then-encrypt path as ConvertSelcareDetailsToEncryptedString, with "" on
    // failure.
    encryptedData = AESUtils.encrypt(mapstr)!!
    return encryptedData

  } catch (e: Exception) {
    Log.e("Error", e.message)
  }

  return encryptedData
}

fun ConvertWhitelistedDetailsToEncryptedString(params: AgentWhitelistedResponse): String {

  var encryptedData: String = ""
  try {
    val mapstr =
      ObjectMapper().writeValueAsString(params)
    // Same serialize-then-encrypt path, with "" on failure.
    encryptedData = AESUtils.encrypt(mapstr)!!
    return encryptedData

  } catch (e: Exception) {
    Log.e("Error", e.message)
  }

  return encryptedData
}

fun deleteCache(context: Context) {
  try {
    val dir = context.getCacheDir()
    // Exceptions are swallowed, so a partial deletion ends silently.
    deleteDir(dir)
  } catch (e: Exception) {
  }
}

fun deleteDir(dir: File?): Boolean {
  // Recurses depth-first so a directory's children are removed before the directory itself, since
  // File.delete fails on a non-empty directory.
  return if (dir != null && dir.isDirectory()) {
    val children = dir.list()
    for (i in children!!.indices) {
      val success = deleteDir(File(dir, children[i]))
      // The first failed child ends the walk with false, leaving later children and every
      // enclosing directory in place.
      if (!success) {
        return false
      }
    }
    dir.delete()
  } else {
    // A plain file is deleted directly; null or a path that is neither file nor directory gives
    // false.
    dir != null && dir.isFile() && dir.delete()
  }
}

/** [errorMessageByCode] as most screens call it, with the context first. */
@JvmName("errorMessageByCodeOf")
fun errorMessageByCode(context: Context, code: String): String? = context.errorMessageByCode(code)

fun Context.errorMessageByCode(code: String): String? {
  try {

    var message: String

    // First path: error labels already held in the services are searched without decrypting
    // anything.
    if (fromServices { agentErrorLabels.agentDynamicErrors != null }) {
      for (errorCodeList in fromServices { agentErrorLabels.agentDynamicErrors }!!) {
        val errorCodes = errorCodeList.errorCodes
        // Codes match case-insensitively and the first match wins; when labels are loaded but no
        // code matches, the stored copy is not consulted.
        if (errorCodes.equals(code, ignoreCase = true)) {
          // Language "sw" picks the SW message and any other the EN one; a null or empty message
          // falls back to the generic retry string.
          message = if (fromServices { currentLanguage.toString() } == "sw") {
            if (errorCodeList.errorMessageSW.isNullOrEmpty()) {
              getString(R.string.something_went_wrong_please_try_again)
            } else {
              errorCodeList.errorMessageSW!!
            }
          } else {
            if (errorCodeList.errorMessageEN.isNullOrEmpty()) {
              getString(R.string.something_went_wrong_please_try_again)
            } else {
              errorCodeList.errorMessageEN!!
            }
          }
          return message
        }
      }
    } else {
      // No dynamic errors are loaded but a stored copy exists, so it is decrypted, parsed and the
      // lookup repeated.
      if (fromServices { storedLabelsJson.length } > 0) {
        try {
          //creates a json object of the given string

          val jsonString: JSONObject

          val mapper = ObjectMapper()

          // encryptedLabelsJson is decrypted with AESUtils, checked as JSON by JSONObject, then
          // mapped by Jackson into ResponseLabelData.
          val decryptedData = AESUtils.decrypt(fromServices { encryptedLabelsJson })
          jsonString = JSONObject(decryptedData)
          val treeNode = mapper.readTree(jsonString.toString())
          val responseLabels = mapper.treeToValue(treeNode, ResponseLabelData::class.java);
          fromServices {
            // Stores the parsed labels as agentScreenLabels before the lookup on agentErrorLabels
            // is repeated.
            agentScreenLabels = responseLabels
          }

          if (fromServices { agentErrorLabels.agentDynamicErrors != null }) {
            for (errorCodeList in fromServices { agentErrorLabels.agentDynamicErrors }!!) {
              val errorCodes = errorCodeList.errorCodes
              if (errorCodes.equals(code, ignoreCase = true)) {
                message = if (fromServices { currentLanguage.toString() } == "sw") {
                  if (errorCodeList.errorMessageSW.isNullOrEmpty()) {
                    getString(R.string.something_went_wrong_please_try_again)
                  } else {
                    errorCodeList.errorMessageSW!!
                  }
                } else {
                  if (errorCodeList.errorMessageEN.isNullOrEmpty()) {
                    getString(R.string.something_went_wrong_please_try_again)
                  } else {
                    errorCodeList.errorMessageEN!!
                  }
                }
                return message
              }
            }
          }
        } catch (err: Throwable) {
          // Any decryption or parse failure clears both the in-memory agent labels and the stored
          // labels, then logs and falls through to the generic message.
          fromServices {
            resetAgentLabels()
          }
          fromServices {
            resetStoredLabels()
          }
          Log.e("My App Error", "Could not parse malformed JSON: \"" + err!!.message + "\"")
        }

      }

    }
  } catch (e: Exception) {
    // falls back to the generic message below
  }

  // Reached when no code matches, no labels exist, or anything threw.
  return getString(R.string.something_went_wrong_please_try_again)
}

fun addMinutesToDate(minutes: Int, beforeTime: Date): String {
  val ONE_MINUTE_IN_MILLIS: Long = 60000//millisecs

  val curTimeInMs: Long = beforeTime.getTime()
  // minutes is multiplied by a Long, so the product is a Long and cannot overflow Int; example: 5
  // adds 300000 ms, and a negative value moves the time back.
  val afterAddingMins = Date(curTimeInMs + minutes * ONE_MINUTE_IN_MILLIS)
  return SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(afterAddingMins)
}

fun ConvertParametersToEncryptedString(params: Parameters): String {

  var encryptedData: String = ""
  try {
    val mapstr =
      ObjectMapper().writeValueAsString(params)
    encryptedData = AESUtils.encrypt(mapstr)!!
    return encryptedData

  } catch (e: Exception) {
    Log.e("Error", e.message)
  }

  return encryptedData
}

fun ConvertParametersToEncryptedString(params: ResponseLabelData): String {

  var encryptedData: String = ""
  try {
    val mapstr =
      ObjectMapper().writeValueAsString(params)
    encryptedData = AESUtils.encrypt(mapstr)!!
    return encryptedData

  } catch (e: Exception) {
    Log.e("Error", e.message)
  }

  return encryptedData
}

/**
 * Throws IllegalStateException unless context is a MainActivity.
 */
fun hideLogoutButton(context: Context): Unit =

  context.inMainActivity { hideLogoutMenuItem() }

/**
 * The menu item follows logoutButtonVisibility from the services: shown when true, hidden
 * otherwise; a context that is not MainActivity throws.
 */
fun showLogoutButton(context: Context): Unit = if (context.fromServices { logoutButtonVisibility }) {
  context.inMainActivity { showLogoutMenuItem() }
} else {
  context.inMainActivity { hideLogoutMenuItem() }
}

fun getDate(date: String): String {

  // Formats with English month abbreviations; only the exact string "tomorrow" adds a day, and any
  // other input gives today.
  val dateformat = SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH)
  val cal = Calendar.getInstance()
  if (date == "tomorrow") {
    // Adding to DAY_OF_WEEK moves the date by one day, rolling over month and year ends.
    cal.add(Calendar.DAY_OF_WEEK, 1)
    return dateformat.format(cal.time)

  } else {
    return dateformat.format(cal.time)
  }
}

fun ConvertReportResponseToEncryptedString(params: ReportResponse): String {

  var encryptedData: String = ""
  try {
    val mapstr =
      ObjectMapper().writeValueAsString(params)
    encryptedData = AESUtils.encrypt(mapstr)!!
    return encryptedData

  } catch (e: Exception) {
    Log.e("Error", e.message)
  }

  return encryptedData
}

/** [displayCircularProgressBar] as the screens call it, with the context first. */
@JvmName("displayCircularProgressBarOf")
fun displayCircularProgressBar(context: Context,
                               isEnable: Boolean,
                               circularProgressBarLayout: View,
                               countDownProgressbar: CircleProgressBar,
                               progressCountDown: TextView,
                               progressLoadingMessage: TextView,
                               progressbar: ProgressBar,
                               countDownTimer: CountDownTimer? = null): CountDownTimer? =
    context.displayCircularProgressBar(isEnable, circularProgressBarLayout, countDownProgressbar, progressCountDown,
        progressLoadingMessage, progressbar, countDownTimer)

fun Context.displayCircularProgressBar( isEnable: Boolean,
                                        circularProgressBarLayout: View,
                                        countDownProgressbar: CircleProgressBar,
                                        progressCountDown: TextView,
                                        progressLoadingMessage: TextView,
                                        progressbar : ProgressBar,
                                        countDownTimer: CountDownTimer? = null): CountDownTimer? {
  // The passed timer is reused; a new one is built only when none was passed and isEnable is true.
  var countDownTimer: CountDownTimer? = countDownTimer
  try {
    // cachedCountDownTime is in seconds and becomes milliseconds, e.g. 30 gives 30000; disabled or
    // null gives 0.
    var cachedTime: Long = if(isEnable && fromServices { cachedCountDownTime } != null )fromServices { cachedCountDownTime }!!.toLong()* 1000 else 0L
    if(countDownTimer==null && isEnable) {
      countDownTimer = object : CountDownTimer(cachedTime, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
          if (isEnable && cachedTime > 0) {
            // Progress is the remaining share in percent: with 30000 ms total and 15000 ms left it
            // shows 50 and the text "15".
            countDownProgressbar.setProgress(100f * millisUntilFinished / cachedTime)
          }
          progressCountDown.text = (millisUntilFinished / 1000).toString()
        }

        override fun onFinish() {
          countDownProgressbar.setProgress(0f)
          progressCountDown.text = "0"
          // isEnable is captured from the call that built the timer, so a timer built while
          // enabling never hides the layout here; the disable branch below hides it directly.
          if (!isEnable) {
            circularProgressBarLayout.visibility = View.GONE
          }
        }
      }
    }

    if(countDownTimer !=null) {
      if (isEnable) {
        progressbar.visibility = View.GONE
        circularProgressBarLayout.visibility = View.VISIBLE
        // Picks progressMessageSw for language "sw", otherwise progressMessageEn, and replaces
        // "[SEC]" with the duration in whole seconds, e.g. 30000 ms gives "30".
        progressLoadingMessage.text = (if (fromServices { progressMessageLanguage }.toString() == "sw") fromServices { progressMessageSw }.toString() else fromServices { progressMessageEn }.toString()).replace("[SEC]", (cachedTime * 0.001).toInt().toString())
        // onFinish resets the circle and text to 0 before cancel and start, so a restarted
        // countdown begins from a clean display.
        countDownTimer.onFinish()
        countDownTimer.cancel()
        countDownTimer.start()

      } else {
        progressbar.visibility = View.VISIBLE
        // Disabling resets the display, stops the timer, and hides the circle while the plain
        // progress bar is shown.
        countDownTimer.onFinish()
        countDownTimer.cancel()
        cachedTime = 0L
        circularProgressBarLayout.visibility = View.GONE
      }
    } else{
      // No timer exists here, which happens when disabling with none passed in.
      circularProgressBarLayout.visibility = View.GONE
    }
  }catch (e: Exception){
    Log.e("CountDownTimer", "Exception : $e")
  }
  // Callers keep the returned timer and pass it back on the next call, so the same instance is
  // cancelled or restarted; null when none was built or passed.
  return countDownTimer
}

fun getTrimmedMSISDN(number: String): String {
  // Keeps the last nine characters: a 12-digit number returns its final 9 digits, while input
  // shorter than 9 returns "".
  if (number.length >= 9) {
    return number.takeLast(9)
  }
  return ""
}

/** [getTrimmedMSISDN] on this number, as some screens call it. */
@JvmName("trimmedMSISDNOf")
fun String.getTrimmedMSISDN(): String = getTrimmedMSISDN(this)

fun getDeviceDetail(context: Context): String{

  val mUsbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
  var deviceCount=0;

  // Each device overwrites the value, so the result is the vendorId of the last device in the
  // map's iteration order, or "0" when none is attached.
  mUsbManager.getDeviceList().values.forEach { device ->
    deviceCount=device.vendorId
  }


    Log.d("test", "DEvice------?" + deviceCount)

  return deviceCount.toString()


}

@RequiresApi(Build.VERSION_CODES.KITKAT)
fun exportFP(context: Context, fileName: String, byteArray: ByteArray){

  try {

    // The name gets a fixed suffix and the file goes in internal files storage; an existing file
    // is overwritten, and use closes the stream even when write throws.
    FileOutputStream(context.filesDir.path + "/" + fileName + "_test_f1.iso-fmc-cs").use { fileOutputStream ->
      Log.d("test", "Writing data in file with FP format : " + byteArray.size + " bytes")
      fileOutputStream.write(byteArray)
    }
  } catch (e: IOException) {
    Log.e("test", "An error has occurred while manipulating files " + e.message)
  }
}

fun Context.readJSONFromAsset(filename: String): String? {
  var json: String? = null
  try {
    val inputStream = assets.open(filename)


    // Reads the whole asset as UTF-8 text; use closes the reader and with it the asset stream.
    json = inputStream.bufferedReader().use{it.readText()}


  } catch (ex: Exception) {
    ex.printStackTrace()
    // Any failure, such as a missing asset, gives null.
    return null
  }
  return json
}

//Function to check device is tablet
fun isTablet(context: Context): Boolean {
  // Masks the screen-size bits before comparing, since Kotlin's infix and binds tighter than >=,
  // so LARGE and XLARGE sizes count as tablets.
  return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
}

fun checkAgeLimit(selectedMilli: Long, minimumAge : Int = 18):Boolean{
  val selectedDate = Date(selectedMilli)
  val dob: Calendar = Calendar.getInstance()
  dob.time = selectedDate

  val today: Calendar = Calendar.getInstance()
  // Age is the year difference, one less while this year's birthday is still ahead: a later month,
  // or the same month with a later day; a difference of 18 with the birthday next month gives 17.
  var age: Int = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)
  if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
    age--
  } else if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
    age--
  }

  // True means under age: with the default 18, age 17 gives true and 18 gives false.
  return age < minimumAge
}

/**
 * Same age rule as the millisecond overload, taking a Date; true when younger than minimumAge.
 */
fun checkAgeLimit(dateOfBirth: Date, minimumAge : Int = 18):Boolean{
  val dob: Calendar = Calendar.getInstance()
  dob.time = dateOfBirth

  val today: Calendar = Calendar.getInstance()
  var age: Int = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)
  if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
    age--
  } else if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
    age--
  }

  return age < minimumAge
}

fun checkDateFormat(date:String):Boolean{
  // The regex accepts only the "dd/MM/yyyy" shape with day 01 to 31 and month 01 to 12; the strict
  // parse below then rejects days a month lacks, such as day 30 in month 02.
  val regx: String =
    "^(1[0-9]|0[1-9]|3[0-1]|2[0-9])/(0[1-9]|1[0-2])/[0-9]{4}$"
  val p: Pattern = Pattern.compile(regx)

  var m: Matcher

  m = p.matcher(date)

  if (m.matches()) {

    val format = "dd/MM/yyyy"

    val sdf = SimpleDateFormat(format, Locale.ENGLISH)
    // With leniency off, an overflowing day throws ParseException instead of rolling into the next
    // month.
    sdf.isLenient = false

    try
    {
      sdf.parse(date)


      return true
    }
    catch (e: ParseException)
    {

      return false
    }
  }else{
    return false
  }

}

fun ConvertBundleResponseToEncryptedString(params: AllofferResponseTigoShop): String {

  var encryptedData: String = ""
  try {
    val mapstr =
      ObjectMapper().writeValueAsString(params)
    encryptedData = AESUtils.encrypt(mapstr)!!
    return encryptedData

  } catch (e: Exception) {
    Log.e("Error", e.message)
  }

  return encryptedData
}

fun is64Bit(): Boolean {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    // True when the device reports at least one 64-bit ABI; below Lollipop the list is not read
    // and the result is false.
    return if (Build.SUPPORTED_64_BIT_ABIS.size > 0) true else false
  }
  return false
}

fun isRunningActivtyMatch(context: Context): Boolean {
  return false
}

// Members the kycd screens use.

/** [getDeviceDetail] of this context, as the capture screens call it on their (attached) context. */
@JvmName("deviceDetailOf")
fun Context?.getDeviceDetail(): String = getDeviceDetail(this!!)

// Members the moneyfrag screens use.
/**
 * This ISO date-time ("yyyy-MM-dd'T'HH:mm:ss") in the form the labels date is saved and compared in
 * ("dd-MM-yyyy HH:mm:ss", as [addMinutesToDate] writes it); null when it does not parse.
 */
fun String.toDate(): String? = try {
  // Parses with the US locale and formats with the default one; parse ignores text after the
  // seconds, so a suffix such as ".123Z" is dropped and "T10:05:30.123Z" yields "10:05:30" in the
  // time part.
  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(this)?.let { SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(it) }
} catch (e: ParseException) {
  // A string that does not parse gives null.
  null
}

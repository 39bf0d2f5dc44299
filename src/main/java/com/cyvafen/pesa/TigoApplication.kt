/*
 * Application entry point that sets up process-wide state once, in onCreate: encryption helper
 * init, the app label in name, a Calligraphy font interceptor for all inflated views, the Android
 * loggers and the log sender. onTerminate disables the log sender again. Services and the log
 * sender are built lazily on first use, with this application as context. enableStrictMode builds
 * strict thread and VM policies.
 */
package com.cyvafen.pesa

import android.content.Context
import android.os.Build
import android.os.StrictMode
import android.support.multidex.MultiDexApplication
import com.cyvafen.pesa.domain.logging.DomainLogger
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import com.cyvafen.pesa.logging.AndroidLegacyLogger
import com.cyvafen.pesa.logging.AndroidLogger
import com.cyvafen.pesa.logging.LifecycleLogger
import com.cyvafen.pesa.logging.LogSender
import com.cyvafen.pesa.mfsapp.LegacyLogger
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump

open class TigoApplication: MultiDexApplication() {

    private val tag by lazy { Tag(Layer.UNSPECIFIED, this) }

    /**
     * Open, so a subclass can supply its own Services.
     */
    open val services: Services by lazy { Services(this) }

    private val logSender: LogSender by lazy { LogSender(this) }

    companion object {
        /**
         * Empty until onCreate reads the label; only this class can set it.
         */
        var name: String = ""
            private set
    }

    override fun onCreate() {
        super.onCreate()
        AESUtils.init(this)

        name = packageManager
                .getPackageInfo(packageName, 0)
                .applicationInfo
                .nonLocalizedLabel
                .toString()

        // Every inflated view gets the font from normalFontPath unless its fontPath attribute
        // names another.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.normalFontPath))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build())

        // Installs the Android loggers that the logDebug and logWarning calls in this class write
        // through.
        enableLogging()

        // Shake-to-send and the crash handler that mails the logs; onTerminate disables it.
        logSender.enable()
    }

    override fun onTerminate() {
        // Android calls onTerminate only in emulated processes, so on devices the log sender stays
        // enabled until the process dies.
        logSender.disable()

        super.onTerminate()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    override fun onTrimMemory(level: Int) {
        logWarning(tag.method("onTrimMemory")) { "onTrimMemory was triggered - level [${trimMemoryLevelName(level)}]" }
        super.onTrimMemory(level)
    }

    private fun enableLogging() {
        DomainLogger.injected = AndroidLogger()
        LegacyLogger.injected = AndroidLegacyLogger()

        // registerActivityLifecycleCallbacks exists only from API 14, so older devices get no
        // lifecycle logging.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            registerActivityLifecycleCallbacks(LifecycleLogger())

        logDebug(tag.method("enableLogging")) { "Application started" }
    }

    private fun enableStrictMode() {
        val threadPolicy = StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectAll()
                .penaltyLog()
                .penaltyDialog()
                .build()

        val vmPolicyBuilder = StrictMode.VmPolicy.Builder()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            @Suppress("DEPRECATION")
            vmPolicyBuilder.detectLeakedClosableObjects()

        // penaltyDeath kills the process on any VM violation, after logging it.
        val vmPolicy = vmPolicyBuilder.penaltyDeath().build()

        StrictMode.setThreadPolicy(threadPolicy)
        StrictMode.setVmPolicy(vmPolicy)
    }
}

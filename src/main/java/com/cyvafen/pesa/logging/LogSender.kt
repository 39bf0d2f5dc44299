/*
 * Writes a logcat dump to a cache file and offers it in an email chooser. Sending is triggered by
 * a detected shake when log sending is active, and by any uncaught exception once enable has run.
 * enable registers the shake listener and installs a process-wide exception handler, while disable
 * only unregisters the listener. The handler logs the stack trace, sends the logs, and then ends
 * the process.
 */
package com.cyvafen.pesa.logging

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.support.v4.content.FileProvider
import android.widget.Toast
import com.cyvafen.pesa.BuildConfig
import com.cyvafen.pesa.logError
import com.cyvafen.pesa.domain.logging.Layer
import com.cyvafen.pesa.domain.logging.Tag
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.util.Calendar
import java.util.Date
import unnamed.toStackTrace

class LogSender(private val context: Context) {
    data class LogSaveResult(val successful: Boolean, val message: String)

    private val tag = Tag(Layer.UNSPECIFIED, this)

    /**
     * The system service is fetched lazily, on the first call to enable or disable.
     */
    private val sensorManager by lazy {
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    /**
     * This stays null unless log sending was active at construction, and enable registers it only
     * in that same case.
     */
    private var shakeDetector: ShakeDetector? = null

    init {
        if (isLogSendingActive()) {
            shakeDetector = ShakeDetector {
                Toast.makeText(context, "Triggered log send...", Toast.LENGTH_SHORT).show()
                triggerSendLogs()
            }
        }
    }

    private fun isLogSendingActive() =
        "AgentApp" == "Test"

    fun enable() {
        if (isLogSendingActive()) {
            sensorManager.registerListener(
                shakeDetector,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI
            )
        }
        // Replaces the default handler for every thread. Because System.exit(0) is in the finally
        // block, the process ends even if triggerSendLogs or disable throws.
        Thread.setDefaultUncaughtExceptionHandler { _, ex ->
            tag.logError { "Unhandled exception! \n" +
                ex.toStackTrace()
            }
            try {
                triggerSendLogs()
                disable()
            } finally {
                System.exit(0)
            }
        }
    }

    fun disable() {
        sensorManager.unregisterListener(shakeDetector)
    }

    private fun triggerSendLogs() {
        val recipients = arrayOf("app.logs@mail.example")
        // Written to the app's private cache and lent to the mail app by a content URI with read
        // permission (FileProvider, res/xml/log_paths.xml).
        val filePath = File(context.cacheDir, "tigo-pesa-app-1.5.96.log").path
        // The email is offered whether or not the file was written. On failure it has no
        // attachment, and its body carries the error text.
        val (success, message) = extractLogToFile(filePath)
        val i = Intent(Intent.ACTION_SEND)
        i.type = "text/html"
        i.putExtra(Intent.EXTRA_EMAIL, recipients)
        i.putExtra(Intent.EXTRA_SUBJECT, "Android application logs (1.5.96)")
        if (success) {
            // The authority is the package name plus ".logs". getUriForFile throws
            // IllegalArgumentException if no FileProvider with that authority covers the file.
            i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "${context.packageName}.logs", File(filePath)))
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        i.putExtra(Intent.EXTRA_TEXT, message)
        // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity, for example
        // when this runs from the exception handler.
        context.startActivity(Intent.createChooser(i, "Send Email").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun extractLogToFile(filePath: String): LogSaveResult {
        var writer: FileWriter? = null
        var reader: InputStreamReader? = null
        val device = "Manufacturer: ${Build.MANUFACTURER} Model: ${Build.MODEL}\n"
        val osVersion = "Android version: ${android.os.Build.VERSION.SDK_INT}\n"
        val log = File(filePath)
        try {
            // The -d flag dumps the log and exits, so readText below finishes. On API 15 and
            // below, output is limited to the app, dalvikvm and System.err tags, and *:s silences
            // all others.
            val command =
                if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) "logcat -d -v time ${context.packageName}:v dalvikvm:v System.err:v *:s"
                else "logcat -d -v time"
            val process = Runtime.getRuntime().exec(command)

            reader = InputStreamReader(process.inputStream)
            writer = FileWriter(log)
            writer.write(device)
            writer.write(osVersion)
            writer.write("App version: 1.5.96\n")
            // The device, OS and app version lines come first, followed by the whole logcat output
            // read into memory.
            writer.write(reader.readText())

            return LogSaveResult(true, "Log file attached.")
        } catch (ex: IOException) {
            val message = "Exception when tried to save log file:\n"+
                ex.toStackTrace()
            tag.logError { message }
            return LogSaveResult(false, message)
        } finally {
            writer?.close()
            reader?.close()
        }
    }

    private fun notPassedDaysFromBuild(daysFromBuild: Int): Boolean {
        val deadline = Calendar.getInstance()
        deadline.timeInMillis = BuildConfig.BUILD_TIME
        deadline.add(Calendar.DAY_OF_YEAR, daysFromBuild)

        val today = Date()
        return today.before(deadline.time)
    }
}

package com.cyvafen.pesa.Morpho.fingerprint

import android.content.Context
import android.os.Build
import android.support.annotation.RequiresApi
import android.util.Log
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.TimeZone

@RequiresApi(Build.VERSION_CODES.KITKAT)
fun exportFP(context: Context, fileName: String, name: String, byteArray: ByteArray) {
    try {
        FileOutputStream("${context.filesDir.path}/${fileName}_${name}_f1.iso-fmc-cs").use { fos ->
            Log.d("test", "Writing data in file with FP format : ${byteArray.size} bytes")
            fos.write(byteArray)
        }
    } catch (e: IOException) {
        Log.e("test", "An error has occurred while manipulating files ${e.message}")
    }
}

/**
 * This function allows to set a new header to the fingerprint image
 * @return byte array of the array concatenated with the new header
 */
private fun setNewHeader(image: ByteArray): ByteArray {
    val str = "FFA0FFA8007A4E4953545F434F4D20390A5049585F5749445448203235360A5049585F484549474854203430300A5049585F444550544820380A505049203530300A4C4F53535920310A434F4C4F52535041434520475241590A434F4D5052455353494F4E205753510A5753515F4249545241544520302E373530303030FFA8000846616D6F636FFFA4003A0907000932D325CD"
    val header = hexStringToByteArray(str)

    val copyImageStartingAt138 = Arrays.copyOfRange(image, 138, image.size)
    val result = ByteArray(copyImageStartingAt138.size + header.size)
    System.arraycopy(header, 0, result, 0, header.size)
    System.arraycopy(copyImageStartingAt138, 0, result, header.size, copyImageStartingAt138.size)

    return result
}

/**
 * This function allows convert an hexadecimal string into a byte array.
 * @return byteArray of the string provided as hexadecimal format
 */
private fun hexStringToByteArray(s: String): ByteArray {
    val len = s.length
    val data = ByteArray(len / 2)
    var i = 0
    while (i < len) {
        data[i / 2] = ((Character.digit(s[i], 16) shl 4)
                + Character.digit(s[i + 1], 16)).toByte()
        i += 2
    }
    return data
}

/**
 * Allows to generate the current Date and Time when this function is called
 * @return Date and Time of the local clock, formatted in UTC
 */
private fun getUTCDateTimeAsString(): String {
    val df = SimpleDateFormat("yyyy-MM-dd")
    val tf = SimpleDateFormat("HH:mm:ss")
    df.timeZone = TimeZone.getTimeZone("UTC")
    tf.timeZone = TimeZone.getTimeZone("UTC")
    println()
    return "${df.format(Date())}T${tf.format(Date())}"
}

package com.cyvafen.pesa.main

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import android.util.Base64
import android.util.Log
import android.widget.ImageView
import com.cyvafen.pesa.Morpho.home.HomeContract
import com.cyvafen.pesa.Morpho.initialization.AddDiplomatCustomerDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract
import com.cyvafen.pesa.Morpho.initialization.SIMSwapDiplomatFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.common.rotateImageIfRequired
import com.cyvafen.pesa.main.money.VerifyMainContract
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Observer

class MainActivity : AppCompatActivity(), ConnectionContract.View, HomeContract.View,
    Observer,
    VerifyMainContract.View {

    private var imageUri: Uri? = null

    /**
     * Request codes 301–305 each fill one image slot of the SIM-swap form; any other code decodes
     * the bitmap and then does nothing with it.
     */
    private fun setSIMSwapDiplomatImages(requestCode: Int) {
        // Throws ClassCastException unless the SIM-swap fragment is the one currently shown.
        val frag = navigator.currentFragment as SIMSwapDiplomatFragment
        var stream: ByteArrayOutputStream
        // getBitmap returns null when reading fails, and the bm!! in every branch then throws.
        val bm = getBitmap(imageUri!!.path!!)

        when (requestCode) {
            301 -> {
                stream = ByteArrayOutputStream()
                // The JPEG bytes come from bm before rotation, so the Base64 string keeps the
                // decoded orientation while the preview shows the rotated copy.
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.rotateImageIfRequired(this,imageUri!!)
                val byteArray = stream.toByteArray()
                frag.setSwapportraitImage(bitmap)
                // Base64.DEFAULT inserts line breaks every 76 characters, so the encoded string is
                // multi-line.
                val encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)
                frag.setSwapportraitBase64(encoded)
                (frag.view!!.findViewById(R.id.swap_diplomatPortraitPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
            302 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.rotateImageIfRequired(this,imageUri!!)
                val byteArray = stream.toByteArray()
                frag.setSwapletterImage(bitmap)
                val encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)
                frag.setSwapletterBase64(encoded)
                (frag.view!!.findViewById(R.id.swap_diplomatLetterPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
            303 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.rotateImageIfRequired(this,imageUri!!)
                val byteArray = stream.toByteArray()
                frag.setSwapdiplomaticIdImage(bitmap)
                val encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)
                frag.setSwapdiplomaticIdBase64(encoded)
                (frag.view!!.findViewById(R.id.swap_diplomaticIDPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
            304 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.rotateImageIfRequired(this,imageUri!!)
                val byteArray = stream.toByteArray()
                frag.setSwapPolicReportImage(bitmap)
                val encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)
                frag.setSwapPolicReportBase64(encoded)
                (frag.view!!.findViewById(R.id.swap_policeReportPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
            305 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.rotateImageIfRequired(this,imageUri!!)
                val byteArray = stream.toByteArray()
                frag.setPassportImage(bitmap)
                val encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)
                frag.setPassportBase64(encoded)
                (frag.view!!
                    .findViewById(R.id.swap_diplomatPassportFrontPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
        }
    }

    /**
     * Request codes 101–104 each fill one image slot of the diplomat details form.
     */
    private fun setDiplomatImages(requestCode: Int) {
        val frag = navigator.currentFragment as AddDiplomatCustomerDetailsFragment
        var stream: ByteArrayOutputStream
        val bm = getBitmap(imageUri!!.path!!)

        when (requestCode) {
            101 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.rotateImageIfRequired(this,imageUri!!)
                val byteArray = stream.toByteArray()
                frag.setPortraitImage(bitmap)
                val encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)
                frag.setPortraitBase64(encoded)
                (frag.view!!.findViewById(R.id.diplomatPortraitPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
            102 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val byteArray = stream.toByteArray()
                // This branch stores and shows bm without applying rotateImageIfRequired.
                frag.setPassportImage(bm)
                val encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)
                frag.setPassportBase64(encoded)
                (frag.view!!
                    .findViewById(R.id.diplomatPassportFrontPhoto) as ImageView).setImageBitmap(bm)
                frag.customerContactImageDetails()
            }
            103 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.rotateImageIfRequired(this,imageUri!!)
                val byteArray = stream.toByteArray()
                frag.setLetterImage(bitmap)
                val encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)
                frag.setLetterBase64(encoded)
                (frag.view!!.findViewById(R.id.diplomatLetterPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
            104 -> {
                stream = ByteArrayOutputStream()
                bm!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val bitmap = bm.rotateImageIfRequired(this,imageUri!!)
                val byteArray = stream.toByteArray()
                frag.setDiplomaticIdImage(bitmap)
                val encoded = Base64.encodeToString(byteArray, Base64.DEFAULT)
                frag.setDiplomaticIdBase64(encoded)
                (frag.view!!
                    .findViewById(R.id.diplomaticIDPhoto) as ImageView).setImageBitmap(bitmap)
                frag.customerContactImageDetails()
            }
        }
    }

    /**
     * Decodes the file at path scaled to about 1,000,000 pixels, or at full size if it is already
     * that small; returns null on IOException.
     */
    private fun getBitmap(path: String): Bitmap? {
        val uri: Uri = Uri.fromFile(File(path))
        val `in`: InputStream
        try {
            `in` = contentResolver.openInputStream(uri)

            //Decode image size only
            val options = BitmapFactory.Options()
            // Reads only the dimensions, so no pixel memory is allocated for this pass.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeStream(`in`, null, options)
            // The bounds pass consumes the stream, so a second stream is opened for the real
            // decode.
            `in`.close()

            //The pixel count we want to scale to
            val REQUIRED_SIZE = 1000000.0
            var scale = 1

            //Find the smallest scale whose squared reduction brings the pixel count under the target
            var mSize = options.outWidth * options.outHeight * (1 / Math.pow(scale.toDouble(), 2.0))

            // Example: 4000x3000 is 12,000,000 pixels; scale 2 gives 3,000,000, scale 3 gives
            // 1,333,333 and scale 4 gives 750,000, so the loop stops at 4. A width or height of 0
            // skips the loop.
            while (mSize > REQUIRED_SIZE) {
                scale++
                mSize = options.outWidth * options.outHeight * (1 / Math.pow(scale.toDouble(), 2.0))

            }
            Log.d("", "scale = $scale, orig-width: ${options.outWidth}, orig-height: ${options.outHeight}")
            val input: InputStream = contentResolver.openInputStream(uri)
            var bitmap: Bitmap
            if (scale > 1) {
                // Stepping back one scale keeps the sampled image at or above the target, so the
                // resize below only shrinks it.
                scale--
                //Decode with inSampleSize, 1 less scale than determined to estimate target
                val sampleOptions = BitmapFactory.Options()
                // BitmapFactory rounds inSampleSize down to a power of two, so 3 samples by 2, and
                // 4000x3000 decodes as 2000x1500.
                sampleOptions.inSampleSize = scale
                val sampledBitmap = BitmapFactory.decodeStream(input, null, sampleOptions)

                //Resize to desired dimensions
                val height = sampledBitmap.height
                val width = sampledBitmap.width
                Log.d("", "1th scale operation dimenions - width: $width, height: $height")
                // Keeps the aspect ratio with x*y near REQUIRED_SIZE. For 2000x1500: y =
                // sqrt(1,000,000 / 1.333) = 866, x = 866 / 1500 * 2000 = 1154.
                val y = Math.sqrt(REQUIRED_SIZE / (width.toDouble() / height.toDouble()))
                val x = y / height.toDouble() * width.toDouble()
                bitmap = Bitmap.createScaledBitmap(sampledBitmap, x.toInt(), y.toInt(), true)
                // The sampled copy is no longer needed once the scaled bitmap exists.
                sampledBitmap.recycle()
                System.gc()
            } else {
                bitmap = BitmapFactory.decodeStream(input)
            }
            input.close()
            Log.d("", "bitmap size - width: ${bitmap.width}, height: ${bitmap.height}")
            return bitmap

        } catch (e: IOException) {
            Log.e("", e.message, e)
        }

        // Reached only after an IOException, including a missing file.
        return null
    }
}

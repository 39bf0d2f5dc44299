package com.cyvafen.pesa.main

import android.graphics.Bitmap
import android.net.Uri
import android.support.v7.app.AppCompatActivity
import android.util.Base64
import android.widget.ImageView
import com.cyvafen.pesa.Morpho.home.HomeContract
import com.cyvafen.pesa.Morpho.initialization.AddEntityDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.AddMinorDetailsFragment
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract
import com.cyvafen.pesa.R
import com.cyvafen.pesa.common.rotateImageIfRequired
import com.cyvafen.pesa.main.money.VerifyMainContract
import java.io.ByteArrayOutputStream
import java.util.Observer

// This file is one part of the MainActivity class. It holds the two helpers that
// take the picture chosen for the current request and store it, as a bitmap and
// as base64, on the matching minor or entity document fragment.
// Members used here and declared elsewhere in the class:
//   private fun getBitmap(path: String): Bitmap?
//   val navigator: Navigator
class MainActivity : AppCompatActivity(), ConnectionContract.View,
    HomeContract.View, Observer, VerifyMainContract.View {

    /**
     * Both helpers read this, so it must point at the chosen picture's file before they run. A
     * null URI or a null path throws NullPointerException at the first line of each helper.
     */
    private var imageUri: Uri? = null

    /**
     * Fills one image slot on the minor form for request codes 401 to 407. Codes 401 to 404
     * refresh the diplomat section, 405 the parent section, and 406 and 407 the minor's own
     * section. Any other code matches no branch and leaves the fragment unchanged, even though the
     * bitmap has already been loaded.
     */
    private fun setMinorImages(requestCode: Int) {
        // This cast throws ClassCastException when another fragment is current, so it may only run
        // while the minor details screen is showing.
        val fragment = navigator.currentFragment as AddMinorDetailsFragment

        val toFileName = imageUri!!.path!!
        // getBitmap may return null. The bit!! in each branch then throws rather than skipping the
        // image.
        val bit = getBitmap(toFileName)


        when (requestCode) {
            401 -> {
                val stream = ByteArrayOutputStream()
                // The JPEG bytes come from bit before rotateImageIfRequired runs. The base64
                // string therefore holds the image as loaded, while the ImageView shows the
                // rotated finalBitmap. Quality 100 gives the largest JPEG and so the longest
                // string.
                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.setMinorDiplomatPortraitImage(finalBitmap)
                // Base64.DEFAULT pads with '=' and breaks the output into lines with newline
                // characters.
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setMinorDiplomatPortraitBase64(imageString)
                // fragment.view is null when the fragment has no view yet or its view was
                // destroyed, and this call then throws.
                fragment.view.findViewById<ImageView>(R.id.minor_diplomatPortraitPhoto)
                    .setImageBitmap(finalBitmap)
                fragment.diplomatImageDetails()
            }


            402 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.setMinorDiplomatLetterImage(finalBitmap)
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setMinorDiplomatLetterBase64(imageString)
                fragment.view.findViewById<ImageView>(R.id.minor_diplomatLetterPhoto)
                    .setImageBitmap(finalBitmap)
                fragment.diplomatImageDetails()
            }


            403 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.setMinorDiplomaticIdImage(finalBitmap)
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setMinorDiplomaticIdBase64(imageString)
                fragment.view.findViewById<ImageView>(R.id.minor_diplomaticIDPhoto)
                    .setImageBitmap(finalBitmap)
                fragment.diplomatImageDetails()
            }

            404 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.setMinorDiplomatPassportImage(finalBitmap)
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setMinorDiplomatPassportBase64(imageString)
                fragment.view
                    .findViewById<ImageView>(R.id.minor_diplomatPassportFrontPhoto)
                    .setImageBitmap(finalBitmap)
                fragment.diplomatImageDetails()
            }

            405 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.setMinorRelationshipImage(finalBitmap)
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setMinorRelationshipBase64(imageString)
                fragment.view.findViewById<ImageView>(R.id.parentDocumentPhoto)
                    .setImageBitmap(finalBitmap)
                fragment.parentDetails()
            }

            406 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.setMinorportraitImage(finalBitmap)
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setMinorportraitBase64(imageString)
                fragment.view.findViewById<ImageView>(R.id.minorPortraitPhoto)
                    .setImageBitmap(finalBitmap)
                fragment.minorDetails()
            }

            407 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.setMinorPassportImage(finalBitmap)
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setMinorPassportBase64(imageString)
                fragment.view.findViewById<ImageView>(R.id.minorPassportFrontPhoto)
                    .setImageBitmap(finalBitmap)
                fragment.minorDetails()
            }
        }
    }

    /**
     * Fills one image slot on the entity form for request codes 201 to 207. Each code also passes
     * the base64 string to saveDocument with the index requestCode minus 200, so 203 saves as 3.
     * Unlike the minor images, every entity image goes through saveDocument. Any other code
     * matches no branch and leaves the fragment unchanged.
     */
    private fun setEntityImages(requestCode: Int) {
        // This cast throws ClassCastException unless the entity details screen is the current
        // fragment.
        val fragment = navigator.currentFragment as AddEntityDetailsFragment

        val toFileName = imageUri!!.path!!
        val bit = getBitmap(toFileName)

        when (requestCode) {
            201 -> {

                val stream = ByteArrayOutputStream()

                // As in setMinorImages, the JPEG is written from the bitmap before rotation, so
                // the saved string is not the rotated image that is displayed.
                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.setMerchantLicenseImage(finalBitmap)
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setMerchantLicenseBase64(imageString)
                fragment.view.findViewById<ImageView>(R.id.merchantLicensePhoto)
                    .setImageBitmap(finalBitmap)
                fragment.attachmentsDetails()
                // saveDocument receives the same string that was just set on the fragment, under
                // index 1 for code 201.
                fragment.saveDocument(1, imageString)
            }

            202 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.setTinCertificateImage(finalBitmap)
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setTinCertificateBase64(imageString)
                fragment.view.findViewById<ImageView>(R.id.tineCrtificatePhoto)
                    .setImageBitmap(finalBitmap)
                fragment.attachmentsDetails()
                fragment.saveDocument(2, imageString)

            }

            203 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.setMachingaLicenseImage(finalBitmap)
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setMachingaLicenseBase64(imageString)
                fragment.view.findViewById<ImageView>(R.id.machingaLicensePhoto)
                    .setImageBitmap(finalBitmap)
                fragment.attachmentsDetails()
                fragment.saveDocument(3, imageString)
            }


            204 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.setCertIncorporationImage(finalBitmap)
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setCertIncorporationBase64(imageString)
                fragment.view.findViewById<ImageView>(R.id.incorporationCertificatePhoto)
                    .setImageBitmap(finalBitmap)
                fragment.attachmentsDetails()
                fragment.saveDocument(4, imageString)
            }


            205 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.setCertRegistrationImage(finalBitmap)
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setCertRegistrationBase64(imageString)
                fragment.view.findViewById<ImageView>(R.id.registrationCertificatePhoto)
                    .setImageBitmap(finalBitmap)
                fragment.attachmentsDetails()
                fragment.saveDocument(5, imageString)
            }


            206 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.setLetterAuthorizationImage(finalBitmap)
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setLetterAuthorizationBase64(imageString)
                fragment.view.findViewById<ImageView>(R.id.letterAuthorizationPhoto)
                    .setImageBitmap(finalBitmap)
                // The letter of authorization refreshes the owner section, where every other
                // entity code refreshes the attachments section. It is still saved as index 6.
                fragment.ownerDetails()
                fragment.saveDocument(6, imageString)


            }

            207 -> {
                val stream = ByteArrayOutputStream()

                bit!!.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                val finalBitmap = rotateImageIfRequired(bit, this, imageUri!!)
                val byteArray = stream.toByteArray()
                fragment.setVatCertificateImage(finalBitmap)
                val imageString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setVatCertificateBase64(imageString)
                fragment.view.findViewById<ImageView>(R.id.vatCrtificatePhoto)
                    .setImageBitmap(finalBitmap)
                fragment.attachmentsDetails()
                fragment.saveDocument(7, imageString)
            }
        }
    }

}

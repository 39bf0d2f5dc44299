package com.cyvafen.pesa.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.util.Base64
import android.widget.ImageView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.Morpho.home.HomeContract
import com.cyvafen.pesa.Morpho.initialization.ConnectionContract
import com.cyvafen.pesa.Morpho.initialization.NewEntityUpdateFragment
import com.cyvafen.pesa.Morpho.initialization.SIMSwapDetailsFragment
import com.cyvafen.pesa.common.rotateImageIfRequired
import com.cyvafen.pesa.main.money.VerifyMainContract
import java.io.ByteArrayOutputStream
import java.util.Observer
import android.support.v7.app.AppCompatActivity

class MainActivity : AppCompatActivity() , ConnectionContract.View,
    HomeContract.View ,
    Observer, VerifyMainContract.View {

    /**
     * Checked before every numeric code in onActivityResult, so any result with this code, 0 until
     * reassigned, goes to the SIM swap handler even if it matches a numbered code below.
     */
    private var CAMERA_REQUEST_CODE: Int = 0
    /**
     * Shared by every capture flow. It must point at the file the camera wrote before a result
     * arrives, because its path is read for all request codes.
     */
    private var imageUri : Uri? = null

    // Hands each captured image to the handler that matches its request code.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Throws ClassCastException if the visible fragment is not a
                // SIMSwapDetailsFragment when this code returns.
                val fragment = (getNavigator().currentFragment as SIMSwapDetailsFragment)
                // Throws if imageUri or its path is null, and image!! below throws if getBitmap
                // returns null.
                val image = getBitmap(imageUri?.path!!)
                fragment.setBitmap(image)
                val byteArrayOutputStream = ByteArrayOutputStream()
                // Quality 100 keeps the JPEG as large as possible, and the Base64 text is about
                // 4/3 of that byte count.
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                // Base64.DEFAULT inserts a line break every 76 output characters, so the string is
                // not a single line.
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setCaptureImage(strings)
                // Throws if the fragment has no view at the moment the result is delivered.
                fragment.view!!.findViewById<ImageView>(R.id.img_police).setImageBitmap(image)
            }
        }else if (requestCode == 101){
            if (resultCode == Activity.RESULT_OK) {
                setDiplomatImages(101)
            }
        }else if (requestCode == 102){
            if (resultCode == Activity.RESULT_OK) {
                setDiplomatImages(102)
            }
        }else if (requestCode == 103){
            if (resultCode == Activity.RESULT_OK) {
                setDiplomatImages(103)
            }
        }else if (requestCode == 104){
            if (resultCode == Activity.RESULT_OK) {
                setDiplomatImages(104)
            }
        }else if (requestCode == 501){
            if (resultCode == Activity.RESULT_OK) {
                setEntityUpdateImages(501)
            }
        }else if (requestCode == 502){
            if (resultCode == Activity.RESULT_OK) {
                setEntityUpdateImages(502)
            }
        }else if (requestCode == 503){
            if (resultCode == Activity.RESULT_OK) {
                setEntityUpdateImages(503)
            }
        }else if (requestCode == 504){
            if (resultCode == Activity.RESULT_OK) {
                setEntityUpdateImages(504)
            }
        }else if (requestCode == 505){
            if (resultCode == Activity.RESULT_OK) {
                setEntityUpdateImages(505)
            }
        }else if (requestCode == 506){
            if (resultCode == Activity.RESULT_OK) {
                setEntityUpdateImages(506)
            }
        }else if (requestCode == 507){
            if (resultCode == Activity.RESULT_OK) {
                setEntityUpdateImages(507)
            }
        }else if (requestCode == 405){
            if (resultCode == Activity.RESULT_OK) {
                setMinorImages(405)
            }
        }else if (requestCode == 406){
            if (resultCode == Activity.RESULT_OK) {
                setMinorImages(406)
            }
        }else if (requestCode == 407){
            if (resultCode == Activity.RESULT_OK) {
                setMinorImages(407)
            }
        }else if (requestCode == 401){
            if (resultCode == Activity.RESULT_OK) {
                setMinorImages(401)
            }
        }else if (requestCode == 404){
            if (resultCode == Activity.RESULT_OK) {
                setMinorImages(404)
            }
        }else if (requestCode == 402){
            if (resultCode == Activity.RESULT_OK) {
                setMinorImages(402)
            }
        }else if (requestCode == 403){
            if (resultCode == Activity.RESULT_OK) {
                setMinorImages(403)
            }
        }else if (requestCode == 301){
            if (resultCode == Activity.RESULT_OK) {
                setSIMSwapDiplomatImages(301)
            }
        }else if (requestCode == 302){
            if (resultCode == Activity.RESULT_OK) {
                setSIMSwapDiplomatImages(302)
            }
        }else if (requestCode == 303){
            if (resultCode == Activity.RESULT_OK) {
                setSIMSwapDiplomatImages(303)
            }
        }else if (requestCode == 304){
            if (resultCode == Activity.RESULT_OK) {
                setSIMSwapDiplomatImages(304)
            }
        }else if (requestCode == 305){
            if (resultCode == Activity.RESULT_OK) {
                setSIMSwapDiplomatImages(305)
            }
        }else if (requestCode == 201){
            if (resultCode == Activity.RESULT_OK) {
                setEntityImages(201)
            }
        }else if (requestCode == 202){
            if (resultCode == Activity.RESULT_OK) {
                setEntityImages(202)
            }
        }else if (requestCode == 203){
            if (resultCode == Activity.RESULT_OK) {
                setEntityImages(203)
            }
        }else if (requestCode == 204){
            if (resultCode == Activity.RESULT_OK) {
                setEntityImages(204)
            }
        }else if (requestCode == 205){
            if (resultCode == Activity.RESULT_OK) {
                setEntityImages(205)
            }
        }else if (requestCode == 206){
            if (resultCode == Activity.RESULT_OK) {
                setEntityImages(206)
            }
        }else if (requestCode == 207){
            if (resultCode == Activity.RESULT_OK) {
                setEntityImages(207)
            }
        }
    }

    /**
     * Handles entity update captures 501..507. Each code maps to one document slot, and
     * saveDocument gets code minus 500 (503 → 3).
     */
    private fun setEntityUpdateImages(findResId: Int) {
        // Throws ClassCastException if the visible fragment is not a NewEntityUpdateFragment.
        val fragment = (getNavigator().currentFragment as NewEntityUpdateFragment)
        // The bitmap is loaded before the code is checked. A code outside 501..507 loads it and
        // then does nothing with it.
        val image = getBitmap(imageUri?.path!!)
        when(findResId) {
            501 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                // Compression runs on the unrotated bitmap, so the Base64 string keeps the
                // orientation the camera stored. Only the preview, bm1, is rotated.
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                // imageUri!! is read again here, so imageUri must still be set after the bitmap is
                // loaded.
                val bm1 = rotateImageIfRequired(image, this@MainActivity, imageUri!!)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                fragment.setMerchantLicenseImage(bm1)
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setMerchantLicenseBase64(strings)
                fragment.view!!.findViewById<ImageView>(R.id.merchantLicensePhoto).setImageBitmap(bm1)
                // Every branch calls documentDetails before saveDocument. Keep that order when
                // adding a document type.
                fragment.documentDetails()
                // The first argument ties this image to document slot 1. Changing it moves the
                // upload to another slot.
                fragment.saveDocument(1, strings)
            }
            502 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val bm1 = rotateImageIfRequired(image, this@MainActivity, imageUri!!)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                fragment.setTinCertificateImage(bm1)
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setTinCertificateBase64(strings)
                fragment.view!!.findViewById<ImageView>(R.id.tineCrtificatePhoto).setImageBitmap(bm1)
                fragment.documentDetails()
                // Slot 2 matches request code 502.
                fragment.saveDocument(2, strings)
            }
            503 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val bm1 = rotateImageIfRequired(image, this@MainActivity, imageUri!!)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                fragment.setMachingaLicenseImage(bm1)
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setMachingaLicenseBase64(strings)
                fragment.view!!.findViewById<ImageView>(R.id.machingaLicensePhoto).setImageBitmap(bm1)
                fragment.documentDetails()
                // Slot 3 matches request code 503.
                fragment.saveDocument(3, strings)
            }
            504 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val bm1 = rotateImageIfRequired(image, this@MainActivity, imageUri!!)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                fragment.setCertIncorporationImage(bm1)
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setCertIncorporationBase64(strings)
                fragment.view!!.findViewById<ImageView>(R.id.incorporationCertificatePhoto).setImageBitmap(bm1)
                fragment.documentDetails()
                // Slot 4 matches request code 504.
                fragment.saveDocument(4, strings)
            }
            505 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val bm1 = rotateImageIfRequired(image, this@MainActivity, imageUri!!)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                fragment.setCertRegistrationImage(bm1)
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setCertRegistrationBase64(strings)
                fragment.view!!.findViewById<ImageView>(R.id.registrationCertificatePhoto).setImageBitmap(bm1)
                fragment.documentDetails()
                // Slot 5 matches request code 505.
                fragment.saveDocument(5, strings)
            }
            506 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val bm1 = rotateImageIfRequired(image, this@MainActivity, imageUri!!)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                fragment.setLetterAuthorizationImage(bm1)
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setLetterAuthorizationBase64(strings)
                fragment.view!!.findViewById<ImageView>(R.id.letterAuthorizationPhoto).setImageBitmap(bm1)
                fragment.documentDetails()
                // Slot 6 matches request code 506.
                fragment.saveDocument(6, strings)
            }
            507 -> {
                val byteArrayOutputStream = ByteArrayOutputStream()
                image!!.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)
                val bm1 = rotateImageIfRequired(image, this@MainActivity, imageUri!!)
                val byteArray: ByteArray = byteArrayOutputStream.toByteArray()
                fragment.setVatCertificateImage(bm1)
                val strings: String = Base64.encodeToString(byteArray, Base64.DEFAULT)
                fragment.setVatCertificateBase64(strings)
                fragment.view!!.findViewById<ImageView>(R.id.vatCrtificatePhoto).setImageBitmap(bm1)
                fragment.documentDetails()
                // Slot 7 matches request code 507. A new code, 508, would need its own branch and
                // slot 8.
                fragment.saveDocument(7, strings)
            }
        }
    }

}

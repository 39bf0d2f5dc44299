package com.cyvafen.pesa.onboarding

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.ActivityCompat
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.cyvafen.pesa.GoogleAnalytics.MyLocation
import com.cyvafen.pesa.RxActivity
import com.cyvafen.pesa.domain.onboarding.OnboardingView
import com.cyvafen.pesa.domain.onboarding.states.OnboardingViewState
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.retrieveIMEInumber
import com.cyvafen.pesa.retrieveNetworkMSISDN
import tz.tigo.tigoshop.R

/**
 * Screen that collects the device location and phone identifiers once permissions are granted, and
 * takes a five-digit PIN typed into one hidden field and echoed into five single-digit boxes.
 */
class OnboardingActivity : RxActivity<OnboardingView, OnboardingViewState>(), OnboardingView, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    private var SubscriptionsID: String? = null
    private var IMEINumber: String? = null
    private var ICCID: String? = null
    private var SIMOperator: String? = null
    private var NetworkOperator: String? = null
    private var LineID: String? = null
    private var mLocationManager: LocationManager? = null
    var Latitude: String? = null
    var Longitude: String? = null
    var isLocationFetched: Boolean = false
    private lateinit var mGoogleApiClient: GoogleApiClient
    private var locationCallBack: LocationCallback? = null
    private var mPinFirstDigitEditText: EditText? = null
    private var mPinSecondDigitEditText: EditText? = null
    private var mPinThirdDigitEditText: EditText? = null
    private var mPinForthDigitEditText: EditText? = null
    private var mPinFifthDigitEditText: EditText? = null
    private var mPinHiddenEditText: EditText? = null

    /**
     * Callers must already hold a location permission. The lint check is suppressed because the
     * permission is checked in onRequestPermissionsResult before this runs.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(26)
    protected fun initLocation() {
        Log.e("Init LATLNG-Longitude",Latitude)
        Log.e("Init LATLNG-Longitude",Longitude)
        mGoogleApiClient = GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build()
        mLocationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // This is read once, synchronously, before either asynchronous source reports. It stays
        // null when GPS has no cached fix.
        var loc = mLocationManager?.getLastKnownLocation(LocationManager.GPS_PROVIDER)

        var locationResult = object : MyLocation.LocationResult() {
            // This only updates the fields. The preferences keep the values saved in the try block
            // below.
            override fun gotLocation(location: Location?) {
                if (location != null) {
                    Latitude = location.latitude.toString()
                    Longitude = location.longitude.toString()
                }
            }
        }
        var myLocation = MyLocation()
        myLocation.getLocation(this, locationResult)

        try {
            // Falls back to the text "null" when no last known location exists
            Latitude = loc?.latitude.toString()
            Longitude = loc?.longitude.toString()
            fromServices {
                preferences.saveLatitude(Latitude)
            }
            fromServices {
                preferences.saveLongitude(Longitude)
            }
            Log.e("LATLNG-Longitude",Latitude)
            Log.e("LATLNG-Longitude",Longitude)
            // This is set even when no last known location existed, so the saved values can be the
            // text "null".
            isLocationFetched = true
        }catch(e: Exception){
            Log.e("LATLNG-Longitude",Latitude)
            Log.e("LATLNG-Longitude",Longitude)

        }

        locationCallBack = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult?) {
                val location = result?.lastLocation ?: return
                Latitude = location.latitude.toString()
                Longitude = location.longitude.toString()
            }
        }
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect()
        }
    }



    @RequiresApi(Build.VERSION_CODES.O)
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Fine location is checked first and coarse only when fine is missing. Either way,
        // isLocationFetched limits initLocation to one run per activity instance.
        if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //noinspection MissingPermission
            if (!isLocationFetched) {
                initLocation()
                isLocationFetched = true
            }
        } else if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            //noinspection MissingPermission
            if (!isLocationFetched) {
                initLocation()
                isLocationFetched = true

            }

        }
        if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // The identifiers are read only on API 22 and above. Older devices get empty strings.
            // If READ_PHONE_STATE is not granted, the fields stay null rather than empty.
            if (Build.VERSION.SDK_INT > 21) {
                IMEINumber = this.retrieveIMEInumber()
                SubscriptionsID = this.retrieveNetworkMSISDN("SID")
                ICCID = this.retrieveNetworkMSISDN("ICCID")
                SIMOperator = this.retrieveNetworkMSISDN("SOP")
                NetworkOperator = this.retrieveNetworkMSISDN("NOP")
                LineID = ""
            } else {
                IMEINumber = ""
                SubscriptionsID = ""
                ICCID = ""
                SIMOperator = ""
                NetworkOperator = ""
                LineID = ""

            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }



    /**
     * This consumes only a delete key press on the hidden field. All other keys fall through with
     * false.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (event!!.action == KeyEvent.ACTION_DOWN) {
            if (v!!.id == R.id.pin_hidden_edittext && keyCode == KeyEvent.KEYCODE_DEL) {

                //To clear the digit box matching the current PIN length.
                if (mPinHiddenEditText!!.text.length == 5) {
                    mPinFifthDigitEditText!!.setText("")
                } else if (mPinHiddenEditText!!.text.length == 4) {
                    mPinForthDigitEditText!!.setText("")
                } else if (mPinHiddenEditText!!.text.length == 3) {
                    mPinThirdDigitEditText!!.setText("")
                } else if (mPinHiddenEditText!!.text.length == 2) {
                    mPinSecondDigitEditText!!.setText("")
                } else if (mPinHiddenEditText!!.text.length == 1) {
                    mPinFirstDigitEditText!!.setText("")
                }

                //To delete the last character from the buffer, if any.
                if (mPinHiddenEditText!!.length() > 0) {
                    mPinHiddenEditText!!.setText(mPinHiddenEditText!!.text.subSequence(0, mPinHiddenEditText!!.length() - 1))
                }
                return true
            }
        }


        return false
    }

    override fun afterTextChanged(s: Editable?) {
        TODO("not implemented")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        TODO("not implemented")
    }

    /**
     * Every box is reset to the normal underline. Then the box after the last digit gets the
     * focused underline, and only the newest digit is written. For example, with s = "12" the
     * second box shows "2" and the third box is marked, while the first box keeps its earlier
     * text. A length above five matches no branch, so the boxes are left only reset.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        setDefaultPinBackground(mPinFirstDigitEditText!!)
        setDefaultPinBackground(mPinSecondDigitEditText!!)
        setDefaultPinBackground(mPinThirdDigitEditText!!)
        setDefaultPinBackground(mPinForthDigitEditText!!)
        setDefaultPinBackground(mPinFifthDigitEditText!!)

        //Sets the pin dashes to appropriate entered value.
        if (s!!.length == 0) {
            setFocusedPinBackground(mPinFirstDigitEditText!!)
            mPinFirstDigitEditText!!.setText("")
        } else if (s.length == 1) {
            setFocusedPinBackground(mPinSecondDigitEditText!!)
            mPinFirstDigitEditText!!.setText("" + s[0])
            mPinSecondDigitEditText!!.setText("")
            mPinThirdDigitEditText!!.setText("")
            mPinForthDigitEditText!!.setText("")
            mPinFifthDigitEditText!!.setText("")
        } else if (s.length == 2) {
            setFocusedPinBackground(mPinThirdDigitEditText!!)
            mPinSecondDigitEditText!!.setText("" + s[1])
            mPinThirdDigitEditText!!.setText("")
            mPinForthDigitEditText!!.setText("")
            mPinFifthDigitEditText!!.setText("")
        } else if (s.length == 3) {
            setFocusedPinBackground(mPinForthDigitEditText!!)
            mPinThirdDigitEditText!!.setText("" + s[2])
            mPinForthDigitEditText!!.setText("")
            mPinFifthDigitEditText!!.setText("")
        } else if (s.length == 4) {
            setFocusedPinBackground(mPinFifthDigitEditText!!)
            mPinForthDigitEditText!!.setText("" + s[3])
            mPinFifthDigitEditText!!.setText("")
        } else if (s.length == 5) {
            // When five digits are present, no box is marked as focused and the keyboard is
            // dismissed.
            setDefaultPinBackground(mPinFifthDigitEditText!!)
            mPinFifthDigitEditText!!.setText("" + s[4])
            hideSoftKeyboard(mPinFifthDigitEditText)

        }
    }

    private fun setDefaultPinBackground(editText: EditText) {
        setViewBackground(editText, resources.getDrawable(com.cyvafen.pesa.R.drawable.underline_normal))
    }

    /**
     * Whichever digit box gains focus, focus is moved to the hidden field, so every keystroke
     * lands in the one buffer that onTextChanged mirrors.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v!!.id) {
        //For First digit Edit Text
            R.id.editTextone -> {
                if (hasFocus) {
                    setFocus(mPinHiddenEditText)
                    showSoftKeyboard(mPinHiddenEditText)
                }
            }

        //For Second digit Edit Text
            R.id.editTexttwo -> {
                if (hasFocus) {
                    setFocus(mPinHiddenEditText)
                    showSoftKeyboard(mPinHiddenEditText)
                }
            }

        //For Third digit Edit Text
            R.id.editTextthree -> {
                if (hasFocus) {
                    setFocus(mPinHiddenEditText)
                    showSoftKeyboard(mPinHiddenEditText)
                }
            }

        //for Fourth digit edit text
            R.id.editTextfour -> {
                if (hasFocus) {
                    setFocus(mPinHiddenEditText)
                    showSoftKeyboard(mPinHiddenEditText)
                }
            }


            //for fifth digit edit text
            R.id.editTextFive -> {
                if (hasFocus) {
                    setFocus(mPinHiddenEditText)
                    showSoftKeyboard(mPinHiddenEditText)
                }
            }
        }
    }


    private fun setFocusedPinBackground(editText: EditText) {
        setViewBackground(editText, resources.getDrawable(com.cyvafen.pesa.R.drawable.underline))
    }


    fun hideSoftKeyboard(input: EditText?) {
        if (input == null) {
            return
        }
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(input.windowToken, 0)
    }

    fun showSoftKeyboard(input: EditText?) {
        if (input == null) {
            return
        }
        val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT asks the input method to show the keyboard, and the system may decline.
        manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
    }

    fun setFocus(input: EditText?) {
        if (input == null) {
            return
        }
        // requestFocus does nothing on a view that is not focusable, so both flags are set first.
        input.isFocusable = true
        input.isFocusableInTouchMode = true
        input.requestFocus()
    }


    fun setViewBackground(view: View?, background: Drawable?) {
        if (view == null || background == null) return

        // View.setBackground exists only from API 16. Older versions need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.background = background
        } else {
            view.setBackgroundDrawable(background)
        }
    }
}

package com.cyvafen.pesa.Morpho.initialization

import android.app.DatePickerDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.R
import com.cyvafen.pesa.common.DateInputMask
import com.cyvafen.pesa.fromMainActivity
import java.util.Calendar
import java.util.GregorianCalendar

class AddDiplomatCustomerDetailsFragment : MorphoKotlinFragment(), View.OnClickListener {
    private lateinit var layout: ViewGroup
    private var countryList: ArrayList<String> = arrayListOf()
    private var regionList: ArrayList<String> = arrayListOf()
    private var districtList: ArrayList<String> = arrayListOf()
    private var wardList: ArrayList<String> = arrayListOf()
    /**
     * 1 matches the English radio handler and 2 the Swahili one.
     */
    private var selectedPrefLanguage: Int = 1

    private fun customerDetailsId() {
        view!!.findViewById<EditText>(R.id.diplomatPostalCode)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    // A lookup fires only when the text is exactly 5 characters. Shorter or longer
                    // input does nothing, and each edit that returns the length to 5 fires it
                    // again.
                    if (s.toString().length == 5) {
                        getPostalDetails(s)
                    }
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                }
            })

        // The lists must be filled before the adapters below are built from them.
        setCountry()
        setRegion()

        val adapter1 = SpinnerAdapter(
            context,
            R.layout.spinner_ipo, countryList
        )
        adapter1.setDropDownViewResource(R.layout.spinner_dropdown_item)
        val countrySpinner = view!!.findViewById<Spinner>(R.id.diplomatCountrySpinner)
        countrySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int, l: Long) {
                // The qualified this@ is needed because the callback's own view parameter shadows
                // the fragment's view.
                this@AddDiplomatCustomerDetailsFragment.view!!.findViewById<TextView>(R.id.diplomatCountrySpinnerValue)
                    .text = parent.getItemAtPosition(i).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        val adapter2 = SpinnerAdapter(
            context,
            R.layout.spinner_ipo, regionList
        )
        adapter2.setDropDownViewResource(R.layout.spinner_dropdown_item)
        val regionSpinner = view!!.findViewById<Spinner>(R.id.diplomatRegionListSpinner)
        regionSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int, l: Long) {
                this@AddDiplomatCustomerDetailsFragment.view!!.findViewById<TextView>(R.id.diplomatRegionListSpinnerValue).text =
                    parent.getItemAtPosition(i).toString()
                // Choosing a region calls setDistrict so that the district step follows the
                // region.
                setDistrict()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        val adapter3 = SpinnerAdapter(
            context,
            R.layout.spinner_ipo, districtList
        )
        adapter3.setDropDownViewResource(R.layout.spinner_dropdown_item)
        val districtSpinner = view!!.findViewById<Spinner>(R.id.diplomatDistrictListSpinner)
        districtSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int, l: Long) {
                this@AddDiplomatCustomerDetailsFragment.view!!.findViewById<TextView>(R.id.diplomatDistrictListSpinnerValue).text =
                    parent.getItemAtPosition(i).toString()
                // Choosing a district calls setWard so that the ward step follows the district.
                setWard()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        val adapter4 = SpinnerAdapter(
            context,
            R.layout.spinner_ipo, wardList
        )
        adapter4.setDropDownViewResource(R.layout.spinner_dropdown_item)
        val wardSpinner = view!!.findViewById<Spinner>(R.id.diplomatWardListSpinner)
        wardSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, i: Int, l: Long) {

                // ward
                this@AddDiplomatCustomerDetailsFragment.view!!.findViewById<TextView>(R.id.diplomatWardListSpinnerValue).text =
                    parent.getItemAtPosition(i).toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

        view!!.findViewById<EditText>(R.id.passportExpiryValue).apply {
            // The mask is attached only when the field does not already hold a full 10-character
            // dd/MM/yyyy value.
            if (text.length != 10) DateInputMask(view!!.findViewById<EditText>(R.id.passportExpiryValue)).listen()
        }

        view!!.findViewById<EditText>(R.id.diplomaticIDExpiryDate).apply {
            if (text.length != 10) DateInputMask(view!!.findViewById<EditText>(R.id.diplomaticIDExpiryDate)).listen()
        }

        view!!.findViewById<ImageView>(R.id.passportExpiryIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    datePickerDialog(
                        true,
                        view!!.findViewById<EditText>(R.id.passportExpiryValue)
                    )
                }
            })

        view!!.findViewById<ImageView>(R.id.visaExpiryIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // This icon fills the diplomatic ID expiry field and, like passport expiry,
                    // allows only future dates.
                    datePickerDialog(
                        true,
                        view!!.findViewById<EditText>(R.id.diplomaticIDExpiryDate)
                    )
                }
            })


    }

    private fun customerContactDetails() {
        view!!.findViewById<RadioButton>(R.id.prefLanguageEN)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    selectedPrefLanguage = 1
                    // isSelected is set on both buttons explicitly, so exactly one is marked after
                    // each click.
                    view!!.findViewById<RadioButton>(R.id.prefLanguageEN).isSelected = true
                    view!!.findViewById<RadioButton>(R.id.prefLanguageSW).isSelected = false
                }
            })

        view!!.findViewById<RadioButton>(R.id.prefLanguageSW)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    selectedPrefLanguage = 2
                    view!!.findViewById<RadioButton>(R.id.prefLanguageEN).isSelected = false
                    view!!.findViewById<RadioButton>(R.id.prefLanguageSW).isSelected = true

                }
            })
    }

    var portraitBase64: String = ""
    var passportBase64: String = ""
    var letterBase64: String = ""
    var diplomaticIdBase64: String = ""

    fun customerContactImageDetails() {
        // Each upload prompt is hidden once its image data is non-empty. This method never makes a
        // prompt visible again.
        if (portraitBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.uploadPortraitText).visibility = View.GONE
        }
        if (passportBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.uploadPassportText).visibility = View.GONE
        }
        if (letterBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.uploadLetterText).visibility = View.GONE
        }
        if (diplomaticIdBase64.isNotEmpty()) {
            view!!.findViewById<TextView>(R.id.uploadDiplomaticIdText).visibility =
                View.GONE
        }

        view!!.findViewById<ImageView>(R.id.diplomatPortraitPhotoIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Each icon passes its own request constant so the picked image can be routed
                    // to the matching field.
                    fromMainActivity(
                        this@AddDiplomatCustomerDetailsFragment
                    ) { it.pickImage(PORTRAIT_PHOTO_SELECTED) }
                }

            })

        view!!.findViewById<ImageView>(R.id.diplomatPassportFrontIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    fromMainActivity(
                        this@AddDiplomatCustomerDetailsFragment
                    ) { it.pickImage(PASSPORT_FRONT_SELECTED) }
                }

            })

        view!!.findViewById<ImageView>(R.id.diplomatLetterIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    fromMainActivity(
                        this@AddDiplomatCustomerDetailsFragment
                    ) { it.pickImage(LETTER_SELECTED) }
                }

            })

        view!!.findViewById<ImageView>(R.id.diplomaticIdIcon)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    fromMainActivity(
                        this@AddDiplomatCustomerDetailsFragment
                    ) { it.pickImage(DIPLOMATIC_ID_SELECTED) }
                }

            })
    }

    /**
     * The parameter named view shadows the fragment's view, so inside this method it refers to the
     * target EditText.
     */
    private fun datePickerDialog(
        isFutureDatesRequired: Boolean = false,
        view: EditText
    ) {
        // The picker opens on the current date.
        val reminderDate = Calendar.getInstance()
        val year = reminderDate[Calendar.YEAR]
        val month = reminderDate[Calendar.MONTH]
        val day = reminderDate[Calendar.DAY_OF_MONTH]
        val datePickerDialog =
            DatePickerDialog(
                context,
                R.style.SpinnerDatePickerDialog,
                DatePickerDialog.OnDateSetListener { _, selectedYear, monthOfYear, dayOfMonth ->
                    view.setText("%02d/%02d/%04d".format(dayOfMonth, monthOfYear + 1, selectedYear))
                }, year, month, day
            )
        with(datePickerDialog){
            setTitle(getString(R.string.select_date))
            window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            setCanceledOnTouchOutside(false)
            // Back and outside taps are blocked, so the dialog closes only through its own
            // buttons.
            setCancelable(false)

            // With the default of false, only today and earlier can be chosen. Both callers here
            // pass true.
            if(isFutureDatesRequired == false){
                datePicker.maxDate = System.currentTimeMillis()
            } else {
                // One day is 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an Int, so the
                // earliest selectable date is tomorrow and today cannot be picked.
                datePicker.minDate = System.currentTimeMillis() + 1000 * 60 * 60 * 24
                // GregorianCalendar months are zero-based, so 11 is December and the upper bound
                // is 31 December 2037.
                val maxDate = GregorianCalendar(2037, 11, 31).time
                datePicker.maxDate = maxDate.time
            }

            show()
        }
    }


}

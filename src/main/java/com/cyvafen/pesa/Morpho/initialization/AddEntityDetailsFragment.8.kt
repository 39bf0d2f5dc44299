package com.cyvafen.pesa.Morpho.initialization

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import com.cyvafen.pesa.R
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.api.responses.Parameters
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import java.util.Arrays

class AddEntityDetailsFragment : MorphoKotlinFragment(), View.OnClickListener, EnrollContract.View {
    private val alertInfo: Int = 0
    private var listener: AddEntityDetailsFragmentListener? = null

    private lateinit var presenter: EnrollContract.Presenter

    private lateinit var entityContactDetails: EntityContactDetails

    var contactList: ArrayList<EntityContactDetails> = ArrayList()
    val itemListContactDetailsHeader: ArrayList<CharSequence>? = ArrayList()
    private var contactTypeList : List<String> = ArrayList()
    private lateinit var entityVerifyingOfficer : EntityVerifyingOfficer
    private var selectedPrefLanguage : String? = null

    private fun notificationDetails(){
        var selectedContactType = ""
        // Take out the contact whose number is in the notification field and keep its type
        if(contactList.size > 0 && contactList.size > requireView().findViewById<LinearLayout>(R.id.dynamicLayoutContact).childCount) {
            // Breaking right after the remove leaves the for-each loop before it can touch the
            // changed list, which would otherwise throw ConcurrentModificationException.
            for (contact in contactList) {
                if (contactList[contactList.indexOf(contact)].entityContactMobileNo == requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString()) {
                    selectedContactType = contact.entityContactType.toString()
                    contactList.remove(contact)
                    break
                }
            }
        }
        // An empty type makes the spinner select the first entry.
        setContactType(selectedContactType)
        //Language Preference
        requireView().findViewById<RadioButton>(R.id.languageEnglish).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedPrefLanguage = "1"
                // Both buttons' selected state is set by hand so only one language shows as
                // chosen.
                requireView().findViewById<RadioButton>(R.id.languageSwahili).isSelected = false
                requireView().findViewById<RadioButton>(R.id.languageEnglish).isSelected = true
            }})
        requireView().findViewById<RadioButton>(R.id.languageSwahili).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selectedPrefLanguage = "2"
                requireView().findViewById<RadioButton>(R.id.languageSwahili).isSelected = true
                requireView().findViewById<RadioButton>(R.id.languageEnglish).isSelected = false
            }})
        // With no saved contacts or no drawn rows, the notification number is filled from the
        // verifying officer and locked.
        if(contactList.size >= 1 && requireView().findViewById<LinearLayout>(R.id.dynamicLayoutContact).childCount >= 1){
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = true
        }else{
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).setText(entityVerifyingOfficer.officerMobileNumber)
            requireView().findViewById<EditText>(R.id.contactNotificationNumber).isEnabled = false
        }

        requireView().findViewById<LinearLayout>(R.id.addNewContact).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {

                val phoneNumberValidator = PhoneNumberValidator(fromServices { it.parameters } as Parameters)
                val phoneNumberValidationResult = phoneNumberValidator.validate(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())

                val emailValidator = EmailValidator()
                val emailValidationResult = emailValidator.validate(requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString())

                var itExists = false
                // Stored numbers are trimmed when added, so the typed number is trimmed the same
                // way before comparing.
                for (contact in contactList){
                    if(contactList[contactList.indexOf(contact)].entityContactMobileNo == getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())){
                        itExists = true
                    }
                }
                // Checks run in order: phone number, then email, then duplicate. Only the first
                // failure is shown.
                if (!phoneNumberValidationResult.valid!!) {
                    ShowErroDialog(getString(R.string.invalid_msisdn), "", "")
                } else if (requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString().length > 0 && !emailValidationResult.valid!!) {
                    ShowErroDialog(getString(R.string.email_is_invalid), "", "")
                } else if(itExists) {
                    ShowErroDialog("Notification Number is already added.", "", "")
                }else{
                    entityContactDetails = EntityContactDetails()
                    // Reads the type from the TextView that mirrors the spinner selection, not
                    // from the spinner itself.
                    entityContactDetails.entityContactType = requireView().findViewById<TextView>(R.id.contactTypeListSpinnerValue).text.toString()
                    entityContactDetails.entityContactMobileNo = getTrimmedMSISDN(requireView().findViewById<EditText>(R.id.contactNotificationNumber).text.toString())
                    entityContactDetails.entityContactEmailAddress = requireView().findViewById<EditText>(R.id.contactEmailAdd).text.toString()
                    // Every new contact starts as Inactive with verification status Submitted.
                    entityContactDetails.status = "Inactive"
                    entityContactDetails.verificationStatus = "Submitted"
                    // Stays null if neither language button was tapped; "1" marks English and "2"
                    // Swahili.
                    entityContactDetails.entityContactPreferredLanguageId = selectedPrefLanguage

                    contactList.add(entityContactDetails)
                    addContactView(requireView().findViewById<EditText>(R.id.contactNotificationNumber),
                        requireView().findViewById<EditText>(R.id.contactEmailAdd),
                        itemListContactDetailsHeader,
                        requireView().findViewById<LinearLayout>(R.id.dynamicLayoutContact))
                }

            }

        })
    }

    fun setContactType(contactType: String){
        // Rebuilt from the string-array resource on every call, so edits to the array take effect
        // on the next call.
        contactTypeList = Arrays.asList(*this.resources.getStringArray(R.array.contact_type))

        val adapter = object : ArrayAdapter<String>(requireContext(), R.layout.spinner_country, contactTypeList) {

            override fun getDropDownView(
                position: Int,
                convertView: View?,
                parent: ViewGroup?
            ): View {
                val view: View = super.getDropDownView(position, convertView, parent)
                    view.visibility = View.VISIBLE
                    val param = view.layoutParams
                    // Layout params are in pixels, so each dropdown row is 100 px high whatever
                    // the screen density.
                    param.height = 100
                    view.layoutParams = param
                    view.setBackgroundColor(Color.WHITE)

                    val tv = view as TextView
                    tv.setTextColor(Color.BLACK)
                    tv.textSize = 20F

                    tv.post(Runnable { tv.showContextMenu() })

                    return view
            }
        }
        requireView().findViewById<Spinner>(R.id.contactTypeSpinner).adapter = adapter

        if(contactType.length > 0){
            // Position of the kept contact's type in the resource array.
            val position = contactTypeList.indexOf(contactType)
            requireView().findViewById<Spinner>(R.id.contactTypeSpinner).setSelection(position)
            requireView().findViewById<Spinner>(R.id.contactTypeSpinner).isEnabled = true
        }else{
            requireView().findViewById<Spinner>(R.id.contactTypeSpinner).setSelection(0)
            requireView().findViewById<Spinner>(R.id.contactTypeSpinner).isEnabled = true
        }

        // Make the spinner's internal popup field accessible
        val popup = Spinner::class.java.getDeclaredField("mPopup")
        popup.isAccessible = true
        val textView = requireView().findViewById<TextView>(R.id.contactTypeListSpinnerValue)
        val params = textView.layoutParams

        // The spinner takes the same width as the value TextView.
        requireView().findViewById<Spinner>(R.id.contactTypeSpinner).layoutParams.width = params.width
        requireView().findViewById<Spinner>(R.id.contactTypeSpinner).apply {
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Keeps the value TextView in step with the spinner so the add handler can
                    // read it.
                    requireView().findViewById<TextView>(R.id.contactTypeListSpinnerValue).text =
                        parent.getItemAtPosition(position).toString()
                }
                override fun onNothingSelected(parent: AdapterView<*>) {
                    // With nothing selected, the TextView shows the first item.
                    requireView().findViewById<TextView>(R.id.contactTypeListSpinnerValue).text   = parent.getItemAtPosition(0).toString()
                }
            }
        }
    }

    private fun addNewView(
        editText: EditText,
        itemList: ArrayList<CharSequence>?,
        layout : LinearLayout)
    {
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent; the row gets its layout params when added to the layout
        // below.
        val addView = inflater.inflate(R.layout.dynamic_row, null)

        val itemName:TextView = addView.findViewById<View>(R.id.textViewRow) as TextView
        val itemText = editText.text.toString()
        itemName.text = itemText

        val removeButton = addView.findViewById<View>(R.id.removeRow) as ImageView
        removeButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                (addView.getParent() as ViewGroup).removeView(addView)
                // List.remove drops only the first match; the indexOf check below removes a second
                // copy of the same text if there is one.
                itemList?.remove(itemText)
                if(itemList != null && itemList.indexOf(itemText) >= 0){
                    itemList.removeAt(itemList.indexOf(itemText))
                }
            }
        })
        layout.addView(addView)
        itemList!!.add(itemText)
        // The input is cleared only after its text has been copied into the row and the list.
        editText.text.clear()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the host implements the interface; otherwise it stays
        // null.
        if (context is AddEntityDetailsFragmentListener) {
            listener = context
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the host after detaching.
        listener = null
    }

    override fun onClick(view: View) {
        when (view.id) {
            // Only the register button is handled; clicks from other views are ignored.
            R.id.reg_button -> {
                showAuthenticationDialog()
            }
        }
    }

    interface AddEntityDetailsFragmentListener {
    }

    private fun showAuthenticationDialog() {
    }

}

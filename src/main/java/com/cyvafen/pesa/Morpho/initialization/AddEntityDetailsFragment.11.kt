package com.cyvafen.pesa.Morpho.initialization

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import com.cyvafen.pesa.fromServices
import kotlinx.android.synthetic.main.fragment_add_entity_details.view.*

class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    // Must be assigned before merchantBusinessDetails() runs, because its region, district, ward
    // and postal code are read there even when no address has been added; reading an unassigned
    // lateinit property throws.
    private lateinit var entityAddressDetails: EntityAddressDetails
    var addressList: ArrayList<EntityAddressDetails> = ArrayList()

    val itemListAddressDetailsHeader: ArrayList<CharSequence>? = ArrayList()

    // Stays unassigned for Wakala and Merchant entities unless the Individual or Machinga check
    // below assigns it.
    private lateinit var csisRepType: String

    // Fills the category, level and ownership fields for the current entity type, restores the
    // pending address fields, and wires the postal code watcher and the add-address button.
    private fun merchantBusinessDetails() {
        // Only the first flag that is true in this order is used. A Super Agent is reported as
        // "Corporate", and a Wakala leaves csisRepType unchanged.
        if (fromServices(this) { it.isCorporate }) {
            view!!.categoryEntity.setText("Corporate".toUpperCase())
            view!!.entityLevel.setText("Corporate".toUpperCase())
            view!!.entityOwnershipType.setText("Corporate".toUpperCase())
            csisRepType = "Corporate"
        } else if (fromServices(this) { it.isInstitution }) {
            view!!.categoryEntity.setText("Institution".toUpperCase())
            view!!.entityLevel.setText("Institution".toUpperCase())
            view!!.entityOwnershipType.setText("Institution".toUpperCase())
            csisRepType = "Institution"
        } else if (fromServices(this) { it.isDiplomaticInstitution }) {
            view!!.categoryEntity.setText("Diplomatic Institution".toUpperCase())
            view!!.entityLevel.setText("Diplomatic Institution".toUpperCase())
            view!!.entityOwnershipType.setText("Diplomatic Institution".toUpperCase())
            csisRepType = "Diplomatic Institution"
        } else if (fromServices(this) { it.isSuperAgent }) {
            view!!.categoryEntity.setText("Mfs Agent".toUpperCase())
            view!!.entityLevel.setText("Super Agent".toUpperCase())
            view!!.entityOwnershipType.setText("Super Agent".toUpperCase())
            csisRepType = "Corporate"
        } else if (fromServices(this) { it.isWakala }) {
            view!!.categoryEntity.setText("Mfs Agent".toUpperCase())
            view!!.entityLevel.setText("Wakala".toUpperCase())
            view!!.entityOwnershipType.setText("Wakala".toUpperCase())
        } else {
            view!!.categoryEntity.setText("Merchant".toUpperCase())
            view!!.entityLevel.setText("Merchant".toUpperCase())
        }
        view!!.entityLevel.isEnabled = false
        view!!.categoryEntity.isEnabled = false
        view!!.entityOwnershipType.isEnabled = false
        // Runs after the chain above, so Individual or Machinga overrides the ownership type and
        // csisRepType set there.
        if (fromServices(this) { it.isIndividual }) {
            view!!.entityOwnershipType.setText("Individual".toUpperCase())
            csisRepType = "Individual"
        } else if (fromServices(this) { it.isMachinga }) {
            view!!.entityOwnershipType.setText("Machinga".toUpperCase())
            csisRepType = "Individual"
        }
        setTypeOfBusiness()
        setAddressType()
        // Rewriting the same text still notifies any TextWatcher already attached to this field,
        // so a 5-character code can trigger getPostalDetails again.
        if (view!!.merchantPostalCode.text.length > 0 && view!!.merchantPostalCode.text.length == 5) {
            view!!.merchantPostalCode.setText(view!!.merchantPostalCode.text.toString())
        } else {
            if (entityAddressDetails.region != null) {
                // A list larger than the number of rendered rows means the last added address has
                // no row yet, so its values go back into the form instead of resetting the region.
                if (addressList.size > view!!.dynamicLayoutAddressDetails.childCount) {
                    view!!.merchantRegionListSpinnerValue.setText(entityAddressDetails.region)
                } else {
                    setRegion()
                }
            } else {
                setRegion()
            }
            if (entityAddressDetails.district != null) {
                if (addressList.size > view!!.dynamicLayoutAddressDetails.childCount) {
                    view!!.merchantDistrictListSpinnerValue.setText(entityAddressDetails.district)
                }
            }
            if (entityAddressDetails.ward != null) {
                if (addressList.size > view!!.dynamicLayoutAddressDetails.childCount) {
                    view!!.merchantWardListSpinnerValue.setText(entityAddressDetails.ward)
                }
            }
            if (entityAddressDetails.tzaPostalCode != null) {
                if (addressList.size > view!!.dynamicLayoutAddressDetails.childCount) {
                    view!!.merchantPostalCode.setText(entityAddressDetails.tzaPostalCode)
                }
            }
        }
        Log.d("TAG ", "merchantBusinessDetails before addressList.size> ${addressList.size}")

        // Removes the first stored address that matches the restored form fields, then stops. The
        // break is required, because removing from addressList while the for-each loop continues
        // would throw ConcurrentModificationException.
        if (addressList.size > 0 && addressList.size > view!!.dynamicLayoutAddressDetails.childCount) {
            for (item in addressList) {
                val index = addressList.indexOf(item)
                if (addressList[index].region == view!!.merchantRegionListSpinnerValue.text.toString()) {
                    if (addressList[index].district == view!!.merchantDistrictListSpinnerValue.text.toString()) {
                        if (addressList[index].ward == view!!.merchantWardListSpinnerValue.text.toString()) {
                            if (addressList[index].tzaPostalCode == view!!.merchantPostalCode.text.toString()) {
                                // The street is stored trimmed and upper-cased, so it must be
                                // normalised the same way to compare equal.
                                if (addressList[index].streetNoPlotNo == view!!.street_plot_number.text.toString().trim().toUpperCase()) {
                                    addressList.remove(item)
                                    break
                                }
                            }
                        }
                    }
                }
            }
        }

        Log.d("TAG ", "merchantBusinessDetails after addressList.size> ${addressList.size}")

        view!!.merchantPostalCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().length == 5) {
                    getPostalDetails(s)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // Two addresses count as duplicates when region, district, ward, postal code and street
        // all match; address type and phone numbers are ignored.
        view!!.addNewAddress.setOnClickListener {
            var isAddressExist = false
            for (item in addressList) {
                val index = addressList.indexOf(item)
                if (addressList[index].region == view!!.merchantRegionListSpinnerValue.text.toString()) {
                    if (addressList[index].district == view!!.merchantDistrictListSpinnerValue.text.toString()) {
                        if (addressList[index].ward == view!!.merchantWardListSpinnerValue.text.toString()) {
                            if (addressList[index].tzaPostalCode == view!!.merchantPostalCode.text.toString()) {
                                if (addressList[index].streetNoPlotNo == view!!.street_plot_number.text.toString().trim().toUpperCase()) {
                                    isAddressExist = true
                                }
                            }
                        }
                    }
                }
            }
            // Each phone field is validated with its own parameters. A null valid result makes the
            // !! checks below throw.
            val businessPhoneNoValidator = PhoneNumberValidator(fromServices(this) { it.businessPhoneParameters })
            val bPstatus = businessPhoneNoValidator.validate(view!!.businessPhoneNum.text.toString())
            val altBusinessPhoneNoValidator = PhoneNumberValidator(fromServices(this) { it.altBusinessPhoneParameters })
            val aBPstatus = altBusinessPhoneNoValidator.validate(view!!.altBusinessPhoneNum.text.toString())

            // Only the first failing check is shown. The placeholder texts count as empty and must
            // match the values set after a successful add.
            if (view!!.merchantRegionListSpinnerValue.text.isEmpty() || view!!.merchantRegionListSpinnerValue.text.toString() == "Select Region") {
                ShowErroDialog("Please select the Region.", "", "")
            } else if (view!!.merchantDistrictListSpinnerValue.text.isEmpty() || view!!.merchantDistrictListSpinnerValue.text.toString() == "Select District") {
                ShowErroDialog("Please select the District.", "", "")
            } else if (view!!.merchantWardListSpinnerValue.text.isEmpty() || view!!.merchantWardListSpinnerValue.text.toString() == "Select Ward") {
                ShowErroDialog("Please select the Ward.", "", "")
            } else if (view!!.merchantPostalCode.text.toString().isEmpty() || view!!.merchantPostalCode.text.toString().length > 0 && view!!.merchantPostalCode.text.length != 5) {
                ShowErroDialog("Please enter a valid Postal code.", "", "")
            } else if (view!!.street_plot_number.text.toString().isEmpty()) {
                ShowErroDialog("Please enter a valid Street name.", "", "")
            } else if (!bPstatus.valid!!) {
                ShowErroDialog("Please enter a valid business phone number.", "", "")
            } else if (view!!.altBusinessPhoneNum.text.toString().length > 0 && !aBPstatus.valid!!) {
                ShowErroDialog("Please enter a valid alternate business phone number.", "", "")
            } else if (isAddressExist) {
                ShowErroDialog("Address is already added.", "", "")
            } else {
                // A fresh instance is needed because the previous one is already held in
                // addressList, and changing it would alter that stored entry.
                entityAddressDetails = EntityAddressDetails()
                entityAddressDetails.apply {
                    addressType = view!!.addressTypeListSpinnerValue.text.toString()
                    region = view!!.merchantRegionListSpinnerValue.text.toString()
                    district = view!!.merchantDistrictListSpinnerValue.text.toString()
                    ward = view!!.merchantWardListSpinnerValue.text.toString()
                    tzaPostalCode = view!!.merchantPostalCode.text.toString()
                    streetNoPlotNo = view!!.street_plot_number.text.toString().trim().toUpperCase()
                    businessPhoneNo = view!!.businessPhoneNum.text.toString()
                    altBusinessPhoneNo = view!!.altBusinessPhoneNum.text.toString()
                    // Every new address starts as Inactive with verification status Submitted.
                    this.status = "Inactive".toString()
                    this.verificationStatus = "Submitted".toString()
                }
                addressList.add(entityAddressDetails)
                addNewView(view!!.street_plot_number, false, itemListAddressDetailsHeader, view!!.dynamicLayoutAddressDetails)
                // These reset values are the placeholders that the checks above treat as
                // unselected.
                view!!.merchantRegionListSpinnerValue.setText("Select Region")
                view!!.merchantDistrictListSpinnerValue.setText("Select District")
                view!!.merchantWardListSpinnerValue.setText("Select Ward")
                view!!.merchantPostalCode.setText("")
                view!!.street_plot_number.setText("")
                view!!.businessPhoneNum.setText("")
                view!!.altBusinessPhoneNum.setText("")
                setRegion()
            }
        }
    }
}

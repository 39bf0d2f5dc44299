package com.cyvafen.pesa.Morpho.initialization

import android.view.View
import com.cyvafen.pesa.R
import com.cyvafen.pesa.checkDateFormat
import com.cyvafen.pesa.fromMainActivity
import com.cyvafen.pesa.fromServices
import com.cyvafen.pesa.getTrimmedMSISDN
import com.cyvafen.pesa.Morpho.fingerprint.MorphoKotlinFragment
import com.cyvafen.pesa.Morpho.fingerprint.enroll.EnrollContract
import com.cyvafen.pesa.domain.api.requests.EntityAddressDetails
import com.cyvafen.pesa.domain.api.requests.EntityContactDetails
import com.cyvafen.pesa.domain.api.requests.EntityDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentDetails
import com.cyvafen.pesa.domain.api.requests.EntityDocumentUrls
import com.cyvafen.pesa.domain.api.requests.EntityVerifyingOfficer
import com.cyvafen.pesa.domain.validation.EmailValidator
import com.cyvafen.pesa.domain.validation.PhoneNumberValidator
import io.fabric.sdk.android.services.common.CommonUtils
import kotlinx.android.synthetic.main.fragment_add_entity_details.*

class AddEntityDetailsFragment : MorphoKotlinFragment(), EnrollContract.View, View.OnClickListener {

    // Assigned only through lateinit, so it must be set before the business step is submitted.
    // Reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var entityDetails: EntityDetails
    // Replaced with a fresh EntityDocumentDetails before each document is built, so every entry
    // added to documentList is a separate object.
    private lateinit var entityDocumentDetails: EntityDocumentDetails
    // Must be assigned before the owner step's Next first succeeds, since its fields are written
    // there while officerList is still empty.
    private lateinit var entityVerifyingOfficer: EntityVerifyingOfficer
    // Starts false, and the owner step refuses to continue until it becomes true, whatever the
    // entity type.
    private var isNIDAVerified = false
    // Holds at most one officer from this screen, because one is added only while the list is
    // empty.
    private var officerList = ArrayList<EntityVerifyingOfficer>()
    // A new address is refused when region, district, ward, postal code and upper-cased street all
    // match an entry already here.
    private var addressList = ArrayList<EntityAddressDetails>()
    private var contactList = ArrayList<EntityContactDetails>()
    private var documentList = ArrayList<EntityDocumentDetails>()
    // Each document type keeps its own image list. A type counts as captured once its list has at
    // least one entry.
    private var documentUrlListBL = ArrayList<EntityDocumentUrls>()
    private var documentUrlListTIN = ArrayList<EntityDocumentUrls>()
    private var documentUrlListMACHINGA = ArrayList<EntityDocumentUrls>()
    private var documentUrlListCERTINCORPORATION = ArrayList<EntityDocumentUrls>()
    private var documentUrlListCERTREGISTRATION = ArrayList<EntityDocumentUrls>()
    private var documentUrlListLETTERAUTHHORIZATION = ArrayList<EntityDocumentUrls>()
    private var documentUrlListVAT = ArrayList<EntityDocumentUrls>()
    // The till step continues only when this list and the email list each hold at least one entry.
    private val itemListTillNumber: ArrayList<CharSequence>? = ArrayList()
    private val itemListTillEmail: ArrayList<CharSequence>? = ArrayList()
    // Empty until the QR step's Next sets it, just before the entity details call.
    private var qrType: String = ""
    // Copied into entityDetails.csisRepresentationType on the business step. It is sent as an
    // empty string if nothing assigned it.
    private var csisRepType: String = ""

    // navigateToScreen receives the number, not the constant, so changing a value changes which
    // screen opens. The main flow here is VERIFY_OWNER, BUSINESS_DETAILS, ATTACHMENTS,
    // NOTIFICATION_DETAILS, ASSOCIATE_QR. The till path runs REVERIFY_OWNER_FP, ADD_TILL, then
    // ASSOCIATE_QR.
    enum class SCREEN(val number: Int) {
        VERIFY_OWNER(0),
        BUSINESS_DETAILS(1),
        ATTACHMENTS(2),
        NOTIFICATION_DETAILS(3),
        ASSOCIATE_QR(4),
        MERCHANT_QR(5),
        REVERIFY_OWNER_FP(6),
        ADD_TILL(7)
    }

    // Handles the buttons of every step. Each Next either shows one error dialog and stays on the
    // step, or navigates. Each Cancel, and the QR OK button, goes back through the activity. A
    // null view throws from the non-null assertion.
    override fun onClick(clicked: View?) {
        // Runs for every button before any check, so the keyboard closes even when validation
        // fails.
        CommonUtils.hideKeyboard(context, view)

        when (clicked!!.id) {
            merchantOwnerNext.id -> {

                //Verifying User
                val result = PhoneNumberValidator(fromServices(this@AddEntityDetailsFragment) { it.parameters }).validate(owner_msisdn_input.text.toString())
                // Both results are computed up front. The email result is read only when the field
                // is non-empty, so an empty email is accepted.
                val resultEmail = EmailValidator().validate(merchant_email.text.toString())

                // Any of these entity types also requires a Letter Of Authorization
                if (!fromServices(this@AddEntityDetailsFragment) { it.isLimitedCompany } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isPartnership } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isNgo } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isGovernmentEntity } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isTrust }) {
                    // Checks run in the order phone number, owner verification, email, so only the
                    // first failure is reported. valid!! throws if the validator leaves valid
                    // null.
                    if (!result.valid!!) {
                        val msg = getString(R.string.invalid_msisdn)
                        ShowErroDialog(msg, "", "")
                    } else if (!isNIDAVerified) {
                        ShowErroDialog("Please verify the user.", "", "")
                    } else {
                        if (merchant_email.text.toString().length > 0) {
                            if (!resultEmail.valid!!) {
                                val msg = getString(R.string.email_is_invalid)
                                ShowErroDialog(msg, "", "")
                                return
                            }
                        }

                        // Once an officer is stored, later passes skip the fields. Edits to phone,
                        // email or role made after the first successful Next are not copied into
                        // the stored officer.
                        if (officerList.size > 0) {
                            navigateToScreen(SCREEN.BUSINESS_DETAILS.number)
                        } else {
                            // Stored in the form returned by getTrimmedMSISDN, not as typed. The
                            // officer type is the role spinner's text.
                            entityVerifyingOfficer.officerMobileNumber = getTrimmedMSISDN(owner_msisdn_input.text.toString())
                            entityVerifyingOfficer.officerEmailAddress = merchant_email.text.toString()
                            entityVerifyingOfficer.officerType = merchantRoleListSpinnerValue.text.toString()
                            officerList.add(entityVerifyingOfficer)
                            navigateToScreen(SCREEN.BUSINESS_DETAILS.number)
                        }
                    }
                } else {
                    if (!result.valid!!) {
                        val msg = getString(R.string.invalid_msisdn)
                        ShowErroDialog(msg, "", "")
                    } else if (!isNIDAVerified) {
                        ShowErroDialog("Please verify the user.", "", "")
                    } else {
                        if (merchant_email.text.toString().length > 0) {
                            if (!resultEmail.valid!!) {
                                val msg = getString(R.string.email_is_invalid)
                                ShowErroDialog(msg, "", "")
                                return
                            }
                        }

                        // A date passes only when it is non-empty, matches checkDateFormat, and
                        // validateDateField returns false. This call uses the one-argument form,
                        // unlike the expiry checks that pass true.
                        if (withEffectLetterAuthorization.text.toString().length != 0
                                && checkDateFormat(withEffectLetterAuthorization.text.toString())
                                && !validateDateField(withEffectLetterAuthorization.text.toString())) {
                            // At least one captured Letter Of Authorization image is required
                            // before the officer is stored.
                            if (documentUrlListLETTERAUTHHORIZATION.size >= 1) {
                                if (officerList.size > 0) {
                                    navigateToScreen(SCREEN.BUSINESS_DETAILS.number)
                                } else {
                                    entityVerifyingOfficer.officerMobileNumber = getTrimmedMSISDN(owner_msisdn_input.text.toString())
                                    entityVerifyingOfficer.officerEmailAddress = merchant_email.text.toString()
                                    entityVerifyingOfficer.officerType = merchantRoleListSpinnerValue.text.toString()
                                    officerList.add(entityVerifyingOfficer)
                                    navigateToScreen(SCREEN.BUSINESS_DETAILS.number)
                                }
                            } else {
                                ShowErroDialog("Please capture Letter Of Authorization image.", "", "")
                                return
                            }
                        } else {
                            ShowErroDialog("Please enter a valid Letter Of Authorization expiry date.", "", "")
                        }
                    }
                }
            }
            merchantOwnerCancel.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            merchantBusinessNext.id -> {
                // trim() makes a whitespace-only name count as empty.
                if (merchantBusinessName.text.toString().trim().length != 0) {
                    if (merchantEntityName.text.toString().trim().length != 0) {
                        // With saved addresses, the form may be left untouched to continue;
                        // otherwise the filled form is validated and checked against the saved
                        // ones. Without saved addresses, the form is mandatory.
                        if (addressList.size > 0) {

                            val result1 = PhoneNumberValidator(fromServices(this@AddEntityDetailsFragment) { it.parameters }).validate(businessPhoneNum.text.toString())
                            val result2 = PhoneNumberValidator(fromServices(this@AddEntityDetailsFragment) { it.parameters }).validate(altBusinessPhoneNum.text.toString())

                            // The duplicate flag is computed on every click but only consulted
                            // after all field checks pass.
                            var isAddressAlreadyAdded = false
                            for (addressDetails in addressList) {
                                val index = addressList.indexOf(addressDetails)

                                // Street is compared upper-cased and postal code as typed. A match
                                // therefore needs the saved street to be in upper case.
                                if (addressList[index].region == merchantRegionListSpinnerValue.text.toString() &&
                                        addressList[index].district == merchantDistrictListSpinnerValue.text.toString() &&
                                        addressList[index].ward == merchantWardListSpinnerValue.text.toString() &&
                                        addressList[index].tzaPostalCode == merchantPostalCode.text.toString() &&
                                        addressList[index].streetNoPlotNo == street_plot_number.text.toString().toUpperCase()
                                ) {
                                    isAddressAlreadyAdded = true
                                }
                            }

                            // Address form left untouched after an address was saved: continue with the saved ones
                            if (merchantRegionListSpinnerValue.text.toString() == "Select Region"
                                    && merchantDistrictListSpinnerValue.text.toString() == "Select District"
                                    && merchantWardListSpinnerValue.text.toString() == "Select Ward"
                                    && merchantPostalCode.text.toString().trim().length == 0
                                    && street_plot_number.text.toString().trim().length == 0
                                    && businessPhoneNum.text.toString().trim().length == 0
                                    && altBusinessPhoneNum.text.toString().trim().length == 0
                            ) {
                                // The form counts as untouched only when the spinners still show
                                // these exact placeholder texts, so changing a placeholder string
                                // stops this branch from matching. All three branches that leave
                                // this step fill entityDetails the same way; a change to one must
                                // be made to all three.
                                entityDetails.csisRepresentationType = csisRepType
                                entityDetails.entityOwnerType = entityOwnershipType.text.toString()
                                entityDetails.entityCategory = categoryEntity.text.toString()
                                entityDetails.entityType = entityLevel.text.toString()
                                entityDetails.businessCategoryCode = businessTypeListSpinnerValue.text.toString()
                                // Trimmed and upper-cased with the device's default locale.
                                entityDetails.entityName = merchantEntityName.text.toString().trim().toUpperCase()
                                entityDetails.tradedAs = merchantBusinessName.text.toString().trim().toUpperCase()
                                // parentEan, channelId and appVersion are fixed literals here, not
                                // read from the build or settings.
                                entityDetails.parentEan = "1"
                                // This is the retailer's number from services, not the owner
                                // number entered on the first step.
                                entityDetails.retailerMsisdn = getTrimmedMSISDN(fromServices(this@AddEntityDetailsFragment) { it.msisdn })
                                entityDetails.channelId = "4"
                                entityDetails.appVersion = "1.5.96"
                                // IP address and location are read when this step passes. A later
                                // change is not reflected in entityDetails unless this step runs
                                // again.
                                entityDetails.remoteIp = fromServices(this@AddEntityDetailsFragment) { it.ipAddress }
                                entityDetails.latitude = fromServices(this@AddEntityDetailsFragment) { it.latitude }
                                entityDetails.longitude = fromServices(this@AddEntityDetailsFragment) { it.longitude }


                                // Called on every path that leaves this step, including the
                                // untouched-form one.
                                updateAddressListData()
                                navigateToScreen(SCREEN.ATTACHMENTS.number)

                            } else if (merchantRegionListSpinnerValue.text.isEmpty() || merchantRegionListSpinnerValue.text.toString() == "Select Region") {
                                ShowErroDialog("Please select the Region.", "", "")

                            } else if (merchantDistrictListSpinnerValue.text.isEmpty() || merchantDistrictListSpinnerValue.text.toString() == "Select District") {
                                ShowErroDialog("Please select the District.", "", "")

                            } else if (merchantWardListSpinnerValue.text.isEmpty() || merchantWardListSpinnerValue.text.toString() == "Select Ward") {
                                ShowErroDialog("Please select the Ward.", "", "")

                            } else if (merchantPostalCode.text.toString().length == 0) {
                                ShowErroDialog("Please enter a valid Postal code.", "", "")

                            } else if (merchantPostalCode.text.toString().length > 0 && merchantPostalCode.text.length != 5) {
                                ShowErroDialog("Please enter a valid Postal code.", "", "")

                            } else if (street_plot_number.text.toString().trim().length == 0) {
                                ShowErroDialog("Please enter a valid Street name.", "", "")

                            } else if (!result1.valid!!) {
                                ShowErroDialog("Please enter a valid business phone number.", "", "")
                                return

                            } else if (altBusinessPhoneNum.text.toString().length > 0 && !result2.valid!!) {
                                ShowErroDialog("Please enter a valid alternate business phone number.", "", "")
                                return
                            } else if (isAddressAlreadyAdded) {
                                ShowErroDialog("Address is already added.", "", "")
                            } else {

                                entityDetails.csisRepresentationType = csisRepType
                                entityDetails.entityOwnerType = entityOwnershipType.text.toString()
                                entityDetails.entityCategory = categoryEntity.text.toString()
                                entityDetails.entityType = entityLevel.text.toString()
                                entityDetails.businessCategoryCode = businessTypeListSpinnerValue.text.toString()
                                entityDetails.entityName = merchantEntityName.text.toString().trim().toUpperCase()
                                entityDetails.tradedAs = merchantBusinessName.text.toString().trim().toUpperCase()
                                entityDetails.parentEan = "1"
                                entityDetails.retailerMsisdn = getTrimmedMSISDN(fromServices(this@AddEntityDetailsFragment) { it.msisdn })
                                entityDetails.channelId = "4"
                                entityDetails.appVersion = "1.5.96"
                                entityDetails.remoteIp = fromServices(this@AddEntityDetailsFragment) { it.ipAddress }
                                entityDetails.latitude = fromServices(this@AddEntityDetailsFragment) { it.latitude }
                                entityDetails.longitude = fromServices(this@AddEntityDetailsFragment) { it.longitude }


                                updateAddressListData()
                                navigateToScreen(SCREEN.ATTACHMENTS.number)
                            }
                        } else {

                            // With no address saved yet, the same checks apply, without the
                            // duplicate test.
                            val result1 = PhoneNumberValidator(fromServices(this@AddEntityDetailsFragment) { it.parameters }).validate(businessPhoneNum.text.toString())
                            val result2 = PhoneNumberValidator(fromServices(this@AddEntityDetailsFragment) { it.parameters }).validate(altBusinessPhoneNum.text.toString())

                            if (merchantRegionListSpinnerValue.text.isEmpty() || merchantRegionListSpinnerValue.text.toString() == "Select Region") {
                                ShowErroDialog("Please select the Region.", "", "")
                                return

                            } else if (merchantDistrictListSpinnerValue.text.isEmpty() || merchantDistrictListSpinnerValue.text.toString() == "Select District") {
                                ShowErroDialog("Please select the District.", "", "")
                                return

                            } else if (merchantWardListSpinnerValue.text.isEmpty() || merchantWardListSpinnerValue.text.toString() == "Select Ward") {
                                ShowErroDialog("Please select the Ward.", "", "")
                                return

                            } else if (merchantPostalCode.text.toString().length == 0) {
                                ShowErroDialog("Please enter a valid Postal code.", "", "")
                                return

                            } else if (merchantPostalCode.text.toString().length > 0 && merchantPostalCode.text.length != 5) {
                                ShowErroDialog("Please enter a valid Postal code.", "", "")
                                return

                            } else if (street_plot_number.text.toString().trim().length == 0) {
                                ShowErroDialog("Please enter a valid Street name.", "", "")
                                return

                            } else if (!result1.valid!!) {
                                ShowErroDialog("Please enter a valid business phone number.", "", "")
                                return

                            } else if (altBusinessPhoneNum.text.toString().length > 0 && !result2.valid!!) {
                                ShowErroDialog("Please enter a valid alternate business phone number.", "", "")
                                return
                            } else {

                                entityDetails.csisRepresentationType = csisRepType
                                entityDetails.entityOwnerType = entityOwnershipType.text.toString()
                                entityDetails.entityCategory = categoryEntity.text.toString()
                                entityDetails.entityType = entityLevel.text.toString()
                                entityDetails.businessCategoryCode = businessTypeListSpinnerValue.text.toString()
                                entityDetails.entityName = merchantEntityName.text.toString().trim().toUpperCase()
                                entityDetails.tradedAs = merchantBusinessName.text.toString().trim().toUpperCase()
                                entityDetails.parentEan = "1"
                                entityDetails.retailerMsisdn = getTrimmedMSISDN(fromServices(this@AddEntityDetailsFragment) { it.msisdn })
                                entityDetails.channelId = "4"
                                entityDetails.appVersion = "1.5.96"
                                entityDetails.remoteIp = fromServices(this@AddEntityDetailsFragment) { it.ipAddress }
                                entityDetails.latitude = fromServices(this@AddEntityDetailsFragment) { it.latitude }
                                entityDetails.longitude = fromServices(this@AddEntityDetailsFragment) { it.longitude }

                                updateAddressListData()
                                navigateToScreen(SCREEN.ATTACHMENTS.number)
                            }
                        }
                    } else {
                        // An empty entity name also gives the business name message.
                        ShowErroDialog("Please enter a valid Business name.", "", "")
                    }
                } else {
                    ShowErroDialog("Please enter a valid Business name.", "", "")
                }
            }

            merchantBusinessCancel.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            // Types other than the five listed must be sole proprietor or machinga. If neither
            // flag is set, Next does nothing and shows no message.
            businessAttachmentsNext.id -> {
                // Entity types not listed here need the certificates and the Letter Of Authorization as well
                if (!fromServices(this@AddEntityDetailsFragment) { it.isLimitedCompany } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isPartnership } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isNgo } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isGovernmentEntity } &&
                        !fromServices(this@AddEntityDetailsFragment) { it.isTrust }) {
                    // For a sole proprietor, the checks run in this order: license number, license
                    // expiry, TIN number, TIN effective date, license image, TIN image.
                    if (fromServices(this@AddEntityDetailsFragment) { it.isSoleProprietor }) {
                        if (businessLicenseNumber.text.toString().length != 0) {

                            // Expiry dates pass true to validateDateField, while effective dates
                            // use the one-argument form. Keep that split when adding date fields.
                            if (licenseExpiryDate.text.toString().length != 0
                                    && checkDateFormat(licenseExpiryDate.text.toString())
                                    && !validateDateField(licenseExpiryDate.text.toString(), true)) {

                                if (tinNumber.text.length != 0) {

                                    if (withEffectFromDate.text.toString().length != 0
                                            && checkDateFormat(withEffectFromDate.text.toString())
                                            && !validateDateField(withEffectFromDate.text.toString())) {

                                        if (documentUrlListBL.size >= 1) {

                                            if (documentUrlListTIN.size >= 1) {

                                                // documentList is rebuilt from scratch on every
                                                // successful Next, so going back and resubmitting
                                                // does not add the same documents twice.
                                                documentList.clear()
                                                entityDocumentDetails = EntityDocumentDetails()
                                                entityDocumentDetails.entityDocumentType = "BUSINESS_LICENSE"
                                                entityDocumentDetails.entityDocumentNumber = businessLicenseNumber.text.toString()
                                                entityDocumentDetails.entityDocumentEndDate = licenseExpiryDate.text.toString()
                                                // Every document is sent with verificationStatus
                                                // "Submitted" and status "Inactive".
                                                entityDocumentDetails.verificationStatus = "Submitted"
                                                entityDocumentDetails.status = "Inactive"
                                                entityDocumentDetails.entityDocumentUrls = documentUrlListBL
                                                documentList.add(entityDocumentDetails)

                                                entityDocumentDetails = EntityDocumentDetails()
                                                entityDocumentDetails.entityDocumentType = "TIN"
                                                entityDocumentDetails.entityDocumentNumber = tinNumber.text.toString()
                                                // TIN carries a start date, while the business
                                                // license carries an end date.
                                                entityDocumentDetails.entityDocumentStartDate = withEffectFromDate.text.toString()
                                                entityDocumentDetails.verificationStatus = "Submitted"
                                                entityDocumentDetails.status = "Inactive"
                                                entityDocumentDetails.entityDocumentUrls = documentUrlListTIN
                                                documentList.add(entityDocumentDetails)

                                                // VAT is optional and is added only when both a
                                                // number and an image exist. A number without an
                                                // image is left out with no message, and the VAT
                                                // date is not checked.
                                                if (vatNumber.text.length > 0) {

                                                    if (documentUrlListVAT.size >= 1) {
                                                        entityDocumentDetails = EntityDocumentDetails()
                                                        entityDocumentDetails.entityDocumentType = "VAT"
                                                        entityDocumentDetails.entityDocumentNumber = vatNumber.text.toString()
                                                        entityDocumentDetails.entityDocumentStartDate = withEffectFromDateVat.text.toString()
                                                        entityDocumentDetails.verificationStatus = "Submitted"
                                                        entityDocumentDetails.status = "Inactive"
                                                        entityDocumentDetails.entityDocumentUrls = documentUrlListVAT
                                                        documentList.add(entityDocumentDetails)
                                                    }
                                                }
                                                navigateToScreen(SCREEN.NOTIFICATION_DETAILS.number)

                                            } else {
                                                ShowErroDialog("Please capture TIN image.", "", "")
                                            }
                                        } else {
                                            ShowErroDialog("Please capture Business License image.", "", "")
                                        }
                                    } else {
                                        ShowErroDialog("Please enter a valid tin effective date.", "", "")
                                    }
                                } else {
                                    ShowErroDialog("Please enter a valid tin number.", "", "")
                                }
                            } else {
                                ShowErroDialog("Please enter a valid license expiry date.", "", "")
                            }
                        } else {
                            ShowErroDialog("Please enter a valid business license number.", "", "")
                        }
                    } else if (fromServices(this@AddEntityDetailsFragment) { it.isMachinga }) {
                        // Machinga needs an ID number, ID expiry and ID image; no TIN or license
                        // is asked for.
                        if (machingaNumber.text.toString().length != 0) {
                            if (machingaLicenseExpiryDate.text.toString().length != 0
                                    && checkDateFormat(machingaLicenseExpiryDate.text.toString())
                                    && !validateDateField(machingaLicenseExpiryDate.text.toString(), true)) {

                                if (documentUrlListMACHINGA.size >= 1) {
                                    documentList.clear()
                                    entityDocumentDetails = EntityDocumentDetails()
                                    entityDocumentDetails.entityDocumentType = "MACHINGA_ID"
                                    entityDocumentDetails.entityDocumentNumber = machingaNumber.text.toString()
                                    entityDocumentDetails.entityDocumentEndDate = machingaLicenseExpiryDate.text.toString()
                                    entityDocumentDetails.verificationStatus = "Submitted"
                                    entityDocumentDetails.status = "Inactive"
                                    entityDocumentDetails.entityDocumentUrls = documentUrlListMACHINGA
                                    documentList.add(entityDocumentDetails)

                                    if (vatNumber.text.length > 0) {

                                        if (documentUrlListVAT.size >= 1) {
                                            entityDocumentDetails = EntityDocumentDetails()
                                            entityDocumentDetails.entityDocumentType = "VAT"
                                            entityDocumentDetails.entityDocumentNumber = vatNumber.text.toString()
                                            entityDocumentDetails.entityDocumentStartDate = withEffectFromDateVat.text.toString()
                                            entityDocumentDetails.verificationStatus = "Submitted"
                                            entityDocumentDetails.status = "Inactive"
                                            entityDocumentDetails.entityDocumentUrls = documentUrlListVAT
                                            documentList.add(entityDocumentDetails)
                                        }
                                    }

                                    navigateToScreen(SCREEN.NOTIFICATION_DETAILS.number)
                                } else {
                                    ShowErroDialog("Please capture Machinga ID image.", "", "")
                                }

                            } else {
                                ShowErroDialog("Please enter a valid machinga ID expiry date.", "", "")
                            }
                        } else {
                            ShowErroDialog("Please enter a valid machinga ID number.", "", "")
                        }
                    }
                } else {
                    // The five listed types need license, TIN, incorporation and registration
                    // certificates, each with a number, a date and an image, checked in that
                    // order.
                    if (businessLicenseNumber.text.toString().length != 0) {
                        if (licenseExpiryDate.text.toString().length != 0
                                && checkDateFormat(licenseExpiryDate.text.toString())
                                && !validateDateField(licenseExpiryDate.text.toString(), true)) {
                            if (tinNumber.text.length != 0) {
                                if (withEffectFromDate.text.toString().length != 0
                                        && checkDateFormat(withEffectFromDate.text.toString())
                                        && !validateDateField(withEffectFromDate.text.toString())) {
                                    if (documentUrlListBL.size >= 1) {
                                        if (documentUrlListTIN.size >= 1) {
                                            if (incorporationCertificateNumber.text.toString().length != 0) {
                                                if (withEffectIncorporationCertificate.text.toString().length != 0
                                                        && checkDateFormat(withEffectIncorporationCertificate.text.toString())
                                                        && !validateDateField(withEffectIncorporationCertificate.text.toString())) {
                                                    if (documentUrlListCERTINCORPORATION.size >= 1) {
                                                        if (registrationCertificateNumber.text.toString().length != 0) {
                                                            if (withEffectRegistrationCertificate.text.toString().length != 0
                                                                    && checkDateFormat(withEffectRegistrationCertificate.text.toString())
                                                                    && !validateDateField(withEffectRegistrationCertificate.text.toString())) {
                                                                if (documentUrlListCERTREGISTRATION.size >= 1) {
                                                                    // The list order is Letter Of Authorization,
                                                                    // license, TIN, incorporation, registration, then
                                                                    // the optional VAT.
                                                                    documentList.clear()

                                                                    entityDocumentDetails = EntityDocumentDetails()
                                                                    entityDocumentDetails.entityDocumentType = "LETTER_OF_AUTHORIZATION"
                                                                    // The letter's date and image were checked on the
                                                                    // owner step. Its number is sent as typed, with no
                                                                    // emptiness check here.
                                                                    entityDocumentDetails.entityDocumentNumber = letterAuthorizationNumber.text.toString()
                                                                    entityDocumentDetails.entityDocumentStartDate = withEffectLetterAuthorization.text.toString()
                                                                    entityDocumentDetails.verificationStatus = "Submitted"
                                                                    entityDocumentDetails.status = "Inactive"
                                                                    entityDocumentDetails.entityDocumentUrls = documentUrlListLETTERAUTHHORIZATION
                                                                    documentList.add(entityDocumentDetails)

                                                                    entityDocumentDetails = EntityDocumentDetails()
                                                                    entityDocumentDetails.entityDocumentType = "BUSINESS_LICENSE"
                                                                    entityDocumentDetails.entityDocumentNumber = businessLicenseNumber.text.toString()
                                                                    entityDocumentDetails.entityDocumentEndDate = licenseExpiryDate.text.toString()
                                                                    entityDocumentDetails.verificationStatus = "Submitted"
                                                                    entityDocumentDetails.status = "Inactive"
                                                                    entityDocumentDetails.entityDocumentUrls = documentUrlListBL
                                                                    documentList.add(entityDocumentDetails)

                                                                    entityDocumentDetails = EntityDocumentDetails()
                                                                    entityDocumentDetails.entityDocumentType = "TIN"
                                                                    entityDocumentDetails.entityDocumentNumber = tinNumber.text.toString()
                                                                    entityDocumentDetails.entityDocumentStartDate = withEffectFromDate.text.toString()
                                                                    entityDocumentDetails.verificationStatus = "Submitted"
                                                                    entityDocumentDetails.status = "Inactive"
                                                                    entityDocumentDetails.entityDocumentUrls = documentUrlListTIN
                                                                    documentList.add(entityDocumentDetails)

                                                                    entityDocumentDetails = EntityDocumentDetails()
                                                                    entityDocumentDetails.entityDocumentType = "CERTIFICATE_OF_INCORPORATION"
                                                                    entityDocumentDetails.entityDocumentNumber = incorporationCertificateNumber.text.toString()
                                                                    entityDocumentDetails.entityDocumentStartDate = withEffectIncorporationCertificate.text.toString()
                                                                    entityDocumentDetails.verificationStatus = "Submitted"
                                                                    entityDocumentDetails.status = "Inactive"
                                                                    entityDocumentDetails.entityDocumentUrls = documentUrlListCERTINCORPORATION
                                                                    documentList.add(entityDocumentDetails)

                                                                    entityDocumentDetails = EntityDocumentDetails()
                                                                    entityDocumentDetails.entityDocumentType = "CERTIFICATE_OF_REGISTRATION"
                                                                    entityDocumentDetails.entityDocumentNumber = registrationCertificateNumber.text.toString()
                                                                    entityDocumentDetails.entityDocumentStartDate = withEffectRegistrationCertificate.text.toString()
                                                                    entityDocumentDetails.verificationStatus = "Submitted"
                                                                    entityDocumentDetails.status = "Inactive"
                                                                    entityDocumentDetails.entityDocumentUrls = documentUrlListCERTREGISTRATION
                                                                    documentList.add(entityDocumentDetails)

                                                                    if (vatNumber.text.length > 0) {
                                                                        if (documentUrlListVAT.size >= 1) {
                                                                            entityDocumentDetails = EntityDocumentDetails()
                                                                            entityDocumentDetails.entityDocumentType = "VAT"
                                                                            entityDocumentDetails.entityDocumentNumber = vatNumber.text.toString()
                                                                            entityDocumentDetails.entityDocumentStartDate = withEffectFromDateVat.text.toString()
                                                                            entityDocumentDetails.verificationStatus = "Submitted"
                                                                            entityDocumentDetails.status = "Inactive"
                                                                            entityDocumentDetails.entityDocumentUrls = documentUrlListVAT
                                                                            documentList.add(entityDocumentDetails)
                                                                        }
                                                                    }
                                                                    navigateToScreen(SCREEN.NOTIFICATION_DETAILS.number)

                                                                } else {
                                                                    ShowErroDialog("Please capture Certificate Of Registration image.", "", "")
                                                                }
                                                            } else {
                                                                ShowErroDialog("Please enter a valid Certificate Of Registration expiry date.", "", "")
                                                            }
                                                        } else {
                                                            ShowErroDialog("Please enter a valid Certificate Of Registration number.", "", "")
                                                        }
                                                    } else {
                                                        ShowErroDialog("Please capture Certificate Of Incorporation image.", "", "")
                                                    }
                                                } else {
                                                    ShowErroDialog("Please enter a valid Certificate Of Incorporation expiry date.", "", "")
                                                }
                                            } else {
                                                ShowErroDialog("Please enter a valid Certificate Of Incorporation number.", "", "")
                                            }
                                        } else {
                                            ShowErroDialog("Please capture TIN image.", "", "")
                                        }
                                    } else {
                                        ShowErroDialog("Please capture Business License image.", "", "")
                                    }
                                } else {
                                    ShowErroDialog("Please enter a valid tin effective date.", "", "")
                                }
                            } else {
                                ShowErroDialog("Please enter a valid tin number.", "", "")
                            }
                        } else {
                            ShowErroDialog("Please enter a valid license expiry date.", "", "")
                        }
                    } else {
                        ShowErroDialog("Please enter a valid business license number.", "", "")
                    }
                }
            }


            businessAttachmentsCancel.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            notificationDetailsNext.id -> {
                //Verifying Phone Numbers
                if (contactList.size > 0) {
                    var isAlreadyAdded = false

                    for (entityContactDetails in contactList) {
                        val index = contactList.indexOf(entityContactDetails)
                        // The typed number goes through getTrimmedMSISDN before comparing, so
                        // saved entries must be in that form to match.
                        if (contactList[index].entityContactMobileNo == getTrimmedMSISDN(contactNotificationNumber.text.toString())) {
                            isAlreadyAdded = true
                        }
                    }

                    val resultPhone = PhoneNumberValidator(fromServices(this@AddEntityDetailsFragment) { it.parameters }).validate(contactNotificationNumber.text.toString())

                    val resultEmail = EmailValidator().validate(contactEmailAdd.text.toString())

                    if (contactNotificationNumber.text.toString().length > 0) {
                        if (!resultPhone.valid!!) {
                            val msg = getString(R.string.invalid_msisdn)
                            ShowErroDialog(msg, "", "")
                            return
                        }
                    }

                    if (contactEmailAdd.text.toString().length > 0) {
                        if (!resultEmail.valid!!) {
                            val msg = getString(R.string.email_is_invalid)
                            ShowErroDialog(msg, "", "")
                            return
                        }
                    }

                    // The duplicate check runs last, after the phone and email format checks.
                    if (contactNotificationNumber.text.toString().length > 0 && isAlreadyAdded) {
                        ShowErroDialog("Notification Number is already added.", "", "")
                    } else {
                        updateContactListData()
                        navigateToScreen(SCREEN.ASSOCIATE_QR.number)
                    }

                } else {

                    // For the first contact, the number must pass the validator, while email stays
                    // optional.
                    val resultPhone = PhoneNumberValidator(fromServices(this@AddEntityDetailsFragment) { it.parameters }).validate(contactNotificationNumber.text.toString())

                    val resultEmail = EmailValidator().validate(contactEmailAdd.text.toString())

                    if (!resultPhone.valid!!) {
                        val msg = getString(R.string.invalid_msisdn)
                        ShowErroDialog(msg, "", "")
                    } else {
                        if (contactEmailAdd.text.toString().length > 0) {
                            if (!resultEmail.valid!!) {
                                val msg = getString(R.string.email_is_invalid)
                                ShowErroDialog(msg, "", "")
                                return
                            }
                        }

                        // Both paths call updateContactListData before moving on.
                        updateContactListData()
                        navigateToScreen(SCREEN.ASSOCIATE_QR.number)
                    }
                }
            }


            notificationDetailsCancel.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            associateQRNext.id -> {
                //Calling APIs
                if (merchantQRNumber.text.isEmpty()) {
                    ShowErroDialog("Please add a valid QR number.", "", "")
                } else {
                    qrType = "PRE_PRINTED_QR"
                    showOnlyLoder()
                    callGetEntityDetails()
                }
            }

            associateQRCancel.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            merchantQROk.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            merchantReVerifyCancel.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            // This step has no check; Next goes straight to the till step.
            merchantReVerifyNext.id -> {
                navigateToScreen(SCREEN.ADD_TILL.number)
            }

            tillDetailsCancel.id -> {
                fromMainActivity(this@AddEntityDetailsFragment) { it.onBackPressed() }
            }

            tillDetailsNext.id -> {
                // Both lists must be non-empty, and then the flow joins the main one at the QR
                // step.
                if (itemListTillNumber!!.size > 0) {
                    if (itemListTillEmail!!.size > 0) {
                        navigateToScreen(SCREEN.ASSOCIATE_QR.number)
                    } else {
                        ShowErroDialog("Please add a valid till email address.", "", "")
                    }
                } else {
                    ShowErroDialog("Please add a valid till notification number.", "", "")
                }
            }
        }
    }
}

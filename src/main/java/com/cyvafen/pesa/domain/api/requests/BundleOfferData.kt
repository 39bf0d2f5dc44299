package com.cyvafen.pesa.domain.api.requests

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyvafen.pesa.domain.transfers.contacts.Recipient

@JsonIgnoreProperties(ignoreUnknown = true)
data class BundleOfferData(
    @JsonProperty("product_name")
    var title: String? = null,
    @JsonProperty("type")
    var packagetype: String? = null,
    @JsonProperty("productId")
    var productId: String? = null,
    @JsonProperty("description")
    var description: String? = null,
    @JsonProperty("productDesc")
    var detail: String? = null,
    @JsonProperty("ConfirmationText")
    var ConfirmationText: String? = null,
    @JsonProperty("priceTag")
    var priceTag: String? = null,
    @JsonProperty("price")
    var price: String? = null,
    @JsonProperty("mainBalance")
    var mainBalance: String? = null,
    @JsonProperty("productNameHTML")
    var productNameHTML: String? = null,
    @JsonProperty("MyOffersTitleHTML")
    var myOfferTitleHTML: String? = null,
    @JsonProperty("validity")
    var validity: String? = null,
    @JsonProperty("myOfferValidity")
    var myOfferValidity: String? = null,
    @JsonProperty("offerData")
    var offerData: List<String>? = null,
    @JsonProperty("DetailDesc")
    var detailDesc: List<String>? = null,
    @JsonProperty("de_mfs_self")
    var de_mfs_self: String? = null,
    @JsonProperty("de_mfs_other")
    var de_mfs_other: String? = null,
    @JsonProperty("de_ocs_self")
    var de_ocs_self: String? = null,
    @JsonProperty("de_ocs_other")
    var de_ocs_other: String? = null,
    @JsonProperty("selectedOfferId")
    var selectedOfferId: String? = null,
    @JsonProperty("selectedOfferPrice")
    var selectedOfferPrice: String? = null,
    @JsonProperty("offer_type")
    var isBluebackground: Boolean? = false,
    @JsonProperty("Fee_vat")
    var Fee_vat: String? = null,
    @JsonProperty("attributes")
    var productDetail: List<ProductDetial>? = null,
    @JsonProperty("to_keep_header_name")
    var headerName: String? = null,
    @JsonProperty("to_get_contact_details")
    var selectedContact: Recipient? = Recipient.EMPTY,
    @JsonProperty("is_buy_bundle")
    var isBuybundle: Boolean? = false,
    @JsonProperty("is_buy_for_self")
    var isBuyforself: Boolean? = false,
    @JsonProperty("is_airtime")
    var isairtime: Boolean? = false,
    @JsonProperty("is_buy_bundle_button_click")
    var isBuybundlebuttonClick: Boolean? = false,
    @JsonProperty("OfferTag")
    var offerTag: String? = null,
    @JsonProperty("Kinara_Offer")
    var kinaraOffer: String? = null,
    @JsonProperty("Video_Offer")
    var videoOffer: String? = null,
    @JsonProperty("Offer_title")
    var offertitle: String? = null,
    @JsonProperty("Commission")
    var commission: String? = null,
    @JsonProperty("show_subSciber")
    var show_subSciber: Int? = null
) {

    // Members the shop screens use.

    /** The number the offer is bought for, as the plan screen took it; empty for none. */
    @JsonIgnore
    var recipientNumber: String = ""

    /** How the offer is paid: "TIGO_PESA", "MAIN_AIRTIME" or "HBB_AIRTIME". */
    @JsonIgnore
    var paymentSource: String? = null

    /** [isBuyforself] as a plain flag. */
    @get:JsonIgnore
    var isBuyForSelf: Boolean
        get() = isBuyforself == true
        set(value) {
            isBuyforself = value
        }

    /** Whether the offer is bought for a home-broadband line, and that line's number. */
    @JsonIgnore
    var isHbb: Boolean = false

    @JsonIgnore
    var hbbNumber: String = ""

    /** The offer has no offer for the subscriber's own number. */
    @get:JsonIgnore
    val isOnlyForOthers: Boolean
        get() = de_mfs_self == null && de_ocs_self == null

    /** The offer has no offer for another number. */
    @get:JsonIgnore
    val isOnlyForSelf: Boolean
        get() = de_mfs_other == null && de_ocs_other == null

    /** The Kinara offer text, empty when the offer is not a Kinara one. */
    @get:JsonIgnore
    val kinara: String
        get() = kinaraOffer.orEmpty()

    @get:JsonIgnore
    val isKinara: Boolean
        get() = !kinaraOffer.isNullOrEmpty()

    /** The '|'-separated parts of the title. */
    @get:JsonIgnore
    val headerParts: List<String>?
        get() = title?.split("|")

    @get:JsonIgnore
    val subHeader: String?
        get() = validity
}

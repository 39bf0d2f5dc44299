/*
 * Maps string error codes to named constants. ApiError.fromCode wraps a match in ApiSpecificError,
 * and its session and device checks compare against INVALID_SESSION and UNREGISTERED_DEVICE.
 */
package com.cyvafen.pesa.domain.api.errors

enum class Error(val errorCode: String) {
    INVALID_CREDENTIALS("1"),
    EXCEEDED_LOGIN_ATTEMPTS("2"),
    RECIPIENT_NOT_A_TIGO_NUMBER("4"),
    SMS_CODE_EXPIRED("5"),
    INCORRECT_SMS_CODE("6"),
    BARRED_USER("8"),
    FORCE_CHANGE_PIN_CODE("9"),
    INCORRECT_PIN_CODE("12"),
    INVALID_SESSION("14"),
    EXCEEDED_DAY_TRANSACTIONS("15"),
    EXCEEDED_WEEK_TRANSACTIONS("16"),
    EXCEEDED_MONTH_TRANSACTIONS("17"),
    TRANSACTION_BELOW_MINIMUM("21"),
    INSUFFICIENT_BALANCE("22"),
    DEVICE_ALREADY_REGISTERED("23"),
    USER_NOT_FOUND("26"),
    SUBSCRIBER_NOT_FOUND("27"),
    COMPANY_SUSPENDED("28"),
    UNREGISTERED_DEVICE("32"),
    DEVICE_LIMIT_REACHED("41"),
    SMS_NOT_SENT("91"),
    INVALID_PIN("92"),
    NEW_PIN_NOT_ACCEPTABLE("93"),
    BACKEND_MAINTENANCE("95"),
    SERVICE_NOT_AVAILABLE("96"),
    INTERNAL_SERVER("97"),
    INVALID_JSON_REQUEST("98"),
    GENERAL("99"),
    EMPTY_CUSTOMER_CREDENTIAL("100"),
    INVALID_CONSUMER_CREDENTIAL("101"),
    AMOUNT_MORE_THAN_MAXIMUM("102"),
    EXCEEDED_DAY_AMOUNT("103"),
    DESTINATION_ACCOUNT_NOT_EXISTS("104"),
    INVALID_AMOUNT("105"),
    AMOUNT_EXCEEDS_RECIPIENT_OR_INITIATOR("106"),
    ACCOUNT_NOT_FOUND("107"),
    INVALID_NO_OF_ARGS("108"),
    MISSING_VALUE_IN_MSISDN("110"),
    MANDATORY_KEY_MISSING_FIELD("109"),
    /**
     * Codes are compared as strings, so alphanumeric codes like these work alongside the numeric
     * ones.
     */
    NO_AGENT_DATA("FL0002"),
    NO_AGENT_ACCESS("SC0000"),

    INVALID_MSISDN_ERROR("40")

    ;

    companion object {

        /**
         * Scans values() linearly for an exact string match and returns null when none is found.
         * For example, "14" gives INVALID_SESSION, while "014" or "3" give null, which
         * ApiError.fromCode turns into ApiUnknownError.
         */
        fun fromCode(code: String): Error? = values().find { it.errorCode == code }
    }
}

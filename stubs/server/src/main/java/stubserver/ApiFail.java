/*
 * Stand-in for the app's API server: an error reply.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * An error the app reads from the body: ErrorCode (domain.api.errors.Error codes) and ErrorData
 * (the message it shows); or a whole reply for calls that report errors in other fields.
 */
final class ApiFail extends Exception {
    final String code;
    final JsonNode reply;

    ApiFail(String code, String message) {
        super(message, null, false, false);
        this.code = code;
        this.reply = null;
    }

    ApiFail(JsonNode reply) {
        super("", null, false, false);
        this.code = null;
        this.reply = reply;
    }

    // The codes of domain.api.errors.Error that this server gives.
    static final String INVALID_CREDENTIALS = "1";
    static final String SMS_CODE_EXPIRED = "5";
    static final String INCORRECT_SMS_CODE = "6";
    static final String BARRED_USER = "8";
    static final String INCORRECT_PIN_CODE = "12";
    static final String INVALID_SESSION = "14";
    static final String TRANSACTION_BELOW_MINIMUM = "21";
    static final String INSUFFICIENT_BALANCE = "22";
    static final String USER_NOT_FOUND = "26";
    static final String UNREGISTERED_DEVICE = "32";
    static final String INVALID_MSISDN = "40";
    static final String NEW_PIN_NOT_ACCEPTABLE = "93";
    static final String GENERAL = "99";
    static final String AMOUNT_MORE_THAN_MAXIMUM = "102";
    static final String DESTINATION_ACCOUNT_NOT_EXISTS = "104";
    static final String INVALID_AMOUNT = "105";
    static final String MANDATORY_KEY_MISSING = "109";
}

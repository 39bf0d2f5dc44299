/*
 * Stand-in for the app's API server: one incoming call.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.Headers;

/** The body, headers and server state of one call, with readers for the fields the app sends. */
final class Call {
    final State state;
    final JsonNode body;
    final Headers headers;

    Call(State state, JsonNode body, Headers headers) {
        this.state = state;
        this.body = body;
        this.headers = headers;
    }

    /** A text field under any of the names, or null. */
    String text(String... names) {
        JsonNode value = Json.find(body, names);
        return value == null ? null : value.asText();
    }

    /** A text field that must be there and not blank. */
    String required(String... names) throws ApiFail {
        String value = text(names);
        if (value == null || value.isBlank()) {
            throw new ApiFail(ApiFail.MANDATORY_KEY_MISSING, "Mandatory field missing: " + names[0]);
        }
        return value;
    }

    /** A number field under any of the names, or null (numbers sent as text are read too). */
    Double number(String... names) throws ApiFail {
        JsonNode value = Json.find(body, names);
        if (value == null) return null;
        if (value.isNumber()) return value.asDouble();
        try {
            return Double.parseDouble(value.asText().trim());
        } catch (NumberFormatException e) {
            throw new ApiFail(ApiFail.INVALID_AMOUNT, "Invalid amount");
        }
    }

    Boolean flag(String... names) {
        JsonNode value = Json.find(body, names);
        if (value == null) return null;
        return value.isBoolean() ? value.asBoolean() : Boolean.parseBoolean(value.asText());
    }

    String header(String name) {
        return headers.getFirst(name);
    }

    /** The session of the token in the body; an unknown or expired token is the session error. */
    State.Session session() throws ApiFail {
        return state.session(text("SessionToken", "sessionToken", "access_token", "AccessToken"));
    }

    /** The user of the session in the body. */
    State.User user() throws ApiFail {
        return state.userOf(session());
    }
}

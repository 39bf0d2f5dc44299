/*
 * Stand-in for the app's API server: JSON helpers.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Iterator;
import java.util.Map;

/** The shared mapper, error bodies and case-insensitive key lookup. */
final class Json {
    static final ObjectMapper MAPPER = new ObjectMapper();

    private Json() {
    }

    static ObjectNode object() {
        return MAPPER.createObjectNode();
    }

    /** The error body every ApiResponse of the app reads. */
    static ObjectNode error(String code, String message) {
        ObjectNode node = object();
        node.put("ErrorCode", code);
        node.put("ErrorData", message);
        return node;
    }

    /**
     * The value of the first of the keys the object holds, compared without case (the app's
     * mapper reads case-insensitively, and its request classes write either the annotated name or
     * the Kotlin property name); null when none is there or the value is null.
     */
    static JsonNode find(JsonNode object, String... keys) {
        if (object == null || !object.isObject()) return null;
        for (String key : keys) {
            JsonNode exact = object.get(key);
            if (exact != null && !exact.isNull()) return exact;
            Iterator<Map.Entry<String, JsonNode>> fields = object.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                if (field.getKey().equalsIgnoreCase(key) && !field.getValue().isNull()) return field.getValue();
            }
        }
        return null;
    }
}

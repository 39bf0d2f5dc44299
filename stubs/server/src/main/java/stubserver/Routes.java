/*
 * Stand-in for the app's API server: the table of paths the families serve.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Maps "METHOD path" (path relative to a base URL, with "?featureId=…" kept where the app sends
 * one) to handlers. Several calls of the app share one path and differ only in their body, so a
 * path may hold several routes, each with a test on the body; the first that accepts wins.
 */
final class Routes {

    static final class Route {
        final Predicate<JsonNode> accepts;
        final Handler handler;

        Route(Predicate<JsonNode> accepts, Handler handler) {
            this.accepts = accepts;
            this.handler = handler;
        }
    }

    private final Map<String, List<Route>> table = new HashMap<>();

    void post(String path, Handler handler) {
        post(path, body -> true, handler);
    }

    /** A route for a path shared with other calls: taken when the body passes the test. */
    void post(String path, Predicate<JsonNode> accepts, Handler handler) {
        add("POST " + path, accepts, handler);
    }

    void get(String path, Handler handler) {
        add("GET " + path, body -> true, handler);
    }

    private void add(String key, Predicate<JsonNode> accepts, Handler handler) {
        List<Route> routes = table.computeIfAbsent(key, k -> new ArrayList<>());
        for (Route r : routes) {
            if (r.accepts.test(null)) throw new IllegalStateException(key + " already has a catch-all route");
        }
        // Catch-all routes go last so that body-specific ones sharing the path are tried first.
        if (accepts.test(null)) routes.add(new Route(accepts, handler));
        else routes.add(0, new Route(accepts, handler));
    }

    Route find(String method, String path, JsonNode body) {
        List<Route> routes = table.get(method + " " + path);
        if (routes == null) return null;
        for (Route r : routes) {
            if (r.accepts.test(body)) return r;
        }
        return null;
    }

    /**
     * A body test: true when the body holds any of the keys, even with a null value (compared
     * without case, as the app's mapper reads). Tests must answer false for a null body.
     */
    static Predicate<JsonNode> has(String... keys) {
        return body -> {
            if (body == null || !body.isObject()) return false;
            Iterator<String> names = body.fieldNames();
            while (names.hasNext()) {
                String name = names.next();
                for (String key : keys) if (name.equalsIgnoreCase(key)) return true;
            }
            return false;
        };
    }
}

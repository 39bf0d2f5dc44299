/*
 * Stand-in for the app's API server: one call's work.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;

/** Answers one call; throws {@link ApiFail} for the error replies the app reads. */
@FunctionalInterface
interface Handler {
    JsonNode handle(Call call) throws ApiFail;
}

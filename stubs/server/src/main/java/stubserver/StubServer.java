/*
 * Stand-in for the app's API server (not the real one): a small stateful server on localhost.
 */
package stubserver;

public final class StubServer {
    public static void main(String[] args) {
    }
}

/*
 * Stand-in for the app's API server (not the real one): a small stateful HTTPS (or HTTP) server on
 * 127.0.0.1 that answers the calls of api/RetrofitApiService under the app's three base paths.
 * Its users, wallets, fees, lookups and server parameters come from seed.json; nothing here is
 * taken from any real server.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts, stops and routes the stand-in API server; tests use {@link #start(int)}, {@link #url()}
 * and the read accessors, people use {@link #main(String[])}.
 */
public final class StubServer {

    /** The prefixes of the app's three base URLs; every call is served under each of them. */
    private static final String[] PREFIXES = {"/agentapp_live/api/", "/agentbasicreport/api/", "/"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final Routes routes = new Routes();
    private final KycCalls kyc = new KycCalls();
    private final ShopCalls shop = new ShopCalls();
    private final IpoCalls ipo = new IpoCalls();
    private final String gateway;
    private volatile boolean verbose;
    private final KycAgentCalls kycAgent = new KycAgentCalls();

    private StubServer(int port, boolean https, InputStream seed) throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getLoopbackAddress(), port);
        if (https) {
            HttpsServer server = HttpsServer.create(address, 0);
            server.setHttpsConfigurator(new HttpsConfigurator(Certs.serverContext()));
            http = server;
        } else {
            http = HttpServer.create(address, 0);
        }
        gateway = (https ? "https" : "http") + "://127.0.0.1:" + http.getAddress().getPort();
        state = new State(seed, gateway);
        kycAgent.load(state);
        // One family of calls a class; later parts add theirs to this list.
        List<Family> families = List.of(
                new OnboardingCalls(),
                new MoneyCalls(),
                kyc,
                kycAgent,
                new SelfcareCalls(),
                shop,
                ipo
        );
        for (Family family : families) family.register(routes);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /**
     * Starts an HTTPS server with the bundled seed on the port (0 = a free port) and makes this
     * JVM trust its certificate ({@link #trustInThisJvm()}), so the app's client accepts it.
     */
    public static StubServer start(int port) {
        return start(port, true);
    }

    /** Starts the server with the bundled seed; https=false serves plain HTTP. */
    public static StubServer start(int port, boolean https) {
        try (InputStream seed = StubServer.class.getResourceAsStream("/seed.json")) {
            StubServer server = new StubServer(port, https, seed);
            if (https) trustInThisJvm();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Stub server could not start", e);
        }
    }

    /** The gateway string the app puts in the system property pesa.gateway, e.g. https://127.0.0.1:41234. */
    public String url() {
        return gateway;
    }

    /** The state of the agent KYC calls (lines, entities), for tests. */
    public KycAgentCalls kycAgent() {
        return kycAgent;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Prints one line a call, and the text of each SMS sent, to stdout. */
    public StubServer verbose(boolean on) {
        verbose = on;
        state.printSms = on;
        return this;
    }

    /**
     * Points this JVM's default trust store at the server's self-signed certificate, so HTTPS
     * clients built afterwards (OkHttp takes the platform's default trust manager) accept it.
     */
    public static void trustInThisJvm() {
        Path store = Certs.trustStore();
        System.setProperty("javax.net.ssl.trustStore", store.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", Certs.PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    // ---- read accessors for tests -------------------------------------------------------------

    /** The main wallet balance of the MSISDN (any format: 0…, country code…, 9 digits), or null. */
    public Double balance(String msisdn) {
        return state.balance(msisdn);
    }

    /** The airtime bought for the MSISDN by top-up or scratch card since the start. */
    public double airtime(String msisdn) {
        return state.airtime(msisdn);
    }

    /** The last one-time code sent by SMS to the MSISDN, or null. */
    public String lastOtp(String msisdn) {
        return state.lastOtp(msisdn);
    }

    /** The whole text of the last SMS sent to the MSISDN (holds the code), or null. */
    public String lastSms(String msisdn) {
        return state.lastSms(msisdn);
    }

    /** The GUIDs of the devices registered to the MSISDN. */
    public List<String> devices(String msisdn) {
        return state.devices(msisdn);
    }

    /** The PIN the server now holds for the MSISDN (changes on first registration), or null. */
    public String pin(String msisdn) {
        return state.pin(msisdn);
    }

    /** The e-mail address the server holds for the MSISDN, or null. */
    public String email(String msisdn) {
        return state.email(msisdn);
    }

    /** The language ("en", "sw") the server holds for the MSISDN, or null. */
    public String language(String msisdn) {
        return state.language(msisdn);
    }

    /** The transactions the MSISDN took part in, oldest first (type, amount, fee, counterpart …). */
    public List<Map<String, Object>> transactions(String msisdn) {
        return state.transactions(msisdn);
    }

    /**
     * Sets one server parameter that the next getParameters returns (e.g. a newer app version);
     * the value is stored as JSON (text, number, boolean, list, map).
     */
    public void setParameter(String name, Object value) {
        state.setParameter(name, value);
    }

    /** The SIM registration of the number (nin, iccid, retailerMsisdn, registrationType) as JSON text, or null. */
    public String registration(String msisdn) {
        JsonNode registration = kyc.registration(msisdn);
        return registration == null ? null : registration.toString();
    }

    /** The ICCID the number was reserved for by ReserveNNIMNumber (kept once it is registered), or null. */
    public String reservedSim(String msisdn) {
        return kyc.reservedSim(msisdn);
    }

    /** The subscriber CreateNewSubscriber opened on the number (firstName, lastName, imsi) as JSON text, or null. */
    public String subscriber(String msisdn) {
        JsonNode subscriber = kyc.subscriber(msisdn);
        return subscriber == null ? null : subscriber.toString();
    }

    /** The retailer of the number (parent, nin, onboarded, onboardType) as JSON text, or null. */
    public String retailer(String msisdn) {
        JsonNode retailer = kyc.retailer(msisdn);
        return retailer == null ? null : retailer.toString();
    }

    /** How many retailer device events the server kept. */
    public int deviceEvents() {
        return kyc.deviceEvents();
    }

    /** Ends every session, so the next call with an old token gets the session-expired error. */
    public void expireSessions() {
        state.expireSessions();
    }

    /** The bundles bought for the number (shop or HBB), oldest first: seed entries (id, name, price …). */
    public List<JsonNode> bundles(String msisdn) {
        return shop.bundles(msisdn);
    }

    /** The number's share-offer orders (number, shares, amount, broker, refundedDate), oldest first. */
    public List<Map<String, Object>> ipoOrders(String msisdn) {
        return ipo.orders(msisdn);
    }

    /** The CSD account verified for the number, or null. */
    public String csdAccount(String msisdn) {
        return ipo.csdAccount(msisdn);
    }

    /** The state, for handler families added later (package use). */
    State state() {
        return state;
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private void serve(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String featureId = queryParameter(exchange.getRequestURI().getRawQuery(), "featureId");
        int status = 200;
        JsonNode reply;
        String key = null;
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            JsonNode body = raw.length == 0 ? Json.MAPPER.createObjectNode() : Json.MAPPER.readTree(raw);
            Routes.Route route = null;
            for (String prefix : PREFIXES) {
                if (!path.startsWith(prefix)) continue;
                key = path.substring(prefix.length());
                if (featureId != null) key = key + "?featureId=" + featureId;
                route = routes.find(method, key, body);
                if (route != null) break;
            }
            if (route == null) {
                status = 404;
                reply = Json.error("98", "No such call: " + method + " " + exchange.getRequestURI());
            } else {
                Call call = new Call(state, body, exchange.getRequestHeaders());
                try {
                    reply = route.handler.handle(call);
                } catch (ApiFail fail) {
                    reply = fail.reply != null ? fail.reply : Json.error(fail.code, fail.getMessage());
                }
            }
        } catch (com.fasterxml.jackson.core.JsonProcessingException e) {
            status = 400;
            reply = Json.error("98", "Invalid JSON request");
        } catch (RuntimeException e) {
            status = 500;
            reply = Json.error("97", "Internal server error");
            e.printStackTrace();
        }
        if (verbose) {
            JsonNode code = reply.get("ErrorCode");
            System.out.println(method + " " + path + (featureId != null ? "?featureId=" + featureId : "")
                    + " -> " + status + (code != null && !code.isNull() ? " ErrorCode " + code.asText() : ""));
        }
        byte[] out = Json.MAPPER.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String queryParameter(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            if (k.equals(name)) return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
        }
        return null;
    }

    /** Usage: StubServer [port] [http]. Default port 7443, HTTPS. */
    public static void main(String[] args) throws InterruptedException {
        int port = 7443;
        boolean https = true;
        for (String arg : args) {
            if (arg.equals("--http") || arg.equals("http")) https = false;
            else if (!arg.isBlank()) port = Integer.parseInt(arg.trim());
        }
        StubServer server = start(port, https).verbose(true);
        System.out.println("Stand-in API server listening; gateway (-Dpesa.gateway): " + server.url());
        if (https) System.out.println("Self-signed certificate; trust store: " + Certs.trustStore()
                + " (password " + Certs.PASSWORD + ")");
        Thread.currentThread().join();
    }
}

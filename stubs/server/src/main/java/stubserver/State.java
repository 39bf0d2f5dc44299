/*
 * Stand-in for the app's API server: its state (users, wallets, devices, sessions, one-time codes,
 * transactions), loaded from seed.json at start and changed by the calls.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The server's data and the rules the calls share: PIN, session, code, fee and balance checks. */
final class State {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A subscriber or agent with one main wallet. */
    static final class User {
        String key;
        String msisdn;
        String pin;
        String name;
        String language;
        String email;
        String role;
        String level;
        String nidaId;
        String region;
        String walletId;
        int status;
        boolean pinChangeRequired;
        boolean barred;
        double balance;
        final List<Device> devices = new ArrayList<>();
        JsonNode seed;
    }

    /** A registered device (the app's GUID) and what the app told about it. */
    static final class Device {
        String guid;
        String manufacturer;
        String model;
        String type;
        String os;
        String appVersion;
        String registeredAt;
    }

    static final class Session {
        final String token;
        final String key;
        final String guid;
        final long expiresAt;

        Session(String token, String key, String guid, long expiresAt) {
            this.token = token;
            this.key = key;
            this.guid = guid;
            this.expiresAt = expiresAt;
        }
    }

    /** A one-time code issued for a device (GUID) and number, for one purpose. */
    private static final class Code {
        final String key;
        final String code;
        final String purpose;
        final long expiresAt;

        Code(String key, String code, String purpose, long expiresAt) {
            this.key = key;
            this.code = code;
            this.purpose = purpose;
            this.expiresAt = expiresAt;
        }
    }

    final JsonNode seed;
    final String gateway;
    final JsonNode parameters;
    private final long sessionMillis;
    private final long codeMillis;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Code> codes = new HashMap<>();
    private final Map<String, String> lastOtp = new HashMap<>();
    private final Map<String, String> lastSms = new HashMap<>();
    private final List<Map<String, Object>> ledger = new ArrayList<>();
    private final Map<String, List<ObjectNode>> activities = new HashMap<>();
    private final Map<String, Double> airtime = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int transactionCount;
    /** When set, each SMS the server "sends" is also printed (for people running it by hand). */
    volatile boolean printSms;

    State(InputStream seedJson, String gateway) throws IOException {
        this.gateway = gateway;
        this.seed = Json.MAPPER.readTree(seedJson);
        this.parameters = withGateway(seed.path("parameters").deepCopy());
        this.sessionMillis = seed.path("sessionSeconds").asLong(900) * 1000;
        this.codeMillis = seed.path("codeSeconds").asLong(300) * 1000;
        for (JsonNode u : seed.path("users")) {
            User user = new User();
            user.msisdn = u.path("msisdn").asText();
            user.key = key(user.msisdn);
            user.pin = u.path("pin").asText();
            user.name = u.path("name").asText();
            user.language = u.path("language").asText("en");
            user.email = u.path("email").asText(null);
            user.role = u.path("role").asText("subscriber");
            user.level = u.path("level").asText("0");
            user.status = u.path("status").asInt(1);
            user.nidaId = u.path("nidaId").asText("");
            user.region = u.path("region").asText("");
            user.walletId = u.path("walletId").asText("W" + user.key);
            user.pinChangeRequired = u.path("pinChangeRequired").asBoolean(false);
            user.barred = u.path("barred").asBoolean(false);
            user.balance = u.path("balance").asDouble(0);
            user.seed = u;
            for (JsonNode guid : u.path("devices")) {
                Device device = new Device();
                device.guid = guid.asText();
                device.registeredAt = now();
                user.devices.add(device);
            }
            users.put(user.key, user);
        }
        // Transactions made before the start (seed.history: id, type, from, to, amount, fee, time …).
        for (JsonNode t : seed.path("history")) ledger.add(Json.MAPPER.convertValue(t, LinkedHashMap.class));
    }

    /** Replaces "${gateway}" in every text of the tree with this server's gateway URL. */
    private JsonNode withGateway(JsonNode node) {
        if (node.isObject()) {
            ObjectNode object = (ObjectNode) node;
            Iterator<Map.Entry<String, JsonNode>> fields = object.fields();
            List<String> names = new ArrayList<>();
            fields.forEachRemaining(e -> names.add(e.getKey()));
            for (String name : names) object.set(name, withGateway(object.get(name)));
        } else if (node.isArray()) {
            ArrayNode array = (ArrayNode) node;
            for (int i = 0; i < array.size(); i++) array.set(i, withGateway(array.get(i)));
        } else if (node.isTextual() && node.asText().contains("${gateway}")) {
            return TextNode.valueOf(node.asText().replace("${gateway}", gateway));
        }
        return node;
    }

    /** A server parameter by name (case-insensitive); a missing node when absent. */
    synchronized JsonNode parameter(String name) {
        JsonNode value = Json.find(parameters, name);
        return value == null ? com.fasterxml.jackson.databind.node.MissingNode.getInstance() : value;
    }

    /** Replaces a server parameter ("group.name" for one inside a group); an existing key is matched without case. */
    synchronized void setParameter(String name, Object value) {
        ObjectNode object = (ObjectNode) parameters;
        int dot = name.indexOf('.');
        if (dot > 0) {
            object = (ObjectNode) Json.find(parameters, name.substring(0, dot));
            name = name.substring(dot + 1);
        }
        String key = name;
        for (Iterator<String> names = object.fieldNames(); names.hasNext(); ) {
            String existing = names.next();
            if (existing.equalsIgnoreCase(name)) key = existing;
        }
        object.set(key, Json.MAPPER.valueToTree(value));
    }

    /** The number's last nine digits: "0711000001", "255711000001" and "711000001" are one user. */
    static String key(String msisdn) {
        if (msisdn == null) return null;
        String digits = msisdn.replaceAll("\\D", "");
        if (digits.isEmpty()) return null;
        return digits.length() > 9 ? digits.substring(digits.length() - 9) : digits;
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- users, PINs ----------------------------------------------------------------------------

    synchronized User findUser(String msisdn) {
        String key = key(msisdn);
        return key == null ? null : users.get(key);
    }

    /** The user of the number; unknown → USER_NOT_FOUND, barred → BARRED_USER. */
    synchronized User user(String msisdn) throws ApiFail {
        User user = findUser(msisdn);
        if (user == null) throw new ApiFail(ApiFail.USER_NOT_FOUND, "This number is not registered for mobile money.");
        if (user.barred) throw new ApiFail(ApiFail.BARRED_USER, "This account is barred. Please contact customer care.");
        return user;
    }

    synchronized void checkPin(User user, String pin) throws ApiFail {
        if (pin == null || !pin.equals(user.pin)) {
            throw new ApiFail(ApiFail.INCORRECT_PIN_CODE, "Incorrect PIN. Please try again.");
        }
    }

    synchronized Device device(User user, String guid) {
        for (Device d : user.devices) {
            if (d.guid.equals(guid)) return d;
        }
        return null;
    }

    synchronized Device addDevice(User user, String guid) {
        Device device = device(user, guid);
        if (device == null) {
            device = new Device();
            device.guid = guid;
            device.registeredAt = now();
            user.devices.add(device);
        }
        return device;
    }

    // ---- sessions -------------------------------------------------------------------------------

    synchronized Session openSession(User user, String guid) {
        String token = "sess-" + UUID.randomUUID();
        Session session = new Session(token, user.key, guid, System.currentTimeMillis() + sessionMillis);
        sessions.put(token, session);
        return session;
    }

    /** The live session of the token; missing, unknown or expired → INVALID_SESSION. */
    synchronized Session session(String token) throws ApiFail {
        Session session = token == null ? null : sessions.get(token);
        if (session == null || session.expiresAt < System.currentTimeMillis()) {
            if (session != null) sessions.remove(token);
            throw new ApiFail(ApiFail.INVALID_SESSION, "Your session has expired. Please log in again.");
        }
        return session;
    }

    synchronized User userOf(Session session) throws ApiFail {
        User user = users.get(session.key);
        if (user == null) throw new ApiFail(ApiFail.INVALID_SESSION, "Your session has expired. Please log in again.");
        if (user.barred) throw new ApiFail(ApiFail.BARRED_USER, "This account is barred. Please contact customer care.");
        return user;
    }

    synchronized void expireSessions() {
        sessions.clear();
    }

    // ---- one-time codes -------------------------------------------------------------------------

    /** Issues a six-digit code for the device and number and "sends" it by SMS (kept for tests). */
    synchronized String issueCode(String guid, User user, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(purpose + "|" + guid, new Code(user.key, code, purpose, System.currentTimeMillis() + codeMillis));
        lastOtp.put(user.key, code);
        lastSms.put(user.key, smsTemplate(user.language).replace("[SMSCODE]", code));
        if (printSms) System.out.println("SMS to " + user.msisdn + ": " + lastSms.get(user.key));
        return code;
    }

    /** Checks and uses up the code of the device; returns the number it was issued for. */
    synchronized String useCode(String guid, String code, String purpose) throws ApiFail {
        Code issued = guid == null ? null : codes.get(purpose + "|" + guid);
        if (issued == null) throw new ApiFail(ApiFail.INCORRECT_SMS_CODE, "The verification code is not valid.");
        if (issued.expiresAt < System.currentTimeMillis()) {
            codes.remove(purpose + "|" + guid);
            throw new ApiFail(ApiFail.SMS_CODE_EXPIRED, "The verification code has expired. Please request a new one.");
        }
        if (code == null || !issued.code.equals(code.trim())) {
            throw new ApiFail(ApiFail.INCORRECT_SMS_CODE, "The verification code is not valid.");
        }
        codes.remove(purpose + "|" + guid);
        return issued.key;
    }

    /** Whether a code for this purpose was issued to the device (and not used yet). */
    synchronized String codeHolder(String guid, String purpose) {
        Code issued = codes.get(purpose + "|" + guid);
        return issued == null ? null : issued.key;
    }

    /** The registration SMS text of Parameters.registerSms for the language ("[SMSCODE]" marks the code). */
    private String smsTemplate(String language) {
        JsonNode list = Json.find(parameters, "registerSms");
        String first = null;
        if (list != null) {
            for (JsonNode sms : list) {
                String lang = sms.path("Language").asText("");
                String text = sms.path("Message").asText(null);
                if (first == null) first = text;
                if (text != null && language != null && lang.startsWith(language)) return text;
            }
        }
        return first != null ? first : "Your verification code is [SMSCODE]";
    }

    // ---- money ----------------------------------------------------------------------------------

    /**
     * The fee of an operation for the amount, from the seed's fee table (seed.fees.OP: min, max,
     * bands of {upTo, fee} or {upTo, percent}); amounts outside min..max are refused.
     */
    double fee(String operation, double amount) throws ApiFail {
        if (!(amount > 0)) throw new ApiFail(ApiFail.INVALID_AMOUNT, "Invalid amount.");
        JsonNode table = seed.path("fees").path(operation);
        if (table.has("min") && amount < table.get("min").asDouble()) {
            throw new ApiFail(ApiFail.TRANSACTION_BELOW_MINIMUM,
                    "The amount is below the minimum of " + plain(table.get("min").asDouble()) + ".");
        }
        if (table.has("max") && amount > table.get("max").asDouble()) {
            throw new ApiFail(ApiFail.AMOUNT_MORE_THAN_MAXIMUM,
                    "The amount is above the maximum of " + plain(table.get("max").asDouble()) + ".");
        }
        for (JsonNode band : table.path("bands")) {
            if (amount <= band.path("upTo").asDouble(Double.MAX_VALUE)) {
                if (band.has("percent")) return Math.round(amount * band.get("percent").asDouble()) / 100.0;
                return band.path("fee").asDouble(0);
            }
        }
        return 0;
    }

    /**
     * Takes amount + fee from the payer's wallet and gives the amount to the payee (null: money
     * leaves the system, e.g. to a bank or biller); records the transaction for both and returns
     * its id. Too little money → INSUFFICIENT_BALANCE and nothing moves.
     */
    synchronized String move(User from, User to, double amount, double fee, String type, Map<String, Object> details)
            throws ApiFail {
        if (!(amount > 0)) throw new ApiFail(ApiFail.INVALID_AMOUNT, "Invalid amount.");
        if (from.balance < amount + fee) {
            throw new ApiFail(ApiFail.INSUFFICIENT_BALANCE, "You do not have enough money in your account for this transaction.");
        }
        from.balance = round(from.balance - amount - fee);
        if (to != null) to.balance = round(to.balance + amount);
        String id = String.format("TX%s%05d", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMdd")), ++transactionCount);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", id);
        record.put("type", type);
        record.put("from", from.key);
        record.put("to", to == null ? null : to.key);
        record.put("amount", amount);
        record.put("fee", fee);
        record.put("time", now());
        record.put("fromBalance", from.balance);
        if (details != null) record.putAll(details);
        ledger.add(record);
        return id;
    }

    /**
     * Gives money back to a wallet (e.g. an IPO refund): the money comes from outside the system;
     * records the transaction and returns its id.
     */
    synchronized String credit(User to, double amount, String type, Map<String, Object> details) throws ApiFail {
        if (!(amount > 0)) throw new ApiFail(ApiFail.INVALID_AMOUNT, "Invalid amount.");
        to.balance = round(to.balance + amount);
        String id = String.format("TX%s%05d", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyMMdd")), ++transactionCount);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", id);
        record.put("type", type);
        record.put("from", null);
        record.put("to", to.key);
        record.put("amount", amount);
        record.put("fee", 0.0);
        record.put("time", now());
        if (details != null) record.putAll(details);
        ledger.add(record);
        return id;
    }

    /** "Sends" an SMS with the text to the user (kept for tests as the last SMS). */
    synchronized void sms(User user, String text) {
        lastSms.put(user.key, text);
        if (printSms) System.out.println("SMS to " + user.msisdn + ": " + text);
    }

    /** Adds airtime to a number (any number of the network, wallet user or not). */
    synchronized void addAirtime(String key, double amount) {
        airtime.merge(key, amount, Double::sum);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** Adds an entry to the user's activity log (log/activityLog): the operation type and its details. */
    synchronized void log(User user, String operationType, Map<String, String> info) {
        ObjectNode entry = Json.object();
        entry.put("DateTime", now());
        entry.put("OperationType", operationType);
        ObjectNode details = entry.putObject("AdditionalInfo");
        if (info != null) info.forEach(details::put);
        activities.computeIfAbsent(user.key, k -> new ArrayList<>()).add(entry);
    }

    /** The user's activity log, newest first. */
    synchronized List<ObjectNode> activities(User user) {
        List<ObjectNode> list = new ArrayList<>(activities.getOrDefault(user.key, List.of()));
        java.util.Collections.reverse(list);
        return list;
    }

    // ---- read accessors -------------------------------------------------------------------------

    synchronized Double balance(String msisdn) {
        User user = findUser(msisdn);
        return user == null ? null : user.balance;
    }

    synchronized double airtime(String msisdn) {
        return airtime.getOrDefault(key(msisdn), 0.0);
    }

    synchronized String lastOtp(String msisdn) {
        return lastOtp.get(key(msisdn));
    }

    synchronized String lastSms(String msisdn) {
        return lastSms.get(key(msisdn));
    }

    synchronized List<String> devices(String msisdn) {
        User user = findUser(msisdn);
        List<String> guids = new ArrayList<>();
        if (user != null) for (Device d : user.devices) guids.add(d.guid);
        return guids;
    }

    synchronized String pin(String msisdn) {
        User user = findUser(msisdn);
        return user == null ? null : user.pin;
    }

    synchronized String email(String msisdn) {
        User user = findUser(msisdn);
        return user == null ? null : user.email;
    }

    synchronized String language(String msisdn) {
        User user = findUser(msisdn);
        return user == null ? null : user.language;
    }

    synchronized List<Map<String, Object>> transactions(String msisdn) {
        String key = key(msisdn);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : ledger) {
            if (key != null && (key.equals(record.get("from")) || key.equals(record.get("to")))) {
                list.add(new LinkedHashMap<>(record));
            }
        }
        return list;
    }
}

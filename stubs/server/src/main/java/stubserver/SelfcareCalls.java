/*
 * Stand-in for the app's API server: the selfcare calls (account and SIM details, devices, PIN,
 * e-mail and language changes, selfcare menus, line status checks, electricity tokens,
 * e-statements, last transactions, transaction reversal and its approval, app information).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every call here needs a live session; the menus and texts come from the seed (selfcareMenu,
 * eStatementMenu, appInfoMenu), the rest from the users, their devices and the ledger.
 */
final class SelfcareCalls implements Family {

    /** A reversal asked by the payer of a transfer, waiting for (or answered by) its receiver. */
    private static final class Reversal {
        String id;
        String sender;
        String receiver;
        double amount;
        String status;
        String callbackToken;
    }

    private final Map<String, Reversal> reversals = new LinkedHashMap<>();
    private final Map<String, String> lukuTokens = new HashMap<>();
    /** The address waiting for its SMS code, by user key. */
    private final Map<String, String> pendingEmails = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.post("tigo/entities", this::entities);
        routes.post("devices/list", this::devices);
        routes.post("devices/deregister", this::deregister);
        routes.post("devices/deregisterall", this::deregisterAll);
        routes.post("users/changePIN", this::changePin);
        routes.post("tigo/updatemail", this::changeEmail);
        routes.post("tigo/VerifyEmail", this::addModifyEmail);
        routes.post("language/change", this::changeLanguage);
        routes.post("tigo/simdetails", this::simDetails);
        routes.post("tigo/agentselfcaremenus", this::selfcareMenus);
        routes.post("tigo/OTAInfo", call -> lineStatus(call, "settings"));
        routes.post("tigo/RegistraionStatus", call -> lineStatus(call, "registration"));
        routes.post("tigo/SubscriberStatus", call -> lineStatus(call, "subscriber"));
        routes.post("tigo/LUKUTransactionList", this::lukuList);
        routes.post("tigo/LUKUToken", this::lukuToken);
        routes.post("tigo/estatementmenus", this::statementMenus);
        routes.post("tigo/estatement", this::statement);
        routes.post("tigo/lastfivetransactions", this::lastTransactions);
        routes.post("tigo/ReversalTransactionList", this::reversibleList);
        routes.post("tigo/ReversalTransactionLookup", this::reversibleLookup);
        routes.post("tigo/reversalInitiate", this::reversalInitiate);
        routes.post("tigo/ReversalPendingList", this::pendingList);
        routes.post("tigo/ReversalPendingLookup", this::pendingLookup);
        routes.post("tigo/ReversalApprove", this::reversalApprove);
        routes.post("tigo/appinfomenus", this::appInfo);
    }

    private static ObjectNode ok(String message) {
        ObjectNode reply = Json.object();
        reply.put("Status", "Ok");
        if (message != null) reply.put("Message", message);
        return reply;
    }

    private static String pin(Call call) {
        return call.text("PINCode", "pin");
    }

    /** The seed list in the user's language: items whose texts are {"en": …, "sw": …} maps are flattened. */
    private static ArrayNode localized(Call call, String list, State.User user) {
        ArrayNode out = Json.MAPPER.createArrayNode();
        String language = user.language == null ? "en" : user.language;
        for (JsonNode item : call.state.seed.path(list)) {
            ObjectNode copy = Json.object();
            item.fields().forEachRemaining(field -> {
                JsonNode value = field.getValue();
                if (value.isObject() && value.has("en")) value = value.has(language) ? value.get(language) : value.get("en");
                copy.set(field.getKey(), value.isTextual()
                        ? Json.MAPPER.getNodeFactory().textNode(value.asText().replace("${gateway}", call.state.gateway))
                        : value);
            });
            out.add(copy);
        }
        return out;
    }

    // ---- account, devices -----------------------------------------------------------------------

    /** getEntities: the name and ID document of each number asked about that is a user. */
    private JsonNode entities(Call call) throws ApiFail {
        call.session();
        ObjectNode reply = Json.object();
        ArrayNode list = reply.putArray("TigoEntities");
        List<String> numbers = new ArrayList<>();
        if (call.text("MSISDN") != null) numbers.add(call.text("MSISDN"));
        JsonNode asked = Json.find(call.body, "TigoEntities");
        if (asked != null) for (JsonNode e : asked) numbers.add(e.path("MSISDN").asText(null));
        for (String number : numbers) {
            State.User user = call.state.findUser(number);
            if (user == null) continue;
            ObjectNode entity = list.addObject();
            entity.put("MSISDN", user.msisdn);
            entity.put("TigoName", user.name);
            entity.put("DocumentType", user.nidaId.isEmpty() ? null : "NIDA");
            entity.put("DocumentNumber", user.nidaId.isEmpty() ? null : user.nidaId);
        }
        return reply;
    }

    /** getDeviceList: the user's devices; the one of this session is the one in use. */
    private JsonNode devices(Call call) throws ApiFail {
        State.Session session = call.session();
        State.User user = call.state.userOf(session);
        ObjectNode reply = Json.object();
        ArrayNode list = reply.putArray("Devices");
        synchronized (call.state) {
            for (State.Device d : user.devices) {
                ObjectNode device = list.addObject();
                device.put("GUID", d.guid);
                device.put("RegistrationDate", d.registeredAt);
                device.put("Manufacturer", d.manufacturer);
                device.put("Model", d.model);
                device.put("Type", d.type);
                device.put("IsCurrentlyInUse", d.guid.equals(session.guid));
            }
        }
        return reply;
    }

    /** deregisterDevice: with the PIN, removes one of the user's devices (unknown GUID → error). */
    private JsonNode deregister(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        String guid = call.required("GUIDToDeactivate");
        synchronized (call.state) {
            State.Device device = call.state.device(user, guid);
            if (device == null) throw new ApiFail(ApiFail.GENERAL, "This device is not registered to your number.");
            user.devices.remove(device);
        }
        return ok("The device was deregistered.");
    }

    /** deregisterAllDevices: with the PIN, removes every device of the user (this one too). */
    private JsonNode deregisterAll(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        synchronized (call.state) {
            user.devices.clear();
        }
        return ok("All devices were deregistered.");
    }

    /** changePin: the old PIN must be right, the new one four digits, confirmed, and different. */
    private JsonNode changePin(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, call.text("OldPINCode"));
        String pin = call.text("NewPINCode");
        if (pin == null || !pin.equals(call.text("ConfirmedPINCode"))) {
            throw new ApiFail(ApiFail.NEW_PIN_NOT_ACCEPTABLE, "The new PINs do not match.");
        }
        if (!pin.matches("\\d{4}") || pin.equals(user.pin) || pin.equals("0000")) {
            throw new ApiFail(ApiFail.NEW_PIN_NOT_ACCEPTABLE, "Please choose a different four-digit PIN.");
        }
        synchronized (call.state) {
            user.pin = pin;
        }
        call.state.log(user, "ChangePIN", Map.of());
        return ok("Your PIN was changed.");
    }

    private static boolean emailLike(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** changeEmail (settings): sets the address. */
    private JsonNode changeEmail(Call call) throws ApiFail {
        State.User user = call.user();
        String email = call.required("EmailId");
        if (!emailLike(email)) throw new ApiFail(ApiFail.GENERAL, "Invalid e-mail address.");
        synchronized (call.state) {
            user.email = email.trim();
        }
        return ok("Your e-mail address was changed.");
    }

    /**
     * addModifyEmail: RequestType New (with PIN) sends an SMS code for the new address, Update
     * (with the code) sets it, Resend sends a new code, Delete (with PIN) removes the address.
     */
    private JsonNode addModifyEmail(Call call) throws ApiFail {
        State.Session session = call.session();
        State.User user = call.state.userOf(session);
        String type = call.required("RequestType");
        switch (type) {
            case "New": {
                call.state.checkPin(user, pin(call));
                String email = call.required("NewEmail").trim();
                if (!emailLike(email)) throw new ApiFail(ApiFail.GENERAL, "Invalid e-mail address.");
                synchronized (pendingEmails) {
                    pendingEmails.put(user.key, email);
                }
                call.state.issueCode(session.guid, user, "email");
                return ok("Enter the code we sent by SMS to confirm " + email + ".");
            }
            case "Resend": {
                synchronized (pendingEmails) {
                    if (!pendingEmails.containsKey(user.key)) throw new ApiFail(ApiFail.GENERAL, "No e-mail change is waiting.");
                }
                call.state.issueCode(session.guid, user, "email");
                return ok("A new code was sent by SMS.");
            }
            case "Update": {
                call.state.useCode(session.guid, call.text("SMSCode"), "email");
                String email;
                synchronized (pendingEmails) {
                    email = pendingEmails.remove(user.key);
                }
                if (email == null) throw new ApiFail(ApiFail.GENERAL, "No e-mail change is waiting.");
                synchronized (call.state) {
                    user.email = email;
                }
                return ok("Your e-mail address is now " + email + ".");
            }
            case "Delete": {
                call.state.checkPin(user, pin(call));
                synchronized (call.state) {
                    user.email = null;
                }
                return ok("Your e-mail address was removed.");
            }
            default:
                throw new ApiFail(ApiFail.MANDATORY_KEY_MISSING, "Unknown request type.");
        }
    }

    /** changeLanguage: "en…" or "sw…"; the user's later texts follow it. */
    private JsonNode changeLanguage(Call call) throws ApiFail {
        State.User user = call.user();
        String key = call.required("LanguageKey");
        String language = key.length() >= 2 ? key.substring(0, 2).toLowerCase() : key;
        if (!language.equals("en") && !language.equals("sw")) throw new ApiFail(ApiFail.GENERAL, "Unsupported language.");
        synchronized (call.state) {
            user.language = language;
        }
        return ok("Language changed.");
    }

    // ---- SIM details and menus ------------------------------------------------------------------

    /** The line's SIM details; IpoCalls' KYC answer starts from them too. */
    static ObjectNode simDetails(State.User user) {
        ObjectNode data = Json.object();
        String[] names = user.name.split(" ", 2);
        JsonNode seed = user.seed.path("sim");
        data.put("MSISDN", user.msisdn);
        data.put("FirstName", names[0]);
        data.put("LastName", names.length > 1 ? names[1] : "");
        data.put("FullName", user.name);
        data.put("GENDER", seed.path("gender").asText(""));
        data.put("DOB", seed.path("dob").asText(""));
        data.put("RegisterDate", seed.path("registerDate").asText(""));
        data.put("RegisterStatus", seed.path("registerStatus").asText("Registered"));
        data.put("Registration_Status", seed.path("registerStatus").asText("Registered"));
        data.put("CustomerType", "agent".equals(user.role) ? "Agent" : "Prepaid");
        data.put("EMAIL", user.email == null ? "" : user.email);
        data.put("PUK", seed.path("puk").asText(""));
        data.put("RegisterIcon", true);
        data.put("Region", user.region);
        data.put("Nationality", "Tanzanian");
        data.put("Proof_Type", user.nidaId.isEmpty() ? "" : "NIDA");
        data.put("Proof_No", user.nidaId);
        data.put("CSD_Number", seed.path("csd").asText(""));
        data.put("Registered", true);
        return data;
    }

    /** getUserInformation: the SIM and owner details of the session's number. */
    private JsonNode simDetails(Call call) throws ApiFail {
        State.User user = call.user();
        ObjectNode reply = Json.object();
        synchronized (call.state) {
            reply.set("Response", simDetails(user));
        }
        return reply;
    }

    /** getIPOKYC: the same details, with the share price the IPO screens show. */
    /** getSelfcareMenu(sDetails): the seed's menu in the user's language, labels, and the SIM details. */
    private JsonNode selfcareMenus(Call call) throws ApiFail {
        State.User user = call.user();
        ObjectNode reply = Json.object();
        ObjectNode response = reply.putObject("Response");
        ArrayNode menu = localized(call, "selfcareMenu", user);
        if (menu.size() > 0) ((ObjectNode) menu.get(menu.size() - 1)).put("isLastPosition", true);
        response.set("agentSelfcareMenu", menu);
        JsonNode labels = call.state.seed.path("selfcareMenuSettings");
        response.set("selfcareMenuSettings", labels.path(user.language).isMissingNode()
                ? labels.path("en").deepCopy() : labels.path(user.language).deepCopy());
        synchronized (call.state) {
            response.set("SIMDetails", simDetails(user));
        }
        return reply;
    }

    /**
     * Internet settings (sent by SMS to the number), registration status and subscriber status of
     * any number of the network: Status Ok with a message, or Failed for an unknown number.
     */
    private JsonNode lineStatus(Call call, String what) throws ApiFail {
        call.user();
        String target = call.required("TargetMSISDN");
        String key = State.key(target);
        ObjectNode reply = Json.object();
        State.User user = call.state.findUser(target);
        if (key == null || key.length() != 9 || user == null) {
            reply.put("Status", "Failed");
            reply.put("Message", "The number " + target + " is not on the network.");
            reply.put("FullName", "");
            return reply;
        }
        reply.put("Status", "Ok");
        reply.put("FullName", user.name);
        reply.put("CustomerType", "agent".equals(user.role) ? "Agent" : "Prepaid");
        reply.put("CustomerStatus", user.barred ? "Barred" : "Active");
        switch (what) {
            case "settings":
                reply.put("Message", "The internet settings were sent by SMS to " + user.msisdn + ".");
                break;
            case "registration":
                reply.put("Message", user.msisdn + " is registered to " + user.name + ".");
                break;
            default:
                reply.put("Message", user.msisdn + " is " + (user.barred ? "barred" : "active") + ".");
        }
        return reply;
    }

    // ---- electricity tokens ---------------------------------------------------------------------

    /** The user's electricity bill payments (companies of the seed's category 1), newest first. */
    private static List<Map<String, Object>> lukuPayments(Call call, State.User user) {
        List<String> electricity = new ArrayList<>();
        for (JsonNode company : call.state.seed.path("billCompanies")) {
            if (company.path("CatID").asInt() == 1) electricity.add(company.path("CoID").asText());
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : call.state.transactions(user.key)) {
            if ("BillPay".equals(record.get("type")) && user.key.equals(record.get("from"))
                    && electricity.contains(String.valueOf(record.get("company")))) {
                list.add(0, record);
            }
        }
        return list;
    }

    private JsonNode lukuList(Call call) throws ApiFail {
        State.User user = call.user();
        ObjectNode reply = Json.object();
        ArrayNode list = reply.putArray("Response");
        for (Map<String, Object> record : lukuPayments(call, user)) {
            ObjectNode item = list.addObject();
            item.put("MFSTransactionID", String.valueOf(record.get("id")));
            item.put("Amount", State.plain(((Number) record.get("amount")).doubleValue()));
            item.put("TransactionDate", String.valueOf(record.get("time")));
        }
        return reply;
    }

    /** LUKUToken: with the PIN, the 20-digit token of one of the user's electricity payments (the same each time). */
    private JsonNode lukuToken(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        String id = call.required("MFSTransactionID");
        Map<String, Object> payment = null;
        for (Map<String, Object> record : lukuPayments(call, user)) {
            if (id.equals(record.get("id"))) payment = record;
        }
        if (payment == null) throw new ApiFail(ApiFail.GENERAL, "No electricity purchase with this transaction ID.");
        String token;
        synchronized (lukuTokens) {
            token = lukuTokens.computeIfAbsent(id, k -> {
                StringBuilder digits = new StringBuilder();
                java.util.Random random = new java.util.Random(k.hashCode());
                for (int i = 0; i < 20; i++) digits.append(random.nextInt(10));
                return digits.toString();
            });
        }
        ObjectNode reply = ok("Your token for " + State.plain(((Number) payment.get("amount")).doubleValue()) + " is " + token + ".");
        reply.put("MeterNo", String.valueOf(payment.get("reference")));
        reply.put("Token", token);
        return reply;
    }

    // ---- e-statement, last transactions --------------------------------------------------------

    private JsonNode statementMenus(Call call) throws ApiFail {
        State.User user = call.user();
        ObjectNode reply = Json.object();
        reply.putObject("Response").set("eStatementMenu", localized(call, "eStatementMenu", user));
        return reply;
    }

    /**
     * geteStatementPurchase: with the PIN, charges the fee of the statement kind (RequestType is the
     * menu item's callback) and "mails" it to the address.
     */
    private JsonNode statement(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        String email = call.required("EmailId").trim();
        if (!emailLike(email)) throw new ApiFail(ApiFail.GENERAL, "Invalid e-mail address.");
        String kind = call.required("RequestType");
        String format = call.text("ChooseFileType");
        JsonNode item = null;
        for (JsonNode menu : call.state.seed.path("eStatementMenu")) {
            if (kind.equals(menu.path("callback").asText())) item = menu;
        }
        if (item == null) throw new ApiFail(ApiFail.GENERAL, "Unknown statement.");
        double fee = item.path("fee").asDouble(0);
        // The seed gives every statement a fee above zero (move refuses a zero amount).
        String id = call.state.move(user, null, fee, 0, "EStatement",
                Map.of("statement", kind, "email", email, "format", format == null ? "PDF" : format));
        ObjectNode reply = Json.object();
        reply.put("AmountCharged", State.plain(fee));
        reply.put("ReferenceID", id);
        reply.put("ResponseCode", "0");
        reply.put("ResponseMessage", "Your statement will be sent to " + email + ".");
        return reply;
    }

    /** getLastTrans: with the PIN, the user's five latest transactions, newest first. */
    private JsonNode lastTransactions(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        List<Map<String, Object>> all = call.state.transactions(user.key);
        ObjectNode reply = Json.object();
        ArrayNode list = reply.putObject("Response").putArray("transaction");
        for (int i = all.size() - 1; i >= 0 && list.size() < 5; i--) {
            Map<String, Object> record = all.get(i);
            boolean out = user.key.equals(record.get("from"));
            double amount = ((Number) record.get("amount")).doubleValue();
            double fee = record.get("fee") == null ? 0 : ((Number) record.get("fee")).doubleValue();
            ObjectNode item = list.addObject();
            item.put("transactionId", String.valueOf(record.get("id")));
            item.put("transactionType", String.valueOf(record.get("type")));
            item.put("sourceMsisdn", String.valueOf(record.get("from")));
            item.put("destinationMsisdn", record.get("to") == null ? "" : String.valueOf(record.get("to")));
            item.put("trxDate", String.valueOf(record.get("time")));
            item.put("transactionAmount", State.plain(amount));
            item.put("debitAmount", out ? State.plain(amount + fee) : "0");
            item.put("creditAmount", out ? "0" : State.plain(amount));
            item.put("transactionFee", State.plain(fee));
            item.put("serviceCategory", String.valueOf(record.get("type")));
            item.put("status", "Success");
            item.put("isMoneyOut", out);
        }
        return reply;
    }

    // ---- reversal and its approval -------------------------------------------------------------

    private static ObjectNode reversalItem(Map<String, Object> record, Reversal reversal) {
        ObjectNode item = Json.object();
        item.put("SenderMSISDN", "0" + record.get("from"));
        item.put("ReceiverMSISDN", "0" + record.get("to"));
        item.put("ServiceType", String.valueOf(record.get("type")));
        item.put("TransactionID", String.valueOf(record.get("id")));
        item.put("Amount", State.plain(((Number) record.get("amount")).doubleValue()));
        item.put("TransactionDate", String.valueOf(record.get("time")));
        item.put("details", "Sent " + State.plain(((Number) record.get("amount")).doubleValue()) + " to 0" + record.get("to"));
        item.put("CallbackToken", reversal == null ? "" : reversal.callbackToken);
        item.put("IsRejection", "false");
        return item;
    }

    /** The user's transfers to other users that no reversal was asked for yet, newest first. */
    private List<Map<String, Object>> reversible(Call call, State.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : call.state.transactions(user.key)) {
            if ("SendMoney".equals(record.get("type")) && user.key.equals(record.get("from")) && record.get("to") != null) {
                synchronized (reversals) {
                    if (!reversals.containsKey(String.valueOf(record.get("id")))) list.add(0, record);
                }
            }
        }
        return list;
    }

    private static Map<String, Object> byId(List<Map<String, Object>> list, String id) throws ApiFail {
        for (Map<String, Object> record : list) if (id.trim().equals(record.get("id"))) return record;
        throw new ApiFail(ApiFail.GENERAL, "No transaction " + id + " can be reversed.");
    }

    private JsonNode reversibleList(Call call) throws ApiFail {
        State.User user = call.user();
        ObjectNode reply = Json.object();
        ArrayNode list = reply.putArray("Response");
        for (Map<String, Object> record : reversible(call, user)) list.add(reversalItem(record, null));
        reply.put("Message", list.size() == 0 ? "You have no transfers to reverse." : "");
        return reply;
    }

    private JsonNode reversibleLookup(Call call) throws ApiFail {
        State.User user = call.user();
        return reversalItem(byId(reversible(call, user), call.required("TransactionID")), null);
    }

    /** reversalInitiate: with the PIN, the payer asks the receiver to give a transfer back. */
    private JsonNode reversalInitiate(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        Map<String, Object> record = byId(reversible(call, user), call.required("TransactionID"));
        Reversal reversal = new Reversal();
        reversal.id = String.valueOf(record.get("id"));
        reversal.sender = user.key;
        reversal.receiver = String.valueOf(record.get("to"));
        reversal.amount = ((Number) record.get("amount")).doubleValue();
        reversal.status = "Pending";
        reversal.callbackToken = UUID.randomUUID().toString();
        synchronized (reversals) {
            reversals.put(reversal.id, reversal);
        }
        ObjectNode reply = Json.object();
        reply.putObject("Response").put("ResponseMessage",
                "Your reversal request for " + reversal.id + " was sent to the receiver for approval.");
        return reply;
    }

    /** The reversals waiting for this user's answer, newest first. */
    private List<Map<String, Object>> pending(Call call, State.User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> record : call.state.transactions(user.key)) {
            synchronized (reversals) {
                Reversal r = reversals.get(String.valueOf(record.get("id")));
                if (r != null && "Pending".equals(r.status) && user.key.equals(r.receiver)) list.add(0, record);
            }
        }
        return list;
    }

    private Reversal reversal(Map<String, Object> record) {
        synchronized (reversals) {
            return reversals.get(String.valueOf(record.get("id")));
        }
    }

    private JsonNode pendingList(Call call) throws ApiFail {
        State.User user = call.user();
        ObjectNode reply = Json.object();
        ArrayNode list = reply.putArray("Response");
        for (Map<String, Object> record : pending(call, user)) list.add(reversalItem(record, reversal(record)));
        reply.put("Message", list.size() == 0 ? "No reversal waits for your approval." : "");
        return reply;
    }

    private JsonNode pendingLookup(Call call) throws ApiFail {
        State.User user = call.user();
        Map<String, Object> record = byId(pending(call, user), call.required("TransactionID"));
        return reversalItem(record, reversal(record));
    }

    /**
     * reversalApprove: with the PIN, the receiver gives the amount back to the payer (the fee stays
     * paid), or rejects the reversal (IsRejection "true").
     */
    private JsonNode reversalApprove(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        Map<String, Object> record = byId(pending(call, user), call.required("TransactionID"));
        Reversal reversal = reversal(record);
        String message;
        if ("true".equalsIgnoreCase(call.text("IsRejection"))) {
            reversal.status = "Rejected";
            message = "You rejected the reversal of " + reversal.id + ".";
        } else {
            State.User sender = call.state.user(reversal.sender);
            call.state.move(user, sender, reversal.amount, 0, "Reversal", Map.of("reverses", reversal.id));
            reversal.status = "Approved";
            message = "You gave back " + State.plain(reversal.amount) + " for " + reversal.id + ".";
        }
        ObjectNode reply = Json.object();
        reply.putObject("Response").put("ResponseMessage", message);
        return reply;
    }

    // ---- app information -----------------------------------------------------------------------

    private JsonNode appInfo(Call call) throws ApiFail {
        State.User user = call.user();
        ObjectNode reply = Json.object();
        reply.putObject("Response").set("appInfoMenu", localized(call, "appInfoMenu", user));
        return reply;
    }
}

/*
 * Stand-in for the app's API server: the agent KYC registration calls (national-ID biometric
 * verification, national-ID details, agent whitelist, retailer device details, number
 * reservation, SIM registration, re-registration OTPs, team-leader OTPs, retailer creation and
 * onboarding, lines of a national ID, new subscribers, diplomat registration). Identities, fingers on record and the number pool are made
 * up in seed.json ("kycIdentities", "kycWhitelist", "kycNumberPool").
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
 * Serves nidaValidate (and reRegNidaValidate), nidaDetails, IsAgentWhitelisted, retailerDeviceDetails, the NNIM calls,
 * SIMNumberRegister, the re-registration OTPs, TLsendotp/TLresendotp/TLverifyotp,
 * createRetailer, onBoardRetailer, getCsisNinVerification, CreateNewSubscriber and DiplomatCustomerCheck.
 */
final class KycCalls implements Family {

    private static final String ENGRAFI = "tigoagentapp_engrafilive?featureId=";

    /** A national-ID verification that passed: its identity, keyed by the tempId and by the access token. */
    private final Map<String, JsonNode> verified = new HashMap<>();
    /** Reservation code → the numbers offered with it. */
    private final Map<String, List<String>> offers = new HashMap<>();
    /** Number key → the reservation code holding it. */
    private final Map<String, String> reserved = new HashMap<>();
    /** Number key → the ICCID (SIM) its reservation was made for; kept once the number is registered. */
    private final Map<String, String> reservedSims = new HashMap<>();
    /** IMSI given at a reservation → the number key it was reserved for. */
    private final Map<String, String> imsis = new HashMap<>();
    /** Number key → the registration made (national ID, ICCID, agent). */
    private final Map<String, ObjectNode> registrations = new LinkedHashMap<>();
    /** Device events the retailer device details call kept. */
    private final List<JsonNode> deviceEvents = new ArrayList<>();
    /** Number key → the subscriber CreateNewSubscriber made on a reserved number. */
    private final Map<String, ObjectNode> subscribers = new LinkedHashMap<>();
    /** Retailer number key → what createRetailer and onBoardRetailer kept about it. */
    private final Map<String, ObjectNode> retailers = new LinkedHashMap<>();
    /** Team leader key → the freelancer number whose code it checked last (the retailer it is onboarding). */
    private final Map<String, String> onboarding = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.post(ENGRAFI + "wraper.biometric.validation", Routes.has("index_Finger", "validationFor"), this::nidaValidate);
        routes.post(ENGRAFI + "wraper.biometric.validation", Routes.has("iccid"), this::simRegister);
        routes.post(ENGRAFI + "registration.nida.details", this::nidaDetails);
        routes.post(ENGRAFI + "mobile.app.device.transaction.details.add", this::retailerDeviceDetails);
        routes.post("tigo/IsAgentWhitelisted", this::whitelisted);
        routes.post("Tigo/fetchnnimnumbers", this::fetchNumbers);
        routes.post("Tigo/ReserveNNIMNumber", this::reserveNumber);
        routes.post("Tigo/CancelNNIMReservedNumber", this::cancelReservation);
        routes.post(ENGRAFI + "get.otp.for.reregistration", this::reRegOtp);
        routes.post(ENGRAFI + "confirm.otp", this::reRegVerifyOtp);
        routes.post(ENGRAFI + "verify.fingerprint.with.nida", this::nidaValidate);
        routes.post("register/sendotp", this::tlSendOtp);
        routes.post("register/resendotp", this::tlSendOtp);
        routes.post("register/verifyotp", this::tlVerifyOtp);
        routes.post(ENGRAFI + "retailer.creation", this::createRetailer);
        routes.post(ENGRAFI + "retailer.agent.onboarding.with.nida", this::onBoardRetailer);
        routes.post(ENGRAFI + "csis.nin.verification", this::linesOfNin);
        routes.post("Tigo/CreateNewSubscriber", this::createSubscriber);
        routes.post(ENGRAFI + "diplomat.registration", this::diplomatRegistration);
    }

    /** The seeded identity of a national ID: a kycIdentities entry or an agent's own ID; null if none. */
    private static JsonNode identity(Call call, String nin) {
        JsonNode seeded = call.state.seed.path("kycIdentities").path(nin);
        if (!seeded.isMissingNode()) return seeded;
        for (JsonNode user : call.state.seed.path("users")) {
            if (nin.equals(user.path("nidaId").asText())) {
                ObjectNode own = Json.object();
                String[] names = user.path("name").asText().split(" ", 2);
                own.put("firstName", names[0]);
                own.put("lastName", names.length > 1 ? names[1] : "");
                own.put("region", user.path("region").asText());
                own.set("fingers", user.path("fingers").isMissingNode()
                        ? Json.MAPPER.createArrayNode().add("R1").add("L1") : user.path("fingers"));
                return own;
            }
        }
        return null;
    }

    /** A visitor has no registry record: the passport, its issuing country and the address typed are enrolled with the finger captured. */
    private static JsonNode visitor(Call call, String passport) {
        if (passport.isBlank()) return null;
        ObjectNode visitor = Json.object();
        visitor.put("passportNumber", passport);
        for (String field : new String[]{"IssuingCountry", "postalCode", "region", "district", "ward"}) {
            if (call.text(field) != null) visitor.put(field, call.text(field));
        }
        visitor.putArray("fingers").add(call.text("index_Finger"));
        return visitor;
    }

    private static ObjectNode status(String code) {
        ObjectNode reply = Json.object();
        reply.put("statusCode", code);
        return reply;
    }

    /**
     * nidaValidate: the captured finger must be one on record for the national ID (else NIDA006
     * with the fingers on record, "R1|L1"); an unknown ID is NIDA001, a suspended one NIDA002, an
     * expired one NIDA003. A pass returns a tempId and an access token the later calls need.
     */
    private synchronized JsonNode nidaValidate(Call call) throws ApiFail {
        String nin = call.required("idProofNumber");
        JsonNode identity = "VISITOR_AUTHENTICATION".equals(call.text("registrationType")) ? visitor(call, nin) : identity(call, nin);
        if (identity == null) return status("NIDA001");
        String state = identity.path("status").asText("active");
        if (state.equals("suspended")) return status("NIDA002");
        if (state.equals("expired")) return status("NIDA003");
        String finger = call.text("index_Finger");
        String image = call.text("bioImage");
        List<String> fingers = new ArrayList<>();
        identity.path("fingers").forEach(f -> fingers.add(f.asText()));
        if (image == null || image.isBlank() || finger == null || !fingers.contains(finger)) {
            ObjectNode reply = status("NIDA006");
            reply.put("fingerIndexes", String.join("|", fingers));
            return reply;
        }
        ObjectNode reply = status("SC0000");
        String tempId = "T" + UUID.randomUUID().toString().substring(0, 8);
        String token = UUID.randomUUID().toString();
        ObjectNode kept = identity.deepCopy();
        kept.put("nin", nin);
        verified.put(tempId, kept);
        verified.put(token, kept);
        reply.put("tempId", tempId);
        reply.put("id", tempId);
        reply.put("accessToken", token);
        State.User customer = call.text("customerMsisdn") == null ? null : call.state.findUser(call.text("customerMsisdn"));
        if ("Re-Registration".equalsIgnoreCase(call.text("validationFor")) && customer != null) {
            call.state.issueCode(token, customer, "re-registration");
        }
        return reply;
    }

    /** nidaDetails: the registry details of a verified ID (by its tempId); NIDA001 if none was verified. */
    private synchronized JsonNode nidaDetails(Call call) throws ApiFail {
        JsonNode identity = verified.get(call.required("nidaVerifiedId"));
        if (identity == null) return status("NIDA001");
        ObjectNode reply = status("SC0000");
        ObjectNode map = reply.putObject("responseMap");
        map.put("totalNumberOfRecords", "1");
        ObjectNode details = map.putArray("respData").addObject();
        for (String field : new String[]{"firstName", "middleName", "lastName", "dob", "gender", "city", "district",
                "residentWard", "residentVillage", "residentStreet", "residentHouseNmber", "residentPostalAddr",
                "region", "residentPostCode"}) {
            if (identity.has(field)) details.put(field, identity.path(field).asText());
        }
        return reply;
    }

    /** IsAgentWhitelisted: the features the seed's kycWhitelist grants the agent's number. */
    private JsonNode whitelisted(Call call) throws ApiFail {
        // The app's request class writes its number under its property name, msisdn.
        String key = State.key(call.required("EntityMsisdn", "msisdn"));
        JsonNode features = call.state.seed.path("kycWhitelist").path(key);
        ObjectNode reply = Json.object();
        if (features.isMissingNode()) {
            reply.put("Status", "NotWhitelisted");
            return reply;
        }
        reply.put("Status", "Ok");
        reply.set("WhiteList", features.deepCopy());
        return reply;
    }

    /** retailerDeviceDetails: keeps the device event of an agent's number and returns its id. */
    private synchronized JsonNode retailerDeviceDetails(Call call) throws ApiFail {
        State.User agent = call.state.findUser(call.required("msisdn"));
        if (agent == null || !"agent".equals(agent.role)) return status("FL0002");
        deviceEvents.add(call.body.deepCopy());
        ObjectNode reply = status("SC0000");
        reply.put("id", String.valueOf(deviceEvents.size()));
        reply.put("messageTemplate", "Device details saved.");
        return reply;
    }

    /** fetchnnimnumbers: free numbers of the seed's pool that contain the pattern, under a new reservation code. */
    private synchronized JsonNode fetchNumbers(Call call) throws ApiFail {
        call.session();
        String pattern = call.text("SearchPattern");
        List<String> free = new ArrayList<>();
        for (JsonNode n : call.state.seed.path("kycNumberPool")) {
            String number = n.asText();
            String key = State.key(number);
            if (reserved.containsKey(key) || registrations.containsKey(key)) continue;
            String wanted = pattern == null ? "" : pattern.trim();
            if (wanted.isEmpty() || number.contains(wanted) || ("0" + key).contains(wanted)) free.add(number);
        }
        ObjectNode reply = Json.object();
        String code = "RC" + UUID.randomUUID().toString().substring(0, 6);
        offers.put(code, free);
        reply.put("ReserveCode", code);
        ArrayNode list = reply.putArray("NnimNumbersList");
        free.forEach(list::add);
        return reply;
    }

    /** ReserveNNIMNumber: holds a number offered under the reservation code for this SIM. */
    private synchronized JsonNode reserveNumber(Call call) throws ApiFail {
        call.session();
        String number = call.required("SelectedMsisdn");
        List<String> offered = offers.get(call.required("ReservationCode"));
        if (offered == null || offered.stream().noneMatch(n -> State.key(n).equals(State.key(number))) || reserved.containsKey(State.key(number))) {
            return Json.error(ApiFail.GENERAL, "This number can no longer be reserved.");
        }
        reserved.put(State.key(number), call.text("ReservationCode"));
        reservedSims.put(State.key(number), call.text("ICCID"));
        ObjectNode reply = Json.object();
        reply.put("Status", "Ok");
        reply.put("IMSI", "64002" + State.key(number).substring(0, 9) + "0");
        imsis.put(reply.path("IMSI").asText(), State.key(number));
        reply.put("KI", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        reply.put("Message", "Number reserved.");
        return reply;
    }

    /** CancelNNIMReservedNumber: gives a reserved number back to the pool. */
    private synchronized JsonNode cancelReservation(Call call) throws ApiFail {
        call.session();
        String key = State.key(call.required("SelectedMsisdn", "Msisdn", "MSISDN"));
        ObjectNode reply = Json.object();
        reservedSims.remove(key);
        reply.put("Status", reserved.remove(key) != null ? "Ok" : "NotReserved");
        return reply;
    }

    /**
     * SIMNumberRegister: registers the number to the national ID verified under the access token
     * (or, sent without one, the verified ID itself); an unknown one is NIDA001, a number already
     * registered FL0002. A REREGISTER needs the SMS code the verification sent to the customer.
     */
    private synchronized JsonNode simRegister(Call call) throws ApiFail {
        String token = call.text("accessToken");
        JsonNode identity = token == null ? null : verified.get(token);
        String nin = call.text("id");
        String proof = call.text("idProofNumber");
        for (JsonNode v : verified.values()) {
            if (identity == null && (v.path("nin").asText().equals(nin) || v.path("nin").asText().equals(proof))) identity = v;
        }
        if (identity == null) return status("NIDA001");
        String key = State.key(call.required("msisdn"));
        boolean again = "REREGISTER".equalsIgnoreCase(call.text("registrationType"));
        if (again && !key.equals(call.state.useCode(token, call.required("otp"), "re-registration"))) return status("FL0002");
        if (!again && registrations.containsKey(key)) return status("FL0002");
        ObjectNode registration = Json.object();
        registration.put("nin", identity.path("nin").asText());
        if (identity.has("passportNumber")) registration.set("visitor", identity);
        registration.put("iccid", again ? "" : call.required("iccid"));
        registration.put("retailerMsisdn", call.text("retailerMsisdn"));
        registration.put("registrationType", call.text("registrationType"));
        registrations.put(key, registration);
        reserved.remove(key);
        return status("SC0000");
    }

    /**
     * getReRegOTP: the customer's line must exist; an SMS code goes to the customer and the reply
     * carries the access token the confirmation is made with.
     */
    private synchronized JsonNode reRegOtp(Call call) throws ApiFail {
        State.User customer = call.state.findUser(call.required("customerMsisdn"));
        if (customer == null) return status("FL0002");
        String token = UUID.randomUUID().toString();
        call.state.issueCode(token, customer, "re-registration");
        ObjectNode reply = status("SC0000");
        reply.put("accessToken", token);
        return reply;
    }

    /** getVerifyReRegOTP: the code sent for the access token; a wrong or old code is the SMS-code error. */
    private synchronized JsonNode reRegVerifyOtp(Call call) throws ApiFail {
        String token = call.required("accessToken");
        call.state.useCode(token, call.required("otp"), "re-registration");
        ObjectNode reply = status("SC0000");
        reply.put("accessToken", token);
        return reply;
    }

    /** TLsendotp / TLresendotp: the team leader (by session) has a code sent to the freelancer's number. */
    private synchronized JsonNode tlSendOtp(Call call) throws ApiFail {
        State.User leader = call.user();
        State.User target = call.state.user(call.required("TargetMSISDN"));
        call.state.issueCode(leader.key + ">" + target.key, target, "team-leader");
        ObjectNode reply = Json.object();
        reply.put("Status", "Ok");
        reply.put("Message", "A code was sent to " + target.msisdn + ".");
        return reply;
    }

    /** TLverifyotp: the code the freelancer received, for the team leader of the session. */
    private synchronized JsonNode tlVerifyOtp(Call call) throws ApiFail {
        State.User leader = call.user();
        State.User target = call.state.user(call.required("TargetMSISDN"));
        call.state.useCode(leader.key + ">" + target.key, call.required("OtpCode"), "team-leader");
        if (!"agent".equals(target.role)) onboarding.put(leader.key, target.key);
        ObjectNode reply = Json.object();
        reply.put("Status", "Ok");
        reply.put("Message", "Code verified.");
        return reply;
    }

    /**
     * createRetailer: records a retailer under its parent (team leader); an existing agent is FL0002,
     * unless it is the team leader that checked a freelancer's code (TLverifyotp): then the retailer is
     * that freelancer, under this team leader.
     */
    private synchronized JsonNode createRetailer(Call call) throws ApiFail {
        String key = State.key(call.required("retailerMsisdn"));
        String parent = State.key(call.text("retailerParentMsisdn"));
        if (onboarding.containsKey(key) && "freelancer".equals(call.text("role"))) {
            parent = key;
            key = onboarding.remove(key);
        }
        State.User existing = call.state.findUser(key);
        if (retailers.containsKey(key) || (existing != null && "agent".equals(existing.role))) return status("FL0002");
        ObjectNode retailer = Json.object();
        retailer.put("parent", parent);
        retailer.put("nin", call.text("retailerNin"));
        retailer.put("level", call.text("retailerLevel"));
        retailers.put(key, retailer);
        ObjectNode reply = status("SC0000");
        reply.put("messageTemplate", "Retailer created.");
        return reply;
    }

    /** onBoardRetailer: completes a created retailer with the signatures; one not created is FL0002. */
    private synchronized JsonNode onBoardRetailer(Call call) throws ApiFail {
        ObjectNode retailer = retailers.get(State.key(call.required("retailerMsisdn")));
        if (retailer == null) return status("FL0002");
        call.required("retailerSignature");
        retailer.put("onboarded", true);
        retailer.put("onboardType", call.text("eventType"));
        if (call.text("retailerNin") != null && !call.text("retailerNin").isEmpty()) retailer.put("nin", call.text("retailerNin"));
        retailer.put("deviceAllocated", call.text("isDeviceAllocated"));
        ObjectNode reply = status("SC0000");
        reply.put("messageTemplate", "Retailer onboarded.");
        return reply;
    }

    /** getCsisNinVerification: the lines registered to a known national ID (NIDA001 for an unknown one). */
    private synchronized JsonNode linesOfNin(Call call) throws ApiFail {
        String nin = call.required("NIN");
        if (identity(call, nin) == null) return status("NIDA001");
        ObjectNode reply = status("SC0000");
        ArrayNode lines = reply.putArray("respData");
        for (Map.Entry<String, ObjectNode> e : registrations.entrySet()) {
            if (nin.equals(e.getValue().path("nin").asText())) lines.addObject().put("msisdn", "255" + e.getKey());
        }
        for (JsonNode user : call.state.seed.path("users")) {
            if (nin.equals(user.path("nidaId").asText())) lines.addObject().put("msisdn", user.path("msisdn").asText());
        }
        reply.put("totalCount", String.valueOf(lines.size()));
        return reply;
    }

    /**
     * CreateNewSubscriber: opens the subscriber on a number the session's agent reserved: the one
     * sent, or else the one whose reservation gave the IMSI sent (the diplomat form sends the agent's own number).
     */
    private synchronized JsonNode createSubscriber(Call call) throws ApiFail {
        call.session();
        String key = State.key(call.required("SelectedMsisdn"));
        if (!reserved.containsKey(key) && !registrations.containsKey(key)) key = imsis.getOrDefault(call.text("IMSI"), key);
        ObjectNode reply = Json.object();
        if (!reserved.containsKey(key) && !registrations.containsKey(key)) {
            reply.put("Status", "NotReserved");
            reply.put("Message", "The number is not reserved.");
            return reply;
        }
        ObjectNode subscriber = Json.object();
        subscriber.put("firstName", call.required("FirstName"));
        subscriber.put("lastName", call.text("LastName"));
        subscriber.put("imsi", call.text("IMSI"));
        subscribers.put(key, subscriber);
        reply.put("Status", "Ok");
        reply.put("Message", "Subscriber created.");
        return reply;
    }

    /**
     * DiplomatCustomerCheck: registers the number to the diplomat's passport and diplomat ID; a
     * number already registered is FL0002, one that is not a number INVALID_MSISDN.
     */
    private synchronized JsonNode diplomatRegistration(Call call) throws ApiFail {
        String key = State.key(call.required("msisdn"));
        if (key == null || key.length() != 9) throw new ApiFail(ApiFail.INVALID_MSISDN, "Invalid mobile number.");
        if (registrations.containsKey(key)) return Json.object().put("status", "FL0002");
        ObjectNode registration = Json.object();
        registration.put("passportNumber", call.required("passportNumber"));
        registration.put("diplomatID", call.required("diplomatID"));
        registration.put("retailerMsisdn", call.text("agentMsisdn"));
        registration.put("registrationType", "DIPLOMAT");
        registrations.put(key, registration);
        reserved.remove(key);
        return Json.object().put("status", "SC0000");
    }

    /** The registration of a number (national ID, ICCID, agent), or null; for tests. */
    synchronized JsonNode registration(String msisdn) {
        return registrations.get(State.key(msisdn));
    }

    /** The ICCID the number was reserved for (ReserveNNIMNumber), or null; for tests. */
    synchronized String reservedSim(String msisdn) {
        return reservedSims.get(State.key(msisdn));
    }

    /** The subscriber CreateNewSubscriber opened on the number, or null; for tests. */
    synchronized JsonNode subscriber(String msisdn) {
        return subscribers.get(State.key(msisdn));
    }

    /** What createRetailer and onBoardRetailer kept about the retailer number; for tests. */
    synchronized JsonNode retailer(String msisdn) {
        return retailers.get(State.key(msisdn));
    }

    /** How many device events the retailer device details call kept; for tests. */
    synchronized int deviceEvents() {
        return deviceEvents.size();
    }
}

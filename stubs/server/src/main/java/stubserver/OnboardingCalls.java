/*
 * Stand-in for the app's API server: the onboarding and authentication calls (server parameters,
 * header enrichment, agent validation, device registration with SMS codes, device info, login).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Serves getParameters, sendGuid, agentValidate, register/verify, device info + OTP and authenticate. */
final class OnboardingCalls implements Family {

    /** What register told about a device, kept until verify registers it. */
    private final Map<String, State.Device> pendingDevices = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.get("parameters", this::parameters);
        routes.post("headersenrichment/guid", this::headersEnrichment);
        routes.post("tigoagentapp_engrafilive?featureId=retailer.verification.with.nida",
                Routes.has("manufacturer", "deviceId", "DEVICE_MANUFACTURER", "DEVICE_ID"), this::agentValidate);
        routes.post("tigoagentapp_engrafilive?featureId=retailer.teamleader.view", this::oldAgentValidate);
        routes.post("tigo/agentScreenLabels", this::screenLabels);
        routes.post("register/request", this::registerRequest);
        routes.post("register/verify", this::registerVerify);
        routes.post("register/setdeviceinfo", this::deviceInfo);
        routes.post("register/otpresend", this::resendDeviceCode);
        routes.post("register/OTPVerify", this::verifyDeviceCode);
        routes.post("users/authenticate", this::authenticate);
    }

    /** GET parameters: the seed's server parameters, with ${gateway} made this server's URL. */
    private JsonNode parameters(Call call) {
        synchronized (call.state) {
            return call.state.parameters.deepCopy();
        }
    }

    /**
     * sendGuid to Parameters.headerEnrichmentUrl: the mobile network tells the number in the
     * MSISDN header; the reply gives it back (as the header wrote it) with an access token. A number the network can't
     * tell (no header, as on wi-fi, or not a user) comes back empty, so the app's number check
     * fails and it asks for an SMS code instead.
     */
    private JsonNode headersEnrichment(Call call) throws ApiFail {
        call.required("Code", "guid");
        State.User user = call.state.findUser(call.header("MSISDN"));
        ObjectNode reply = Json.object();
        reply.put("MSISDN", user == null ? "" : call.header("MSISDN").trim());
        reply.put("AccessToken", user == null ? "" : "he-" + UUID.randomUUID());
        return reply;
    }

    /** agentValidate: an active agent gets SC0000 and its profile; for FREELANCER_ONBOARDING also a subscriber (not an agent); anyone else FL0002. */
    private JsonNode agentValidate(Call call) {
        State.User user = call.state.findUser(call.text("agentMSISDN", "EMPLOYEE_MSISDN"));
        ObjectNode reply = Json.object();
        if ("FREELANCER_ONBOARDING".equals(call.text("validationType")) && user != null && !user.barred
                && !"agent".equals(user.role)) {
            // A team leader's freelancer to be: a subscriber who is no agent yet.
            reply.put("statusCode", "SC0000");
            reply.put("messageTemplate", "The number can be onboarded.");
            ObjectNode data = reply.putObject("responseData");
            data.put("retailerMSISDN", user.key);
            data.put("retailerFullName", user.name);
            data.put("isAgent", false);
            return reply;
        }
        if (user == null || !"agent".equals(user.role) || user.barred) {
            reply.put("statusCode", "FL0002");
            reply.put("messageTemplate", "This number is not registered as an agent.");
            return reply;
        }
        reply.put("statusCode", "SC0000");
        reply.put("messageTemplate", "Agent verified.");
        reply.put("totalCount", 1);
        reply.put("respTime", State.now());
        ObjectNode data = reply.putObject("responseData");
        String[] names = user.name.split(" ", 2);
        data.put("retailerFirstName", names[0]);
        data.put("retailerLastName", names.length > 1 ? names[1] : "");
        data.put("retailerFullName", user.name);
        data.put("retailerNidaID", user.nidaId);
        data.put("retailerNidaFirstName", names[0]);
        data.put("retailerNidaLastName", names.length > 1 ? names[1] : "");
        data.put("retailerMSISDN", user.key);
        data.put("retailerId", "R" + user.key);
        data.put("retailerType", "2".equals(user.level) ? "TEAM LEADER" : "FREELANCER");
        data.put("regionName", user.region);
        data.put("deviceRegionIMS", user.region);
        data.put("LEVEL", user.level);
        data.put("status", user.status);
        data.put("isAgent", true);
        data.put("IsNidaCheckRequired", user.seed.path("nidaCheckRequired").asBoolean(false));
        data.put("isOnboarded", user.seed.path("onboarded").asBoolean(true));
        data.put("appIdleTime", user.seed.path("appIdleTime").asInt(600));
        data.put("TeamLeaderFullName", user.name);
        return reply;
    }

    /** The older agent check: a list with the agent's level, status and team leader name. */
    private JsonNode oldAgentValidate(Call call) {
        State.User user = call.state.findUser(call.text("freelancerPhoneNumber"));
        ObjectNode reply = Json.object();
        if (user == null || !"agent".equals(user.role) || user.barred) {
            reply.put("statusCode", "FL0002");
            reply.put("totalCount", 0);
            reply.putArray("respData");
            return reply;
        }
        reply.put("statusCode", "SC0000");
        reply.put("totalCount", 1);
        reply.put("respTime", State.now());
        ObjectNode item = reply.putArray("respData").addObject();
        item.put("LEVEL", user.level);
        item.put("status", user.status);
        item.put("TeamLeaderFullName", user.name);
        item.put("teamLeaderName", user.name);
        item.put("teamLeaderMsisdn", user.key);
        item.put("regionName", user.region);
        return reply;
    }

    /** agentScreenLabels: the seed's screen texts for the language ("1" English, else Swahili). */
    private JsonNode screenLabels(Call call) {
        String language = "1".equals(call.text("LanguageCode")) ? "en" : "sw";
        ObjectNode reply = Json.object();
        reply.set("Response", call.state.seed.path("screenLabels").path(language).deepCopy());
        return reply;
    }

    /**
     * register: the number must be a known, unbarred user; a registration code goes to it by SMS.
     * NewDevice tells whether the GUID is new to the user, IsPINChange whether the user must set
     * a PIN in verify.
     */
    private JsonNode registerRequest(Call call) throws ApiFail {
        String guid = call.required("GUID", "guid");
        State.User user = call.state.user(call.required("MSISDN", "msisdn"));
        State.Device device = new State.Device();
        device.guid = guid;
        device.manufacturer = call.text("Manufacturer");
        device.model = call.text("Model");
        device.type = call.text("Type");
        device.os = call.text("MobileOS");
        device.appVersion = call.text("AppVersion");
        synchronized (pendingDevices) {
            pendingDevices.put(guid, device);
        }
        setLanguage(call, user);
        call.state.issueCode(guid, user, "register");
        call.state.log(user, "RegisterRequest", Map.of("Device", String.valueOf(device.model)));
        ObjectNode reply = Json.object();
        reply.put("Status", "Ok");
        reply.put("NewDevice", call.state.device(user, guid) == null);
        reply.put("IsPINChange", user.pinChangeRequired);
        return reply;
    }

    /**
     * verify: checks the SMS code of the device and the PIN (or sets the new PIN when the user
     * must change it), then registers the device to the user.
     */
    private JsonNode registerVerify(Call call) throws ApiFail {
        String guid = call.required("GUID", "guid");
        String code = call.text("SMSCode", "smsCode");
        String pin = call.text("PINCode", "pin");
        String holder = call.state.codeHolder(guid, "register");
        if (holder == null) throw new ApiFail(ApiFail.INCORRECT_SMS_CODE, "The verification code is not valid.");
        State.User user = call.state.user(holder);
        if (user.pinChangeRequired) {
            if (pin == null || !pin.matches("\\d{4}") || pin.equals(user.pin) || pin.equals("0000")) {
                throw new ApiFail(ApiFail.NEW_PIN_NOT_ACCEPTABLE, "Please choose a different four-digit PIN.");
            }
        } else {
            call.state.checkPin(user, pin);
        }
        call.state.useCode(guid, code, "register");
        State.Device pending;
        synchronized (pendingDevices) {
            pending = pendingDevices.remove(guid);
        }
        synchronized (call.state) {
            if (user.pinChangeRequired) {
                user.pin = pin;
                user.pinChangeRequired = false;
            }
            State.Device device = call.state.addDevice(user, guid);
            if (pending != null) {
                device.manufacturer = pending.manufacturer;
                device.model = pending.model;
                device.type = pending.type;
                device.os = pending.os;
                device.appVersion = pending.appVersion;
            }
        }
        call.state.log(user, "RegisterVerify", Map.of("Device", pending == null ? "" : String.valueOf(pending.model)));
        ObjectNode reply = Json.object();
        reply.put("Status", "Ok");
        reply.put("Message", "Your device is registered.");
        return reply;
    }

    /**
     * saveDeviceInfo at app launch: when the network confirmed the number (MSISDNmatched) no code
     * is needed; otherwise a code goes to the number and AskForOTP asks the app for it.
     */
    private JsonNode deviceInfo(Call call) throws ApiFail {
        String guid = call.required("GUID", "guid");
        State.User user = call.state.user(call.required("MSISDN", "msisdn", "knownMsisdn"));
        Boolean matched = call.flag("MSISDNmatched", "msisdnmatch", "successOtp");
        synchronized (call.state) {
            State.Device device = call.state.device(user, guid);
            if (device != null) {
                if (call.text("Manufacturer") != null) device.manufacturer = call.text("Manufacturer");
                if (call.text("Model") != null) device.model = call.text("Model");
                if (call.text("AppVersion") != null) device.appVersion = call.text("AppVersion");
            }
        }
        ObjectNode reply = Json.object();
        reply.put("Status", "OK");
        reply.put("TigoName", user.name);
        if (Boolean.TRUE.equals(matched)) {
            reply.put("AskForOTP", false);
        } else {
            call.state.issueCode(guid, user, "device");
            reply.put("AskForOTP", true);
            reply.put("Message_Title", "Verify your number");
            reply.put("Message_Description", "Enter the code we sent by SMS to your number.");
        }
        return reply;
    }

    /** ResendOTP: a new device code to the number. */
    private JsonNode resendDeviceCode(Call call) throws ApiFail {
        String guid = call.required("GUID", "guid");
        State.User user = call.state.user(call.required("MSISDN", "msisdn", "knownMsisdn"));
        call.state.issueCode(guid, user, "device");
        ObjectNode reply = Json.object();
        reply.put("Status", "OK");
        reply.put("AskForOTP", true);
        reply.put("Message_Title", "Verify your number");
        reply.put("Message_Description", "Enter the new code we sent by SMS to your number.");
        return reply;
    }

    /** verifyOTP: checks the device code; the device then counts as the user's. */
    private JsonNode verifyDeviceCode(Call call) throws ApiFail {
        String guid = call.required("GUID", "guid", "Guid");
        String key = call.state.useCode(guid, call.text("SMSCode", "smsCode", "otp"), "device");
        call.state.addDevice(call.state.user(key), guid);
        ObjectNode reply = Json.object();
        reply.put("Status", "OK");
        reply.put("Message", "Your number is verified.");
        return reply;
    }

    /**
     * authenticate: the device (GUID) must be registered to the number, else UNREGISTERED_DEVICE
     * (the app then resets itself); a PIN, when sent, must be right; a registered device may log
     * in without a PIN (the app's silent re-login when Parameters.loginRequired is false).
     */
    private JsonNode authenticate(Call call) throws ApiFail {
        String guid = call.required("GUID", "guid");
        State.User user = call.state.user(call.required("MSISDN", "msisdn"));
        if (call.state.device(user, guid) == null) {
            throw new ApiFail(ApiFail.UNREGISTERED_DEVICE, "This device is not registered. Please register again.");
        }
        String pin = call.text("PINCode", "pin");
        if (pin == null && call.state.parameter("loginRequired").asBoolean(false)) {
            throw new ApiFail(ApiFail.INVALID_CREDENTIALS, "Please enter your PIN.");
        }
        if (pin != null) call.state.checkPin(user, pin);
        setLanguage(call, user);
        ObjectNode reply = Json.object();
        reply.put("SessionToken", call.state.openSession(user, guid).token);
        return reply;
    }

    /** Keeps the language the app sent (e.g. "en_TZ" → "en"); SMS texts follow it. */
    private static void setLanguage(Call call, State.User user) {
        String language = call.text("LanguageKey", "languageKey");
        if (language != null && !language.isBlank()) {
            synchronized (call.state) {
                user.language = language.length() >= 2 ? language.substring(0, 2) : language;
            }
        }
    }
}

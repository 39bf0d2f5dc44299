/*
 * Stand-in for the app's API server: the calls of the agent's KYC screens after registration
 * (SIM swap and upgrade, the lines of a national ID, line confirmation and barring, entities and
 * their QR/EAN links, the agent's subscriber list, staff activity and reports).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the SIM-swap eligibility and swap calls, the national-ID line list, auto-bar and line
 * status, entities, QR/EAN links, SubscriberList, StaffActivityList and GetReportsData over the
 * "kycAgent" part of the seed: lines with their ICCID, holder's national ID and status, free
 * ICCIDs, entities and staff. The calls change that state.
 */
public final class KycAgentCalls implements Family {

    /** A customer's line as the agent screens see it. */
    static final class Line {
        String key;
        String msisdn;
        String nin;
        String name;
        String iccid;
        String status;
        String representationType;
        String registrationType;
        String company;
        String registeredBy;
        String registeredAt;
        boolean primary;
        boolean fourG;
        String question;
        String answer;
        String dob;
    }

    /** The validationFor values of the national-ID checks these screens make (registration's are not here). */
    private static final java.util.Set<String> AGENT_CHECKS = java.util.Set.of("LIST_NUMBERS", "CONFIRM_NUMBERS", "SIMSWAP", "MERCHANT");

    private final Map<String, Line> lines = new LinkedHashMap<>();
    private final Map<String, Boolean> freeIccids = new LinkedHashMap<>();
    private final Map<String, ObjectNode> entities = new LinkedHashMap<>();
    private final Map<String, String> qrLinks = new LinkedHashMap<>();
    private final List<ObjectNode> swaps = new ArrayList<>();
    private JsonNode staff;
    private int entityCount;

    @Override
    public void register(Routes routes) {
        routes.post("tigoagentapp_engrafilive?featureId=biometric_sim_swap_eligibilty", this::eligibility);
        routes.post("tigoagentapp_engrafilive?featureId=biometric.sim.swap.activation", this::simSwap);
        routes.post("tigoagentapp_engrafilive?featureId=diplomat.sim.swap", this::diplomatSimSwap);
        routes.post("tigoagentapp_engrafilive?featureId=register.new.customer.view.web",
                body -> body != null && Json.find(body, "customerMsisdn") != null
                        && Json.find(body, "isMobileRequest") == null, this::simNidaCheck);
        routes.post("tigoagentapp_engrafilive?featureId=register.new.customer.view.web",
                Routes.has("isMobileRequest", "isCorporateRequest"), this::msisdnList);
        routes.post("tigoagentapp_engrafilive?featureId=wraper.biometric.validation", body -> {
            JsonNode purpose = Json.find(body, "validationFor");
            return purpose != null && AGENT_CHECKS.contains(purpose.asText().toUpperCase());
        }, this::nidaCheck);
        routes.post("tigoagentapp_engrafilive?featureId=auto_bar_msisdn", this::autoBar);
        routes.post("tigoagentapp_engrafilive?featureId=update.subscriber.line.status", this::lineStatus);
        routes.post("tigoagentapp_engrafilive?featureId=create.entity.details",
                Routes.has("serverId", "action"), this::updateEntity);
        routes.post("tigoagentapp_engrafilive?featureId=create.entity.details", this::createEntity);
        routes.post("tigoagentapp_engrafilive?featureId=get.entity.details", Routes.has("action"), this::entityDetails);
        routes.post("tigoagentapp_engrafilive?featureId=get.entity.details", this::entityList);
        routes.post("merchant/linkqrcodewithean", this::linkQr);
        routes.post("merchant/updateqrcodewithean", this::updateQr);
        routes.post("tigoagentapp_engrafilive?featureId=transaction.subscriber.view", this::subscriberList);
        routes.post("tigoagentapp_engrafilive?featureId=retailer.verification.with.nida",
                Routes.has("retailerLevel", "pageNumber"), this::staffActivity);
        routes.post("tigoagentapp_engrafilive?featureId=retailer.verification.with.nida", body -> body != null
                && "GET_RETAILER_AUTHORIZED_DETAILS".equals(body.path("validationType").asText()), this::authorisedDetails);
        routes.post("users/BasicReport", this::reports);
        routes.post("tigoagentapp_engrafilive?featureId=tigo.msisdn.blacklisted", this::blacklisted);
    }

    /** getTigoMSISDNBlacklist: a barred line is FL8008; any other number may be registered. */
    private synchronized JsonNode blacklisted(Call call) throws ApiFail {
        Line line = lines.get(State.key(call.required("customerMsisdn")));
        ObjectNode reply = Json.object();
        reply.put("statusCode", line != null && "BARRED".equals(line.status) ? "FL8008" : "SC0000");
        return reply;
    }

    /** Loads the "kycAgent" part of the seed; called once the state is there. */
    void load(State state) {
        JsonNode seed = state.seed.path("kycAgent");
        for (JsonNode l : seed.path("lines")) {
            Line line = new Line();
            line.msisdn = l.path("msisdn").asText();
            line.key = State.key(line.msisdn);
            line.nin = l.path("nin").asText("");
            line.name = l.path("name").asText("");
            line.iccid = l.path("iccid").asText("");
            line.status = l.path("status").asText("NON_CONFIRMED");
            line.representationType = l.path("representationType").asText("INDIVIDUAL");
            line.registrationType = l.path("registrationType").asText("BIOMETRIC");
            line.company = l.path("company").asText(null);
            line.registeredBy = State.key(l.path("registeredBy").asText("255711000001"));
            line.registeredAt = l.path("registeredAt").asText(State.now());
            line.primary = l.path("primary").asBoolean(false);
            line.fourG = l.path("fourG").asBoolean(false);
            line.question = l.path("question").asText(null);
            line.answer = l.path("answer").asText(null);
            line.dob = l.path("dob").asText(null);
            lines.put(line.key, line);
        }
        for (JsonNode i : seed.path("freeIccids")) freeIccids.put(i.path("iccid").asText(), i.path("fourG").asBoolean(true));
        for (JsonNode e : seed.path("entities")) entities.put(e.path("entityAccountNumber").asText(), (ObjectNode) e.deepCopy());
        staff = seed.path("staff");
    }

    /**
     * SIM-swap eligibility: the customer's line must be known and active, the new ICCID free; a
     * line with a security question asks for it first (IS_PRE_QUESTION_PRESENT), and the answers
     * sent with it must match.
     */
    private synchronized JsonNode eligibility(Call call) throws ApiFail {
        call.required("CUSTOMER_MSISDN");
        Line line = lines.get(State.key(call.text("CUSTOMER_MSISDN")));
        if (line == null) return eligibilityStatus("FL0002", "No data for the number.", null);
        if ("BARRED".equals(line.status)) return eligibilityStatus("FL8008", "MSISDN is blacklisted", null);
        String iccid = call.text("ICCID");
        if (iccid != null && !iccid.isBlank() && !freeIccids.containsKey(iccid)) {
            return eligibilityStatus("FL8100", "ICCID not found or already used", null);
        }
        boolean asked = line.question != null && Json.find(call.body, line.question) != null;
        if (asked && !line.answer.equalsIgnoreCase(call.text(line.question).trim())) {
            return eligibilityStatus("FL0009", "Details not matched.", null);
        }
        ArrayNode parameters = Json.MAPPER.createArrayNode();
        parameter(parameters, "IS_ELIGIBLE_FOR_SIMSWAP", "TRUE");
        parameter(parameters, "IS_PRE_QUESTION_PRESENT", line.question != null && !asked ? "TRUE" : "FALSE");
        if (line.question != null && !asked) question(parameters, line.question);
        parameter(parameters, "IS_SIMSWAP_APPROVED", iccid == null || iccid.isBlank() || freeIccids.containsKey(iccid) ? "APPROVED" : "REJECTED");
        parameter(parameters, "IS_4G_SIM", String.valueOf(line.fourG).toUpperCase());
        parameter(parameters, "CUSTOMER_NAME", line.name);
        return eligibilityStatus("SC0000", "Eligible", parameters);
    }

    /** SIMSwap: moves the line to the new, free ICCID and records the swap for the agent. */
    private JsonNode simSwap(Call call) throws ApiFail {
        return swap(call, call.required("CUSTOMER_MSISDN"), call.required("ICCID"),
                call.text("FREELANCER_MSISDN"), call.text("SIMSWAP_REASON"), "SIMSwap");
    }

    /** DiplomatSimSwap: the same move for a diplomat's line. */
    private JsonNode diplomatSimSwap(Call call) throws ApiFail {
        return swap(call, call.required("customerMsisdn"), call.required("iccid"),
                call.text("freelancerMsisdn"), call.text("simSwapReason"), "DiplomatSIMSwap");
    }

    private synchronized JsonNode swap(Call call, String msisdn, String iccid, String agent, String reason, String kind) {
        ObjectNode reply = Json.object();
        Line line = lines.get(State.key(msisdn));
        if (line == null) return status(reply, "FL0002", "No data for the number.");
        if (!freeIccids.containsKey(iccid)) return status(reply, "FL8100", "ICCID not found or already used");
        line.fourG = freeIccids.remove(iccid);
        line.iccid = iccid;
        ObjectNode swap = Json.object();
        swap.put("kind", kind);
        swap.put("msisdn", line.key);
        swap.put("iccid", iccid);
        swap.put("reason", reason);
        swap.put("agent", agent == null ? "" : State.key(agent));
        swap.put("time", State.now());
        swaps.add(swap);
        return status(reply, "SC0000", "SIM swap done for " + line.msisdn + ".");
    }

    /** SIMNidaCheck (a swap's, or a merchant owner's check): the line's holder and registration, or FL0002. */
    private synchronized JsonNode simNidaCheck(Call call) throws ApiFail {
        Line line = lines.get(State.key(call.required("customerMsisdn")));
        ObjectNode reply = Json.object();
        if (line == null) return list(reply, "FL0002", 0);
        ObjectNode item = list(reply, "SC0000", 1).addObject();
        item.put("msisdn", line.msisdn);
        item.put("finalStatus", line.status);
        item.put("representationType", line.representationType);
        String[] names = line.name == null ? new String[0] : line.name.split(" ");
        ObjectNode holder = item.putObject("customerDetails");
        holder.put("firstName", names.length > 0 ? names[0] : "");
        holder.put("middleName", names.length > 2 ? names[1] : "");
        holder.put("lastName", names.length > 1 ? names[names.length - 1] : "");
        holder.put("dob", line.dob != null ? line.dob : call.state.seed.path("kycIdentities").path(line.nin).path("dob").asText(""));
        holder.put("nationality", "TZ");
        item.set("registrationDTO", registration(line));
        return reply;
    }

    /** getListOfMSISDN: the lines of a national ID (or of a company), a page at a time. */
    private synchronized JsonNode msisdnList(Call call) {
        String nin = call.text("idProofNumber");
        String company = call.text("companyName");
        boolean corporate = Boolean.TRUE.equals(call.flag("isCorporateRequest"));
        List<Line> found = new ArrayList<>();
        for (Line line : lines.values()) {
            if (corporate ? company != null && company.equalsIgnoreCase(line.company)
                    : nin != null && !nin.isBlank() && nin.equals(line.nin)) found.add(line);
        }
        int page = Math.max(1, Json.find(call.body, "pageNo") == null ? 1 : Json.find(call.body, "pageNo").asInt(1));
        int size = Json.find(call.body, "perPageCount") == null ? 10 : Math.max(1, Json.find(call.body, "perPageCount").asInt(10));
        ObjectNode reply = Json.object();
        if (found.isEmpty()) return list(reply, "FL0002", 0);
        reply.put("statusCode", "SC0000");
        reply.put("totalCount", String.valueOf(found.size()));
        ArrayNode data = reply.putArray("respData");
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            Line line = found.get(i);
            ObjectNode item = data.addObject();
            item.put("msisdn", line.msisdn);
            item.put("name", line.name);
            // The row shows the holder from customerDetails: the seed's name split at its spaces.
            String[] names = line.name.split(" ");
            ObjectNode holder = item.putObject("customerDetails");
            holder.put("firstName", names[0]);
            if (names.length > 2) holder.put("middleName", names[1]);
            if (names.length > 1) holder.put("lastName", names[names.length - 1]);
            item.put("finalStatus", line.status);
            item.put("createDate", line.registeredAt);
            item.set("registrationDTO", registration(line));
        }
        return reply;
    }

    /**
     * nidaValidate for the agent checks: the national ID must hold a line here (for SIMSWAP, the
     * customer's line) and a fingerprint image or a question answer must come with it; a passed
     * check names the holder (fullName).
     */
    private synchronized JsonNode nidaCheck(Call call) throws ApiFail {
        String nin = call.required("idProofNumber");
        ObjectNode reply = Json.object();
        Line holder = null;
        for (Line line : lines.values()) if (nin.equals(line.nin)) holder = line;
        if (holder == null) return status(reply, "FL0002", "No data for the national ID.", "messageTemplate");
        if ("SIMSWAP".equalsIgnoreCase(call.text("validationFor"))) {
            Line line = lines.get(State.key(call.required("customerMsisdn")));
            if (line == null || !nin.equals(line.nin)) return status(reply, "FL0009", "Details not matched.", "messageTemplate");
        }
        String image = call.text("bioImage");
        String answer = call.text("answerAuthString");
        if ((image == null || image.isBlank()) && (answer == null || answer.isBlank())) {
            return status(reply, "NIDA006", "Fingerprint did not match.", "messageTemplate");
        }
        reply.put("statusCode", "SC0000");
        reply.put("tempId", "T" + nin.substring(Math.max(0, nin.length() - 6)) + swaps.size());
        reply.put("id", nin);
        reply.put("fullName", holder.name);
        reply.put("accessToken", "nida-" + java.util.UUID.randomUUID());
        return reply;
    }

    /** autoBarMSISDN: bars the line (or every unconfirmed line of the national ID). */
    private synchronized JsonNode autoBar(Call call) throws ApiFail {
        String msisdn = call.text("customerMsisdn");
        String nin = call.text("NIN");
        if ((msisdn == null || msisdn.isBlank()) && (nin == null || nin.isBlank())) {
            throw new ApiFail(ApiFail.MANDATORY_KEY_MISSING, "Mandatory field missing: customerMsisdn");
        }
        int barred = 0;
        for (Line line : lines.values()) {
            boolean match = msisdn != null && !msisdn.isBlank() ? line.key.equals(State.key(msisdn))
                    : nin.equals(line.nin) && !"CONFIRMED".equals(line.status);
            if (match) {
                line.status = "BARRED";
                barred++;
            }
        }
        ObjectNode reply = Json.object();
        reply.put("statusCode", barred > 0 ? "SC0000" : "FL0002");
        reply.put("description", barred + " line(s) barred.");
        return reply;
    }

    /**
     * lineStatusUpdate: each entry confirms (or, with action BAR, bars) a line of its holder;
     * FL0002 when no entry applied.
     */
    private synchronized JsonNode lineStatus(Call call) throws ApiFail {
        JsonNode request = Json.find(call.body, "request");
        if (request == null || !request.isArray() || request.size() == 0) {
            throw new ApiFail(ApiFail.MANDATORY_KEY_MISSING, "Mandatory field missing: request");
        }
        int done = 0;
        for (JsonNode entry : request) {
            // An entry names one line, and in a bulk confirmation the company's other lines too.
            List<String> numbers = new ArrayList<>();
            if (Json.find(entry, "msisdn") != null) numbers.add(Json.find(entry, "msisdn").asText());
            for (JsonNode n : entry.path("numbersList")) numbers.add(n.asText());
            for (String number : numbers) {
                Line line = lines.get(State.key(number));
                JsonNode proof = Json.find(entry, "idProofNumber");
                // A company's line is confirmed by its officer, whose ID is not the line's own.
                if (line == null || (line.company == null && proof != null && !proof.asText().isBlank() && !proof.asText().equals(line.nin))) continue;
                JsonNode action = Json.find(entry, "action");
                boolean bar = action != null && action.asText().toUpperCase().contains("BAR");
                // A barred line stays barred: it can't be confirmed from the app.
                if (!bar && "BARRED".equals(line.status)) continue;
                line.status = bar ? "BARRED" : "CONFIRMED";
                JsonNode primary = Json.find(entry, "isPrimary");
                if (primary != null) line.primary = primary.asBoolean();
                done++;
            }
        }
        ObjectNode reply = Json.object();
        return status(reply, done > 0 ? "SC0000" : "FL0002", done + " line(s) updated.", "messageTemplate");
    }

    /** createEntityDetails: keeps the entity under a new account number. */
    private synchronized JsonNode createEntity(Call call) throws ApiFail {
        JsonNode details = Json.find(call.body, "entityDetails");
        if (details == null || Json.find(details, "entityName") == null) {
            throw new ApiFail(ApiFail.MANDATORY_KEY_MISSING, "Mandatory field missing: entityName");
        }
        ObjectNode entity = (ObjectNode) details.deepCopy();
        String account = details.path("entityAccountNumber").asText("");
        // An entity whose till QR was just linked keeps the EAN of that link.
        if (!qrLinks.containsValue(account)) account = "EAN" + (900001 + entityCount++);
        entity.put("entityAccountNumber", account);
        entity.put("entityStatus", "PENDING");
        for (String part : new String[]{"entityOfficerDetails", "entityAddressDetails", "entityContactDetails", "entityDocumentDetails"}) {
            JsonNode value = Json.find(call.body, part);
            if (value != null) entity.set(part, value.deepCopy());
        }
        entities.put(account, entity);
        return status(Json.object(), "SC0000", "Entity created with account number " + account + ".", "messageTemplate");
    }

    /** updateEntityDetails: changes the fields sent for a known account number and adds the officers and documents sent. */
    private synchronized JsonNode updateEntity(Call call) throws ApiFail {
        JsonNode details = Json.find(call.body, "entityDetails");
        String account = details == null || Json.find(details, "entityAccountNumber") == null
                ? call.text("serverId") : Json.find(details, "entityAccountNumber").asText();
        ObjectNode entity = account == null ? null : entities.get(account);
        if (entity == null) return status(Json.object(), "FL0002", "No entity with that account number.", "messageTemplate");
        if (details != null) details.fields().forEachRemaining(f -> { if (!f.getValue().isNull()) entity.set(f.getKey(), f.getValue()); });
        for (String part : new String[]{"entityOfficerDetails", "entityDocumentDetails"}) {
            JsonNode added = Json.find(call.body, part);
            if (added == null || added.size() == 0) continue;
            ArrayNode kept = entity.has(part) ? (ArrayNode) entity.get(part) : entity.putArray(part);
            added.forEach(item -> kept.add(item.deepCopy()));
        }
        return status(Json.object(), "SC0000", "Entity " + account + " updated.", "messageTemplate");
    }

    /** getEntityDetails: one entity by account number. */
    private synchronized JsonNode entityDetails(Call call) throws ApiFail {
        ObjectNode entity = entities.get(call.required("entityAccountNumber"));
        ObjectNode reply = Json.object();
        if (entity == null) return status(reply, "FL0002", "No entity with that account number.", "messageTemplate");
        status(reply, "SC0000", "Entity found.", "messageTemplate");
        ObjectNode map = reply.putObject("responseMap");
        map.put("totalNumberOfRecords", "1");
        ObjectNode item = map.putArray("respData").addObject();
        item.putArray("entityDetails").add(entity.deepCopy());
        item.set("entityOfficerDetails", entity.path("entityOfficerDetails").deepCopy());
        return reply;
    }

    /** getEntityList: the entities matching the name/number/status filters, a page at a time. */
    private synchronized JsonNode entityList(Call call) {
        String name = call.text("entityName");
        String account = call.text("entityAccountNumber");
        String wanted = call.text("entityStatus");
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode e : entities.values()) {
            if (name != null && !name.isBlank() && !e.path("entityName").asText().toLowerCase().contains(name.toLowerCase())) continue;
            if (account != null && !account.isBlank() && !account.equals(e.path("entityAccountNumber").asText())) continue;
            if (wanted != null && !wanted.isBlank() && !wanted.equalsIgnoreCase(e.path("entityStatus").asText())) continue;
            found.add(e);
        }
        int page = parse(call.text("pageNumber"), 1);
        int size = parse(call.text("perPageCount"), 10);
        ObjectNode reply = Json.object();
        status(reply, found.isEmpty() ? "FL0002" : "SC0000", found.size() + " entities.", "messageTemplate");
        ObjectNode map = reply.putObject("responseMap");
        map.put("totalNumberOfRecords", String.valueOf(found.size()));
        ArrayNode data = map.putArray("respData");
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(found.size(), page * size); i++) {
            ObjectNode item = data.addObject();
            item.putArray("entityDetails").add(found.get(i).deepCopy());
            // The officers who may confirm the entity's lines, and how many primary lines it may hold.
            if (found.get(i).has("entityOfficerDetails")) item.set("entityOfficerDetails", found.get(i).get("entityOfficerDetails").deepCopy());
            item.putObject("otherDetails").put("primaryLineConfigLimit", "5");
        }
        return reply;
    }

    /** LinkQRwithEAN: links a free QR id to a new EAN for the entity's number. */
    private synchronized JsonNode linkQr(Call call) throws ApiFail {
        call.session();
        String qr = call.required("QRId");
        if (qrLinks.containsKey(qr)) throw new ApiFail(ApiFail.GENERAL, "This QR code is already linked.");
        String ean = "EAN" + (900001 + entityCount++);
        qrLinks.put(qr, ean);
        ObjectNode reply = Json.object();
        reply.put("Status", "Ok");
        reply.put("QRId", qr);
        reply.put("QRCode", "QR" + qr);
        reply.put("EAN", ean);
        reply.put("EntityMsisdn ", call.text("EntityMSISDN"));
        return reply;
    }

    /** UpdateQRwithEAN: sets the status of a linked EAN. */
    private synchronized JsonNode updateQr(Call call) throws ApiFail {
        String ean = call.required("Ean");
        if (!qrLinks.containsValue(ean) && !entities.containsKey(ean)) throw new ApiFail(ApiFail.GENERAL, "Unknown EAN.");
        ObjectNode entity = entities.get(ean);
        if (entity != null && call.text("Status") != null) entity.put("entityStatus", call.text("Status"));
        ObjectNode reply = Json.object();
        reply.put("Status", "Ok");
        reply.put("Message", "EAN " + ean + " updated.");
        return reply;
    }

    /** SubscriberList: the lines the agent registered, newest first, a page at a time. */
    private synchronized JsonNode subscriberList(Call call) throws ApiFail {
        String agent = State.key(call.required("retailerMsisdn"));
        List<Line> found = new ArrayList<>();
        for (Line line : lines.values()) if (agent.equals(line.registeredBy)) found.add(0, line);
        int page = parse(call.text("pageNumber"), 1);
        int size = parse(call.text("perPageCount"), 10);
        ObjectNode reply = Json.object();
        reply.put("statusCode", found.isEmpty() ? "FL0002" : "SC0000");
        reply.put("totalCount", String.valueOf(found.size()));
        ObjectNode map = reply.putObject("responseMap");
        map.put("totalNumberOfRecords", String.valueOf(found.size()));
        ArrayNode data = map.putArray("respData");
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(found.size(), page * size); i++) {
            Line line = found.get(i);
            ObjectNode item = data.addObject();
            item.put("msisdn", line.msisdn);
            item.put("name", line.name);
            item.put("finalStatus", line.status);
            item.put("createDate", line.registeredAt);
            item.set("registrationDTO", registration(line));
        }
        return reply;
    }

    /** StaffActivityList: a team leader's agents; others have none. */
    private synchronized JsonNode staffActivity(Call call) throws ApiFail {
        State.User leader = call.state.findUser(call.required("agentMSISDN"));
        JsonNode list = leader == null ? null : staff.get(leader.key);
        ObjectNode reply = Json.object();
        reply.put("statusCode", list == null || list.size() == 0 ? "FL0002" : "SC0000");
        reply.put("totalCount", String.valueOf(list == null ? 0 : list.size()));
        ArrayNode out = reply.putObject("responseData").putArray("agentStaffList");
        if (list != null) for (JsonNode s : list) out.add(s.deepCopy());
        return reply;
    }

    /** agentauthid: the agent's own registration (from the user) and the company it works for (the seed's "company"). */
    private synchronized JsonNode authorisedDetails(Call call) throws ApiFail {
        State.User agent = call.state.user(call.required("agentMSISDN"));
        ObjectNode reply = Json.object();
        reply.put("statusCode", "SC0000");
        ObjectNode data = reply.putObject("responseData");
        ObjectNode registration = data.putObject("registrationDetails");
        String[] names = agent.name.split(" ", 2);
        registration.put("firstName", names[0]);
        registration.put("lastName", names.length > 1 ? names[1] : "");
        registration.put("nidaID", agent.nidaId);
        registration.put("emailID", agent.email);
        registration.put("isNidaVerified", agent.nidaId != null);
        if (agent.seed.has("company")) data.set("retailerCompanyDetails", agent.seed.get("company").deepCopy());
        return reply;
    }

    /** GetReportsData: the agent's (and, for a team leader, the team's) registrations and swaps. */
    private synchronized JsonNode reports(Call call) throws ApiFail {
        State.User user = call.state.user(call.required("ResourceMSISDN"));
        ObjectNode reply = Json.object();
        reply.put("Message", "Success");
        ObjectNode response = reply.putObject("Response");
        response.set("TeamLeader", report(user.key, user.name));
        ArrayNode team = response.putArray("FreelancerList");
        JsonNode list = staff.get(user.key);
        if (list != null) {
            for (JsonNode s : list) team.add(report(State.key(s.path("Msisdn").asText()), s.path("firstName").asText() + " " + s.path("lastName").asText()));
        }
        return reply;
    }

    private ObjectNode report(String key, String name) {
        int registrations = 0;
        int swapCount = 0;
        int upgrades = 0;
        for (Line line : lines.values()) if (key.equals(line.registeredBy)) registrations++;
        for (ObjectNode swap : swaps) {
            if (!key.equals(swap.path("agent").asText())) continue;
            if ("UPGRADE_TO_4G".equalsIgnoreCase(swap.path("reason").asText())) upgrades++;
            else swapCount++;
        }
        ObjectNode node = Json.object();
        node.put("FullName", name);
        node.put("MSISDN", key);
        node.put("Registration", String.valueOf(registrations));
        node.put("ReRegistration", "0");
        node.put("SIMSwap", String.valueOf(swapCount));
        node.put("SIMUpgrade", String.valueOf(upgrades));
        node.put("Total", String.valueOf(registrations + swapCount + upgrades));
        return node;
    }

    private static ObjectNode registration(Line line) {
        ObjectNode dto = Json.object();
        dto.put("customerMsisdn", line.msisdn);
        dto.put("msisdn", line.msisdn);
        dto.put("ProofDocType", "NIDA");
        dto.put("ProofNumber", line.nin);
        dto.put("finalStatus", line.status);
        dto.put("registrationType", line.registrationType);
        dto.put("representationType", line.representationType);
        // Only a confirmed line has a type; an unconfirmed one shows the buttons to give it one.
        dto.put("subscriberLineType", !"CONFIRMED".equals(line.status) ? "" : line.primary ? "Primary" : "Secondary");
        dto.put("companyName", line.company);
        dto.put("createDate", line.registeredAt);
        return dto;
    }

    private static void parameter(ArrayNode parameters, String name, String value) {
        ObjectNode p = parameters.addObject();
        p.put("name", name);
        p.put("value", value);
    }

    /** A pre-question as the questions screen reads it: named by its answer's key, with its text, type and that it must be answered. */
    private static void question(ArrayNode parameters, String name) {
        ObjectNode q = parameters.addObject();
        q.put("name", name);
        ArrayNode details = q.putArray("datalist").addObject().putArray("parameters");
        parameter(details, "QUESTION", name.replace('_', ' ').toLowerCase() + "?");
        parameter(details, "TYPE", "TEXT");
        parameter(details, "IS_MANDATORY", "TRUE");
        parameter(details, "REGEX", "^[0-9]+$");
    }

    private static JsonNode eligibilityStatus(String code, String desc, ArrayNode parameters) {
        ObjectNode reply = Json.object();
        ObjectNode status = reply.putObject("status");
        status.put("code", code);
        status.put("desc", desc);
        if (parameters != null) reply.putObject("data").set("parameters", parameters);
        return reply;
    }

    private static JsonNode status(ObjectNode reply, String code, String message) {
        return status(reply, code, message, "desc");
    }

    private static ObjectNode status(ObjectNode reply, String code, String message, String field) {
        reply.put("statusCode", code);
        reply.put(field, message);
        return reply;
    }

    private static ArrayNode list(ObjectNode reply, String code, int count) {
        reply.put("statusCode", code);
        reply.put("totalCount", String.valueOf(count));
        return reply.putArray("respData");
    }

    private static int parse(String text, int fallback) {
        try {
            return text == null || text.isBlank() ? fallback : Math.max(1, Integer.parseInt(text.trim()));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // Readers for tests.

    /** The status of a line (CONFIRMED, NON_CONFIRMED, BARRED), or null for an unknown number. */
    public synchronized String lineStatus(String msisdn) {
        Line line = lines.get(State.key(msisdn));
        return line == null ? null : line.status;
    }

    /** The ICCID a line is on now, or null for an unknown number. */
    public synchronized String iccid(String msisdn) {
        Line line = lines.get(State.key(msisdn));
        return line == null ? null : line.iccid;
    }

    /** The EAN a till QR id is linked to, or null for a QR id not linked. */
    public synchronized String linkedEan(String qrId) {
        return qrLinks.get(qrId);
    }

    /** The entity kept under an account number (a copy), or null. */
    public synchronized JsonNode entity(String account) {
        ObjectNode entity = entities.get(account);
        return entity == null ? null : entity.deepCopy();
    }

    /** The entities kept, by account number. */
    public synchronized Map<String, String> entityNames() {
        Map<String, String> names = new LinkedHashMap<>();
        entities.forEach((k, v) -> names.put(k, v.path("entityName").asText()));
        return names;
    }
}

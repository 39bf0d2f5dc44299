/*
 * Stand-in for the app's API server: the shop calls (bundle lists, shop and home-broadband balances,
 * banners, shop menus, buying a bundle for oneself, another number or a home-broadband number).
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

/**
 * Bundles come from the seed's shop.bundles (id, group, period, name, price, validity, volume);
 * buying one takes its seed price from the payer's wallet (whatever price the app sends) and adds
 * the bundle to the receiving number, which the shop and HBB balances then list.
 */
final class ShopCalls implements Family {

    /** Bundles bought a number (key) → the seed bundles, oldest first. */
    private final Map<String, List<JsonNode>> owned = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.post("tigo/AllData", this::allData);
        routes.post("tigo/sellpackagelist", this::sellPackageList);
        routes.post("tigo/HbbBundles", this::hbbBundles);
        routes.post("tigo/HbbMsisdn", this::hbbNumbers);
        routes.post("tigo/querybalance", Routes.has("HBBMsisdn"), this::hbbBalance);
        routes.post("tigo/querybalance", this::shopBalance);
        routes.post("tigo/MenuList", this::shopBalance);
        routes.post("tigo/chapchap", this::chapchap);
        routes.post("tigo/banners", this::banners);
        routes.post("qrcode/productprovision", this::buy);
        routes.post("tigo/ProvisionPackage", this::sellPackage);
    }

    /** The bundles the number holds (seed entries), for tests. */
    synchronized List<JsonNode> bundles(String msisdn) {
        return new ArrayList<>(owned.getOrDefault(State.key(msisdn), List.of()));
    }

    private static JsonNode shop(Call call) {
        return call.state.seed.path("shop");
    }

    private static String money(double value) {
        return String.format("%,.0f", value);
    }

    /** One bundle as the app's BundleOfferData reads it. */
    private static ObjectNode offer(JsonNode bundle) {
        ObjectNode o = Json.object();
        double price = bundle.path("price").asDouble();
        o.put("product_name", bundle.path("name").asText());
        o.put("type", bundle.path("group").asText());
        o.put("productId", bundle.path("id").asText());
        // The offer bought for one's own number and for another (wallet-paid, then airtime-paid): here the bundle itself.
        for (String key : new String[] {"de_mfs_self", "de_mfs_other", "de_ocs_self", "de_ocs_other"}) o.put(key, bundle.path("id").asText());
        o.put("description", bundle.path("volume").asText());
        o.put("productDesc", bundle.path("name").asText() + " " + bundle.path("volume").asText());
        o.put("priceTag", State.plain(price));
        o.put("price", State.plain(price));
        o.put("validity", bundle.path("validity").asText());
        o.put("ConfirmationText", "Buy " + bundle.path("name").asText() + " for TSh " + money(price) + "?");
        o.put("offer_type", false);
        o.put("productNameHTML", bundle.path("name").asText());
        o.put("mainBalance", bundle.path("name").asText() + " " + bundle.path("volume").asText());
        o.putArray("DetailDesc").add(bundle.path("volume").asText()).add(bundle.path("validity").asText());
        return o;
    }

    /**
     * The seed bundles as the app's list of Buybundle: one entry a period (the app's tabs, "Daily"
     * first), one BundleOffer a group (its categories: data, voice …).
     */
    private static ArrayNode bundleList(JsonNode bundles) {
        Map<String, Map<String, ArrayNode>> periods = new LinkedHashMap<>();
        for (JsonNode b : bundles) {
            periods.computeIfAbsent(b.path("period").asText(), p -> new LinkedHashMap<>())
                    .computeIfAbsent(b.path("group").asText(), g -> Json.MAPPER.createArrayNode())
                    .add(offer(b));
        }
        ArrayNode list = Json.MAPPER.createArrayNode();
        periods.forEach((period, groups) -> {
            ObjectNode item = list.addObject();
            item.put("prod_name", period);
            ArrayNode desc = item.putArray("prod_desc");
            groups.forEach((group, offers) -> {
                ObjectNode sub = desc.addObject();
                sub.put("sub_prod_name", group);
                sub.set("sub_data", offers);
                sub.put("offer_type", false);
            });
        });
        return list;
    }

    private static List<JsonNode> seedBundles(Call call, boolean hbb) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode b : shop(call).path("bundles")) {
            if (b.path("hbb").asBoolean(false) == hbb) list.add(b);
        }
        return list;
    }

    private static JsonNode bundle(Call call, String id) throws ApiFail {
        if (id != null) {
            for (JsonNode b : shop(call).path("bundles")) {
                if (b.path("id").asText().equals(id.trim())) return b;
            }
        }
        throw new ApiFail(ApiFail.GENERAL, "This bundle is not available.");
    }

    // ---- lists ----------------------------------------------------------------------------------

    private JsonNode allData(Call call) throws ApiFail {
        State.User user = call.user();
        ObjectNode reply = Json.object();
        reply.put("ismyOffer", false);
        ObjectNode group = reply.putObject("Response");
        group.set("balance", shopBalance(call));
        group.set("chapchap", quickOffers(call));
        if (Boolean.TRUE.equals(call.flag("GetName"))) group.put("TigoName", user.name);
        ObjectNode bundle = group.putObject("bundle");
        bundle.put("TabPosition", 0);
        bundle.set("Response", bundleList(Json.MAPPER.valueToTree(seedBundles(call, false))));
        return reply;
    }

    /** The quick ("chap chap") offers: the seed bundles marked chapchap. */
    private static ObjectNode quickOffers(Call call) {
        ObjectNode chapchap = Json.object();
        ArrayNode quick = chapchap.putArray("Response");
        for (JsonNode b : seedBundles(call, false)) {
            if (b.path("chapchap").asBoolean(false)) quick.add(offer(b));
        }
        return chapchap;
    }

    private JsonNode chapchap(Call call) throws ApiFail {
        call.user();
        return quickOffers(call);
    }

    private JsonNode sellPackageList(Call call) throws ApiFail {
        call.user();
        ObjectNode reply = Json.object();
        ObjectNode list = reply.putObject("SellPackageList");
        list.put("TabPosition", 0);
        list.set("Response", bundleList(Json.MAPPER.valueToTree(seedBundles(call, false))));
        return reply;
    }

    private JsonNode hbbBundles(Call call) throws ApiFail {
        call.user();
        ObjectNode reply = Json.object();
        reply.putObject("HbbBundle").set("Response", bundleList(Json.MAPPER.valueToTree(seedBundles(call, true))));
        return reply;
    }

    private JsonNode banners(Call call) throws ApiFail {
        call.user();
        ObjectNode reply = Json.object();
        reply.putObject("Response").set("banners", shop(call).path("banners").deepCopy());
        return reply;
    }

    // ---- balances -------------------------------------------------------------------------------

    /** The seed's HBB numbers of the user (shop.hbb: msisdn → list of HBB numbers). */
    private static List<String> hbbOf(Call call, State.User user) {
        List<String> list = new ArrayList<>();
        for (JsonNode n : Json.find(shop(call).path("hbb"), user.msisdn) == null ? Json.MAPPER.createArrayNode()
                : Json.find(shop(call).path("hbb"), user.msisdn)) {
            list.add(n.asText());
        }
        return list;
    }

    private JsonNode hbbNumbers(Call call) throws ApiFail {
        State.User user = call.user();
        List<String> numbers = hbbOf(call, user);
        ObjectNode reply = Json.object();
        ObjectNode response = reply.putObject("Response");
        response.put("Status", numbers.isEmpty() ? "Fail" : "Ok");
        response.put("Message", numbers.isEmpty() ? "No home broadband number is linked to your number." : "");
        ArrayNode list = response.putArray("HbbMsisdn");
        numbers.forEach(list::add);
        return reply;
    }

    /** One PlanData: "main" is the total of the kind, "details" one line a bundle held. */
    private synchronized ObjectNode plan(String key, String kind) {
        ObjectNode plan = Json.object();
        double total = 0;
        ArrayNode details = plan.putArray("details");
        for (JsonNode b : owned.getOrDefault(key, List.of())) {
            if (!kind.equals(b.path("kind").asText())) continue;
            total += b.path("amount").asDouble();
            ObjectNode line = details.addObject();
            line.put("title", b.path("name").asText());
            line.putArray("data").add(b.path("volume").asText()).add(b.path("validity").asText());
        }
        plan.put("main", State.plain(total) + " " + unit(kind));
        return plan;
    }

    private static String unit(String kind) {
        switch (kind) {
            case "data": return "MB";
            case "voice": return "min";
            case "sms": return "SMS";
            default: return "";
        }
    }

    private ObjectNode balanceOf(Call call, String key, String type) {
        ObjectNode data = Json.object();
        data.put("main_bal", money(call.state.airtime(key)));
        data.set("data", plan(key, "data"));
        data.set("sms", plan(key, "sms"));
        data.set("voice", plan(key, "voice"));
        data.set("bonus", plan(key, "bonus"));
        data.put("subscriber_type", type);
        data.set("TigoShopVisibleMenus", shop(call).path("menus").deepCopy());
        return data;
    }

    private JsonNode shopBalance(Call call) throws ApiFail {
        State.User user = call.user();
        ObjectNode reply = Json.object();
        reply.set("Response", balanceOf(call, user.key, shop(call).path("subscriberType").asText("Prepaid")));
        return reply;
    }

    private JsonNode hbbBalance(Call call) throws ApiFail {
        State.User user = call.user();
        String hbb = State.key(call.required("HBBMsisdn"));
        boolean linked = false;
        for (String n : hbbOf(call, user)) linked |= hbb.equals(State.key(n));
        if (!linked) throw new ApiFail(ApiFail.DESTINATION_ACCOUNT_NOT_EXISTS, "This home broadband number is not linked to your number.");
        ObjectNode reply = Json.object();
        reply.set("Response", balanceOf(call, hbb, "HBB"));
        return reply;
    }

    // ---- buying ---------------------------------------------------------------------------------

    /** Pays a bundle from the wallet and gives it to the number (key); returns the shop reply. */
    private JsonNode pay(Call call, State.User payer, JsonNode bundle, String key, String type) throws ApiFail {
        call.state.checkPin(payer, call.text("PINCode", "pin"));
        double price = bundle.path("price").asDouble();
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("bundle", bundle.path("id").asText());
        details.put("for", key);
        String id = call.state.move(payer, null, price, 0, type, details);
        synchronized (this) {
            owned.computeIfAbsent(key, k -> new ArrayList<>()).add(bundle);
        }
        Map<String, String> info = new LinkedHashMap<>();
        info.put("Bundle", bundle.path("name").asText());
        info.put("Receiver", key);
        info.put("Amount", money(price));
        info.put("TransactionID", id);
        call.state.log(payer, type, info);
        ObjectNode reply = Json.object();
        reply.put("TransactionID", id);
        reply.put("Description", "You bought " + bundle.path("name").asText() + " for " + key + " at TSh "
                + money(price) + ". New balance TSh " + money(call.state.balance(payer.msisdn)) + ".");
        reply.put("Amount", State.plain(price));
        return reply;
    }

    /** The receiving number's key: the HBB number, else the target, else the payer. */
    private static String receiver(Call call, State.User payer, boolean hbb) throws ApiFail {
        String hbbNumber = call.text("HbbMsisdn");
        if (hbbNumber != null && !hbbNumber.isBlank()) {
            for (String n : hbbOf(call, payer)) if (State.key(n).equals(State.key(hbbNumber))) return State.key(n);
            throw new ApiFail(ApiFail.DESTINATION_ACCOUNT_NOT_EXISTS, "This home broadband number is not linked to your number.");
        }
        if (hbb) throw new ApiFail(ApiFail.MANDATORY_KEY_MISSING, "Mandatory field missing: HbbMsisdn");
        String target = call.text("TargetMSISDN");
        if (target == null || target.isBlank()) return payer.key;
        String key = State.key(target);
        if (key == null || key.length() != 9) throw new ApiFail(ApiFail.INVALID_MSISDN, "Invalid mobile number.");
        return key;
    }

    /** OfferPurchasewithContact and planPayWithTigoPesa: the subscriber's wallet pays. */
    private JsonNode buy(Call call) throws ApiFail {
        State.User user = call.user();
        JsonNode bundle = bundle(call, call.required("ProductId"));
        String key = receiver(call, user, bundle.path("hbb").asBoolean(false));
        return pay(call, user, bundle, key, "BuyBundle");
    }

    /** planPayWithTigoShop: an agent sells a package to a number; the agent's wallet pays. */
    private JsonNode sellPackage(Call call) throws ApiFail {
        State.User user = call.user();
        if (!"agent".equals(user.role)) throw new ApiFail(ApiFail.GENERAL, "Only agents can sell packages.");
        JsonNode bundle = bundle(call, call.required("SelectedPackage"));
        String key = State.key(call.required("TargetMSISDN"));
        if (key == null || key.length() != 9) throw new ApiFail(ApiFail.INVALID_MSISDN, "Invalid mobile number.");
        return pay(call, user, bundle, key, "SellPackage");
    }
}

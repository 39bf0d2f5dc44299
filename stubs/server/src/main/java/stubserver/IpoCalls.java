/*
 * Stand-in for the app's API server: the share-offer (IPO) calls (menu, totals, CSD account check
 * with its one-time code, KYC, quote SMS, orders paid from the wallet, order and allocation lists,
 * refunds of unallocated shares).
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
 * The offer's terms come from the seed's ipo block: sharePrice, minShares, allocationPercent (the
 * part of each order's shares that is allocated), csdAccounts (number, PIN, owner) and the menu.
 * An order needs a verified CSD account and the PIN; its amount must be shares × price and leaves
 * the wallet; the unallocated part can be refunded once, back to the wallet.
 */
final class IpoCalls implements Family {

    /** One order of a user. */
    static final class Order {
        String number;
        String owner;
        String date;
        long shares;
        double amount;
        String broker;
        String refundedDate;
    }

    private final List<Order> orders = new ArrayList<>();
    /** User key → the CSD account verified for it. */
    private final Map<String, String> csd = new HashMap<>();
    /** User key → the CSD account opened for it with SetKYCInfo, until its code is confirmed. */
    private final Map<String, String> opening = new HashMap<>();
    /** User key → the KYC the app sent (SetKYCInfo). */
    private final Map<String, JsonNode> kyc = new HashMap<>();

    @Override
    public void register(Routes routes) {
        routes.post("tigo/IPOMenus", this::menu);
        routes.post("tigo/TotalInfoIPO", this::totals);
        routes.post("tigo/IPOCheckKYC", this::checkKyc);
        routes.post("tigo/VerifyCSD", this::verifyCsd);
        routes.post("tigo/VerifyCSDOTP", this::verifyCsdCode);
        routes.post("tigo/ResendCSDOTP", this::resendCsdCode);
        routes.post("tigo/SetKYCInfo", this::setKyc);
        routes.post("tigo/SendSMSQuote", this::quote);
        routes.post("tigo/PlaceOrderIPO", this::placeOrder);
        routes.post("tigo/OrderListIPO", this::orderList);
        routes.post("tigo/AllocateAndUnAllocateList", this::allocationList);
        routes.post("tigo/OrderRefundIPO", this::refund);
    }

    /** The user's orders (number, shares, amount, refunded date …), oldest first, for tests. */
    synchronized List<Map<String, Object>> orders(String msisdn) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : orders) {
            if (!o.owner.equals(State.key(msisdn))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("number", o.number);
            m.put("shares", o.shares);
            m.put("amount", o.amount);
            m.put("broker", o.broker);
            m.put("refundedDate", o.refundedDate);
            list.add(m);
        }
        return list;
    }

    /** The CSD account verified for the number, or null, for tests. */
    synchronized String csdAccount(String msisdn) {
        return csd.get(State.key(msisdn));
    }

    private static JsonNode ipo(Call call) {
        return call.state.seed.path("ipo");
    }

    private static double price(Call call) {
        return ipo(call).path("sharePrice").asDouble();
    }

    private static String money(double value) {
        return String.format("%,.0f", value);
    }

    private static ObjectNode status(String status, String message) {
        ObjectNode reply = Json.object();
        reply.put("Status", status);
        reply.put("Message", message);
        return reply;
    }

    private long allocated(Call call, Order o) {
        return (long) Math.floor(o.shares * ipo(call).path("allocationPercent").asDouble() / 100.0);
    }

    // ---- menu, totals, KYC ----------------------------------------------------------------------

    private JsonNode menu(Call call) throws ApiFail {
        call.user();
        ObjectNode reply = Json.object();
        reply.putObject("Response").set("IPOMenu", ipo(call).path("menu").deepCopy());
        return reply;
    }

    private synchronized JsonNode totals(Call call) throws ApiFail {
        call.user();
        java.util.Set<String> clients = new java.util.HashSet<>();
        double amount = 0;
        for (Order o : orders) {
            clients.add(o.owner);
            amount += o.amount;
        }
        ObjectNode reply = Json.object();
        reply.putObject("ClientDetails").put("NoClient", String.valueOf(clients.size()));
        ObjectNode details = reply.putObject("OrderDetails");
        details.put("OrderCount", String.valueOf(orders.size()));
        details.put("OrderAmount", money(amount));
        return reply;
    }

    private synchronized JsonNode checkKyc(Call call) throws ApiFail {
        State.User user = call.user();
        JsonNode sent = kyc.get(user.key);
        ObjectNode data;
        synchronized (call.state) {
            data = SelfcareCalls.simDetails(user);
        }
        data.put("MSISDN", user.msisdn);
        data.put("FullName", user.name);
        String[] names = user.name.split(" ", 2);
        data.put("FirstName", sent != null ? sent.path("FirstName").asText() : names[0]);
        data.put("LastName", sent != null ? sent.path("LastName").asText() : names.length > 1 ? names[1] : "");
        data.put("EMAIL", sent != null ? sent.path("Email").asText() : user.email);
        data.put("CSD_Number", csd.getOrDefault(user.key, ""));
        data.put("IPOSharePrice", State.plain(price(call)));
        data.put("Registered", sent != null);
        ObjectNode reply = Json.object();
        reply.set("Response", data);
        return reply;
    }

    /**
     * Saves the KYC. With a verified CSD account it is linked at once; without one (a new
     * account) an account number is opened and a code is sent, which VerifyCSDOTP confirms.
     */
    private JsonNode setKyc(Call call) throws ApiFail {
        State.Session session = call.session();
        State.User user = call.state.userOf(session);
        call.required("FirstName");
        call.required("LastName");
        String number = call.text("CSDNumber");
        boolean opened = false;
        synchronized (this) {
            if (number != null && !number.isBlank() && !number.equals(csd.get(user.key))) {
                return status("The CSD account has not been verified.", "");
            }
            kyc.put(user.key, call.body.deepCopy());
            if (number == null || number.isBlank()) {
                opening.put(user.key, String.format("00000009%05d", kyc.size()));
                opened = true;
            }
        }
        if (opened) call.state.issueCode(session.guid, user, "csd");
        return status("Ok", "Your details were saved.");
    }

    // ---- CSD account ----------------------------------------------------------------------------

    private static JsonNode csdAccount(Call call, String number) {
        for (JsonNode a : ipo(call).path("csdAccounts")) {
            if (a.path("number").asText().equals(number == null ? null : number.trim())) return a;
        }
        return null;
    }

    /** Checks CSD account + CSD PIN; on success the account is linked and a code is sent by SMS. */
    private JsonNode verifyCsd(Call call) throws ApiFail {
        State.Session session = call.session();
        State.User user = call.state.userOf(session);
        String number = call.required("CsdNumber");
        JsonNode account = csdAccount(call, number);
        if (account == null || !account.path("pin").asText().equals(call.text("CSDPIN"))) {
            return status("Invalid CSD account number or PIN.", "");
        }
        String owner = State.key(account.path("msisdn").asText());
        if (owner != null && !owner.equals(user.key)) {
            return status("This CSD account belongs to another number.", "");
        }
        synchronized (this) {
            csd.put(user.key, number.trim());
        }
        call.state.issueCode(session.guid, user, "csd");
        return status("Ok", "CSD account verified.");
    }

    private JsonNode verifyCsdCode(Call call) throws ApiFail {
        State.Session session = call.session();
        State.User user = call.state.userOf(session);
        call.state.useCode(session.guid, call.required("OtpCode"), "csd");
        ObjectNode reply = status("Ok", "Verified.");
        synchronized (this) {
            String opened = opening.remove(user.key);
            if (opened != null) csd.put(user.key, opened);
            reply.put("CSDNumber", csd.get(user.key));
        }
        return reply;
    }

    private JsonNode resendCsdCode(Call call) throws ApiFail {
        State.Session session = call.session();
        State.User user = call.state.userOf(session);
        synchronized (this) {
            if (!csd.containsKey(user.key) && !opening.containsKey(user.key)) {
                return status("No CSD account is being verified.", "");
            }
        }
        call.state.issueCode(session.guid, user, "csd");
        return status("Ok", "A new code was sent.");
    }

    // ---- quote, orders --------------------------------------------------------------------------

    /** Checks shares × price = amount (price and minimum from the seed). */
    private static long checkOrder(Call call, String sharesField, String amountField, String priceField) throws ApiFail {
        long shares;
        try {
            shares = Long.parseLong(call.required(sharesField).trim());
        } catch (NumberFormatException e) {
            throw new ApiFail(ApiFail.INVALID_AMOUNT, "Invalid number of shares.");
        }
        long min = ipo(call).path("minShares").asLong(1);
        if (shares < min) throw new ApiFail(ApiFail.TRANSACTION_BELOW_MINIMUM, "The minimum order is " + min + " shares.");
        Double price = call.number(priceField);
        if (price == null || price != price(call)) throw new ApiFail(ApiFail.GENERAL, "The share price has changed. Please get a new quote.");
        Double amount = call.number(amountField);
        if (amount == null || Math.abs(amount - shares * price) > 0.001) {
            throw new ApiFail(ApiFail.INVALID_AMOUNT, "The amount does not match the number of shares.");
        }
        return shares;
    }

    private JsonNode quote(Call call) throws ApiFail {
        State.User user = call.user();
        long shares = checkOrder(call, "TotalShares", "TotalAmount", "SharePrice");
        call.state.sms(user, "Quote: " + shares + " shares at TSh " + money(price(call)) + " = TSh "
                + money(shares * price(call)) + ".");
        return status("Ok", "The quote was sent to you by SMS.");
    }

    private JsonNode placeOrder(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, call.text("PINCode"));
        synchronized (this) {
            if (!csd.containsKey(user.key)) throw new ApiFail(ApiFail.GENERAL, "Please verify your CSD account first.");
        }
        long shares = checkOrder(call, "NoShares", "OrderAmount", "SharePrice");
        double amount = shares * price(call);
        Order order = new Order();
        synchronized (this) {
            order.number = String.format("IPO%06d", orders.size() + 1);
        }
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("order", order.number);
        String id = call.state.move(user, null, amount, 0, "IPOOrder", details);
        order.owner = user.key;
        order.date = State.now();
        order.shares = shares;
        order.amount = amount;
        order.broker = call.text("BorkerId");
        synchronized (this) {
            orders.add(order);
        }
        Map<String, String> info = new LinkedHashMap<>();
        info.put("OrderNo", order.number);
        info.put("Amount", money(amount));
        info.put("TransactionID", id);
        call.state.log(user, "IPOOrder", info);
        ObjectNode reply = Json.object();
        reply.put("OrderNo", order.number);
        reply.put("TransactionID", id);
        reply.put("Description", "Order " + order.number + ": " + shares + " shares for TSh " + money(amount) + ".");
        reply.put("Status", "Ok");
        return reply;
    }

    private synchronized JsonNode orderList(Call call) throws ApiFail {
        State.User user = call.user();
        ObjectNode reply = Json.object();
        ObjectNode response = reply.putObject("Response");
        ArrayNode details = response.putArray("Details");
        long shares = 0;
        double amount = 0;
        for (Order o : orders) {
            if (!o.owner.equals(user.key)) continue;
            ObjectNode item = details.addObject();
            item.put("OrderNumber", o.number);
            item.put("OrderDate", o.date);
            item.put("NoShares", String.valueOf(o.shares));
            item.put("OrderAmount", money(o.amount));
            item.put("BrokerId", o.broker);
            shares += o.shares;
            amount += o.amount;
        }
        ObjectNode total = response.putObject("TotalInfo");
        total.put("TotalShares", String.valueOf(shares));
        total.put("TotalAmount", money(amount));
        return reply;
    }

    private synchronized JsonNode allocationList(Call call) throws ApiFail {
        State.User user = call.user();
        double price = price(call);
        ObjectNode reply = Json.object();
        ObjectNode response = reply.putObject("Response");
        ArrayNode all = response.putArray("TotalDetails");
        ArrayNode unallocated = response.putArray("UnAllocatedDetails");
        long allocShares = 0;
        long unallocShares = 0;
        for (Order o : orders) {
            if (!o.owner.equals(user.key)) continue;
            long a = allocated(call, o);
            long u = o.shares - a;
            ObjectNode item = all.addObject();
            item.put("OrderNumber", o.number);
            item.put("OrderDate", o.date);
            item.put("AllocatedShares", String.valueOf(a));
            item.put("AllocatedAmount", State.plain(a * price));
            item.put("AllocatedDate", o.date);
            item.put("UnAllocatedShares", String.valueOf(u));
            item.put("UnAllocatedAmount", State.plain(u * price));
            item.put("UnAllocatedDate", o.date);
            item.put("RefundedDate", o.refundedDate);
            item.put("Status", o.refundedDate != null ? "Refunded" : "Allocated");
            item.put("BrokerId", o.broker);
            allocShares += a;
            unallocShares += u;
            if (u > 0) {
                ObjectNode un = unallocated.addObject();
                un.put("OrderNumber", o.number);
                un.put("OrderDate", o.date);
                un.put("UnAllocatedShares", String.valueOf(u));
                un.put("UnAllocatedAmount", State.plain(u * price));
                un.put("UnAllocatedDate", o.date);
                un.put("RefundedDate", o.refundedDate);
                un.put("Status", o.refundedDate != null ? "Refunded" : "Pending");
                un.put("BrokerId", o.broker);
            }
        }
        ObjectNode ta = response.putObject("TotalAllocatedInfo");
        ta.put("TotalAllocatedShares", String.valueOf(allocShares));
        ta.put("TotalAllocatedAmount", money(allocShares * price));
        ObjectNode tu = response.putObject("TotalUnAllocatedInfo");
        tu.put("TotalUnAllocatedShares", String.valueOf(unallocShares));
        tu.put("TotalUnAllocatedAmount", money(unallocShares * price));
        return reply;
    }

    /** Refunds the unallocated part of one order, once; the amount must be that part's value. */
    private JsonNode refund(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, call.text("PINCode"));
        String number = call.required("OrderNo");
        Order order = null;
        synchronized (this) {
            for (Order o : orders) if (o.number.equals(number.trim()) && o.owner.equals(user.key)) order = o;
            if (order == null) throw new ApiFail(ApiFail.GENERAL, "Unknown order " + number + ".");
            if (order.refundedDate != null) throw new ApiFail(ApiFail.GENERAL, "Order " + number + " was already refunded.");
        }
        double due = (order.shares - allocated(call, order)) * price(call);
        if (!(due > 0)) throw new ApiFail(ApiFail.GENERAL, "Order " + number + " has nothing to refund.");
        Double asked = call.number("RefundAmount");
        if (asked == null || Math.abs(asked - due) > 0.001) {
            throw new ApiFail(ApiFail.INVALID_AMOUNT, "The refund amount for order " + number + " is " + money(due) + ".");
        }
        Map<String, Object> details = new LinkedHashMap<>();
        details.put("order", order.number);
        String id = call.state.credit(user, due, "IPORefund", details);
        synchronized (this) {
            order.refundedDate = State.now();
        }
        ObjectNode reply = Json.object();
        reply.put("OrderNo", order.number);
        reply.put("TransactionID", id);
        reply.put("Description", "TSh " + money(due) + " of order " + order.number + " was refunded to your wallet.");
        reply.put("Status", "Ok");
        return reply;
    }
}

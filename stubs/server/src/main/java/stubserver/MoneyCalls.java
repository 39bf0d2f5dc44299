/*
 * Stand-in for the app's API server: the wallet calls (balance, send money and vouchers, cash out,
 * top-up, bill pay, bank transfer, merchant payment) and the activity log.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every call here needs a live session (the token in the body); those that move money need the
 * PIN, compute the fee from the seed's fee table, and refuse when the wallet can't pay amount + fee.
 */
final class MoneyCalls implements Family {

    private static final int ACTIVITY_PAGE = 10;

    private final Set<String> paidControlNumbers = new HashSet<>();
    private final Set<String> usedScratchCards = new HashSet<>();

    @Override
    public void register(Routes routes) {
        routes.post("wallet/balance", this::balance);
        routes.post("wallet/fee/p2p", this::sendMoneyFee);
        routes.post("wallet/p2p", this::sendMoney);
        routes.post("wallet/fee/createcoupon", this::couponFee);
        routes.post("wallet/createcoupon", this::createCoupon);
        routes.post("wallet/fee/cashOut", this::cashOutFee);
        routes.post("wallet/cashOut", this::cashOut);
        routes.post("wallet/fee/topup", this::topUpFee);
        routes.post("wallet/topup", this::topUp);
        routes.post("tigo/sellairtime", this::topUp);
        routes.post("wallet/RechargeScratchCard", this::scratchCard);
        routes.post("tigo/categories", this::categories);
        routes.post("tigo/companies", this::companies);
        routes.post("wallet/fee/billpayment", this::billPaymentFee);
        routes.post("tigo/customerBillInfoGEPG", this::controlNumberFee);
        routes.post("wallet/billpayment", this::payBill);
        routes.post("tigo/banks", this::banks);
        routes.post("wallet/fee/banktransfer", this::bankTransferFee);
        routes.post("wallet/banktransfer", this::bankTransfer);
        routes.post("qrcode/merchantinfo", this::merchantInfo);
        routes.post("qrcode/payment", this::payMerchant);
        routes.post("log/activityLog", this::activityLog);
    }

    private static String pin(Call call) {
        return call.text("PINCode", "pin");
    }

    private static double amount(Call call) throws ApiFail {
        Double amount = call.number("Amount", "amount", "coupon_amount");
        if (amount == null) throw new ApiFail(ApiFail.INVALID_AMOUNT, "Invalid amount.");
        return amount;
    }

    /** The number's key (nine digits) for calls that serve any number; anything else → INVALID_MSISDN. */
    private static String number(String msisdn) throws ApiFail {
        String key = State.key(msisdn);
        if (key == null || key.length() != 9) throw new ApiFail(ApiFail.INVALID_MSISDN, "Invalid mobile number.");
        return key;
    }

    private static ObjectNode fee(double fee, String name) {
        ObjectNode reply = Json.object();
        reply.put("Fee", fee);
        if (name != null) reply.put("Name", name);
        return reply;
    }

    private static ObjectNode transaction(String id, String description) {
        ObjectNode reply = Json.object();
        reply.put("TransactionID", id);
        reply.put("Description", description);
        return reply;
    }

    private static String money(double value) {
        return String.format("%,.2f", value);
    }

    /** A wallet user to receive money: unknown numbers and the payer itself are refused. */
    private static State.User receiver(Call call, State.User payer, String... names) throws ApiFail {
        State.User target = call.state.findUser(call.required(names));
        if (target == null || target.barred) {
            throw new ApiFail(ApiFail.DESTINATION_ACCOUNT_NOT_EXISTS, "The receiving number is not registered for mobile money.");
        }
        if (target == payer) throw new ApiFail(ApiFail.GENERAL, "You cannot send money to your own number.");
        return target;
    }

    private static State.User agent(Call call, State.User payer, String... names) throws ApiFail {
        State.User agent = call.state.findUser(call.required(names));
        if (agent == null || !"agent".equals(agent.role) || agent.barred || agent == payer) {
            throw new ApiFail(ApiFail.DESTINATION_ACCOUNT_NOT_EXISTS, "The agent number is not valid.");
        }
        return agent;
    }

    /** A seed lookup entry whose id field equals the value; unknown → DESTINATION_ACCOUNT_NOT_EXISTS. */
    private static JsonNode lookup(Call call, String list, String idField, String id, String what) throws ApiFail {
        JsonNode item = find(call, list, idField, id);
        if (item == null) throw new ApiFail(ApiFail.DESTINATION_ACCOUNT_NOT_EXISTS, "Unknown " + what + ".");
        return item;
    }

    private static JsonNode find(Call call, String list, String idField, String id) {
        if (id != null) {
            for (JsonNode item : call.state.seed.path(list)) {
                if (id.trim().equals(item.path(idField).asText())) return item;
            }
        }
        return null;
    }

    private static Map<String, Object> details(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    private static Map<String, String> info(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    // ---- balance --------------------------------------------------------------------------------

    private JsonNode balance(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        call.state.log(user, "BalanceCheck", info());
        ObjectNode reply = Json.object();
        ObjectNode wallet = reply.putArray("Balance").addObject();
        synchronized (call.state) {
            wallet.put("WalletID", user.walletId);
            wallet.put("Balance", user.balance);
        }
        return reply;
    }

    // ---- send money and vouchers ----------------------------------------------------------------

    private JsonNode sendMoneyFee(Call call) throws ApiFail {
        State.User user = call.user();
        if (pin(call) != null) call.state.checkPin(user, pin(call));
        State.User target = receiver(call, user, "TargetMSISDN", "msisdn", "agentNumber");
        return fee(call.state.fee("p2p", amount(call)), target.name);
    }

    private JsonNode sendMoney(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        State.User target = receiver(call, user, "TargetMSISDN", "msisdn", "targetMsisdn");
        double amount = amount(call);
        double fee = call.state.fee("p2p", amount);
        String note = call.text("TransactionDescription", "narrative");
        String id = call.state.move(user, target, amount, fee, "SendMoney", details("note", note));
        call.state.log(user, "SendMoney", info("Receiver", target.msisdn, "Amount", money(amount),
                "Fee", money(fee), "TransactionID", id));
        return transaction(id, "You sent " + money(amount) + " to " + target.name + " (" + target.msisdn
                + "). Fee " + money(fee) + ". New balance " + money(call.state.balance(user.msisdn)) + ".");
    }

    /** A voucher may go to any number: the receiver redeems the code sent by SMS. */
    private JsonNode couponFee(Call call) throws ApiFail {
        State.User user = call.user();
        if (pin(call) != null) call.state.checkPin(user, pin(call));
        number(call.required("TargetMSISDN", "msisdn", "agentNumber"));
        State.User target = call.state.findUser(call.text("TargetMSISDN", "msisdn", "agentNumber"));
        return fee(call.state.fee("coupon", amount(call)), target == null ? null : target.name);
    }

    private JsonNode createCoupon(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        String number = call.required("TargetMSISDN", "msisdn", "agentNumber");
        double amount = amount(call);
        double fee = call.state.fee("coupon", amount);
        String id = call.state.move(user, null, amount, fee, "Coupon", details("receiver", number(number)));
        call.state.log(user, "SendMoney", info("Receiver", number, "Amount", money(amount), "Fee", money(fee),
                "TransactionID", id));
        return transaction(id, "Voucher of " + money(amount) + " sent to " + number + ". Fee " + money(fee) + ".");
    }

    // ---- cash out -------------------------------------------------------------------------------

    private JsonNode cashOutFee(Call call) throws ApiFail {
        State.User user = call.user();
        if (pin(call) != null) call.state.checkPin(user, pin(call));
        State.User agent = agent(call, user, "TargetMSISDN", "AgentID", "agentNumber");
        return fee(call.state.fee("cashOut", amount(call)), agent.name);
    }

    /** The customer's e-money goes to the agent, who pays out the cash. */
    private JsonNode cashOut(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        State.User agent = agent(call, user, "AgentID", "TargetMSISDN", "agentId");
        double amount = amount(call);
        double fee = call.state.fee("cashOut", amount);
        String id = call.state.move(user, agent, amount, fee, "CashOut", null);
        call.state.log(user, "CashOut", info("Agent", agent.msisdn, "Amount", money(amount), "Fee", money(fee),
                "TransactionID", id));
        return transaction(id, "Cash out of " + money(amount) + " at agent " + agent.name + ". Fee " + money(fee)
                + ". New balance " + money(call.state.balance(user.msisdn)) + ".");
    }

    // ---- top-up ---------------------------------------------------------------------------------

    private JsonNode topUpFee(Call call) throws ApiFail {
        call.user();
        String number = call.required("TargetMSISDN", "targetMsisdn", "msisdn");
        number(number);
        State.User target = call.state.findUser(number);
        return fee(call.state.fee("topUp", amount(call)), target == null ? null : target.name);
    }

    /** Airtime for any number; the wallet pays, the airtime is kept on the number. */
    private JsonNode topUp(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        String number = call.required("TargetMSISDN", "agentNumber", "msisdn");
        String key = number(number);
        double amount = amount(call);
        double fee = call.state.fee("topUp", amount);
        String id = call.state.move(user, null, amount, fee, "TopUp", details("airtimeFor", key));
        call.state.addAirtime(key, amount);
        call.state.log(user, "TopUp", info("Receiver", number, "Amount", money(amount), "TransactionID", id));
        return transaction(id, "Airtime of " + money(amount) + " sent to " + number + ".");
    }

    /** A scratch card of the seed, used once, gives its value as airtime to the number. */
    private JsonNode scratchCard(Call call) throws ApiFail {
        State.User user = call.user();
        String number = call.text("TargetMSISDN", "msisdn");
        String key = number(number == null ? user.msisdn : number);
        String card = call.required("VoucherCode", "cardNo").replaceAll("\\D", "");
        JsonNode found = find(call, "scratchCards", "number", card);
        synchronized (usedScratchCards) {
            if (found == null || usedScratchCards.contains(card)) {
                throw new ApiFail(ApiFail.GENERAL, "This scratch card number is not valid or has been used.");
            }
            usedScratchCards.add(card);
        }
        double value = found.path("value").asDouble();
        call.state.addAirtime(key, value);
        call.state.log(user, "ScratchCard", info("Receiver", number == null ? user.msisdn : number, "Amount", money(value)));
        return transaction("SC" + card.substring(Math.max(0, card.length() - 6)),
                "Airtime of " + money(value) + " added to " + (number == null ? user.msisdn : number) + ".");
    }

    // ---- bill pay -------------------------------------------------------------------------------

    private JsonNode categories(Call call) throws ApiFail {
        call.session();
        ObjectNode reply = Json.object();
        reply.set("Categories", call.state.seed.path("billCategories").deepCopy());
        return reply;
    }

    private JsonNode companies(Call call) throws ApiFail {
        call.session();
        ObjectNode reply = Json.object();
        reply.set("Companies", call.state.seed.path("billCompanies").deepCopy());
        return reply;
    }

    private JsonNode billPaymentFee(Call call) throws ApiFail {
        State.User user = call.user();
        if (pin(call) != null) call.state.checkPin(user, pin(call));
        if (find(call, "controlNumbers", "ControlNumber", call.text("ControlNumber", "controlNumber")) != null) {
            return controlNumberFee(call);
        }
        // A scanned government bill names the government gateway (govtQRConfig's Code) as its company.
        JsonNode gateway = call.state.seed.path("parameters").path("govtQRConfig");
        if (gateway.path("Code").asText().equals(call.text("CompanyID", "companyId"))) {
            return fee(call.state.fee("billPayment", amount(call)), gateway.path("Name").asText());
        }
        JsonNode company = lookup(call, "billCompanies", "CoID", call.text("CompanyID", "companyId"), "company");
        ObjectNode reply = fee(call.state.fee("billPayment", amount(call)), company.path("CN").asText());
        reply.put("institutionName", company.path("CN").asText());
        return reply;
    }

    /** Government bills: the control number names the institution and the amount due. */
    private JsonNode controlNumberFee(Call call) throws ApiFail {
        call.user();
        String control = call.required("ControlNumber", "controlNumber");
        JsonNode bill = lookup(call, "controlNumbers", "ControlNumber", control, "control number");
        synchronized (paidControlNumbers) {
            if (paidControlNumbers.contains(bill.path("ControlNumber").asText())) {
                throw new ApiFail(ApiFail.DESTINATION_ACCOUNT_NOT_EXISTS, "This bill has already been paid.");
            }
        }
        double amount = bill.path("Amount").asDouble();
        ObjectNode reply = fee(call.state.fee("billPayment", amount), bill.path("Payer").asText());
        reply.put("institutionName", bill.path("Institution").asText());
        reply.put("billDescription", bill.path("Description").asText() + " (" + money(amount) + ")");
        return reply;
    }

    /**
     * payBill: to a company of the seed, or a government bill when the reference is a known
     * control number (paid once).
     */
    private JsonNode payBill(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        String reference = call.required("ReferenceNumber", "referenceNumber");
        JsonNode bill = find(call, "controlNumbers", "ControlNumber", reference);
        if (bill != null) return payControlNumber(call, user, bill);
        JsonNode company = lookup(call, "billCompanies", "CoID", call.text("CompanyID", "companyId"), "company");
        double amount = amount(call);
        double fee = call.state.fee("billPayment", amount);
        String id = call.state.move(user, null, amount, fee, "BillPay",
                details("company", company.path("CoID").asText(), "reference", reference));
        call.state.log(user, "BillPay", info("Company", company.path("CN").asText(), "Reference", reference,
                "Amount", money(amount), "TransactionID", id));
        return transaction(id, "You paid " + money(amount) + " to " + company.path("CN").asText()
                + " for " + reference + ". Fee " + money(fee) + ".");
    }

    private JsonNode payControlNumber(Call call, State.User user, JsonNode bill) throws ApiFail {
        String control = bill.path("ControlNumber").asText();
        synchronized (paidControlNumbers) {
            if (paidControlNumbers.contains(control)) {
                throw new ApiFail(ApiFail.DESTINATION_ACCOUNT_NOT_EXISTS, "This bill has already been paid.");
            }
            double amount = amount(call);
            if (amount != bill.path("Amount").asDouble()) {
                throw new ApiFail(ApiFail.INVALID_AMOUNT, "The amount due is " + money(bill.path("Amount").asDouble()) + ".");
            }
            double fee = call.state.fee("billPayment", amount);
            String id = call.state.move(user, null, amount, fee, "BillPay", details("controlNumber", control));
            paidControlNumbers.add(control);
            call.state.log(user, "BillPay", info("Company", bill.path("Institution").asText(), "Reference", control,
                    "Amount", money(amount), "TransactionID", id));
            return transaction(id, "You paid " + money(amount) + " to " + bill.path("Institution").asText()
                    + " for control number " + control + ". Fee " + money(fee) + ".");
        }
    }

    // ---- bank transfer --------------------------------------------------------------------------

    private JsonNode banks(Call call) throws ApiFail {
        call.session();
        ObjectNode reply = Json.object();
        reply.set("Banks", call.state.seed.path("banks").deepCopy());
        return reply;
    }

    private JsonNode bankTransferFee(Call call) throws ApiFail {
        State.User user = call.user();
        if (pin(call) != null) call.state.checkPin(user, pin(call));
        JsonNode bank = lookup(call, "banks", "BID", call.text("BankID", "bankId"), "bank");
        return fee(call.state.fee("bankTransfer", amount(call)), bank.path("BN").asText());
    }

    private JsonNode bankTransfer(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        JsonNode bank = lookup(call, "banks", "BID", call.text("BankID", "bankId"), "bank");
        String account = call.required("AccountNumber", "accountNumber");
        double amount = amount(call);
        double fee = call.state.fee("bankTransfer", amount);
        String id = call.state.move(user, null, amount, fee, "BankTransfer",
                details("bank", bank.path("BID").asText(), "account", account));
        call.state.log(user, "BankTransfer", info("Bank", bank.path("BN").asText(), "Account", account,
                "Amount", money(amount), "TransactionID", id));
        return transaction(id, "You sent " + money(amount) + " to " + bank.path("BN").asText() + " account "
                + account + ". Fee " + money(fee) + ".");
    }

    // ---- merchant payment -----------------------------------------------------------------------

    private JsonNode merchantInfo(Call call) throws ApiFail {
        call.session();
        JsonNode merchant = lookup(call, "merchants", "code", call.text("UtilityRef", "utilityRef"), "merchant code");
        ObjectNode reply = Json.object();
        reply.put("MerchantName", merchant.path("name").asText());
        reply.put("Location", merchant.path("location").asText());
        return reply;
    }

    /** The merchant's wallet (its MSISDN in the seed) receives the amount. */
    private JsonNode payMerchant(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        JsonNode merchant = lookup(call, "merchants", "code", call.text("UtilityRef", "utilityRef"), "merchant code");
        State.User till = call.state.findUser(merchant.path("msisdn").asText(null));
        double amount = amount(call);
        double fee = call.state.fee("merchant", amount);
        String id = call.state.move(user, till, amount, fee, "QRPayment", details("merchant", merchant.path("code").asText()));
        call.state.log(user, "QRPayment", info("Merchant", merchant.path("name").asText(), "Amount", money(amount),
                "TransactionID", id));
        ObjectNode reply = Json.object();
        reply.put("TelepinTransactionID", id);
        reply.put("TransactionStatus", "SUCCESS");
        reply.put("Description", "You paid " + money(amount) + " to " + merchant.path("name").asText() + ".");
        reply.put("ReferenceNumber", merchant.path("code").asText());
        reply.put("TransactionDate", State.now());
        return reply;
    }

    // ---- activity log ---------------------------------------------------------------------------

    private JsonNode activityLog(Call call) throws ApiFail {
        State.User user = call.user();
        call.state.checkPin(user, pin(call));
        Double page = call.number("PageNumber", "pageNumber");
        int from = (page == null ? 0 : page.intValue()) * ACTIVITY_PAGE;
        List<ObjectNode> all = call.state.activities(user);
        ObjectNode reply = Json.object();
        ArrayNode list = reply.putArray("Activities");
        for (int i = from; i < Math.min(all.size(), from + ACTIVITY_PAGE); i++) list.add(all.get(i));
        return reply;
    }
}

// The stand-in for the app's backend, which cannot be had: the orders endpoints, on the state in Server.

import java.security.KeyPairGenerator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The cart's changes (on Shop.carts), the billing addresses (table "billings"), the orders made
 * from a cart (table "orders": 10% booking paid at once, the rest due) and their payments (table
 * "payments"), and the card gateway's RSA public key. savebillingaddress, savePayment and
 * finalpaymentsave answer bare JSON ({"billing_id": ...} / {"order_id": ...}), as their screens read.
 */
public class Orders {
    static final Server.Table billings = Server.table("billings", "BillingId");
    static final Server.Table orders = Server.table("orders", "Id");
    static final Server.Table payments = Server.table("payments", "Id");
    /** The keys OrderHistory and OrderHistoryDetail read from an order, in that order. */
    static final String[] ORDER_KEYS = {"Id", "OrderId", "InvoiceNum", "OrderPrice", "OrderDate", "OrderTime",
            "ShippedTo", "FirstName", "LastName", "Email", "Address", "City", "State", "ZIP", "Balance_amount",
            "Phone", "Products"};
    static final DecimalFormat MONEY = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
    static String rsaKey;

    public static void register() throws Exception {
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(2048);
        rsaKey = Base64.getEncoder().encodeToString(keys.generateKeyPair().getPublic().getEncoded());

        Server.route("changeCartCount", Orders::changeCartCount);
        Server.route("deleteCartItem", Orders::deleteCartItem);
        Server.route("savebillingaddress", Orders::saveBillingAddress);
        Server.route("savePayment", Orders::savePayment);
        Server.route("finalpaymentsave", Orders::finalPaymentSave);
        Server.route("orderHistory", Orders::orderHistory);
        // Plain text: base64 of the X.509 public key, whatever the host.
        Server.route("GetRSA.php", p -> rsaKey);
    }

    /** The user whose UserId is in that parameter, or a Refused answer. */
    static JSONObject user(Map<String, String> p, String name) {
        JSONObject user = Server.users.get(Server.param(p, name));
        if (user == null) throw new Server.Refused("Please login first");
        return user;
    }

    /** cart_id, quantity: the row's whole quantity, up to the item's stock. */
    static Object changeCartCount(Map<String, String> p) {
        JSONObject cart = Shop.carts.get(Server.param(p, "cart_id"));
        if (cart == null) throw new Server.Refused("No such item in the cart");
        int quantity = Server.num(Server.param(p, "quantity"), -1);
        if (quantity < 0) throw new Server.Refused("Please give a valid quantity");
        JSONObject eq = Shop.equipment.get(cart.getString("EquipmentId"));
        if (quantity > Server.num(eq.optString("EqQuantity"), 0)) throw new Server.Refused("Items not available");
        cart.put("ItemCount", String.valueOf(quantity));
        return Server.ok("Cart updated", null);
    }

    /** logged_user, product_id (the EquipmentId) */
    static Object deleteCartItem(Map<String, String> p) {
        String userId = Server.requireUser(p).getString("UserId");
        JSONObject cart = Shop.cartRow(userId, Server.param(p, "product_id"));
        if (cart == null) throw new Server.Refused("This item is not in your cart");
        Shop.carts.rows.remove(cart.getString("CartId"));
        return Server.ok("Item removed from cart", null);
    }

    /** user_id, name, email, address, city, zipcode, contact, state (a state's Id) */
    static Object saveBillingAddress(Map<String, String> p) {
        String userId = user(p, "user_id").getString("UserId");
        JSONObject billing = billings.add(new JSONObject().put("UserId", userId).put("Name", Server.param(p, "name"))
                .put("Email", Server.param(p, "email")).put("Address", Server.param(p, "address"))
                .put("City", Server.param(p, "city")).put("ZipCode", Server.param(p, "zipcode"))
                .put("Contact", Server.param(p, "contact")).put("StateId", Server.param(p, "state")));
        return new JSONObject().put("billing_id", billing.getString("BillingId"));
    }

    /**
     * Id (the user), billing_id, paymentmethod ("1" cash, "3" cheque), cashierName2, bankname,
     * chequeno: makes an order of the user's cart shipped to that address, pays its booking amount
     * and empties the cart.
     */
    static Object savePayment(Map<String, String> p) {
        String userId = user(p, "Id").getString("UserId");
        JSONObject billing = billings.get(Server.param(p, "billing_id"));
        if (billing == null || !billing.getString("UserId").equals(userId)) {
            throw new Server.Refused("Please give your billing address");
        }
        JSONArray products = new JSONArray();
        int total = 0;
        for (JSONObject cart : Shop.carts.where("UserId", userId)) {
            JSONObject item = Shop.cartItem(cart);
            if (item.getInt("ItemCount") == 0) continue;
            total += item.getInt("TotalFinalPrice");
            products.put(new JSONObject().put("ProductId", item.get("EquipmentId")).put("ProductName", item.get("Name"))
                    .put("ProductImage", item.get("Image")).put("Quantity", item.get("ItemCount"))
                    .put("UnitPrice", item.get("UnitActualPrice")).put("DiscountTypeId", item.get("DiscountTypeId"))
                    .put("DiscountType", item.get("DiscountType")).put("DiscountValue", item.get("DiscountValue"))
                    .put("DiscountPrice", item.get("UnitFinalPrice")).put("Price", item.get("TotalFinalPrice"))
                    .put("FileUrl", item.get("FileUrl")));
        }
        if (products.isEmpty()) throw new Server.Refused("Your cart is empty");
        double booking = total / 10.0;
        LocalDateTime now = LocalDateTime.now();
        JSONObject order = orders.add(new JSONObject().put("UserId", userId)
                .put("OrderPrice", String.valueOf(total)).put("Balance_amount", MONEY.format(total - booking))
                .put("OrderDate", now.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")))
                .put("OrderTime", now.format(DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH)))
                .put("ShippedTo", billing.getString("Name")).put("FirstName", billing.getString("Name"))
                .put("LastName", "").put("Email", billing.getString("Email"))
                .put("Address", billing.getString("Address")).put("City", billing.getString("City"))
                .put("State", Master.name("CountryStates", billing.getString("StateId"), "StateName"))
                .put("ZIP", billing.getString("ZipCode")).put("Phone", billing.getString("Contact"))
                .put("Products", products));
        order.put("OrderId", String.valueOf(100000 + Integer.parseInt(order.getString("Id"))));
        order.put("InvoiceNum", "INV" + order.getString("OrderId"));
        pay(order, p, MONEY.format(booking));
        for (JSONObject cart : Shop.carts.where("UserId", userId)) Shop.carts.rows.remove(cart.getString("CartId"));
        return new JSONObject().put("order_id", order.getString("OrderId"));
    }

    /** Id (the user), order_id (the order's Id), paymentmethod, cashierName2, bankname, chequeno: pays the balance. */
    static Object finalPaymentSave(Map<String, String> p) {
        String userId = user(p, "Id").getString("UserId");
        JSONObject order = orders.get(Server.param(p, "order_id"));
        if (order == null || !order.getString("UserId").equals(userId)) throw new Server.Refused("No such order");
        pay(order, p, order.getString("Balance_amount"));
        order.put("Balance_amount", "0");
        return new JSONObject().put("order_id", order.getString("OrderId"));
    }

    /** Records a payment of that amount on the order, as the request gives it. */
    static void pay(JSONObject order, Map<String, String> p, String amount) {
        payments.add(new JSONObject().put("OrderId", order.getString("Id")).put("UserId", order.getString("UserId"))
                .put("PaymentMethod", Server.param(p, "paymentmethod")).put("Amount", amount)
                .put("CashierName", Server.param(p, "cashierName2")).put("BankName", Server.param(p, "bankname"))
                .put("ChequeNo", Server.param(p, "chequeno")).put("PaidOn", LocalDateTime.now().toString()));
    }

    /** logged_user: orderList, the user's orders newest first, each with its Products. */
    static Object orderHistory(Map<String, String> p) {
        String userId = Server.requireUser(p).getString("UserId");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject order : orders.where("UserId", userId)) {
            JSONObject row = new JSONObject();
            for (String k : ORDER_KEYS) row.put(k, order.get(k));
            list.add(row);
        }
        Collections.reverse(list);
        return Server.ok("Orders", new JSONObject().put("orderList", list));
    }
}

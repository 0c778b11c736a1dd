// The stand-in for the app's backend, which cannot be had: the shop endpoints, on the state in Server.

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop: equipment for sale (table "equipment", seeded from data/equipment.json; EquipmentType
 * "1" is new equipment the store sells, of a BrandId, "2" used equipment a user (UserId) sells),
 * the brands (table "brands", data/brands.json), whose discounted new equipment are their offers,
 * and the users' carts (table "carts").
 */
public class Shop {
    static final Server.Table equipment = Server.table("equipment", "Id");
    static final Server.Table brands = Server.table("brands", "Id");
    /**
     * One row per user and item: CartId, UserId, EquipmentId, ItemCount (the whole quantity, a
     * string). Orders.java works on it too (changeCartCount, deleteCartItem, buying the cart).
     */
    static final Server.Table carts = Server.table("carts", "CartId");
    /** The seller shown for new equipment, which no user sells. */
    static final JSONObject STORE = new JSONObject().put("Name", "Netsa Store")
            .put("Email", "store@netsa.example").put("Mobile", "1800123456");

    public static void register() throws Exception {
        Server.route("equipmentList", Shop::equipmentList);
        Server.route("myEquipmentList", Shop::myEquipmentList);
        Server.route("addToCart", Shop::addToCart);
        Server.route("cartByUser", Shop::cartByUser);
        Server.route("brandListdetails", Shop::brandList);
        Server.route("getoffer", Shop::offers);
    }

    static int percent(JSONObject eq) {
        return Server.num(eq.optString("DiscountPercent"), 0);
    }

    /** The unit price after the discount, in whole rupees. */
    static int finalPrice(JSONObject eq) {
        return Server.num(eq.optString("EqPrice"), 0) * (100 - percent(eq)) / 100;
    }

    static String category(JSONObject eq) {
        String key = eq.optString("EquipmentType").equals("1") ? "newEquipmentCategories" : "oldEquipmentCategories";
        return Master.name(key, eq.optString("EqCategoryId"), "EquipmentCategoryName");
    }

    static String cityId(JSONObject eq) {
        return Master.name("localities", eq.optString("LocalityId"), "CityId");
    }

    /** The user's cart row for that item, or null. */
    static JSONObject cartRow(String userId, String equipmentId) {
        for (JSONObject cart : carts.where("UserId", userId)) {
            if (cart.optString("EquipmentId").equals(equipmentId)) return cart;
        }
        return null;
    }

    /**
     * An item as the equipment lists and both product pages read it; CartEqCount is how many the
     * user (may be "") has in the cart.
     */
    static JSONObject row(JSONObject eq, String userId) {
        String id = eq.getString("Id");
        JSONObject seller = Server.users.get(eq.optString("UserId"));
        if (seller == null) seller = STORE;
        JSONObject cart = cartRow(userId, id);
        JSONArray gallery = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            gallery.put(new JSONObject().put("Id", i).put("FileUrl", Server.image("equipment" + id + "_" + i)));
        }
        return new JSONObject().put("Id", id).put("EqName", eq.optString("EqName"))
                .put("EqCategoryId", eq.optString("EqCategoryId")).put("EqCategory", category(eq))
                .put("EqSubCategory", eq.optString("EqSubCategory")).put("EqDescription", eq.optString("EqDescription"))
                .put("EqSpecification", eq.optString("EqSpecification"))
                .put("EqLocation", Master.name("localities", eq.optString("LocalityId"), "LocalityName"))
                .put("CityName", Master.name("citiesLocalities", cityId(eq), "CityName"))
                .put("EqQuantity", eq.optString("EqQuantity")).put("EqPrice", eq.optString("EqPrice"))
                .put("UnitActualPrice", eq.optString("EqPrice")).put("UnitFinalPrice", finalPrice(eq))
                .put("EqDiscountTypeId", percent(eq) > 0 ? "1" : "0")
                .put("CartEqCount", cart == null ? "0" : cart.optString("ItemCount"))
                .put("EqImage", Server.image("equipment" + id)).put("FileUrl", Server.image("equipment" + id))
                .put("Gallery", gallery).put("UserId", eq.optString("UserId")).put("UserName", seller.optString("Name"))
                .put("UserEmail", seller.optString("Email")).put("UserPhone", seller.optString("Mobile"));
    }

    /** True when the filter is no filter ("" or "0") or its comma-joined ids hold the value. */
    static boolean matches(String filter, String value) {
        return filter.isEmpty() || filter.equals("0") || Arrays.asList(filter.split(",")).contains(value);
    }

    /** discount "1" up to 10%, "2" over 10 to 20%, "3" over 20 to 30%, "4" over 30%; any other is any. */
    static boolean inRange(String discount, int percent) {
        int range = Server.num(discount, 5);
        if (range < 1 || range > 4) return true;
        return percent > (range - 1) * 10 && (range == 4 || percent <= range * 10);
    }

    /**
     * logged_user (may be ""), equipment_type, category_id, keyword, city_id, locality_id (ids may be
     * comma-joined), price ("1" lowest final price first, "2" highest first, else as stored),
     * discount, page_num.
     */
    static Object equipmentList(Map<String, String> p) {
        String keyword = Server.param(p, "keyword").toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject eq : equipment.all()) {
            String text = (eq.optString("EqName") + " " + category(eq) + " " + eq.optString("EqSubCategory") + " "
                    + eq.optString("EqDescription")).toLowerCase();
            if (matches(Server.param(p, "equipment_type"), eq.optString("EquipmentType"))
                    && matches(Server.param(p, "category_id"), eq.optString("EqCategoryId"))
                    && matches(Server.param(p, "city_id"), cityId(eq))
                    && matches(Server.param(p, "locality_id"), eq.optString("LocalityId"))
                    && text.contains(keyword) && inRange(Server.param(p, "discount"), percent(eq))) {
                found.add(eq);
            }
        }
        Comparator<JSONObject> byPrice = Comparator.comparingInt(Shop::finalPrice);
        if (Server.param(p, "price").equals("1")) found.sort(byPrice);
        if (Server.param(p, "price").equals("2")) found.sort(byPrice.reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject eq : found) rows.add(row(eq, Server.param(p, "logged_user")));
        return Server.ok("Equipment", Server.page(rows, p, "eqList", "eqCount"));
    }

    /** logged_user, equipment_type, category_id, page_num: the items this user sells. */
    static Object myEquipmentList(Map<String, String> p) {
        String userId = Server.requireUser(p).getString("UserId");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject eq : equipment.where("UserId", userId)) {
            if (matches(Server.param(p, "equipment_type"), eq.optString("EquipmentType"))
                    && matches(Server.param(p, "category_id"), eq.optString("EqCategoryId"))) {
                rows.add(row(eq, userId));
            }
        }
        return Server.ok("My equipment", Server.page(rows, p, "eqList", "eqCount"));
    }

    /** logged_user, product_json [{"product_id", "quantity"}]: sets each item's whole quantity in the cart. */
    static Object addToCart(Map<String, String> p) {
        String userId = Server.requireUser(p).getString("UserId");
        JSONArray items = new JSONArray(p.getOrDefault("product_json", "[]"));
        for (int i = 0; i < items.length(); i++) {
            String id = items.getJSONObject(i).optString("product_id");
            String quantity = items.getJSONObject(i).optString("quantity");
            if (equipment.get(id) == null) throw new Server.Refused("No such product");
            JSONObject cart = cartRow(userId, id);
            if (cart == null) {
                carts.add(new JSONObject().put("UserId", userId).put("EquipmentId", id).put("ItemCount", quantity));
            } else {
                cart.put("ItemCount", quantity);
            }
        }
        return Server.ok("Item added to cart successfully", null);
    }

    /** A cart row as CartPage reads it, priced for its quantity. */
    static JSONObject cartItem(JSONObject cart) {
        JSONObject eq = equipment.get(cart.getString("EquipmentId"));
        int count = Server.num(cart.optString("ItemCount"), 0), price = Server.num(eq.optString("EqPrice"), 0);
        return new JSONObject().put("CartId", cart.getString("CartId")).put("EquipmentId", eq.getString("Id"))
                .put("Name", eq.optString("EqName")).put("Image", Server.image("equipment" + eq.getString("Id")))
                .put("ItemCount", count).put("InventoryCount", eq.optString("EqQuantity"))
                .put("LocalityId", eq.optString("LocalityId"))
                .put("LocalityName", Master.name("localities", eq.optString("LocalityId"), "LocalityName"))
                .put("CategoryId", eq.optString("EqCategoryId")).put("CategoryName", category(eq))
                .put("SubCategoryId", "").put("SubCategoryName", eq.optString("EqSubCategory"))
                .put("DiscountTypeId", percent(eq) > 0 ? "1" : "0").put("DiscountType", percent(eq) > 0 ? "Percentage" : "None")
                .put("DiscountValue", percent(eq)).put("UnitActualPrice", price).put("UnitFinalPrice", finalPrice(eq))
                .put("TotalActualPrice", price * count).put("TotalFinalPrice", finalPrice(eq) * count)
                .put("FileUrl", Server.image("equipment" + eq.getString("Id")));
    }

    /** logged_user: cartList, totalItems (the quantities added up) and totalPrice (after discounts). */
    static Object cartByUser(Map<String, String> p) {
        String userId = Server.requireUser(p).getString("UserId");
        JSONArray list = new JSONArray();
        int items = 0, total = 0;
        for (JSONObject cart : carts.where("UserId", userId)) {
            JSONObject item = cartItem(cart);
            list.put(item);
            items += item.getInt("ItemCount");
            total += item.getInt("TotalFinalPrice");
        }
        if (list.isEmpty()) throw new Server.Refused("Your cart is empty");
        return Server.ok("Cart", new JSONObject().put("cartList", list).put("totalItems", items).put("totalPrice", total));
    }

    /** The brand's offers: its new equipment with a discount. */
    static List<JSONObject> offersOf(String brandId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject eq : equipment.where("BrandId", brandId)) {
            if (eq.optString("EquipmentType").equals("1") && percent(eq) > 0) found.add(eq);
        }
        return found;
    }

    /** GET, no commandResult: {"brands": [{Id, Brand_Name, image, Offer}]}, Offer telling the best discount. */
    static Object brandList(Map<String, String> p) {
        JSONArray list = new JSONArray();
        for (JSONObject brand : brands.all()) {
            int best = 0;
            for (JSONObject eq : offersOf(brand.getString("Id"))) best = Math.max(best, percent(eq));
            list.put(new JSONObject().put("Id", brand.getString("Id")).put("Brand_Name", brand.optString("Brand_Name"))
                    .put("image", Server.image("brand" + brand.getString("Id")))
                    .put("Offer", best > 0 ? "Up to " + best + "% off" : "No offers now"));
        }
        return new JSONObject().put("brands", Server.strings(list));
    }

    /** offer_id (a brand's Id), no commandResult: a bare array of the brand's offers, [] when none. */
    static Object offers(Map<String, String> p) {
        JSONArray list = new JSONArray();
        for (JSONObject eq : offersOf(Server.param(p, "offer_id"))) {
            list.put(new JSONObject().put("id", eq.getString("Id")).put("equipment_name", eq.optString("EqName"))
                    .put("is_active", Server.num(eq.optString("EqQuantity"), 0) > 0 ? "1" : "0")
                    .put("equipment_category_name", category(eq))
                    .put("equipment_sub_category_name", eq.optString("EqSubCategory"))
                    .put("image", Server.image("equipment" + eq.getString("Id")))
                    .put("description", eq.optString("EqDescription")).put("quantity", eq.optString("EqQuantity"))
                    .put("price", eq.optString("EqPrice")).put("discount_value", percent(eq))
                    .put("specification", eq.optString("EqSpecification")).put("discountad_price", finalPrice(eq)));
        }
        return Server.strings(list);
    }
}

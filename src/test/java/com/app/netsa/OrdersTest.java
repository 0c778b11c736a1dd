/*
 * Robolectric tests that drive the cart, address, order detail, order history and final payment
 * screens against the server calls made through Screens.post and Screens.postToUrl. Each test logs
 * in user "2", then seeds server data through the private helpers at the bottom: cart contents, a
 * billing address, or a placed order. It then opens a screen and checks its views, the intents it
 * starts, its toasts and the server state it leaves behind. The tests share the "billing" and
 * "cart" SharedPreferences with the screens, and one test resets the static
 * LoadingProgressDialog.context.
 */
package com.app.netsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.app.netsa.activity.AddAddress;
import com.app.netsa.activity.CartPage;
import com.app.netsa.activity.LandingActivity;
import com.app.netsa.activity.OrderDetail;
import com.app.netsa.activity.OrderHistory;
import com.app.netsa.activity.OrderHistoryDetail;
import com.app.netsa.login.Login;
import com.app.netsa.onlinePayment.FinalPayment;
import com.app.netsa.onlinePayment.LoadingProgressDialog;
import com.app.netsa.onlinePayment.Success;
import com.app.netsa.onlinePayment.WebViewActivity;
import com.app.netsa.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Application context from Robolectric, used to read and write the same SharedPreferences the
     * screens use and to resolve string resources for toast comparisons.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cartSendsLoggedOutUsersToLoginAndChangesAndDeletesItems() throws Exception {
        CartPage loggedOut = Screens.start(CartPage.class, new Intent());
        // With nobody logged in, CartPage hands off to Login and finishes itself instead of
        // loading a cart.
        assertEquals(Login.class.getName(), Screens.nextStarted(loggedOut).getComponent().getClassName());
        assertTrue(loggedOut.isFinishing());

        String user = Screens.logIn("2").getString("UserId");
        addToCart(user, "3", 1);
        CartPage cart = Screens.start(CartPage.class, new Intent());
        assertTrue(Screens.waitFor(Screens.rowCount(cart, 1)));
        // Product "3" costs 9500 per unit, so one unit shows Rs. 9500 and pressing add once shows
        // Rs. 19000.
        assertEquals("Rs. 9500", text(cart, R.id.text_total_price));
        assertTrue(Screens.reachable(Screens.row(cart, 0).findViewById(R.id.add)));
        assertTrue(Screens.reachable(Screens.row(cart, 0).findViewById(R.id.delete)));

        Screens.row(cart, 0).findViewById(R.id.add).performClick();
        assertTrue(Screens.waitFor(shows(cart, R.id.text_total_price, "Rs. 19000")));
        // The server-side count is checked as well, so the add click must persist and not only
        // update the row.
        assertEquals("2", cartItem(user).getString("ItemCount"));

        Screens.row(cart, 0).findViewById(R.id.subtract).performClick();
        assertTrue(Screens.waitFor(shows(cart, R.id.text_total_price, "Rs. 9500")));

        Screens.row(cart, 0).findViewById(R.id.delete).performClick();
        // Delete asks for confirmation first, and nothing is removed until the positive button is
        // pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(Screens.rowCount(cart, 0)));
        // Once the last item is deleted, the server answers cartByUser with this message instead
        // of a cart list.
        assertEquals("Your cart is empty", Screens.post("cartByUser", "logged_user", user).getString("message"));
    }

    @Test
    public void checkoutAddressIsSavedAndOpensOrderDetail() throws Exception {
        Intent orderDetail = checkout(Screens.logIn("2"));
        assertEquals(OrderDetail.class.getName(), orderDetail.getComponent().getClassName());
        assertEquals("Uttar Pradesh", orderDetail.getStringExtra("state"));
        assertEquals("2", orderDetail.getStringExtra("stateId"));
        assertEquals("9876543210", orderDetail.getStringExtra("contact"));
        // Checkout stores the saved billing id under the key "biling", which OrderDetail later
        // reads. Only its presence is checked because the server assigns the value.
        assertFalse(context.getSharedPreferences("billing", 0).getString("biling", "").isEmpty());
    }

    @Test
    public void orderDetailOpensTheCardPaymentAndPlacesTheOrderForCash() throws Exception {
        JSONObject user = Screens.logIn("2");
        addToCart(user.getString("UserId"), "1", 1);
        OrderDetail screen = Screens.start(OrderDetail.class, checkout(user));
        // The total of 16200 comes from totals(), and the booking amount is a tenth of it: 16200 /
        // 10 = 1620.
        assertTrue(Screens.texts(screen).contains(
                "Total Order Ammount : 16200 Rs\nTo Book this order You need to pay : 1620 Rs."));

        check(screen, R.id.online);
        screen.findViewById(R.id.btn_buy).performClick();
        Intent card = Screens.nextStarted(screen);
        assertEquals(WebViewActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1620", card.getStringExtra("amount"));
        assertEquals("https://www.shop.example/cc_pay/GetRSA.php", card.getStringExtra("rsa_key_url"));
        assertEquals("https://www.shop.example/cc_pay/ccavResponseHandler.php", card.getStringExtra("redirect_url"));
        assertEquals(user.getString("Email"), card.getStringExtra("billing_email"));
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());

        // The cash path needs an employee code, and "E42" is enough to place the order.
        check(screen, R.id.cash);
        Screens.type(screen, R.id.empcode, "E42");
        screen.findViewById(R.id.btn_buy).performClick();
        assertEquals(Success.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
        JSONObject order = orders(user.getString("UserId")).getJSONObject(0);
        assertEquals("16200", order.getString("OrderPrice"));
        // The balance left after booking is 16200 - 1620 = 14580.
        assertEquals("14580", order.getString("Balance_amount"));
        assertEquals("Uttar Pradesh", order.getString("State"));
        assertEquals("Your cart is empty", Screens.post("cartByUser", "logged_user", user.getString("UserId")).getString("message"));
    }

    @Test
    public void orderHistoryListsOrdersReloadsOnPullAndOpensTheDetail() throws Exception {
        String user = Screens.logIn("2").getString("UserId");
        // The first order is placed through the API, so the history screen has one row when it
        // opens.
        placeOrder(user);
        OrderHistory history = Screens.start(OrderHistory.class, new Intent());
        assertTrue(Screens.waitFor(Screens.rowCount(history, 1)));

        // The second order is placed after the screen has loaded, so the row count only reaches 2
        // if the pull reloads the list.
        String second = placeOrder(user);
        Screens.pullToRefresh(history);
        assertTrue(Screens.waitFor(Screens.rowCount(history, 2)));
        // Row 0 holds the newest order, the one placed second.
        View newest = Screens.row(history, 0);
        // The displayed order id is the server Id plus 100000, so Id "7" would show as "OrderId :
        // 100007".
        assertEquals("OrderId : " + (100000 + Integer.parseInt(second)), ((TextView) newest.findViewById(R.id.text_orderId)).getText().toString());
        // One chair at 9500 with a tenth (950) paid at booking leaves 8550 due, and an order with
        // dues keeps its pay button visible.
        assertEquals("Dues Ammount : 8550", ((TextView) newest.findViewById(R.id.due)).getText().toString());
        assertEquals(View.VISIBLE, newest.findViewById(R.id.pay).getVisibility());

        newest.findViewById(R.id.card_view).performClick();
        Intent detail = Screens.nextStarted(history);
        OrderHistoryDetail screen = Screens.start(OrderHistoryDetail.class, detail);
        assertTrue(Screens.texts(screen).contains("2 Lake Road"));
        assertTrue(Screens.texts(screen).contains("Compact Styling Chair"));
    }

    @Test
    public void finalPaymentOpensTheCardPaymentAndSettlesTheOrderForCash() throws Exception {
        JSONObject user = Screens.logIn("2");
        String id = placeOrder(user.getString("UserId"));
        OrderHistory history = Screens.start(OrderHistory.class, new Intent());
        assertTrue(Screens.waitFor(Screens.rowCount(history, 1)));
        Screens.row(history, 0).findViewById(R.id.pay).performClick();
        FinalPayment screen = Screens.start(FinalPayment.class, Screens.nextStarted(history));

        // No progress dialog has been opened before the card payment.
        LoadingProgressDialog.context = null;
        check(screen, R.id.online);
        screen.findViewById(R.id.btn_buy).performClick();
        Intent card = Screens.nextStarted(screen);
        assertEquals(WebViewActivity.class.getName(), card.getComponent().getClassName());
        // For a final payment, the "amid" extra carries the order's Id.
        assertEquals(id, card.getStringExtra("amid"));
        // The card payment charges only the remaining due of 8550, not the full order price.
        assertEquals("8550", card.getStringExtra("amount"));
        assertEquals(user.getString("Email"), card.getStringExtra("billing_email"));
        assertEquals("https://www.shop-api.example/cc_pay/GetRSA.php", card.getStringExtra("rsa_key_url"));
        assertEquals("https://www.shop-api.example/cc_pay/ccavResponseHandler.php", card.getStringExtra("redirect_url"));

        check(screen, R.id.cash);
        Screens.type(screen, R.id.empcode, "aaa");
        screen.findViewById(R.id.btn_buy).performClick();
        Intent success = Screens.nextStarted(screen);
        assertEquals(Success.class.getName(), success.getComponent().getClassName());
        // Success receives the extra "ss" with the value "ss" on this path.
        assertEquals("ss", success.getStringExtra("ss"));
        // After the cash settlement the server reports no balance left on the order.
        assertEquals("0", orders(user.getString("UserId")).getJSONObject(0).getString("Balance_amount"));
    }

    @Test
    public void aRefusedDecreaseKeepsTheCountAndEachDeleteLowersTheStoredCount() throws Exception {
        String user = Screens.logIn("2").getString("UserId");
        addToCart(user, "3", 2);
        final CartPage refused = Screens.start(CartPage.class, new Intent());
        assertTrue(Screens.waitFor(Screens.rowCount(refused, 1)));
        // The item leaves the cart elsewhere, so the server refuses the change.
        Screens.post("deleteCartItem", "logged_user", user, "product_id", "3");
        // The subtract request concerns an item the server no longer has in the cart, so the
        // change is refused.
        Screens.row(refused, 0).findViewById(R.id.subtract).performClick();
        // The test waits until the screen stops refreshing, so the refused response has been
        // handled before the count is read.
        assertTrue(Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !Screens.refreshing(refused);
            }
        }));
        // A refused decrease leaves the row at the count it had before, 2.
        assertEquals("2", ((TextView) Screens.row(refused, 0).findViewById(R.id.text_itemcount)).getText().toString());

        // Seeds the stored cart count at 2 to match the two products added next. Each confirmed
        // delete should lower it by one, down to 0.
        context.getSharedPreferences("cart", 0).edit().putInt("value", 2).commit();
        // Product "3" was already removed on the server, so these two calls give exactly two rows.
        addToCart(user, "3", 1);
        addToCart(user, "4", 1);
        CartPage cart = Screens.start(CartPage.class, new Intent());
        // The loop runs twice: 2 rows to 1 with rows = 1, then 1 row to 0 with rows = 0.
        for (int rows = 1; rows >= 0; rows--) {
            assertTrue(Screens.waitFor(Screens.rowCount(cart, rows + 1)));
            Screens.row(cart, 0).findViewById(R.id.delete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(Screens.waitFor(Screens.rowCount(cart, rows)));
        }
        assertEquals(0, context.getSharedPreferences("cart", 0).getInt("value", -1));
    }

    @Test
    public void addAddressNeedsAStateUnlessOneIsSaved() throws Exception {
        // Master data is loaded before AddAddress opens so its state spinner has entries.
        Screens.loadMasterData();
        JSONObject user = Screens.logIn("2");
        AddAddress screen = Screens.start(AddAddress.class, totals());
        // typeAddress leaves the state spinner untouched, so continuing fails with the
        // select_state toast and starts nothing.
        typeAddress(screen);
        screen.findViewById(R.id.text_continue).performClick();
        assertEquals(context.getString(R.string.select_state), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());

        // A saved state fills the spinner's last entry and counts as chosen.
        AppUtils.setUserData(context, user.put("StateId", "4").put("StateName", "Karnataka"));
        // A fresh screen is needed because the saved StateId "4" and StateName "Karnataka" are
        // read when AddAddress starts.
        screen = Screens.start(AddAddress.class, totals());
        typeAddress(screen);
        screen.findViewById(R.id.text_continue).performClick();
        Intent orderDetail = Screens.nextStarted(screen);
        // The saved state, not the intent's Maharashtra, is passed on to OrderDetail.
        assertEquals("Karnataka", orderDetail.getStringExtra("state"));
        assertEquals("4", orderDetail.getStringExtra("stateId"));
    }

    @Test
    public void plusStopsAtTheInventoryCount() throws Exception {
        String user = Screens.logIn("2").getString("UserId");
        // Five units are added before the screen opens, so the add click should be refused per the
        // test's name.
        addToCart(user, "2", 5);
        CartPage cart = Screens.start(CartPage.class, new Intent());
        assertTrue(Screens.waitFor(Screens.rowCount(cart, 1)));
        Screens.row(cart, 0).findViewById(R.id.add).performClick();
        assertEquals("Items not available", ShadowToast.getTextOfLatestToast());
        // The refusal shows a toast and opens LandingActivity, while the server count stays at 5.
        assertEquals(LandingActivity.class.getName(), Screens.nextStarted(cart).getComponent().getClassName());
        assertEquals("5", cartItem(user).getString("ItemCount"));
    }

    @Test
    public void addAddressRefusesAnEmptyFieldAndABadEmail() throws Exception {
        Screens.logIn("2");
        Screens.loadMasterData();
        AddAddress screen = Screens.start(AddAddress.class, totals());
        // Clearing the first name makes continue stop at the enter_firstname check.
        Screens.type(screen, R.id.edt_first_name, "");
        screen.findViewById(R.id.text_continue).performClick();
        assertEquals(context.getString(R.string.enter_firstname), ShadowToast.getTextOfLatestToast());

        fillAddress(screen);
        // fillAddress makes every other field valid, so only the email check can fail here.
        Screens.type(screen, R.id.edt_email, "not-an-email");
        screen.findViewById(R.id.text_continue).performClick();
        assertEquals(context.getString(R.string.validEmail), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void chequeNeedsTheCode() throws Exception {
        String user = Screens.logIn("2").getString("UserId");
        addToCart(user, "1", 1);
        // The billing address is saved through the API instead of AddAddress, and its id goes
        // under "biling" so OrderDetail finds it.
        String billing = Screens.postToUrl("https://www.store.example/api/savebillingaddress", "user_id", user, "name", "Ann",
                "email", "ann@example.com", "address", "2 Lake Road", "city", "Pune", "zipcode", "411001",
                "contact", "9876543210", "state", "3").getString("billing_id");
        context.getSharedPreferences("billing", 0).edit().putString("biling", billing).commit();
        OrderDetail screen = Screens.start(OrderDetail.class, totals());
        check(screen, R.id.Check);
        Screens.type(screen, R.id.bname, "State Bank");
        Screens.type(screen, R.id.checkno, "123456");
        Screens.type(screen, R.id.code, "xyz");
        screen.findViewById(R.id.btn_buy).performClick();
        // The code "xyz" is rejected with this toast, and no order screen is started.
        assertEquals("Enter valid Employee Code", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(screen).getNextStartedActivity());

        // The code "abc" is accepted and the cheque order goes through.
        Screens.type(screen, R.id.code, "abc");
        screen.findViewById(R.id.btn_buy).performClick();
        assertEquals(Success.class.getName(), Screens.nextStarted(screen).getComponent().getClassName());
        // Only the accepted attempt creates an order, so the rejected one left nothing behind.
        assertEquals(1, orders(user).length());
    }

    @Test
    public void aSettledOrderLosesItsPayButton() throws Exception {
        String user = Screens.logIn("2").getString("UserId");
        String settled = placeOrder(user);
        placeOrder(user);
        // Settles the older order directly. Because the history lists the newest first, the
        // settled order ends up in row 1.
        Screens.postToUrl("http://www.shop-api.example/api/finalpaymentsave", "Id", user, "paymentmethod", "1",
                "cashierName2", "aaa", "order_id", settled);
        OrderHistory history = Screens.start(OrderHistory.class, new Intent());
        assertTrue(Screens.waitFor(Screens.rowCount(history, 2)));
        // The unsettled newer order keeps its pay button, while the settled one hides it with
        // GONE.
        assertEquals(View.VISIBLE, Screens.row(history, 0).findViewById(R.id.pay).getVisibility());
        assertEquals(View.GONE, Screens.row(history, 1).findViewById(R.id.pay).getVisibility());
    }

    /** Fills AddAddress for the logged-in user (state Uttar Pradesh), continues and returns OrderDetail's intent. */
    private Intent checkout(JSONObject user) throws Exception {
        Screens.loadMasterData();
        AddAddress screen = Screens.start(AddAddress.class, totals());
        // AddAddress prefills the name and email from the logged-in user's data before anything is
        // typed.
        assertEquals(user.getString("Name"), text(screen, R.id.edt_first_name));
        assertEquals(user.getString("Email"), text(screen, R.id.edt_email));
        fillAddress(screen);
        screen.findViewById(R.id.text_continue).performClick();
        // The intent returned is the one AddAddress started on continue. The tests show it is
        // OrderDetail's, carrying the spinner's state.
        return Screens.nextStarted(screen);
    }

    private static void fillAddress(AddAddress screen) {
        Screens.type(screen, R.id.edt_first_name, "Ann");
        typeAddress(screen);
        // Picks position 1 of spinner_state. With the loaded master data, the checkout test shows
        // this gives Uttar Pradesh with stateId "2".
        Screens.choose(screen, 0, R.id.spinner_state, 1);
    }

    private static void typeAddress(AddAddress screen) {
        Screens.type(screen, R.id.edt_address, "2 Lake Road");
        Screens.type(screen, R.id.edt_city, "Noida");
        Screens.type(screen, R.id.edt_zip, "201301");
    }

    /** CartPage's extras for one item of 16200, and the address AddAddress passes on. */
    private static Intent totals() {
        // The extras' state (Maharashtra, "3") is not what OrderDetail receives. The tests show
        // the spinner's or the saved state passed on instead.
        return new Intent().putExtra("totalItems", "1").putExtra("totalPrice", "16200")
                .putExtra("first_name", "Ann").putExtra("last_name", "").putExtra("email", "ann@example.com")
                .putExtra("address", "2 Lake Road").putExtra("city", "Pune").putExtra("zip", "411001")
                .putExtra("contact", "9876543210").putExtra("state", "Maharashtra").putExtra("stateId", "3");
    }

    private static void addToCart(String user, String equipmentId, int quantity) throws Exception {
        // product_json is a JSON array string holding one product id and quantity. Repeated calls
        // add to whatever the user's cart already holds.
        Screens.post("addToCart", "logged_user", user, "product_json",
                new JSONArray().put(new JSONObject().put("product_id", equipmentId).put("quantity", quantity)).toString());
    }

    private static JSONObject cartItem(String user) throws Exception {
        // Returns the first cart entry only, and callers have a single product in the cart when
        // they use it.
        return Screens.post("cartByUser", "logged_user", user).getJSONObject("data").getJSONArray("cartList").getJSONObject(0);
    }

    private static JSONArray orders(String user) throws Exception {
        // The tests treat index 0 of orderList as the most recently placed order.
        return Screens.post("orderHistory", "logged_user", user).getJSONObject("data").getJSONArray("orderList");
    }

    /** Orders one Compact Styling Chair (9500, 8550 due) for the user on the stand-in; returns the order's Id. */
    private static String placeOrder(String user) throws Exception {
        addToCart(user, "3", 1);
        // Saves a billing address for the user and keeps its billing_id, which the payment call
        // below needs.
        String billing = Screens.postToUrl("https://www.store.example/api/savebillingaddress", "user_id", user, "name", "Ann",
                "email", "ann@example.com", "address", "2 Lake Road", "city", "Pune", "zipcode", "411001",
                "contact", "9876543210", "state", "3").getString("billing_id");
        // Payment method "1" with cashier code "E1" turns the cart's single chair into an order.
        Screens.postToUrl("http://www.shop.example/api/savePayment", "Id", user, "paymentmethod", "1", "cashierName2", "E1",
                "billing_id", billing);
        // The newest order sits at index 0, so this is the Id of the order just placed.
        return orders(user).getJSONObject(0).getString("Id");
    }

    /**
     * Checks the button directly with setChecked, so the screen reacts only through its
     * checked-change listeners, not a click.
     */
    private static void check(Activity screen, int id) {
        ((CompoundButton) screen.findViewById(id)).setChecked(true);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Builds a condition that rereads the view's text each time it is called, so waitFor sees a
     * total that changes after a click.
     */
    private static Callable<Boolean> shows(final Activity screen, final int id, final String value) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, id).equals(value);
            }
        };
    }
}

/*
 * Robolectric tests that drive the app's shop screens end to end: choosing a category, equipment
 * lists, filters, paging, product pages, the cart, brand offers and calling a seller. Each test
 * starts one activity with Screens.start, takes the intent it sends from Screens.nextStarted and
 * starts the next screen with it, so every hop between screens happens explicitly in the test.
 * List rows are read through holder, which creates and binds a fresh view holder instead of laying
 * the RecyclerView out. Results from filter and product pages are fed back with receiveResult, and
 * the test then waits for the list to swap in a new adapter. What the server stored is checked
 * directly through Screens.post.
 */
package com.app.netsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.app.netsa.activity.AllBrands;
import com.app.netsa.activity.CartPage;
import com.app.netsa.activity.ChooseNewEquipmentCategory;
import com.app.netsa.activity.ChooseOldEquipmentCategory;
import com.app.netsa.activity.GetAllBrandProducts;
import com.app.netsa.activity.LandingActivity;
import com.app.netsa.activity.MyEquipmentSearchList;
import com.app.netsa.activity.NewEquipmentFilter;
import com.app.netsa.activity.NewEquipmentSearchList;
import com.app.netsa.activity.OldEquipmentFilter;
import com.app.netsa.activity.OldEquipmentSearchList;
import com.app.netsa.activity.OldProductDetailPage;
import com.app.netsa.activity.ProductDetailPage;
import com.app.netsa.activity.ProductDetailPage1;
import com.app.netsa.login.Login;
import com.app.netsa.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    /**
     * The application context, used for the stored user data and for resources such as colours.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aNewEquipmentCategoryListsItsItemsAndATapOpensTheProductPage() throws Exception {
        // The category screen is started directly rather than through Splash, so master data must
        // be stored first.
        Screens.loadMasterData();
        ChooseNewEquipmentCategory choose = Screens.start(ChooseNewEquipmentCategory.class, new Intent());
        // Tapping the first category row makes the screen send an intent whose title extra names
        // that category.
        holder(Screens.recycler(choose), 0).itemView.performClick();
        Intent listIntent = Screens.nextStarted(choose);
        assertEquals("Salon Chairs", listIntent.getStringExtra("title"));

        NewEquipmentSearchList list = Screens.start(NewEquipmentSearchList.class, listIntent);
        // With null as the old adapter, loaded accepts the first adapter set; the first page holds
        // 10 rows.
        assertEquals(10, Screens.loaded(list, null).getItemCount());
        holder(Screens.recycler(list), 1).itemView.performClick();
        ProductDetailPage page = Screens.start(ProductDetailPage.class, Screens.nextStarted(list));
        assertTrue(Screens.texts(page).containsAll(Arrays.asList("Reclining Barber Chair", "Salon Chairs", "24000")));
    }

    /**
     * Each round opens a new filter activity, so a round sets all of its own choices; the dryer
     * search is typed again for both price rounds.
     */
    @Test
    public void eachFilterNarrowsTheListAndPriceOrdersIt() throws Exception {
        Screens.loadMasterData();
        NewEquipmentSearchList list = Screens.start(NewEquipmentSearchList.class,
                new Intent().putExtra("category_id", "1"));
        Screens.loaded(list, null);

        NewEquipmentFilter filter = openFilter(list, NewEquipmentFilter.class);
        Screens.type(filter, R.id.edt_search, "dryer");
        assertEquals(Arrays.asList("Professional Hair Dryer 2000W", "Hood Dryer on Stand", "Ionic Hair Dryer"),
                apply(list, filter));

        filter = openFilter(list, NewEquipmentFilter.class);
        Screens.type(filter, R.id.edt_search, "dryer");
        // Price positions 0 and 1 give opposite orders of the same three dryers, and the round
        // without a price choice gives a third order.
        Screens.choose(filter, 0, R.id.spinner_price, 0);
        assertEquals(Arrays.asList("Professional Hair Dryer 2000W", "Ionic Hair Dryer", "Hood Dryer on Stand"),
                apply(list, filter));

        filter = openFilter(list, NewEquipmentFilter.class);
        Screens.type(filter, R.id.edt_search, "dryer");
        Screens.choose(filter, 0, R.id.spinner_price, 1);
        assertEquals(Arrays.asList("Hood Dryer on Stand", "Ionic Hair Dryer", "Professional Hair Dryer 2000W"),
                apply(list, filter));

        filter = openFilter(list, NewEquipmentFilter.class);
        // Ticking rows 2 and 3 of the category list widens the results to items from both ticked
        // categories.
        Screens.tick(filter, R.id.list_category, 2);
        Screens.tick(filter, R.id.list_category, 3);
        assertEquals(Arrays.asList("Massage Bed with Face Hole", "Electric Facial Bed", "Portable Spa Bed",
                "Three Tier Salon Trolley", "Tool Storage Cabinet"), apply(list, filter));

        filter = openFilter(list, NewEquipmentFilter.class);
        // tick waits until the locality list has rows, so it can follow the city choice that fills
        // that list.
        Screens.choose(filter, 0, R.id.spinner_city, 2);
        Screens.tick(filter, R.id.list_locality, 0);
        assertEquals(Arrays.asList("Kids Salon Chair", "Styling Chair with Footrest", "Massage Bed with Face Hole"),
                apply(list, filter));

        filter = openFilter(list, NewEquipmentFilter.class);
        Screens.choose(filter, 0, R.id.spinner_discount, 2);
        assertEquals(Arrays.asList("Reclining Barber Chair", "Makeup Chair", "Ionic Hair Dryer"), apply(list, filter));
    }

    @Test
    public void scrollingPagesToTheLastPageAndStopsThere() throws Exception {
        NewEquipmentSearchList list = Screens.start(NewEquipmentSearchList.class,
                new Intent().putExtra("category_id", "1"));
        // The first page of category 1 has 10 rows.
        RecyclerView.Adapter adapter = Screens.loaded(list, null);
        RecyclerView recycler = Screens.recycler(list);
        assertEquals(10, adapter.getItemCount());
        // scrolledTo scrolls again on each poll until 12 result rows stand with no loading row at
        // the end.
        assertTrue(Screens.waitFor(Screens.scrolledTo(list, 12)));
        // Scrolling up and back down would ask for another page if the list did not know it had
        // reached the last one.
        recycler.scrollBy(0, -5000);
        recycler.scrollBy(0, 5000);
        // waitFor with a time-only condition idles the main looper for about one second, giving
        // any further page request time to arrive.
        final long until = System.currentTimeMillis() + 1000;
        Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > until;
            }
        });
        assertEquals(12, adapter.getItemCount());
        // Row 11, the last of the 12, still holds the last item.
        assertEquals("Styling Chair with Footrest", text(recycler, 11, R.id.text_equipmentname));
    }

    @Test
    public void addToCartSetsTheWholeQuantityWhichTheProductReopenedFromItsListShowsAndTheCartIconOpensTheCart() throws Exception {
        // logIn stores the new user, so the product page can add to the cart on that user's
        // behalf.
        String userId = Screens.logIn("2").getString("UserId");
        NewEquipmentSearchList list = Screens.start(NewEquipmentSearchList.class,
                new Intent().putExtra("category_id", "2"));
        RecyclerView.Adapter adapter = Screens.loaded(list, null);
        holder(Screens.recycler(list), 0).itemView.performClick();
        Intent toPage = Screens.nextStarted(list);
        ProductDetailPage page = Screens.start(ProductDetailPage.class, toPage);
        // reachable checks that the plus button lies within the screen's width and so could be
        // pressed.
        assertTrue(Screens.reachable(page.findViewById(R.id.image_add)));
        // Two taps of plus make the quantity 2 before add to cart is pressed.
        page.findViewById(R.id.image_add).performClick();
        page.findViewById(R.id.image_add).performClick();
        page.findViewById(R.id.text_add_cart).performClick();
        // The page finishes once the server has answered the add.
        assertTrue(Screens.waitFor(Screens.finishing(page)));
        assertEquals("Item added to cart successfully", ShadowToast.getTextOfLatestToast());

        // Hands the page's result code back to the list for the intent that started it, with no
        // data, and the list reloads its rows.
        Shadows.shadowOf(list).receiveResult(toPage, Shadows.shadowOf(page).getResultCode(), null);
        Screens.loaded(list, adapter);
        holder(Screens.recycler(list), 0).itemView.performClick();
        page = Screens.start(ProductDetailPage.class, Screens.nextStarted(list));
        // The reopened page shows the 2 already held in the cart.
        assertEquals("2", ((TextView) page.findViewById(R.id.text_itemcount)).getText().toString());
        // One more tap makes 3, and the cart stores 3 as the whole quantity rather than adding it
        // to the earlier 2, which would give 5.
        page.findViewById(R.id.image_add).performClick();
        page.findViewById(R.id.text_add_cart).performClick();
        assertTrue(Screens.waitFor(Screens.finishing(page)));
        JSONObject cart = Screens.post("cartByUser", "logged_user", userId).getJSONObject("data");
        assertEquals("3", cart.getJSONArray("cartList").getJSONObject(0).getString("ItemCount"));
        assertEquals("3", cart.getString("totalItems"));

        // openProduct starts the page straight from a server row for this user, skipping the list.
        final ProductDetailPage again = openProduct(userId);
        assertTrue(Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The click is repeated on each poll until it starts CartPage, so the test does
                // not depend on when the menu item first responds.
                Shadows.shadowOf(again).clickMenuItem(R.id.testAction);
                Intent next = Shadows.shadowOf(again).getNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(CartPage.class.getName());
            }
        }));
        // The cart icon's corner, away from the badge, stands out from the toolbar.
        Bitmap icon = ((BitmapDrawable) ((Toolbar) again.findViewById(R.id.toolbar)).getMenu().findItem(R.id.testAction).getIcon()).getBitmap();
        int pixel = icon.getPixel(1, icon.getHeight() - 2);
        // Alpha 255 means the corner pixel is fully opaque, and it must differ from the toolbar's
        // primary colour, alpha included.
        assertEquals(255, Color.alpha(pixel));
        assertNotEquals(context.getResources().getColor(R.color.colorPrimary), pixel);
    }

    @Test
    public void addToCartIsRefusedWhenLoggedOut() throws Exception {
        // No user is stored, so the page has no logged-in user.
        ProductDetailPage page = openProduct("");
        // The first tap of plus already sends the user to Login with a toast.
        page.findViewById(R.id.image_add).performClick();
        assertEquals(Login.class.getName(), Screens.nextStarted(page).getComponent().getClassName());
        assertEquals("Please login to add item into cart", ShadowToast.getTextOfLatestToast());
        // The server itself also refuses an add to cart with an empty user.
        JSONObject answer = Screens.post("addToCart", "logged_user", "",
                "product_json", "[{\"product_id\":\"1\",\"quantity\":1}]");
        assertEquals("0", answer.getString("success"));
        assertEquals("Please login first", answer.getString("message"));
    }

    @Test
    public void oldEquipmentFiltersAndTheProductPageCallsTheSeller() throws Exception {
        Screens.loadMasterData();
        ChooseOldEquipmentCategory choose = Screens.start(ChooseOldEquipmentCategory.class, new Intent());
        holder(Screens.recycler(choose), 0).itemView.performClick();
        OldEquipmentSearchList list = Screens.start(OldEquipmentSearchList.class, Screens.nextStarted(choose));
        // The first old-equipment category lists 7 rows, and each row's city text joins locality
        // and city.
        assertEquals(7, Screens.loaded(list, null).getItemCount());
        assertEquals("Sector 18, Noida", text(Screens.recycler(list), 0, R.id.text_city));

        OldEquipmentFilter filter = openFilter(list, OldEquipmentFilter.class);
        Screens.type(filter, R.id.edt_search, "barber");
        assertEquals(Arrays.asList("Used Barber Chair", "Barber Chair, Lightly Used"), apply(list, filter));

        // Row 0 of the filtered list is the first barber chair.
        holder(Screens.recycler(list), 0).itemView.performClick();
        OldProductDetailPage page = Screens.start(OldProductDetailPage.class, Screens.nextStarted(list));
        assertTrue(Screens.texts(page).contains("Seller Name : Asha Salon"));
        // Call sends ACTION_CALL with a tel: URI holding the seller's number.
        page.findViewById(R.id.text_call).performClick();
        Intent call = Screens.nextStarted(page);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9810000001", call.getDataString());
    }

    @Test
    public void myEquipmentListsTheUsersOwnItemsWithTheirCity() throws Exception {
        // Logs in an existing owner account through the server's login endpoint, so the list shows
        // items that account already owns.
        AppUtils.setUserData(context, Screens.post("login", "email", "owner@example.com", "password", "owner123")
                .getJSONObject("data"));
        LandingActivity landing = Screens.start(LandingActivity.class, new Intent());
        // The landing screen's menu item is what opens the owner's own list.
        Shadows.shadowOf(landing).clickMenuItem(R.id.action_my_equipment);
        MyEquipmentSearchList mine = Screens.start(MyEquipmentSearchList.class, Screens.nextStarted(landing));
        RecyclerView.Adapter adapter = Screens.loaded(mine, null);
        assertEquals(10, adapter.getItemCount());
        assertEquals("Used Hydraulic Chair", text(Screens.recycler(mine), 0, R.id.text_equipmentname));
        // This list writes the city with a space before the comma, unlike the old-equipment list
        // above.
        assertEquals("Sector 18 , Noida", text(Screens.recycler(mine), 0, R.id.text_city));
    }

    @Test
    public void aBrandsOffersOpenAProductPageThatAddsToTheCart() throws Exception {
        String userId = Screens.logIn("2").getString("UserId");
        AllBrands brands = Screens.start(AllBrands.class, new Intent());
        // The brand grid is filled once the brands arrive, so the test waits for its adapter.
        final GridView grid = (GridView) brands.findViewById(R.id.r1);
        assertTrue(Screens.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        }));
        // getView builds the fourth cell directly, and clicking it runs the cell's click handling.
        View cell = grid.getAdapter().getView(3, null, grid);
        assertEquals("SpaLux", ((TextView) cell.findViewById(R.id.text_brand_name)).getText().toString());
        assertEquals("Up to 40% off", ((TextView) cell.findViewById(R.id.text_offer)).getText().toString());
        cell.performClick();

        GetAllBrandProducts offers = Screens.start(GetAllBrandProducts.class, Screens.nextStarted(brands));
        // The chosen brand has 4 offers.
        assertEquals(4, Screens.loaded(offers, null).getItemCount());
        holder(Screens.recycler(offers), 1).itemView.performClick();
        ProductDetailPage1 page = Screens.start(ProductDetailPage1.class, Screens.nextStarted(offers));
        assertTrue(Screens.texts(page).contains("Makeup Chair"));
        assertTrue(Screens.reachable(page.findViewById(R.id.image_add)));
        page.findViewById(R.id.image_add).performClick();
        page.findViewById(R.id.text_add_cart).performClick();
        assertTrue(Screens.waitFor(Screens.finishing(page)));
        JSONObject item = Screens.post("cartByUser", "logged_user", userId).getJSONObject("data")
                .getJSONArray("cartList").getJSONObject(0);
        // The offer's product is stored with its own equipment id and the single unit from one tap
        // of plus.
        assertEquals("9", item.getString("EquipmentId"));
        assertEquals("1", item.getString("ItemCount"));
    }

    @Test
    public void aRefusedNextPageOfMyEquipmentLeavesNoLoadingRow() throws Exception {
        AppUtils.setUserData(context, Screens.post("login", "email", "owner@example.com", "password", "owner123")
                .getJSONObject("data"));
        // equipment_type 2 with a title opens the owner's old-equipment list.
        MyEquipmentSearchList mine = Screens.start(MyEquipmentSearchList.class,
                new Intent().putExtra("equipment_type", "2").putExtra("title", "My Old Equipment"));
        assertEquals(10, Screens.loaded(mine, null).getItemCount());

        // The session ends before the next page is asked for, so the server refuses that page.
        AppUtils.clearUserData(context);
        // scrollToEnd lays the list out and scrolls past its end, so the list asks for page two.
        Screens.scrollToEnd(mine);
        // The list adds a loading row at once: 10 results plus 1.
        assertEquals(11, Screens.recycler(mine).getAdapter().getItemCount());
        // After the refusal the loading row goes, leaving 10 rows whose last is a result.
        assertTrue(Screens.waitFor(Screens.resultRows(mine, 10)));
    }

    @Test
    public void withoutThePhonePermissionCallOpensTheDialerWithTheSellersNumber() throws Exception {
        // Takes the first old-equipment row from the server to open its product page directly.
        JSONObject row = Screens.post("equipmentList", "logged_user", "", "equipment_type", "2")
                .getJSONObject("data").getJSONArray("eqList").getJSONObject(0);
        NoCallPermission page = Screens.start(NoCallPermission.class,
                new Intent().putExtra("title", row.getString("EqName")).putExtra("product_detail", row.toString()));
        // NoCallPermission refuses ACTION_CALL, so the page is expected to open the dialer with
        // the same number.
        page.findViewById(R.id.text_call).performClick();
        Intent dial = Screens.nextStarted(page);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9810000001", dial.getDataString());
    }

    // ---- helpers ----

    /** The used product page on a device where the app may not place calls: Android refuses the call. */
    public static class NoCallPermission extends OldProductDetailPage {
        /**
         * Only ACTION_CALL throws, as Android does without the phone permission; every other
         * intent goes through, so the dial intent is still recorded.
         */
        @Override
        public void startActivity(Intent intent) {
            if (Intent.ACTION_CALL.equals(intent.getAction())) {
                throw new SecurityException("Permission Denial: android.permission.CALL_PHONE");
            }
            super.startActivity(intent);
        }
    }

    /** A bound view holder for the adapter's row, whose views and clicks work as on screen. */
    private static RecyclerView.ViewHolder holder(RecyclerView recycler, int position) {
        // Each call creates a new holder of the row's own view type, so a loading row gets its own
        // layout, and binding fills its views and sets up its clicks.
        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static String text(RecyclerView recycler, int position, int id) {
        // The text of one view in a bound row, found by id.
        return ((TextView) holder(recycler, position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Reads the name of every row the adapter counts, binding a holder for each.
     */
    private static List<String> names(RecyclerView recycler) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++) {
            names.add(text(recycler, i, R.id.text_equipmentname));
        }
        return names;
    }

    private static <T extends Activity> T openFilter(Activity list, Class<T> filterClass) {
        // The list's filter menu item starts the filter screen, which is then started from the
        // intent it sent.
        Shadows.shadowOf(list).clickMenuItem(R.id.action_filter);
        return Screens.start(filterClass, Screens.nextStarted(list));
    }

    /** Applies the filter, hands its result back to the list and returns the names the list then shows. */
    private static List<String> apply(Activity list, Activity filter) {
        // Keeps the current adapter so loaded can tell when the list has built a new one.
        RecyclerView.Adapter old = Screens.recycler(list).getAdapter();
        // The filter's starting intent is the request that receiveResult matches the result to.
        Intent request = filter.getIntent();
        filter.findViewById(R.id.text_apply).performClick();
        // Applying must finish the filter with result code 22, which the list expects.
        assertEquals(22, Shadows.shadowOf(filter).getResultCode());
        Shadows.shadowOf(list).receiveResult(request, 22, Shadows.shadowOf(filter).getResultIntent());
        Screens.loaded(list, old);
        return names(Screens.recycler(list));
    }

    private ProductDetailPage openProduct(String userId) throws Exception {
        // The first equipment_type 1 row of category 2 for the user, whose JSON goes to the page
        // as product_detail.
        JSONObject row = Screens.post("equipmentList", "logged_user", userId, "equipment_type", "1",
                "category_id", "2").getJSONObject("data").getJSONArray("eqList").getJSONObject(0);
        return Screens.start(ProductDetailPage.class,
                new Intent().putExtra("title", row.getString("EqName")).putExtra("product_detail", row.toString()));
    }
}

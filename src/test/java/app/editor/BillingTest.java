/*
 * Checks how the billing callbacks set the paid state, seen through activity.model.inAppPurchased
 * and the boolean stored under PRODUCT in the default SharedPreferences. Each test instance sets
 * up a new MainActivity through Robolectric. Most tests then call a listener or callback directly,
 * passing a BillingResult built from one response code. Log lines under activity.TAG are counted
 * to show which paths ran.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.callbacks.ConsumePurchasesCallback;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.welterex.texteditor.MainActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    private static final String PRODUCT = "in_app_product_texteditor_12";
    private static final String DISCONNECTED = "Service connection is disconnected.";
    /**
     * A field initialiser, so it runs once per test instance and gives each test its own set-up
     * activity.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    private long logged(String message) {
        // Counts only messages equal to the given text, so 0 means that path never logged and 2
        // means it logged twice.
        return ShadowLog.getLogsForTag(activity.TAG).stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void startWithoutStoreStaysUnpaid() {
        // The real client, with no store, answers the history query "disconnected".
        assertEquals(1, logged("onPurchaseHistoryResponse: not paid"));
        assertFalse(activity.model.inAppPurchased);
        assertFalse(prefs.contains(PRODUCT));
    }

    @Test
    public void historyWithTheProductMarksPaid() throws Exception {
        PurchaseHistoryListener listener = new PurchaseHistoryListener(activity);
        String json = "{\"productIds\":[\"%s\"],\"purchaseToken\":\"t\"}";
        // The first record names another product and must leave the state unpaid. Only a record
        // listing PRODUCT in productIds sets it and stores true.
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK),
                Collections.singletonList(new PurchaseHistoryRecord(String.format(json, "other"), "s")));
        assertFalse(activity.model.inAppPurchased);
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK),
                Collections.singletonList(new PurchaseHistoryRecord(String.format(json, PRODUCT), "s")));
        assertTrue(activity.model.inAppPurchased);
        assertTrue(prefs.getBoolean(PRODUCT, false));
    }

    @Test
    public void okConsumeAnswerMarksPaid() {
        new PurchaseCallback(activity).onConsumeResponse(result(BillingResponseCode.OK), "t");
        assertTrue(activity.model.inAppPurchased);
        assertTrue(prefs.getBoolean(PRODUCT, false));
    }

    @Test
    public void eachPurchaseIsConsumedOnlyOnOk() throws Exception {
        ConsumePurchasesCallback callback = new ConsumePurchasesCallback(activity);
        // %d gives each purchase its own token, t1 and t2.
        String json = "{\"productId\":\"" + PRODUCT + "\",\"purchaseToken\":\"t%d\"}";
        callback.onQueryPurchasesResponse(result(BillingResponseCode.ERROR), Arrays.asList(
                new Purchase(String.format(json, 1), "s")));
        // An ERROR answer must start no consume, so no disconnected line appears.
        assertEquals(0, logged(DISCONNECTED));
        callback.onQueryPurchasesResponse(result(BillingResponseCode.OK), Arrays.asList(
                new Purchase(String.format(json, 1), "s"), new Purchase(String.format(json, 2), "s")));
        // The real client answers each consume "disconnected" to its own PurchaseCallback.
        assertEquals(2, logged(DISCONNECTED));
        // Both consume answers are disconnected, never OK, so nothing is marked paid.
        assertFalse(activity.model.inAppPurchased);
        assertFalse(prefs.contains(PRODUCT));
    }

    @Test
    public void okDetailsAreKept() throws Exception {
        SkuDetails details = new SkuDetails("{\"productId\":\"" + PRODUCT + "\",\"type\":\"inapp\"}");
        new SkuDetailsCallback(activity).onSkuDetailsResponse(result(BillingResponseCode.OK),
                Collections.singletonList(details));
        // assertSame requires the exact object passed in to be kept, not an equal copy.
        assertSame(details, activity.skuDetails);
    }
}

/*
 * Reads the billing library's purchase history and marks the user as paid when a record lists the
 * app's in-app product id, by setting the model's inAppPurchased flag and asking the activity to
 * refresh its paid state.
 */
package app.editor;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.welterex.texteditor.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class PurchaseHistoryListener implements PurchaseHistoryResponseListener {

    public final MainActivity activity;

    public final void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> productHistoryList) {
        String TAG = activity.TAG;
        // Response code 0 is the billing library's OK; any other code, or a null list, is only
        // logged and leaves the model unchanged.
        if (result.getResponseCode() != 0 || productHistoryList == null) {
            Log.e(TAG, "onPurchaseHistoryResponse: not paid");
        } else {
            for (Object o : productHistoryList) {
                PurchaseHistoryRecord it = (PurchaseHistoryRecord) o;
                // Product ids come either as an array or as a single value
                List<String> productList = it.getSkus();
                // Every matching record repeats the flag set and refresh, so two matching records
                // refresh twice.
                if (productList.contains("in_app_product_texteditor_12")) {
                    Log.e(TAG, "onPurchaseHistoryResponse: paid user");
                    activity.model.inAppPurchased = true;
                    activity.refreshPaidState();
                }
            }
        }
    }

    public PurchaseHistoryListener(MainActivity activity) {
        super();
        this.activity = activity;
    }
}

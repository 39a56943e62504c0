/*
 * Reacts to the billing client's connection setup. Once setup reports success, it starts two
 * asynchronous queries on the activity's billing client: one for the details of a single in-app
 * product and one for the in-app purchases already held. Each query has its own callback, built
 * with the activity. If setup does not succeed, nothing is queried.
 */
package app.editor;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.welterex.texteditor.MainActivity;

import app.callbacks.ConsumePurchasesCallback;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class BillingSetupListener implements BillingClientStateListener {
    public final MainActivity activity;
    
    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        // Response code 0 is the billing library's OK code; any other code skips both queries.
        if (billingResult.getResponseCode() == 0) {
            Log.e(activity.TAG, "Setup Billing Done");
            // Query the details of the in-app product
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add("in_app_product_texteditor_12");
            ArrayList<String> skus = new ArrayList<>(skuList);
            BillingClient billingClient = activity.billingClient;
            // The client is read from the activity for each query, and a null client silently
            // skips that query, so setup can succeed without either query being started.
            if (billingClient != null) {
                SkuDetailsCallback skuDetailsHandler = new SkuDetailsCallback(activity);
                billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus)
                        .setType(BillingClient.SkuType.INAPP).build(), skuDetailsHandler);
            }
            
            // Query the in-app purchases
            final BillingClient purchaseClient = activity.billingClient;
            // This query does not wait for the product-details query above; both are started back
            // to back.
            if (purchaseClient != null) {
                ConsumePurchasesCallback purchasesHandler = new ConsumePurchasesCallback(activity);
                purchaseClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, purchasesHandler);
            }
        }
    }
    
    @Override
    public void onBillingServiceDisconnected() {
    }
    
}

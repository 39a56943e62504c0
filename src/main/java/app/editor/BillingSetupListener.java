package app.editor;

import android.text.TextUtils;
import android.util.Log;

import com.welterex.texteditor.MainActivity;

import java.util.ArrayList;

import q2.q0_2;

/**
 * Handles the outcome of billing setup. Only a result code of 0 starts work: first the product
 * details query, then the purchases query, both on the activity's billing client.
 */
public final class BillingSetupListener implements e2.b_2 {
    public final MainActivity activity;
    
    public BillingSetupListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void a(e2.e_2 billingResult) {
        q0_2.d(billingResult, "billingResult");
        if (billingResult.a == 0) {
            Log.e(activity.TAG, "Setup Billing Done");
            // Query the details of the in-app product
            ArrayList<String> skuList = new ArrayList<>();
            // Only this single product id is queried.
            skuList.add("in_app_product_texteditor_12");
            ArrayList<String> skus = new ArrayList<>(skuList);
            android.support.v4.media.b_2 billingClient = activity.billingClient;
            // A null client skips the details query, but the purchases query below reads the field
            // again and checks it on its own.
            if (billingClient != null) {
                SkuDetailsResponseHandler skuDetailsHandler = new SkuDetailsResponseHandler(activity);
                e2.a_2 client = (e2.a_2) billingClient;
                e2.e_2 result;
                // When client.l() is false, the handler is called at once with a fixed result and
                // a null list, and no request is built.
                if (!client.l()) {
                    result = e2.m_2.i;
                    skuDetailsHandler.a(result, null);
                }
                else if (!TextUtils.isEmpty("inapp")) {
                    ArrayList<e2.o_2> skuParams = new ArrayList<>();
                    for (String sku : skus) {
                        // An empty id throws rather than being skipped, so one bad entry stops the
                        // whole query.
                        if (TextUtils.isEmpty(sku)) {
                            throw new IllegalArgumentException("SKU must be set.");
                        }
                        skuParams.add(new e2.o_2(sku));
                    }
                    // The request is submitted with a 30000 ms timeout. A null return makes the
                    // handler get client.o() immediately with a null list.
                    if (client.q(new e2.v_2(client, "inapp", skuParams, skuDetailsHandler), 30000L, new e2.y(skuDetailsHandler, 0), client.m()) == null) {
                        result = client.o();
                        skuDetailsHandler.a(result, null);
                    }
                }
                else {
                    t3.i_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
                    result = e2.m_2.e;
                    skuDetailsHandler.a(result, null);
                }
            }
            
            // Query the in-app purchases
            final android.support.v4.media.b_2 purchaseClient = activity.billingClient;
            if (purchaseClient != null) {
                PurchasesResponseHandler purchasesHandler = new PurchasesResponseHandler(activity);
                e2.a_2 client = (e2.a_2) purchaseClient;
                e2.e_2 result;
                if (!client.l()) {
                    result = e2.m_2.i;
                }
                else {
                    // A non-null return ends here, so the handler call below runs only on the null
                    // path.
                    if (client.q(new e2.g_2(client, "inapp", purchasesHandler), 30000L, new e2.x_2(purchasesHandler, 0), client.m()) != null) {
                        return;
                    }
                    result = client.o();
                }
                purchasesHandler.a(result, null);
            }
        }
    }
    
    /**
     * Nothing is done in this callback.
     */
    @Override
    public void b() {
    }
    
}

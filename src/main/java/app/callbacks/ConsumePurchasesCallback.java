/*
 * Handles the answer to a purchase query by asking Play Billing to consume each returned purchase.
 * For each purchase the token is wrapped in consume parameters and passed to the activity's
 * billing client with a new PurchaseCallback, which gets the consume result.
 */
package app.callbacks;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.welterex.texteditor.MainActivity;

import app.editor.PurchaseCallback;

import java.util.List;

import org.json.JSONObject;

public final class ConsumePurchasesCallback implements PurchasesResponseListener {

  /**
   * Held as Object and cast to MainActivity on each response, so a different type throws
   * ClassCastException there.
   */
  public final Object activity;

  public ConsumePurchasesCallback(Object activity) {
    this.activity = activity;
  }

  public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
    MainActivity activity = (MainActivity) this.activity;
    Log.e(activity.TAG, "billingResult responseCode : " + billingResult.getResponseCode());
    // Response code 0 is the billing library's OK code; any other code, or a null list, consumes
    // nothing.
    if (billingResult.getResponseCode() == 0 && purchases != null) {
      for (Purchase it : purchases) {
        Log.e(activity.TAG, "handleConsumablePurchasesAsync foreach it is " + it);
        String tok = it.getPurchaseToken();
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(tok).build();

        // consume the purchase when a billing client is available
        if (activity.billingClient != null) {

          // A separate callback per purchase, each bound to the same activity.
          final PurchaseCallback callback = new PurchaseCallback(activity);
          activity.billingClient.consumeAsync(params, callback);
        }
      }
    }
  }
}

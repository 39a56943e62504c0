package app.callbacks;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.welterex.texteditor.MainActivity;

import app.editor.PurchaseCallback;

import e2.a_2;
import e2.e_2;
import e2.f_2;
import e2.m_2;
import e2.s_2;
import e2.w;

import java.util.List;

import org.json.JSONObject;

public final class ConsumePurchasesCallback {

  public final Object activity;

  public ConsumePurchasesCallback(Object activity) {
    this.activity = activity;
  }

  /**
   * Each purchase in the list gets its own consume request built from its own token.
   */
  public void onConsumeResponse(e_2 billingResult, List<Purchase> purchases) {
    MainActivity activity = (MainActivity) this.activity;
    Log.e(activity.TAG, "billingResult responseCode : " + billingResult.a);
    // Nothing is consumed unless field a of the result is 0 and a list was supplied.
    if (billingResult.a == 0 && purchases != null) {
      for (Purchase it : purchases) {
        Log.e(activity.TAG, "handleConsumablePurchasesAsync foreach it is " + it);
        JSONObject originalJson = it.c;
        // The "token" key wins; "purchaseToken" is read only when "token" is absent.
        String tok = originalJson.optString("token", originalJson.optString("purchaseToken"));

        if (tok == null) {
          throw new IllegalArgumentException("Purchase token must be set");
        }

        f_2 params = new f_2();
        params.a = tok;

        // consume the purchase when a billing client is available
        if (activity.billingClient != null) {

          final PurchaseCallback callback = new PurchaseCallback(activity);
          final a_2 billingClient = (a_2) activity.billingClient;
          final f_2 consumeParams = params;
          // When l() is false the callback gets m_2.i with the token at once and q is never
          // called.
          if (!billingClient.l()) {
            callback.a(m_2.i, consumeParams.a);
          } else if (billingClient.q(new s_2(billingClient, consumeParams, callback), 30000L,
              new w(callback, consumeParams), billingClient.m()) == null) {
            // A null from q means the request was not queued, so the callback receives o() with
            // the token.
            callback.a(billingClient.o(), consumeParams.a);
          }
        }
      }
    }
  }
}

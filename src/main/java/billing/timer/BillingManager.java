package billing.timer;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

import ads.BillingState;
import s8.BillingEventListener;

/**
 * Purchases of the premium page: starts a Play Billing flow for a product and tells the page how
 * it ended.
 */
public final class BillingManager implements BillingFlow.Callback {
    public final Activity activity;
    public final BillingEventListener listener;
    /** The product the page asked to buy. */
    public String pendingProductId;

    public BillingManager(Activity activity, BillingEventListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** type is "inapp" (one-time) or "subs"; restore true asks for owned purchases instead. */
    public void startFlow(String type, List<QueryProductDetailsParams.Product> products, boolean restore) {
        new BillingFlow(activity, this).queryProducts(type, products, restore);
    }

    @Override
    public void onPurchased(List<Purchase> purchases) {
        listener.onPurchaseSuccess(new ArrayList<>(purchases));
        if (!purchases.isEmpty()) {
            BillingState.getInstance(activity).update(purchases.get(purchases.size() - 1));
        }
    }

    @Override
    public void onFailed(List<String> productIds) {
        listener.onPurchaseFailed(productIds);
    }

    @Override
    public void onCancelled(String productId) {
        listener.onPurchaseCancelled(productId != null ? productId : pendingProductId);
    }
}

/*
 * queryProducts records the product type, takes the first product id as the one to buy and
 * connects; the setup result then leads to a failure report, a restore or a purchase launch. A
 * purchase fetches product details, keeps only those of the requested id and opens the purchase
 * sheet, and any non-OK answer or missing match ends in onFailed. A restore queries owned
 * purchases of the recorded type and hands them to handlePurchases.
 */
package billing.timer;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.CallbackDispatcher;

/**
 * One exchange with Play Billing for products of one type: either restoring what the user owns,
 * or buying the first product (the context must then be an Activity). The purchase result comes
 * back through CallbackDispatcher.onPurchasesUpdated.
 */
public final class BillingFlow {
    /** Told what the exchange ended with. */
    public interface Callback {
        void onPurchased(List<Purchase> purchases);

        /**
         * Receives every id of the request, not only the one being bought.
         */
        void onFailed(List<String> productIds);

        void onCancelled(String productId);
    }

    public final Context context;
    public final Callback callback;
    /** The product being bought. */
    public String request;
    /**
     * Set by queryProducts and read by restorePurchases, so onAlreadyOwned must not come before a
     * queryProducts call.
     */
    private String productType;
    /**
     * True from queryProducts until resetState; it only decides whether the end is logged.
     */
    private boolean inFlight;
    private final BillingClient client;

    public BillingFlow(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        // Play Billing requires pending purchases to be enabled before the client is built.
        client = BillingClient.newBuilder(context).setListener(new CallbackDispatcher(this, 0)).enablePendingPurchases().build();
    }

    public void queryProducts(String type, List<QueryProductDetailsParams.Product> products, boolean restore) {
        productType = type;
        List<String> ids = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : products) {
            ids.add(product.getProductId());
        }
        // With products p1 and p2, request is p1; the details of p2 are fetched too but dropped
        // when the flow is launched.
        request = ids.isEmpty() ? null : ids.get(0);
        inFlight = true;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Each failure path resets before the callback, so the callback already sees the
                // exchange ended.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    resetState();
                    callback.onFailed(ids);
                } else if (restore) {
                    restorePurchases();
                } else {
                    launchPurchase(products, ids);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // No callback is made here: the caller hears nothing of a dropped connection.
                resetState();
            }
        });
    }

    private void launchPurchase(List<QueryProductDetailsParams.Product> products, List<String> ids) {
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        client.queryProductDetailsAsync(params, (result, details) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details.isEmpty()) {
                resetState();
                callback.onFailed(ids);
                return;
            }
            List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();
            for (ProductDetails detail : details) {
                if (detail.getProductId().equals(request)) {
                    list.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(detail).build());
                }
            }
            BillingResult launch = list.isEmpty() ? null
                    : client.launchBillingFlow((Activity) context, BillingFlowParams.newBuilder().setProductDetailsParamsList(list).build());
            // A launch that succeeds leaves inFlight set; the exchange ends only when
            // handlePurchases or another resetState runs.
            if (launch == null || launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                resetState();
                callback.onFailed(ids);
            }
        });
    }

    private void restorePurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(productType).build();
        // The response code is not checked: whatever purchase list arrives goes to
        // handlePurchases.
        client.queryPurchasesAsync(params, (result, purchases) -> handlePurchases(purchases));
    }

    /** Bought or owned purchases: handed on, then the exchange ends. */
    public void handlePurchases(List<Purchase> purchases) {
        // Resets before the callback, so the callback already sees the exchange ended.
        resetState();
        callback.onPurchased(purchases);
    }

    /** The product is owned already: what is owned is restored instead. */
    public void onAlreadyOwned() {
        restorePurchases();
    }

    public void resetState() {
        // A second reset, such as a disconnect after a failure, logs nothing because inFlight is
        // already false.
        if (inFlight) {
            Log.d("InAppBillingManager", "billing flow " + productType + " ended");
        }
        inFlight = false;
    }
}

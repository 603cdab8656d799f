package s8;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Told how a purchase started on the premium page ended.
 */
public interface BillingEventListener {
    void onPurchaseSuccess(ArrayList<Purchase> purchases);

    void onPurchaseFailed(List<String> productIds);

    void onPurchaseCancelled(String productId);
}

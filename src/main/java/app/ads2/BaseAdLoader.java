/*
 * Template for ad loaders: loadAd turns the ad unit's query info and the load parameters' ad
 * string into a Google Mobile Ads AdRequest and hands it to the subclass's sendRequest, which
 * performs the actual load. The four collaborators passed to the constructor are kept in public
 * fields that subclasses read. When no ad unit was supplied, loadAd reports an error instead and
 * sendRequest is not reached.
 */
package app.ads2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;

import common.AdErrors;
import common.ErrorHandler;
import loader.AdLoadListener;
import loader.AdLoadParams;
import loader.AdLoader2;
import config.AdUnitConfig;

/**
 * Base implementation for Ad loader
 */
public abstract class BaseAdLoader implements AdLoader2 {
    public Context context;
    public AdLoadParams loaderConfig;
    public AdUnitConfig adUnit;
    public ErrorHandler errorHandler;

    public BaseAdLoader(@NonNull Context context,
                 @NonNull AdLoadParams loaderConfig,
                 @Nullable AdUnitConfig adUnit,
                 @NonNull ErrorHandler errorHandler) {
        this.context = context;
        this.loaderConfig = loaderConfig;
        // adUnit may be null here, unlike the other arguments; loadAd checks it before each
        // request rather than failing at construction.
        this.adUnit = adUnit;
        this.errorHandler = errorHandler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void loadAd(@NonNull AdLoadListener cb) {
        if (adUnit != null) {
            AdRequest.Builder builder = new AdRequest.Builder();
            // The query info from the ad unit and the ad string from the load parameters travel
            // together in one AdInfo attached to the request.
            AdInfo adInfo = new AdInfo(adUnit.queryInfo, loaderConfig.adString);
            builder.setAdInfo(adInfo);
            sendRequest(cb, builder.build());
        } else {
            // The listener cb is not called on this path; the failure goes to the error handler,
            // built from the load parameters.
            errorHandler.handleError(AdErrors.missingQueryInfo(loaderConfig));
        }
    }

    /**
     * Loads the ad with the given request.
     * @param cb The response handler.
     * @param request The actual request.
     */
    public abstract void sendRequest(@NonNull AdLoadListener cb, @NonNull AdRequest request);
}

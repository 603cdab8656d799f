/*
 * Draws one parsed in-house ad into the holder's container, chosen by the ad's type. Image and
 * deeplink types go through InhouseAd.showImageAd, and any other type is shown as web content in
 * an inflated ad_inhouse_web layout. It also stores the click target, a redirect URL or a
 * deeplink, in the shared InhouseAd, where BannerClickListener reads it.
 */
package ads;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import util.AdResponse;
import config.AdResponseParser;

public final class InhouseResponseHandler implements AdResponseParser.AdResponseHandler {
    public final InhouseNativeCallback holder;

    public InhouseResponseHandler(InhouseNativeCallback holder) {
        this.holder = holder;
    }

    /** A banner request's answer is drawn the same way, into the banner's container. */
    public InhouseResponseHandler(InhouseBannerCallback banner) {
        // Copies the banner's fields into a native callback so both request kinds share one holder
        // type.
        this(new InhouseNativeCallback(banner.manager, banner.context, banner.container, banner.layoutParams, banner.listener));
    }

    @Override
    public void onParsed(AdResponse adObj) {
        String adType = adObj.type;
        // A missing type draws nothing and calls no listener method, so the caller hears neither
        // success nor failure.
        if (adType == null || adType.equals("")) {
            return;
        }

        if (adObj.type.equalsIgnoreCase("image")) {
            InhouseAd.showImageAd(holder.manager,
                    holder.context,
                    holder.container,
                    adObj.src,
                    holder.layoutParams,
                    holder.listener
            );

            // Without a redirect URL the earlier clickUrl stays in place rather than being
            // cleared.
            if (adObj.redirectUrl != null && !adObj.redirectUrl.isEmpty()) {
                holder.manager.clickUrl = adObj.redirectUrl;
            }
        } else if (adObj.type.equalsIgnoreCase("deeplink")) {
            InhouseAd.showImageAd(holder.manager,
                    holder.context,
                    holder.container,
                    adObj.src,
                    holder.layoutParams,
                    holder.listener
            );

            // The type string itself, as received (for example "DeepLink"), becomes deeplinkType;
            // once deeplink is non-empty, clicks use it instead of clickUrl.
            holder.manager.deeplinkType = adObj.type;
            holder.manager.deeplink = adObj.deeplink;
        } else {
            LinearLayout adLayoutVideo = (LinearLayout) LayoutInflater.from(holder.context)
                    .inflate(R.layout.ad_inhouse_web, holder.container, false);

            InhouseAd.showWebAd(holder.manager,
                    adObj.type,
                    adLayoutVideo,
                    adObj.content,
                    holder.listener
            );

            // For web ads this handler itself replaces the container's views and reports success
            // with the container.
            holder.container.removeAllViews();
            holder.container.addView(adLayoutVideo);
            holder.listener.onAdLoaded(holder.container);
        }
    }
}

/*
 * Shows a list of PremiumItem rows in a RecyclerView. onCreateViewHolder inflates a row and
 * PremiumViewHolder looks up its views once. onBindViewHolder then fills the row from the item at
 * that position and from the AppConfig string flags. The first and last rows get their own rounded
 * backgrounds, so the list reads as one card. Whether a row shows icons or texts depends on
 * AppConfig.showPremiumIcons and on whether the row is the first one.
 */
package app.transfer.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.squareup.picasso.Picasso
import config.AppConfig
import billing.PremiumItem

class PremiumAdapter(
    mContext: Context,
    val billingList: ArrayList<PremiumItem>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated without a parent, so it is neither attached to nor measured against
        // the RecyclerView at this point.
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_premium_theme2_item, null as ViewGroup?)
        return PremiumViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val premiumViewHolder = holder as PremiumViewHolder
        val premiumItem = billingList[position]
        val size = billingList.size
        premiumViewHolder.titleText.setText(premiumItem.title)
        // A colour is applied only when titleColor is non-empty. Color.parseColor accepts forms
        // such as "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException for anything else.
        if (premiumItem.titleColor != null && premiumItem.titleColor.length > 0) {
            premiumViewHolder.titleText.setTextColor(Color.parseColor(premiumItem.titleColor))
        }
        try {
            // The flag must equal "true" exactly, case included. An icon is loaded only when its
            // URL is longer than 10 characters; a null or shorter URL leaves the ImageView
            // untouched.
            if (AppConfig.showFeatureIcons.equals("true")) {
                if (premiumItem.featureIconUrl != null && premiumItem.featureIconUrl.length > 0 && premiumItem.featureIconUrl.length > 10) {
                    Picasso.get().load(premiumItem.featureIconUrl)
                        .into(premiumViewHolder.featureIcon)
                }
            }
            // Position picks the background. Row 0 gets the top rounded shape and a bold title
            // (style 1 is Typeface.BOLD). The last row gets the bottom shape, and middle rows get
            // a transparent colour. With a single item, position 0 is also the last, and only the
            // top shape is used because that branch is tested first.
            if (position == 0) {
                premiumViewHolder.titleText.setTypeface(
                    premiumViewHolder.titleText.getTypeface(),
                    1
                )
                premiumViewHolder.premiumLayout.setBackgroundResource(R.drawable.inapp_theme2_top_roundedbg)
            } else if (position == size - 1) {
                premiumViewHolder.premiumLayout.setBackgroundResource(R.drawable.inapp_theme2_buttom_roundedbg)
            } else {
                // The leading 00 is the alpha byte, so the row background is fully transparent.
                premiumViewHolder.premiumLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"))
            }
            // Icons are loaded only for rows after the first while the flag is "true". Row 0, or
            // every row when the flag is off, gets the two texts instead. Example: flag "true"
            // with 3 items, so row 0 shows bold texts and rows 1 and 2 load their icons.
            if (AppConfig.showPremiumIcons.equals("true") && position != 0) {
                if (premiumItem.premiumIconUrl != null && premiumItem.premiumIconUrl.length > 0 && premiumItem.premiumIconUrl.length > 10) {
                    Picasso.get().load(premiumItem.premiumIconUrl)
                        .into(premiumViewHolder.premiumIcon)
                }
                if (premiumItem.premiumFreeIconUrl != null && premiumItem.premiumFreeIconUrl.length > 0 && premiumItem.premiumFreeIconUrl.length > 10) {
                    Picasso.get().load(premiumItem.premiumFreeIconUrl)
                        .into(premiumViewHolder.premiumFreeIcon)
                }
            } else {
                premiumViewHolder.premiumFreeText.setText(premiumItem.premiumFreeText)
                premiumViewHolder.premiumText.setText(premiumItem.premiumText)
                if (premiumItem.premiumTextColor != null && premiumItem.premiumTextColor.length > 0) {
                    premiumViewHolder.premiumText.setTextColor(Color.parseColor(premiumItem.premiumTextColor))
                }
                if (premiumItem.premiumFreeTextColor != null && premiumItem.premiumFreeTextColor.length > 0) {
                    premiumViewHolder.premiumFreeText.setTextColor(Color.parseColor(premiumItem.premiumFreeTextColor))
                }
                // Only row 0 reaches this check with the icon flag on, so the header row's texts
                // are the ones made bold.
                if (position == 0) {
                    premiumViewHolder.premiumFreeText.setTypeface(
                        premiumViewHolder.premiumFreeText.getTypeface(),
                        1
                    )
                    premiumViewHolder.premiumText.setTypeface(
                        premiumViewHolder.premiumText.getTypeface(),
                        1
                    )
                }
            }
        } catch (unused: Exception) {
            // a malformed colour string leaves the rest of the row unstyled
        }
    }

    override fun getItemCount(): Int {
        return this.billingList.size
    }

    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * view tree again.
     */
    class PremiumViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val featureIcon: ImageView
        val premiumFreeIcon: ImageView
        val premiumFreeText: TextView =
            itemView.findViewById(R.id.txtPremiumFree)
        val premiumIcon: ImageView =
            itemView.findViewById(R.id.mgPremium)
        val premiumLayout: RelativeLayout =
            itemView.findViewById(R.id.rlPremium)
        val premiumText: TextView =
            itemView.findViewById(R.id.txtPremium)
        val titleText: TextView =
            itemView.findViewById(R.id.tvTitle)

        /**
         * The property initializers above run first, in declaration order; this block then assigns
         * the two icon fields that have no initializer.
         */
        init {
            val featureLayout =
                itemView.findViewById<RelativeLayout>(R.id.rlfeature)
            this.featureIcon =
                itemView.findViewById(R.id.mgFeature)
            this.premiumFreeIcon = itemView.findViewById(R.id.mgPremiumFree)
        }
    }
}

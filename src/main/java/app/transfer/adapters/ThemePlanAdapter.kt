/*
 * Lists purchasable BillingData plans as selectable rows in the theme-1 layout and marks the one
 * already owned. Binding fills the price, trial and offer texts, applies the selectedPosition
 * highlight through isPlanUnlocked, and then restyles the row by billing_type from the AppConfig
 * purchase flags. Owned rows and a preselected unowned row call
 * recyclerViewClickListener.onItemClick while being bound, so the screen learns of them without a
 * tap. Each row's taps go to a PlanClickListener that holds this adapter and the row position, and
 * isPurchased is a second name for isPlanUnlocked.
 */
package app.transfer.adapters

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import com.squareup.picasso.Picasso
import app.click2.ItemClickListener as PlanClickListener
import listeners.ItemClickListener
import config.AppConfig
import billing.BillingData

class ThemePlanAdapter(
    @JvmField val context: Context,
    val billingList: ArrayList<BillingData>,
    val recyclerViewClickListener: ItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Row drawn as chosen, 0 by default. A new value appears only after the affected rows are
     * rebound.
     */
    @JvmField var selectedPosition = 0
    /** The plan rows' click listener reports taps here. */
    @JvmField val listener: ItemClickListener = recyclerViewClickListener
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_purchase_item_theme1, null as ViewGroup?)
        return ThemePlanViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val themePlanViewHolder = holder as ThemePlanViewHolder
        val billingData = billingList[position]
        Picasso.get().load(billingData.iconUrl)
            .into(themePlanViewHolder.iconView)
        // Html.fromHtml turns markup or entities in the price into plain text, and the currency
        // follows after a space. For example, "2.49" with "EUR" shows "2.49 EUR".
        themePlanViewHolder.priceText.setText(Html.fromHtml(billingData.product_price).toString() + " " + billingData.currency)
        // The old price is struck through only when priceVisible is "true" in any case and
        // priceKind is exactly "price". Otherwise originalPriceText is not touched here.
        if (AppConfig.priceVisible != null && AppConfig.priceVisible.equals(
                "true",
                true
            ) && AppConfig.priceKind != null && AppConfig.priceKind == "price"
        ) {
            themePlanViewHolder.originalPriceText.setText(Html.fromHtml(billingData.pre_product_price).toString())
            // 16 = Paint.STRIKE_THRU_FLAG
            themePlanViewHolder.originalPriceText.setPaintFlags(16)
        }
        // Empty trial text hides the line with GONE (8), which frees its space; otherwise VISIBLE
        // (0) with the description.
        if (billingData.iap_product_trial_des.isEmpty() || billingData.iap_product_trial_des == "") {
            themePlanViewHolder.subsPriceText.setVisibility(8)
        } else {
            themePlanViewHolder.subsPriceText.setVisibility(0)
            themePlanViewHolder.subsPriceText.setText(billingData.iap_product_trial_des)
        }
        // Empty offer text is hidden the same way; otherwise the text is shown.
        if (billingData.product_offer_text.isEmpty() || billingData.product_offer_text == "") {
            themePlanViewHolder.offerText.setVisibility(8)
        } else {
            themePlanViewHolder.offerText.setVisibility(0)
            themePlanViewHolder.offerText.setText(billingData.product_offer_text)
        }
        // Cleared up front because a recycled holder may still be checked from its previous row.
        themePlanViewHolder.planCheckBox.setChecked(false)
        val billingType = billingData.billing_type
        // Only the selected position can be highlighted here, and only when isPlanUnlocked says
        // the plan is not owned. That row is checked and gets the purchased_plan_bg background.
        // Its position is then reported to the listener 100 ms later through a Handler bound to
        // the main looper, so the call runs on the UI thread after this bind has returned.
        if (position == selectedPosition) {
            if (!isPlanUnlocked(billingType)) {
                themePlanViewHolder.planCheckBox.setChecked(true)
                themePlanViewHolder.planLayout.setBackgroundResource(R.drawable.purchased_plan_bg)
                Handler(Looper.getMainLooper()).postDelayed({
                    recyclerViewClickListener.onItemClick(position)
                }, 100)
            } else {
                // An owned plan at the selected position stays unselected here; its branch in the
                // switch below applies the purchased styling.
                themePlanViewHolder.planCheckBox.setChecked(false)
                themePlanViewHolder.planLayout.setBackgroundResource(R.drawable.inapp_corner_color_unselect)
            }
        } else {
            themePlanViewHolder.planCheckBox.setChecked(false)
            themePlanViewHolder.planLayout.setBackgroundResource(R.drawable.inapp_corner_color_unselect)
        }
        // Each bind installs a fresh listener holding this row's BillingData and position; 4 is
        // passed as the last argument.
        themePlanViewHolder.planLayout.setOnClickListener(
            PlanClickListener(
                billingData,
                this,
                position,
                4
            )
        )
        // A purchased plan is marked active; cheaper plans are dimmed once a longer one is owned.
        if (billingType != null) {
            // Each listed branch ends in return, so the checkbox lines after the switch run only
            // for a null or unlisted type. When the row's own flag is set, the branch shows the
            // purchased background, hides the checkbox, shows the active button and calls the
            // listener right away. That call repeats on every rebind of the row.
            when (billingType) {
                "quarterly" -> {
                    if (AppConfig.isQuarterly) {
                        themePlanViewHolder.planLayout.setBackgroundResource(R.drawable.purchased_plan_bg)
                        themePlanViewHolder.planCheckBox.setChecked(true)
                        themePlanViewHolder.planCheckBox.setVisibility(8)
                        themePlanViewHolder.activeButton.setVisibility(0)
                        recyclerViewClickListener.onItemClick(position)
                        return
                    }
                    // Example: a quarterly row with isYearly true fades to 0.5 alpha. With only
                    // isMonthly true it returns at full opacity.
                    if (!AppConfig.isPro && !AppConfig.isHalfYear && !AppConfig.isYearly) {
                        return
                    }
                    themePlanViewHolder.planLayout.setAlpha(0.5f)
                    return
                }
                "weekly" -> {
                    if (AppConfig.isWeekly) {
                        themePlanViewHolder.planLayout.setBackgroundResource(R.drawable.purchased_plan_bg)
                        themePlanViewHolder.planCheckBox.setChecked(true)
                        themePlanViewHolder.planCheckBox.setVisibility(8)
                        themePlanViewHolder.activeButton.setVisibility(0)
                        recyclerViewClickListener.onItemClick(position)
                        return
                    }
                    // A weekly row fades when any of pro, monthly, quarterly, halfYear or yearly
                    // is owned.
                    if (!AppConfig.isPro && !AppConfig.isMonthly && !AppConfig.isQuarterly && !AppConfig.isHalfYear && !AppConfig.isYearly) {
                        return
                    }
                    themePlanViewHolder.planLayout.setAlpha(0.5f)
                    return
                }
                "yearly" -> {
                    if (AppConfig.isYearly) {
                        themePlanViewHolder.planLayout.setBackgroundResource(R.drawable.purchased_plan_bg)
                        themePlanViewHolder.planCheckBox.setChecked(true)
                        themePlanViewHolder.planCheckBox.setVisibility(8)
                        themePlanViewHolder.activeButton.setVisibility(0)
                        recyclerViewClickListener.onItemClick(position)
                        return
                    }
                    // A yearly row fades only when pro is owned.
                    if (AppConfig.isPro) {
                        themePlanViewHolder.planLayout.setAlpha(0.5f)
                    }
                    return
                }
                "halfYear" -> {
                    if (AppConfig.isHalfYear) {
                        themePlanViewHolder.planLayout.setBackgroundResource(R.drawable.purchased_plan_bg)
                        themePlanViewHolder.planCheckBox.setChecked(true)
                        themePlanViewHolder.planCheckBox.setVisibility(8)
                        themePlanViewHolder.activeButton.setVisibility(0)
                        recyclerViewClickListener.onItemClick(position)
                        return
                    }
                    // A halfYear row fades when pro or yearly is owned.
                    if (!AppConfig.isPro && !AppConfig.isYearly) {
                        return
                    }
                    themePlanViewHolder.planLayout.setAlpha(0.5f)
                    return
                }
                "pro" -> {
                    if (AppConfig.isPro) {
                        themePlanViewHolder.planLayout.setBackgroundResource(R.drawable.purchased_plan_bg)
                        themePlanViewHolder.planCheckBox.setChecked(true)
                        themePlanViewHolder.planCheckBox.setVisibility(8)
                        themePlanViewHolder.activeButton.setVisibility(0)
                        recyclerViewClickListener.onItemClick(position)
                    }
                    // A pro row is marked when owned and otherwise left as styled above; it is
                    // never faded.
                    return
                }
                "free" -> {
                    // A free row returns here with no purchase styling and skips the lines after
                    // the switch.
                    AppConfig.isProUser(context)
                    return
                }
                "monthly" -> {
                    if (AppConfig.isMonthly) {
                        themePlanViewHolder.planLayout.setBackgroundResource(R.drawable.purchased_plan_bg)
                        themePlanViewHolder.planCheckBox.setChecked(true)
                        themePlanViewHolder.planCheckBox.setVisibility(8)
                        themePlanViewHolder.activeButton.setVisibility(0)
                        recyclerViewClickListener.onItemClick(position)
                        return
                    }
                    // A monthly row fades when pro, quarterly, halfYear or yearly is owned. Weekly
                    // ownership does not fade it.
                    if (!AppConfig.isPro && !AppConfig.isQuarterly && !AppConfig.isHalfYear && !AppConfig.isYearly) {
                        return
                    }
                    themePlanViewHolder.planLayout.setAlpha(0.5f)
                    return
                }
                else -> {
                }
            }
        }
        // Only a null or unlisted billing_type gets here. Its checkbox is shown checked regardless
        // of selectedPosition.
        themePlanViewHolder.planCheckBox.setChecked(true)
        themePlanViewHolder.planCheckBox.setVisibility(0)
    }

    override fun getItemCount(): Int {
        return this.billingList.size
    }

    /**
     * Holds the row's views, looked up once at creation and reused on every bind.
     */
    class ThemePlanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val activeButton: Button =
            itemView.findViewById(R.id.btn_active)
        val iconView: ImageView =
            itemView.findViewById(R.id.iv_purchased_icon)
        val offerText: TextView =
            itemView.findViewById(R.id.tv_pro_title)
        val originalPriceText: TextView =
            itemView.findViewById(R.id.tv_price_exp_original)
        val planCheckBox: CheckBox =
            itemView.findViewById(R.id.planPurchaseChk)
        val planLayout: RelativeLayout =
            itemView.findViewById(R.id.rl_parentPro)
        val priceText: TextView =
            itemView.findViewById(R.id.tv_price_pro)
        val subsPriceText: TextView =
            itemView.findViewById(R.id.tv_price_subs)
    }

    /**
     * Returns the AppConfig flag for the given billing_type, with "free" decided by
     * AppConfig.isProUser(context). Unknown strings return false, so such a row counts as not
     * owned.
     */
    fun isPlanUnlocked(str: String): Boolean {
        return when (str) {
            "quarterly" -> AppConfig.isQuarterly
            "weekly" -> AppConfig.isWeekly
            "free" -> AppConfig.isProUser(context)
            "halfYear" -> AppConfig.isHalfYear
            "monthly" -> AppConfig.isMonthly
            "pro" -> AppConfig.isPro
            "yearly" -> AppConfig.isYearly
            else -> false
        }
    }

    /** A plan the user owns already. */
    fun isPurchased(str: String): Boolean = isPlanUnlocked(str)
}

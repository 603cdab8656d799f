/*
 * Lists purchasable plans (BillingData) as selectable rows and marks any plan the user already
 * owns. onBindViewHolder writes the price, trial and offer texts. It then sets the selection
 * highlight from selectedPosition and isPlanUnlocked, and finally restyles the row by billing_type
 * against the AppConfig purchase flags. Rows that are owned or preselected report their position
 * to recyclerViewClickListener during binding, so the listener learns of them without a tap. Taps
 * go through an ActionClickListener built for each row from this adapter and the row position.
 * selectedPosition is a plain field, so a new value shows only after the rows are bound again.
 */
package app.transfer.adapters

import android.content.Context
import android.os.Handler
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
import app.transfer.ui2.ActionClickListener
import listeners.ItemClickListener
import config.AppConfig
import billing.BillingData

class ProPlanAdapter(
    @JvmField val context: Context,
    val billingList: ArrayList<BillingData>,
    val recyclerViewClickListener: ItemClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Index of the row drawn as chosen. It starts at 0, so the first plan is preselected unless it
     * is already owned.
     */
    @JvmField var selectedPosition = 0
    /** The plan rows' click listener reports taps here. */
    @JvmField val listener: ItemClickListener = recyclerViewClickListener
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_purchase_item_theme2, null as ViewGroup?)
        return ProPlanViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val proPlanViewHolder = holder as ProPlanViewHolder
        val billingData = billingList[position]
        Picasso.get().load(billingData.iconUrl)
            .into(proPlanViewHolder.iconView)
        // Html.fromHtml turns any entities or tags in the store price into plain text before the
        // currency is appended. For example, product_price "4.99" and currency "USD" display as
        // "4.99 USD".
        proPlanViewHolder.priceText.setText(Html.fromHtml(billingData.product_price).toString() + " " + billingData.currency)
        // The struck-through old price is set only when priceVisible is "true" in any case
        // and priceKind is exactly "price". Otherwise originalPriceText is not touched here.
        if (AppConfig.priceVisible != null && AppConfig.priceVisible.equals(
                "true",
                true
            ) && AppConfig.priceKind != null && AppConfig.priceKind == "price"
        ) {
            proPlanViewHolder.originalPriceText.setText(Html.fromHtml(billingData.pre_product_price).toString())
            // 16 = Paint.STRIKE_THRU_FLAG
            proPlanViewHolder.originalPriceText.setPaintFlags(16)
        }
        // An empty trial description hides the line with GONE (8) so it takes no space. Otherwise
        // the line is set VISIBLE (0) and shows the text.
        if (billingData.iap_product_trial_des.isEmpty() || billingData.iap_product_trial_des == "") {
            proPlanViewHolder.subsPriceText.setVisibility(8)
        } else {
            proPlanViewHolder.subsPriceText.setVisibility(0)
            proPlanViewHolder.subsPriceText.setText(billingData.iap_product_trial_des)
        }
        // The offer line follows the same rule: hidden when empty, shown with the text otherwise.
        if (billingData.product_offer_text.isEmpty() || billingData.product_offer_text == "") {
            proPlanViewHolder.offerText.setVisibility(8)
        } else {
            proPlanViewHolder.offerText.setVisibility(0)
            proPlanViewHolder.offerText.setText(billingData.product_offer_text)
        }
        // The checkbox is cleared first because holders are reused for other positions.
        proPlanViewHolder.planCheckBox.setChecked(false)
        val billingType = billingData.billing_type
        // A preselected plan that is not owned is checked, highlighted, and reported as if tapped.
        // The report is posted 100 ms later on the handler's looper, so it runs after this
        // onBindViewHolder call has returned.
        if (position == selectedPosition) {
            if (!isPlanUnlocked(billingType)) {
                proPlanViewHolder.planCheckBox.setChecked(true)
                proPlanViewHolder.planLayout.setBackgroundResource(R.drawable.purchased_theme2_plan_bg)
                Handler().postDelayed({
                    recyclerViewClickListener.onItemClick(position)
                }, 100)
            } else {
                // An owned plan at the selected position is not highlighted here. The billing_type
                // switch below gives it the purchased look instead.
                proPlanViewHolder.planCheckBox.setChecked(false)
                proPlanViewHolder.planLayout.setBackgroundResource(R.drawable.inapp_theme2_corner_color_unselect)
            }
        } else {
            proPlanViewHolder.planCheckBox.setChecked(false)
            proPlanViewHolder.planLayout.setBackgroundResource(R.drawable.inapp_theme2_corner_color_unselect)
        }
        // A new listener is built on each bind so it carries this row's current BillingData and
        // position; the last argument is 1.
        proPlanViewHolder.planLayout.setOnClickListener(
            ActionClickListener(
                billingData,
                this,
                position,
                1
            )
        )
        // A purchased plan is marked active; cheaper plans are dimmed once a longer one is owned.
        if (billingType != null) {
            // Every branch returns, so the two lines after the switch run only for a null or
            // unlisted type. An owned plan's branch replaces the earlier background with the
            // purchased one, hides the checkbox and shows the active button. It also calls the
            // listener at once, and does so again on every bind of that row.
            when (billingType) {
                "quarterly" -> {
                    if (AppConfig.isQuarterly) {
                        proPlanViewHolder.planLayout.setBackgroundResource(R.drawable.purchased_theme2_plan_bg)
                        proPlanViewHolder.planCheckBox.setChecked(true)
                        proPlanViewHolder.planCheckBox.setVisibility(8)
                        proPlanViewHolder.activeButton.setVisibility(0)
                        recyclerViewClickListener.onItemClick(position)
                        return
                    }
                    // A quarterly row is dimmed to half opacity when pro, halfYear or yearly is
                    // owned. With only monthly or weekly owned, it returns at full opacity.
                    if (!AppConfig.isPro && !AppConfig.isHalfYear && !AppConfig.isYearly) {
                        return
                    }
                    proPlanViewHolder.planLayout.setAlpha(0.5f)
                    return
                }
                "weekly" -> {
                    if (AppConfig.isWeekly) {
                        proPlanViewHolder.planLayout.setBackgroundResource(R.drawable.purchased_theme2_plan_bg)
                        proPlanViewHolder.planCheckBox.setChecked(true)
                        proPlanViewHolder.planCheckBox.setVisibility(8)
                        proPlanViewHolder.activeButton.setVisibility(0)
                        recyclerViewClickListener.onItemClick(position)
                        return
                    }
                    // A weekly row is dimmed when any other paid flag is set: pro, monthly,
                    // quarterly, halfYear or yearly.
                    if (!AppConfig.isPro && !AppConfig.isMonthly && !AppConfig.isQuarterly && !AppConfig.isHalfYear && !AppConfig.isYearly) {
                        return
                    }
                    proPlanViewHolder.planLayout.setAlpha(0.5f)
                    return
                }
                "yearly" -> {
                    if (AppConfig.isYearly) {
                        proPlanViewHolder.planLayout.setBackgroundResource(R.drawable.purchased_theme2_plan_bg)
                        proPlanViewHolder.planCheckBox.setChecked(true)
                        proPlanViewHolder.planCheckBox.setVisibility(8)
                        proPlanViewHolder.activeButton.setVisibility(0)
                        recyclerViewClickListener.onItemClick(position)
                        return
                    }
                    // A yearly row is dimmed only by pro ownership.
                    if (AppConfig.isPro) {
                        proPlanViewHolder.planLayout.setAlpha(0.5f)
                    }
                    return
                }
                "halfYear" -> {
                    if (AppConfig.isHalfYear) {
                        proPlanViewHolder.planLayout.setBackgroundResource(R.drawable.purchased_theme2_plan_bg)
                        proPlanViewHolder.planCheckBox.setChecked(true)
                        proPlanViewHolder.planCheckBox.setVisibility(8)
                        proPlanViewHolder.activeButton.setVisibility(0)
                        recyclerViewClickListener.onItemClick(position)
                        return
                    }
                    // A halfYear row is dimmed when pro or yearly is owned.
                    if (!AppConfig.isPro && !AppConfig.isYearly) {
                        return
                    }
                    proPlanViewHolder.planLayout.setAlpha(0.5f)
                    return
                }
                "pro" -> {
                    if (AppConfig.isPro) {
                        proPlanViewHolder.planLayout.setBackgroundResource(R.drawable.purchased_theme2_plan_bg)
                        proPlanViewHolder.planCheckBox.setChecked(true)
                        proPlanViewHolder.planCheckBox.setVisibility(8)
                        proPlanViewHolder.activeButton.setVisibility(0)
                        recyclerViewClickListener.onItemClick(position)
                    }
                    // A pro row is never dimmed; without ownership it keeps the selection styling
                    // from above.
                    return
                }
                "free" -> {
                    // A free row returns without any purchase styling, so it never reaches the
                    // checkbox lines after the switch.
                    AppConfig.isProUser(context)
                    return
                }
                "monthly" -> {
                    if (AppConfig.isMonthly) {
                        proPlanViewHolder.planLayout.setBackgroundResource(R.drawable.purchased_theme2_plan_bg)
                        proPlanViewHolder.planCheckBox.setChecked(true)
                        proPlanViewHolder.planCheckBox.setVisibility(8)
                        proPlanViewHolder.activeButton.setVisibility(0)
                        recyclerViewClickListener.onItemClick(position)
                        return
                    }
                    // A monthly row is dimmed when pro, quarterly, halfYear or yearly is owned.
                    // Weekly ownership alone leaves it at full opacity.
                    if (!AppConfig.isPro && !AppConfig.isQuarterly && !AppConfig.isHalfYear && !AppConfig.isYearly) {
                        return
                    }
                    proPlanViewHolder.planLayout.setAlpha(0.5f)
                    return
                }
                else -> {
                }
            }
        }
        // Reached only for a null or unrecognised billing_type. The checkbox ends up checked and
        // visible whatever selectedPosition is, replacing the false set above.
        proPlanViewHolder.planCheckBox.setChecked(true)
        proPlanViewHolder.planCheckBox.setVisibility(0)
    }

    override fun getItemCount(): Int {
        return this.billingList.size
    }

    /**
     * Looks up each row view once when the holder is created; binding only writes to these
     * references.
     */
    class ProPlanViewHolder(view: View) : RecyclerView.ViewHolder(view) {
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
     * Maps a billing_type to its AppConfig ownership flag, with "free" answered by
     * AppConfig.isProUser(context). Any other string gives false, so a row of unknown type is
     * treated as not owned and can be preselected.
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
}

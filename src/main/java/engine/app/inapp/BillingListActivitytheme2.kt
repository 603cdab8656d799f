package engine.app.inapp

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.ChatActionListener
import app.filelist.ClickActionListener
import app.transfer.adapters.PremiumAdapter
import app.transfer.adapters.ProPlanAdapter
import billing.BillingCatalog
import billing.BillingData
import billing.timer.BillingListTheme2Timer
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R

/**
 * Billing page, theme 2: the theme-1 page with its own plan rows (ProPlanAdapter), a feature
 * comparison table (PremiumAdapter) and its own countdown (BillingListTheme2Timer). Plans,
 * purchase, reports, media header and buttons are theme 1's.
 */
class BillingListActivitytheme2 : BillingListActivitytheme1() {
    private var planAdapter: ProPlanAdapter? = null

    // The countdown (BillingListTheme2Timer) reads the page's timer members under these names.
    val expiryTimerLayout: LinearLayout? get() = expTimerLayout
    val timerIntervalMillis: Long get() = tickMillis
    val hourTimeText: TextView? get() = timerHTime
    val minuteTimeText: TextView? get() = timerMTime
    val secondTimeText: TextView? get() = timerSTime

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val premiumRecycler = findViewById<RecyclerView>(R.id.premiumRecycler)
        premiumRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        premiumRecycler.adapter = PremiumAdapter(this, BillingCatalog.features)
    }

    override fun layoutId(): Int = R.layout.billing_list_layout_theme2

    override fun createPlanAdapter(plans: java.util.ArrayList<BillingData>): RecyclerView.Adapter<*> {
        planAdapter = ProPlanAdapter(this, plans, this)
        return planAdapter!!
    }

    override fun selectedPlanPosition(): Int? = planAdapter?.selectedPosition

    override fun createTimer(): Runnable = BillingListTheme2Timer(this)

    override fun laterListener(dialog: Dialog): View.OnClickListener = ClickActionListener(dialog, this, 6)

    override fun restartListener(dialog: Dialog): View.OnClickListener = ChatActionListener(dialog, this, 8)
}

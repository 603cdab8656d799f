/*
 * Each setter writes one boolean under the plan kind's name in the private premium_plans file, and
 * each getter reads it back, false when it was never written.
 */
package billing.timer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The plans the user owns, kept in preferences: one flag per plan.
 */
public final class PremiumStore {
    private final SharedPreferences prefs;

    public PremiumStore(Context context) {
        // Every instance opens the same file, so a flag set through one is read through any other.
        prefs = context.getSharedPreferences("premium_plans", Context.MODE_PRIVATE);
    }

    private void set(String plan, boolean owned) {
        // commit writes synchronously on the calling thread, so the flag is stored when the setter
        // returns.
        prefs.edit().putBoolean(plan, owned).commit();
    }

    public void setWeekly(boolean owned) { set("weekly", owned); }
    public boolean isWeekly() { return prefs.getBoolean("weekly", false); }
    public void setMonthly(boolean owned) { set("monthly", owned); }
    public boolean isMonthly() { return prefs.getBoolean("monthly", false); }
    public void setQuarterly(boolean owned) { set("quarterly", owned); }
    public boolean isQuarterly() { return prefs.getBoolean("quarterly", false); }
    public void setHalfYear(boolean owned) { set("halfYear", owned); }
    public boolean isHalfYear() { return prefs.getBoolean("halfYear", false); }
    public void setYearly(boolean owned) { set("yearly", owned); }
    public boolean isYearly() { return prefs.getBoolean("yearly", false); }
    public void setPro(boolean owned) { set("pro", owned); }
    public boolean isPro() { return prefs.getBoolean("pro", false); }
}

/*
 * Shows a once-a-second countdown on the theme1 billing list screen until
 * AppConfig.INAPP_EXPERIMENT_END_DATE, read as epoch milliseconds in UTC. Each run first posts
 * itself again on the activity's handler. It then either writes hours, minutes and seconds into
 * the activity's text views or, once the end has passed, hides the timer layout and the valid-till
 * text. It also removes the activity's timerRunnable from the handler at that point. Any exception
 * hides the same two views.
 */
package billing.timer

import android.view.View
import engine.app.inapp.BillingListActivitytheme1
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import config.AppConfig

class BillingListTheme1Timer(val activity: BillingListActivitytheme1): Runnable {

    override fun run(){
        try {
            // Reposting comes before any other work, so a tick is queued even when a later step
            // throws; the catch block hides views but does not cancel this post.
            activity.handler?.postDelayed(this, 1000)

            val now = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val currentDate = Date()

            val endTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val endDateInt = AppConfig.INAPP_EXPERIMENT_END_DATE
            endTime.timeInMillis = endDateInt.toLong()
            val endDate = endTime.time
            // A current time equal to the end still counts as running, so timeLeft here is zero or
            // positive.
            if (!currentDate.after(endDate)) {
                activity.expTimerLayout?.visibility = View.VISIBLE
                activity.validTillText?.visibility = View.VISIBLE
                activity.expTimerLayout?.visibility = View.VISIBLE

                var timeLeft =  endDate.time - currentDate.time

                // Each division takes whole units and each modulo passes the remainder down: days,
                // then hours, minutes, and finally seconds from what is left over.
                val daysLeft = timeLeft / activity.millisPerDay
                timeLeft %= activity.millisPerDay
                var hoursLeft = timeLeft / activity.millisPerHour
                timeLeft %= activity.millisPerHour
                val minuteLeft = timeLeft / activity.millisPerMinute
                timeLeft %= activity.millisPerMinute
                val secondsLeft = timeLeft / activity.tickMillis

                // Adjust hoursLeft if daysLeft > 0
                if (daysLeft.toInt() > 0) {
                    // The display has no day field, so days are folded into hours: 1 day and 2
                    // hours left shows as "26"; more than 99 hours gives three digits, since %02d
                    // only pads.
                    hoursLeft += daysLeft * 24
                }

                // Update UI elements only if they are not null
                val formattedHours = String.format("%02d", hoursLeft)
                val formattedMinutes = String.format("%02d", minuteLeft)
                val formattedSeconds = String.format("%02d", secondsLeft)

                activity.hTimeText?.text = formattedHours
                activity.hoursText?.text ="HRS"

                activity.mTimeText?.text = ":$formattedMinutes"
                activity.minutesText?.text ="MIN"

                activity.sTimeText?.text = ":$formattedSeconds"
                activity.secondsText?.text ="SEC"
            } else {
                activity.expTimerLayout?.visibility = View.GONE
                activity.validTillText?.visibility = View.GONE
                // If timerRunnable is this instance, this cancels the post queued at the top of
                // run, which stops the loop.
                activity.timerRunnable?.let { runnable ->
                    activity.handler?.removeCallbacks(runnable)
                }
            }


            println("printing inapp page experiment time current time "+currentDate + "  endTime: "+ AppConfig.INAPP_EXPERIMENT_END_DATE)

        }
        catch (e:Exception){
            // On failure the countdown views are hidden rather than left showing stale values.
            e.printStackTrace()
            activity.validTillText?.visibility = View.GONE
            activity.expTimerLayout?.visibility = View.GONE
            println("checking timer Exception..." +  e.message)
        }
    }


}

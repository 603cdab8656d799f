/*
 * Runs the theme2 billing list screen's countdown to AppConfig.INAPP_EXPERIMENT_END_DATE, taken as
 * epoch milliseconds, refreshing once a second. Every call first reposts itself on the activity's
 * handler. It then splits the remaining time into hour, minute and second text or, after the end,
 * hides expiryTimerLayout and validTillText. It also removes the activity's timerRunnable from the
 * handler in that case. Exceptions are caught and hide the same views, so a failure never leaves a
 * partial countdown on screen.
 */
package billing.timer

import android.view.View
import engine.app.inapp.BillingListActivitytheme2
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import config.AppConfig

class BillingListTheme2Timer(val activity: BillingListActivitytheme2): Runnable {

    override fun run(){
        try {
            // Posting before the rest of the work means even a throwing tick schedules the next
            // one.
            activity.handler?.postDelayed(this, 1000)
            val currentCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val currentDate = Date()

            val endCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val endDateInt = AppConfig.INAPP_EXPERIMENT_END_DATE
            endCalendar.timeInMillis = endDateInt.toLong()
            val endDate = endCalendar.time
            // Reaching exactly the end time still shows 00 values; only a time strictly after it
            // hides the timer.
            if (!currentDate.after(endDate)) {
                activity.expiryTimerLayout?.visibility = View.VISIBLE
                activity.validTillText?.visibility = View.VISIBLE
                activity.expiryTimerLayout?.visibility = View.VISIBLE

                var timeRemainingMillis = endDate.time - currentDate.time

                // Division and modulo peel off days, hours, minutes and seconds in turn, each step
                // keeping only the remainder for the next.
                val remainingDays = timeRemainingMillis / activity.millisPerDay
                timeRemainingMillis %= activity.millisPerDay
                val remainingHours = timeRemainingMillis / activity.millisPerHour
                timeRemainingMillis %= activity.millisPerHour
                val remainingMinutes = timeRemainingMillis / activity.millisPerMinute
                timeRemainingMillis %= activity.millisPerMinute
                // Days are then added into the hour figure as days times 24, for example 2 days 5
                // hours gives 53, because no day field is shown.
                val remainingSeconds = timeRemainingMillis / activity.timerIntervalMillis

                // Adjust remainingHours if remainingDays > 0
                val totalHours = remainingHours + if (remainingDays.toInt() > 0) remainingDays * 24 else 0L

                // Update UI elements with formatted time
                activity.hourTimeText?.text = String.format("%02d", totalHours)
                // Labels are rewritten on every tick along with the values.
                activity.hoursText?.text = "HRS"

                activity.minuteTimeText?.text = ":${String.format("%02d", remainingMinutes)}"
                activity.minutesText?.text = "MIN"

                activity.secondTimeText?.text = ":${String.format("%02d", remainingSeconds)}"
                activity.secondsText?.text = "SEC"
            } else {
                // Hide UI elements if current time is after the end time
                activity.expiryTimerLayout?.visibility = View.GONE
                activity.validTillText?.visibility = View.GONE
                // When timerRunnable is this same object, removing it drops the post queued at the
                // start of run and ends the loop.
                activity.timerRunnable?.let { runnable ->
                    activity.handler?.removeCallbacks(runnable)
                }
            }


            println("printing inapp page experiment time current time "+currentDate + "  endTime: "+ AppConfig.INAPP_EXPERIMENT_END_DATE)


        }
        catch (e:Exception){
            e.printStackTrace()
            activity.validTillText?.visibility = View.GONE
            activity.expiryTimerLayout?.visibility = View.GONE
            println("checking timer Exception..." +  e.message)
        }
    }


}

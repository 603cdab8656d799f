package app.click

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.evdadex.share.activity.ReceiverShareActivity

/**
 * The receiver screen's hotspot password: a tap copies it.
 */
class PasswordCopyClickListener(val target: Any, val argument: Any) : View.OnClickListener {

    override fun onClick(v: View) {
                val target = target as ReceiverShareActivity
                val argument = argument as TextView
                // The text of the argument view is copied to the clipboard under the label "Copied
                // Text".
                val clipboard: ClipboardManager = target.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Copied Text", argument.text.toString())
                clipboard.setPrimaryClip(clip)
                Toast.makeText(target, "Password Copied", Toast.LENGTH_SHORT).show()
    }
}

/*
 * Checks the manifest entries that the default-SMS role needs by resolving three intents through
 * the PackageManager. For each intent the first matching component's class name and required
 * permission are joined into one string and compared. SMS delivery and MMS WAP-push delivery
 * resolve to broadcast receivers, and respond-via-message resolves to a service.
 */
package com.ralrovo.phoneswitch.sms;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Telephony;

import com.ralrovo.phoneswitch.sms.receivers.MmsReceiver;
import com.ralrovo.phoneswitch.sms.receivers.SmsReceiver;
import com.ralrovo.phoneswitch.sms.services.HeadlessSmsSendService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The three components the default-SMS role asks of an app, each behind the permission the system sends with. */
@RunWith(RobolectricTestRunner.class)
public class SmsRoleComponentsTest {

    @Test
    public void smsMmsAndQuickReplyReachTheirComponents() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The MMS intent carries the MMS MIME type, so it matches a receiver filter that declares
        // that type.
        Intent mms = new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION).setType("application/vnd.wap.mms-message");
        // A "smsto:" URI with any number is enough to match the quick-reply service.
        Intent reply = new Intent("android.intent.action.RESPOND_VIA_MESSAGE", Uri.parse("smsto:5550100"));
        assertEquals(SmsReceiver.class.getName() + " android.permission.BROADCAST_SMS", receiver(pm, new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION)));
        assertEquals(MmsReceiver.class.getName() + " android.permission.BROADCAST_WAP_PUSH", receiver(pm, mms));
        android.content.pm.ServiceInfo service = pm.queryIntentServices(reply, 0).get(0).serviceInfo;
        // Name and permission are joined with a space so one assertion checks both; get(0) throws
        // if nothing matches.
        assertEquals(HeadlessSmsSendService.class.getName() + " android.permission.SEND_RESPOND_VIA_MESSAGE", service.name + " " + service.permission);
    }

    /**
     * Returns the first matching receiver's name and permission in the same joined form.
     */
    private static String receiver(PackageManager pm, Intent intent) {
        android.content.pm.ActivityInfo info = pm.queryBroadcastReceivers(intent, 0).get(0).activityInfo;
        return info.name + " " + info.permission;
    }
}

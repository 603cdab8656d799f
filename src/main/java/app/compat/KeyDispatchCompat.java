/*
 * Routes key events to activities, dialogs and other window callbacks. Before P this is done by
 * hand, and on P and later the event goes straight to the supplied dispatcher.
 * dispatchKeyEventCompat tries, in order, the action bar's menu handling or a dialog's key
 * listener, then the window, then the unhandled-key path, and finally KeyEvent.dispatch. The
 * reflection lookups for the action bar method and the dialog listener field are done once and
 * kept in static fields that every call shares. dispatchUnhandledKeyEvent keeps per-view routing
 * state in an UnhandledKeyTag stored under a view tag.
 */
package app.compat;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.appnext.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class KeyDispatchCompat {

    /**
     * Each checked flag records that its lookup was tried, so a failed lookup is not retried; the
     * matching field or method then stays null.
     */
    public static boolean listenerFieldChecked;
    public static Field onKeyListenerField;
    public static boolean superDispatchChecked;
    public static Method onMenuKeyEventMethod;

    public interface SuperDispatcher {
        boolean superDispatchKeyEvent(KeyEvent keyEvent);
    }

    /**
     * Returns false on P and later without touching the view. Otherwise it finds the view recorded
     * for this key code in the view's tag and hands the event to it. It returns true whenever a
     * record exists, even if the recorded view has been collected or is no longer attached.
     */
    public static boolean dispatchUnhandledKeyEvent(View view, KeyEvent keyEvent) {
        WeakHashMap<View, ViewProperty> weakHashMap = StorageCache.viewProperties;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return false;
        }
        ArrayList<WeakReference<View>> arrayList = StorageCache.UnhandledKeyTag.unhandledViews;
        StorageCache.UnhandledKeyTag unhandledKeyTag = (StorageCache.UnhandledKeyTag) view.getTag(R.id_2.tag_unhandled_key_event_manager);
        if (unhandledKeyTag == null) {
            unhandledKeyTag = new StorageCache.UnhandledKeyTag();
            view.setTag(R.id_2.tag_unhandled_key_event_manager, unhandledKeyTag);
        }
        Reference<KeyEvent> reference = unhandledKeyTag.pendingEvent;
        // A repeat call with the same event object returns false, so one event is routed at most
        // once per tag; the event is held weakly so the tag does not keep it alive.
        if (reference == null || reference.get() != keyEvent) {
            unhandledKeyTag.pendingEvent = new WeakReference<>(keyEvent);
            if (unhandledKeyTag.viewsByKey == null) {
                unhandledKeyTag.viewsByKey = new SparseArray<>();
            }
            SparseArray<WeakReference<View>> sparseArray = unhandledKeyTag.viewsByKey;
            WeakReference<View> reference2 = null;
            // The entry is removed so the up event goes to the view that
            // got the down, and the key is then forgotten.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                int indexOfKey = sparseArray.indexOfKey(keyEvent.getKeyCode());
                if (indexOfKey >= 0) {
                    reference2 = sparseArray.valueAt(indexOfKey);
                    sparseArray.removeAt(indexOfKey);
                }
            }
            // For a down event, or an up event with no entry, the entry for the key code is read
            // without being removed.
            if (reference2 == null) {
                reference2 = sparseArray.get(keyEvent.getKeyCode());
            }
            if (reference2 == null) {
                return false;
            }
            View view2 = reference2.get();
            if (view2 != null) {
                if (view2.isAttachedToWindow()) {
                    unhandledKeyTag.dispatch(view2, keyEvent);
                }
            }
            return true;
        }
        return false;
    }

    @SuppressLint("LambdaLast")
    public static boolean dispatchKeyEventCompat(SuperDispatcher superDispatcher, View view, Window.Callback callback, KeyEvent keyEvent) {
        if (superDispatcher == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return superDispatcher.superDispatchKeyEvent(keyEvent);
        }
        View decorView;
        boolean handled = true;
        if (callback instanceof Activity) {
            Activity activity = (Activity) callback;
            activity.onUserInteraction();
            Window window = activity.getWindow();
            if (window.hasFeature(Window.FEATURE_ACTION_BAR)) {
                ActionBar actionBar = activity.getActionBar();
                // Only the menu key, with an action bar present, is offered to the action bar's
                // onMenuKeyEvent; a true result consumes the event before the window sees it.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_MENU && actionBar != null) {
                    boolean menuHandled = false;
                    if (!superDispatchChecked) {
                        try {
                            onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", new Class[]{KeyEvent.class});
                        } catch (NoSuchMethodException unused) {
                        }
                        superDispatchChecked = true;
                    }
                    Method method = onMenuKeyEventMethod;
                    if (method != null) {
                        try {
                            Object invoke = method.invoke(actionBar, new Object[]{keyEvent});
                            // A null result or a failed invocation leaves menuHandled false, so
                            // dispatch continues to the window.
                            if (invoke != null) {
                                menuHandled = (Boolean) invoke;
                            }
                        } catch (IllegalAccessException | InvocationTargetException unused2) {
                        }
                    }
                    if (menuHandled) {
                        return true;
                    }
                }
            }
            if (!window.superDispatchKeyEvent(keyEvent)) {
                decorView = window.getDecorView();
                if (!StorageCache.dispatchUnhandledKeyEvent(decorView, keyEvent)) {
                    // With no decor view the dispatcher state passed is null; the activity serves
                    // as both the receiver and the target.
                    return keyEvent.dispatch(activity, decorView != null ? decorView.getKeyDispatcherState() : null, activity);
                }
            }
            return true;
        } else if (callback instanceof Dialog) {
            Dialog dialog = (Dialog) callback;
            if (!listenerFieldChecked) {
                try {
                    // The dialog's mOnKeyListener field is read so its key listener runs before
                    // the window gets the event; a missing or unreadable field leaves the listener
                    // null and skips this step.
                    Field declaredField = Dialog.class.getDeclaredField("mOnKeyListener");
                    onKeyListenerField = declaredField;
                    declaredField.setAccessible(true);
                } catch (NoSuchFieldException unused3) {
                }
                listenerFieldChecked = true;
            }
            Field field = onKeyListenerField;
            DialogInterface.OnKeyListener onKeyListener = null;
            if (field != null) {
                try {
                    onKeyListener = (DialogInterface.OnKeyListener) field.get(dialog);
                } catch (IllegalAccessException unused4) {
                }
            }
            if (onKeyListener != null && onKeyListener.onKey(dialog, keyEvent.getKeyCode(), keyEvent)) {
                return true;
            }
            Window window2 = dialog.getWindow();
            if (window2.superDispatchKeyEvent(keyEvent)) {
                return true;
            }
            decorView = window2.getDecorView();
            if (!StorageCache.dispatchUnhandledKeyEvent(decorView, keyEvent)) {
                return keyEvent.dispatch(dialog, decorView != null ? decorView.getKeyDispatcherState() : null, dialog);
            }
            return true;
        }
        // For any other callback, a non-null view first gets the unhandled-key path. Only if that
        // declines is the supplied dispatcher asked, and its answer becomes the result.
        if (view == null || !StorageCache.dispatchUnhandledKeyEvent(view, keyEvent)) {
            if (superDispatcher.superDispatchKeyEvent(keyEvent)) {
                return true;
            }
            handled = false;
        }
        return handled;
    }
}

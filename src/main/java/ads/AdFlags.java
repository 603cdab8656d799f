package ads;

/**
 * One flag: may the app-open ad show on the next return to the app. Cleared just before the app
 * sends the user to another app (store, browser, share sheet, settings), so that coming back does
 * not show an ad; the app-open handler sets it again.
 */
public final class AdFlags {
    public static boolean enabled = true;
}

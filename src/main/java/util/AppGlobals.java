package util;

/**
 * The transfer mode of the running session: "ANDROID_SENDER", "ANDROID_RECEIVER", "IOS_SENDER" or
 * "IOS_RECEIVER". Set by the screen that starts a send or receive, read by the transfer code.
 */
public final class AppGlobals {
    public static String platform = "";
}

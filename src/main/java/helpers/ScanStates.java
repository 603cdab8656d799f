package helpers;

/**
 * Names of the states SenderService reports to the sender screen (handleScanState), for its log:
 * 1 scanning, 2 connected, 3 disconnected, 4 connection failed.
 */
public final class ScanStates {
    private static final String[] NAMES = {"SCANNING", "CONNECTED", "DISCONNECTED", "CONNECTION_FAILED"};

    public static String name(int state) {
        return state >= 1 && state <= NAMES.length ? NAMES[state - 1] : "UNKNOWN_" + state;
    }
}

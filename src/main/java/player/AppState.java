package player;

/**
 * Time texts of the audio players: "m:ss" (or "h:mm:ss") and the played share in percent.
 */
public final class AppState {
    public String formatTime(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        return hours > 0
                ? String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, secs)
                : String.format(java.util.Locale.US, "%d:%02d", minutes, secs);
    }

    public int getProgressPercentage(long current, long total) {
        return total <= 0 ? 0 : (int) (current * 100 / total);
    }
}

package app.filebrowser;

import java.util.Comparator;
import java.util.Date;

public final class DateDescComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        // Sorts newest first. It never returns 0, so equal dates compare as 1. Both arguments must
        // be Dates.
        return ((Date) o1).after((Date) o2) ? -1 : 1;
    }
}

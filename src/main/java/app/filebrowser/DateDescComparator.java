package app.filebrowser;

import java.util.Comparator;
import java.util.Date;

public final class DateDescComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        // Sorts newest first. Equal dates compare as 0. Both arguments must
        // be Dates.
        return ((Date) o2).compareTo((Date) o1);
    }
}

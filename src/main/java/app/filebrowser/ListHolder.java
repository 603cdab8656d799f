/*
 * Shares one mutable, untyped list through the static INSTANCE.
 */
package app.filebrowser;

import java.util.ArrayList;

public final class ListHolder {

    public static final ListHolder INSTANCE = new ListHolder();
    public ArrayList items = new ArrayList();

    public ListHolder() {
    }
}

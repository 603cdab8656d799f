/*
 * Transfer entry whose equality and hash use only the id, so entries sharing an id but not a name
 * or path are equal in sets and maps; a null name is stored as empty.
 */
package app.filebrowser;

public final class TransferItem {
    public int id;
    public String name;
    public String path;
    public int index;


    public TransferItem(int id, String name, String path) {
        this.path = null;
        this.id = id;
        if (name == null) {
            name = "";
        }
        this.name = name;
        this.path = path;
    }


    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof TransferItem)) {
            return false;
        }
        return this.id == ((TransferItem) other).id;
    }

    @Override
    public final int hashCode() {
        return this.id;
    }


}

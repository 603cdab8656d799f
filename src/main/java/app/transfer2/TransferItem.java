/*
 * Parcelable record of one queued file that can be passed between Android components. Two items
 * count as the same when their address and file name strings concatenate to the same text, and
 * hashCode uses that same string, so the two agree.
 */
package app.transfer2;

import android.os.Parcel;
import android.os.Parcelable;

public final class TransferItem implements Parcelable {
    /**
     * Rebuilds items through the Parcel constructor; newArray returns a null-filled array of the
     * requested size.
     */
    public static final Parcelable.Creator<TransferItem> CREATOR = new Parcelable.Creator<TransferItem>() {
        @Override
        public final TransferItem createFromParcel(Parcel parcel) {
            return new TransferItem(parcel);
        }

        @Override
        public final TransferItem[] newArray(int i) {
            return new TransferItem[i];
        }
    };
    public String address;
    public boolean completed;
    public String fileName = "";
    public String filePath;
    public String mimeType;
    public int priority = 5;
    public boolean selected;

    public TransferItem() {
    }

    @Override
    public final boolean equals(Object o) {
        TransferItem that = (TransferItem) o;
        return (this.address + fileName).equals(that.address + that.fileName);
    }

    @Override
    public final int hashCode() {
        return (address + fileName).hashCode();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(fileName);
        parcel.writeString(filePath);
        parcel.writeString(address);
        // Booleans travel as one byte each and are read back as true for any non-zero byte.
        parcel.writeByte(selected ? (byte) 1 : 0);
        parcel.writeString(mimeType);
        parcel.writeByte(completed ? (byte) 1 : 0);
        parcel.writeInt(priority);
    }

    // Restores the fields in the order written by writeToParcel
    public TransferItem(Parcel parcel) {
        fileName = parcel.readString();
        filePath = parcel.readString();
        address = parcel.readString();
        selected = parcel.readByte() != 0;
        mimeType = parcel.readString();
        completed = parcel.readByte() != 0;
        priority = parcel.readInt();
    }

    /**
     * Items made here start selected and not completed, with priority 5 and no MIME type.
     */
    public TransferItem(String fileName, String filePath, String address) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.address = address;
        this.selected = true;
    }
}

/*
 * Holds one document content entry (an index, a name and a content type) and makes it Parcelable,
 * so it can be written to and rebuilt from an Android Parcel; writeToParcel and CREATOR work as a
 * pair.
 */
package com.zenvevan.lpmodule;

import android.os.Parcel;
import android.os.Parcelable;

public class DocContentsItem implements Parcelable {
    public int index;
    public String name;
    public int contentsType;

    public DocContentsItem() {
    }

    public String toString() {
        return "index[" + this.index + "], name[" + this.name + "], contentsType[" + this.contentsType + "]";
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes int, string, int; createFromParcel must read in this same order or the values
        // shift into the wrong fields.
        out.writeInt(this.index);
        out.writeString(this.name);
        out.writeInt(this.contentsType);
    }

    public static final Parcelable.Creator<DocContentsItem> CREATOR
            = new Parcelable.Creator<DocContentsItem>() {
        public DocContentsItem createFromParcel(Parcel in) {
            DocContentsItem item = new DocContentsItem();
            item.index = in.readInt();
            item.name = in.readString();
            item.contentsType = in.readInt();
            return item;
        }

        public DocContentsItem[] newArray(int size) {
            return new DocContentsItem[size];
        }
    };
}

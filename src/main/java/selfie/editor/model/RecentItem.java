/*
 * Carries one image's path, size, orientation, timestamp, selection flag and use count so it can
 * be passed between Android components as a Parcel.
 */
package selfie.editor.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable metadata of an image file
 */
public class RecentItem implements Parcelable
{

    /**
     * Android calls this to rebuild items when a Parcel is read back, either one at a time or as a
     * sized array of nulls.
     */
    public static final Creator<RecentItem> CREATOR = new Creator<RecentItem>()
    {
        @Override
        public RecentItem createFromParcel(Parcel in)
        {
            return new RecentItem(in);
        }

        @Override
        public RecentItem[] newArray(int size)
        {
            return new RecentItem[size];
        }
    };
    public int width;
    public String path;
    public long timestamp;
    public int height;
    public int orientation;
    public boolean selected;
    public int useCount;

    /**
     * The selection flag starts false and the use count starts at zero, because neither is set
     * here.
     */
    public RecentItem(int width, long time, String path, int height, int orientation)
    {
        this.width = width;
        this.path = path;
        this.timestamp = time;
        this.height = height;
        this.orientation = orientation;
    }

    /**
     * Reads in exactly the order writeToParcel writes: width, path, timestamp, selected, useCount,
     * height, orientation. Changing one order without the other shifts every later value.
     */
    public RecentItem(Parcel in)
    {
        width = in.readInt();
        path = in.readString();
        timestamp = in.readLong();
        selected = in.readByte() != 0;
        useCount = in.readInt();
        height = in.readInt();
        orientation = in.readInt();
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(width);
        dest.writeString(path);
        dest.writeLong(timestamp);
        // Parcel has no boolean writer here, so selected travels as one byte, 1 or 0.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(useCount);
        dest.writeInt(height);
        dest.writeInt(orientation);
    }
}

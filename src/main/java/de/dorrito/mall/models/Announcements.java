package de.dorrito.mall.models;

import android.os.Parcel;
import android.os.Parcelable;

import de.dorrito.mall.viewmodels.ViewItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list of announcements of one element type so the list can be passed in a Parcel.
 * writeToParcel records the count, then the class of the first element, then the list; the Parcel
 * constructor reads that class to pick the class loader for readList.
 */
public class Announcements<T extends Announcement> extends ViewItem {

    private List<T> mAnnouncements;

    public Announcements(List<T> announcements) {
        mAnnouncements = announcements;
    }

    public List<T> getAnnouncements() {
        return mAnnouncements;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null or empty list is written as a single 0, and the reader then sets the list to
        // null, so an empty list comes back as null.
        if (mAnnouncements == null || mAnnouncements.size() == 0) {
            dest.writeInt(0);
            return;
        }

        dest.writeInt(mAnnouncements.size());
        // The first element's class stands for the whole list; for 3 AnnouncementOffer items the
        // parcel holds 3, the AnnouncementOffer class, then the list.
        dest.writeSerializable(mAnnouncements.get(0).getClass());
        dest.writeList(mAnnouncements);
    }

    protected Announcements(Parcel in) {
        int size = in.readInt();
        if (size == 0) {
            mAnnouncements = null;
            return;
        }

        Class clazz = (Class) in.readSerializable();
        mAnnouncements = new ArrayList<T>(size);
        in.readList(mAnnouncements, clazz.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Announcements> CREATOR = new Parcelable.Creator<Announcements>() {
        @Override
        public Announcements createFromParcel(Parcel source) {
            return new Announcements(source);
        }

        @Override
        public Announcements[] newArray(int size) {
            return new Announcements[size];
        }
    };
}

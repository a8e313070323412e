/*
 * Carries one stat row across Android Parcels. writeToParcel writes icon id, label and amount, and
 * the Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.velderen.objects;

import android.os.Parcelable;

/**
 * One line of a parcel's stats: an icon, a label and the amount as shown.
 */
public class ParcelStat implements Parcelable {
    public int iconResId;
    public String label;
    public String amount;

    public static final Parcelable.Creator CREATOR = new ParcelStatCreator();

    public ParcelStat(int iconResId, String label, String amount) {
        this.iconResId = iconResId;
        this.label = label;
        this.amount = amount;
    }

    /**
     * Uses android.os.Parcel by its full name because com.velderen.objects.Parcel, the game's
     * parcel class, is in this package.
     */
    public ParcelStat(android.os.Parcel in) {
        iconResId = in.readInt();
        label = in.readString();
        amount = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(iconResId);
        dest.writeString(label);
        dest.writeString(amount);
    }
}

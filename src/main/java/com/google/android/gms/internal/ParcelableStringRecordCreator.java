/*
 * Flattens a ParcelableStringRecord into a Parcel and rebuilds it. writeToParcel and
 * createFromParcel must handle the five fields in the same order and with matching kinds (int,
 * string, string list, int, string), because a Parcel keeps no field names and is read back purely
 * by position.
 */
package com.google.android.gms.internal;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * ParcelableStringRecord's CREATOR: writes and reads its fields in one order (type, label,
 * strings, priority, description).
 */
public class ParcelableStringRecordCreator implements Parcelable.Creator<ParcelableStringRecord> {

    static void writeToParcel(ParcelableStringRecord record, Parcel parcel, int flags) {
        parcel.writeInt(record.getType());
        parcel.writeString(record.getLabel());
        parcel.writeStringList(record.getStrings());
        parcel.writeInt(record.getPriority());
        parcel.writeString(record.getDescription());
    }

    @Override
    public ParcelableStringRecord createFromParcel(Parcel parcel) {
        // The reads follow writeToParcel step by step; swapping any two would give fields the
        // wrong values or garble them instead of failing.
        int type = parcel.readInt();
        String label = parcel.readString();
        List<String> strings = new ArrayList<String>();
        parcel.readStringList(strings);
        int priority = parcel.readInt();
        String description = parcel.readString();
        return new ParcelableStringRecord(type, label, strings, priority, description);
    }

    @Override
    public ParcelableStringRecord[] newArray(int size) {
        return new ParcelableStringRecord[size];
    }
}

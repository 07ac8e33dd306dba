/*
 * Checks that a ParcelableStringRecord survives being written to and read from a Parcel: each
 * field comes back equal, and a null label and description stay null.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParcelableStringRecordTest {

    private static ParcelableStringRecord roundTrip(ParcelableStringRecord record) {
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        // The read position must be rewound, because writing leaves it at the end of the data.
        parcel.setDataPosition(0);
        ParcelableStringRecord read = ParcelableStringRecord.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return read;
    }

    @Test
    public void comesBackFieldByField() {
        ParcelableStringRecord read = roundTrip(
                new ParcelableStringRecord(3, "label", List.of("one", "two"), 7, "description"));
        assertEquals(3, read.getType());
        assertEquals("label", read.getLabel());
        assertEquals(List.of("one", "two"), read.getStrings());
        assertEquals(7, read.getPriority());
        assertEquals("description", read.getDescription());
        assertEquals(2, ParcelableStringRecord.CREATOR.newArray(2).length);
    }

    @Test
    public void keepsNullLabelAndDescription() {
        // List.of() supplies a zero-length string list between the two null strings.
        ParcelableStringRecord read = roundTrip(new ParcelableStringRecord(1, null, List.of(), 2, null));
        assertNull(read.getLabel());
        assertNull(read.getDescription());
        assertEquals(2, read.getPriority());
    }
}

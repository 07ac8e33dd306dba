package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

/**
 * Stand-in for Play services' SafeParcelable (not served): a Parcelable.
 */
public interface SafeParcelable extends Parcelable {
}

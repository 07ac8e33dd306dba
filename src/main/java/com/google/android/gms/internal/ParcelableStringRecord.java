/*
 * Holds an immutable record of a type code, label, priority, description and list of strings,
 * which is flattened into an Android Parcel by the shared creator and rebuilt through the CREATOR
 * field.
 */
package com.google.android.gms.internal;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.List;

public final class ParcelableStringRecord
  implements SafeParcelable
{
  /**
   * Android's Parcel machinery looks up this public static CREATOR field by name to rebuild
   * instances.
   */
  public static final ParcelableStringRecordCreator CREATOR = new ParcelableStringRecordCreator();
  private final String description;
  private final String label;
  private final int priority;
  private final List<String> strings = new ArrayList<String>();
  private final int type;
  
  ParcelableStringRecord(int type, String label, List<String> strings, int priority, String description)
  {
    this.type = type;
    this.label = label;
    // Copying keeps later changes to the caller's list out of this record; a null list throws
    // NullPointerException here.
    this.strings.addAll(strings);
    this.priority = priority;
    this.description = description;
  }
  
  public String getLabel()
  {
    return this.label;
  }
  
  public int getPriority()
  {
    return this.priority;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  // Returns a copy so callers cannot modify the internal list.
  public List<String> getStrings()
  {
    return new ArrayList<String>(this.strings);
  }
  
  @Override
  public int describeContents()
  {
    // Zero declares that the flattened contents carry no file descriptors.
    return 0;
  }
  
  public int getType()
  {
    return this.type;
  }
  
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    // Serialization is delegated to the creator so that writing and reading the fields stay in one
    // place.
    ParcelableStringRecordCreator.writeToParcel(this, parcel, flags);
  }
}

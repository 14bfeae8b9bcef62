/*
 * Parcelable holder of a version, flags and a private copy of a byte array, written as three
 * numbered parcel fields.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import model.AbstractParcelable;
import serialization.ParcelWriter;

public final class VersionedData extends AbstractParcelable {

  public static final Parcelable.Creator<VersionedData> CREATOR = new ParcelCreator(20);

  public final int version;
  public final int flags;
  public final byte[] data;

  public VersionedData(byte[] data, int version, int flags) {
    this.version = version;
    // The array is copied, so later changes to the caller's array do not show here; a null array
    // stays null.
    this.data = data == null ? null : Arrays.copyOf(data, data.length);
    this.flags = flags;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    // The position returned by beginObjectHeader must be passed to finishObjectHeader after the
    // fields are written. Fields are numbered 1 for version, 2 for data and 3 for flags.
    int position = ParcelWriter.beginObjectHeader(parcel, 20293);
    ParcelWriter.writeHeader(parcel, 1, 4);
    parcel.writeInt(version);
    ParcelWriter.writeByteArray(parcel, 2, data);
    ParcelWriter.writeHeader(parcel, 3, 4);
    parcel.writeInt(flags);
    ParcelWriter.finishObjectHeader(parcel, position);
  }

}

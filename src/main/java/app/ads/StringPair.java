/*
 * Parcelable name and value string pair. Storage and parcel reading come from BaseStringPair, and
 * CREATOR is a PairCreator.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class StringPair extends BaseStringPair {

  public static final Parcelable.Creator<StringPair> CREATOR = new PairCreator(21);

  public StringPair(Parcel parcel) {
    super(parcel);
  }

  public StringPair(String name, String value) {
    super(name, value);
  }

}

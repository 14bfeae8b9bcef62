/*
 * Parcelable frame holding an id, a description and a url; equality, hashing and parceling all use
 * these three fields.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class UrlFrame extends FrameBase {
   public static final Parcelable.Creator<UrlFrame> CREATOR = new IndexedCreator(16);
   public final String description;
   public final String url;

   /**
    * Reads in the order writeToParcel writes (id, description, url); changing one order breaks the
    * other.
    */
   public UrlFrame(Parcel parcel) {
      super(parcel.readString());
      this.description = parcel.readString();
      this.url = parcel.readString();
   }

   public UrlFrame(String id, String description, String url) {
      super(id);
      this.description = description;
      this.url = url;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o != null && UrlFrame.class == o.getClass()) {
         UrlFrame other = (UrlFrame)o;
         // id is compared with equals directly, so it must be non-null; description and url may be
         // null.
         if (this.id.equals(other.id) && MediaUtils.areEqual(this.description, other.description) && MediaUtils.areEqual(this.url, other.url)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      // 527 is 17 * 31, so hash = ((527 + idHash) * 31 + descHash) * 31 + urlHash, with null
      // fields counting 0.
      int result = this.id.hashCode() + 527;
      String description = this.description;
      int descriptionHash = description != null ? description.hashCode() : 0;
      String url = this.url;
      return (result * 31 + descriptionHash) * 31 + (url != null ? url.hashCode() : 0);
   }

   @Override
   public final String toString() {
      // The description is left out.
      return this.id + ": url=" + this.url;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      parcel.writeString(this.id);
      parcel.writeString(this.description);
      parcel.writeString(this.url);
   }
}

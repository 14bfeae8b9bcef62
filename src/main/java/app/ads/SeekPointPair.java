/*
 * Value holding two seek targets, with field-wise equality and hashing and a bracketed text form.
 */
package app.ads;

import support.Combinators;

public final class SeekPointPair {

  public final SeekTarget first;
  public final SeekTarget second;

  public SeekPointPair(SeekTarget x, SeekTarget y) {
    this.first = x;
    this.second = y;
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Null or an object of another class gives false; otherwise each target is compared with its
    // own equals.
    if (o == null || o.getClass() != SeekPointPair.class) {
      return false;
    }
    SeekPointPair other = (SeekPointPair) o;
    return first.equals(other.first) && second.equals(other.second);
  }

  @Override
  public final int hashCode() {
    return (first.hashCode() * 31) + second.hashCode();
  }

  @Override
  public final String toString() {
    SeekTarget first = this.first;
    String xString = first.toString();
    SeekTarget second = this.second;
    // When both targets are equal only the first is printed, so two equal targets show as a single
    // value in brackets.
    String yString = first.equals(second) ? "" : ", ".concat(second.toString());
    return Combinators.concat("[", xString, yString, "]");
  }

}

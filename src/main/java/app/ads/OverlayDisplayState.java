/*
 * Immutable value pairing a status code with a session token, compared and hashed on both fields
 * and printed in a labelled form.
 */
package app.ads;

import text.StringUtil;

public final class OverlayDisplayState extends DisplayStateBase {

  public final int statusCode;
  public final String sessionToken;

  public OverlayDisplayState(int statusCode, String sessionToken) {
    this.statusCode = statusCode;
    this.sessionToken = sessionToken;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof OverlayDisplayState) {
      DisplayStateBase other = (DisplayStateBase) obj;
      // Equal only when the status codes match and the tokens are both null or equal by equals.
      return this.statusCode == ((OverlayDisplayState) other).statusCode
        && (this.sessionToken == null
          ? ((OverlayDisplayState) other).sessionToken == null
          : this.sessionToken.equals(((OverlayDisplayState) other).sessionToken));
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // A null token contributes 0. The status code is mixed with a fixed constant and multiplied
    // before the XOR, and since both fields feed the hash, equal objects give equal hashes.
    return (sessionToken == null ? 0 : sessionToken.hashCode()) ^ (statusCode ^ 0xf4243) * 1000003;
  }

  @Override
  public final String toString() {
    return StringUtil.join(new StringBuilder("OverlayDisplayState{statusCode=").append(statusCode).append(", sessionToken="), sessionToken, "}");
  }

}

/*
 * Declares an empty marker interface, so implementing it adds only a type.
 */
package app.ads;

public interface SessionMarker {}

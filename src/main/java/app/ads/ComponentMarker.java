/*
 * Empty marker interface; it declares no methods, so implementing it requires nothing.
 */
package app.ads;

public interface ComponentMarker {

}

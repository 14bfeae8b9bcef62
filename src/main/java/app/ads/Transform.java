/*
 * One-method contract: apply maps any object to another object.
 */
package app.ads;

public interface Transform {

  Object apply(Object obj);

}

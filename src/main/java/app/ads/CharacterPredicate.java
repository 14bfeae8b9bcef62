/*
 * Object predicate over chars: apply casts its argument to Character and unboxes it into matches.
 */
package app.ads;

public abstract class CharacterPredicate implements ObjectPredicate {

  @Override
  public final boolean apply(Object object) {
    return matches((Character) object);
  }

  public abstract boolean matches(char c);
}

/*
 * Shared stateless action that calls reset on any listener given, which must be a
 * ResettableListener.
 */
package app.ads;

public final class ResetAction implements ListenerAction {
    public static final ResetAction INSTANCE = new ResetAction();

    @Override
    public final void accept(final Object listener) {
        ((ResettableListener) listener).reset();
    }
}

/*
 * Runs commands on a delegate executor; when the delegate throws RejectedExecutionException, the
 * exception is passed to the fallback future's setException instead of reaching the caller.
 */
package app.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

public final class FallbackExecutor implements Executor {
    public final Executor delegate;
    public final ResultFuture fallbackHandler;

    public FallbackExecutor(Executor executor, SettableResultFuture handler) {
        this.delegate = executor;
        this.fallbackHandler = handler;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        try {
            this.delegate.execute(command);
        } catch (RejectedExecutionException e) {
            this.fallbackHandler.setException(e);
        }
    }
}

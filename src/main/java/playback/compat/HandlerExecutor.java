/*
 * Executor that posts each runnable to the wrapped Handler, so tasks run later on that handler's
 * looper. The switch has only a default branch, so the type value never changes the behavior.
 */
package playback.compat;

import android.os.Handler;

import java.util.concurrent.Executor;

public final class HandlerExecutor implements Executor {
    public final int type;
    public final Handler handler;

    public HandlerExecutor(int type, Handler handler) {
        this.type = type;
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.type) {
            default:
                this.handler.post(runnable);
        }
    }
}

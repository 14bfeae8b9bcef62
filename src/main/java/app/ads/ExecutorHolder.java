/*
 * Bundles a key, a ResourceStore and an executor with a mutable currentTask and two
 * HolderCallbacks built with this holder and 0 or 1; the callbacks are created before the
 * constructor assigns key, store and executor.
 */
package app.ads;

import java.util.concurrent.Executor;

public final class ExecutorHolder {
   public PendingTask currentTask;
   public final HolderCallback primaryCallback = new HolderCallback(this, 0);
   public final HolderCallback secondaryCallback = new HolderCallback(this, 1);
   public final String key;
   public final ResourceStore store;
   public final Executor executor;

   public ExecutorHolder(String key, ResourceStore store, TaskExecutor executor) {
      this.key = key;
      this.store = store;
      this.executor = executor;
   }
}

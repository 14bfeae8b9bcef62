/*
 * Wraps a BatchListBuilder. It adds values to the batch_ list of the BatchMessage that builder
 * holds and reads that list back as a za.a_2.
 */
package proto;

import java.util.Collections;
import java.util.List;

public final class BatchBuilder {
    public final BatchListBuilder builder;

    public BatchBuilder(BatchListBuilder builder) {
        this.builder = builder;
    }

    public final void addAllBatch(za.a_2 builder, Iterable values) {
        vi.j_2.f(values, "values");
        ya.a0_2 batchBuilder = this.builder;
        batchBuilder.c();
        BatchMessage message = (BatchMessage) batchBuilder.b;
        ya.g0_2 batch = message.batch_;
        // When the current list's a flag is false, batch_ is replaced by the result of ya.c0_2.s
        // before any values are added.
        if (!((ya.c_2) batch).a) {
            message.batch_ = ya.c0_2.s(batch);
        }
        ya.b_2.a(values, message.batch_);
    }

    public final za.a_2 build() {
        // The returned list is an unmodifiable view, so callers cannot change batch_ through it.
        List result = Collections.unmodifiableList(((BatchMessage) this.builder.b).batch_);
        vi.j_2.e(result, "_builder.getBatchList()");
        return new za.a_2(result);
    }
}

/*
 * Value factory that uses its kind to build an object from four value sources and a holder. Kinds
 * 0 and 2 wrap a ResponseTask in an ExecutorTask on ExecutorPool.DEFAULT. Kind 1 builds an
 * OptionsHandler from the response options, and any other kind returns the holder's ClientSession
 * or a new one. Nothing is cached in this class; each call to get queries its sources again.
 */
package app.ads;

import android.content.Context;

public final class ProviderFactory implements ValueFactory {
    public final int kind;
    public final Object holder;
    public final ValueSource first;
    public final ValueSource second;
    public final ValueSource third;
    public final ValueSource fourth;

    /**
     * The sources are stored as ValueSource, but get casts them to specific provider types by
     * kind, so passing the wrong provider for a kind throws ClassCastException.
     */
    public ProviderFactory(Object holder, LazyProvider first, LazyProvider second, LazyProvider third, LazyProvider fourth, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final Object get() {
        ValueSource first = this.first;
        ValueSource second = this.second;
        ValueSource third = this.third;
        ValueSource fourth = this.fourth;
        Context context;
        switch(this.kind) {
            case 0: {
                context = (Context)first.get();
                ConfigurationApplier applier = ((ConfigurationApplierProvider)second).provide();
                AdResponse response = ((AdResponseProvider)third).provide();
                ResponseExtras extras = ((ResponseExtrasProvider)fourth).provide();
                // Kinds 0 and 2 differ only in the last ResponseTask argument, 0 or 1.
                return new ExecutorTask(new ResponseTask(context, applier, response, extras, 0), ExecutorPool.DEFAULT);
            }
            case 1: {
                context = (Context)first.get();
                ConfigurationApplier applier = ((ConfigurationApplierProvider)second).provide();
                AdResponse response = ((AdResponseProvider)third).provide();
                ResponseOptions options = response.options;
                // Without response options the result is null; a null request passes a null
                // identifier instead of failing.
                return options != null ? new OptionsHandler(context, applier, options, response.request == null ? null : response.request.identifier) : null;
            }
            case 2: {
                context = (Context)first.get();
                ConfigurationApplier applier = ((ConfigurationApplierProvider)second).provide();
                AdResponse response = ((AdResponseProvider)third).provide();
                ResponseExtras extras = ((ResponseExtrasProvider)fourth).provide();
                return new ExecutorTask(new ResponseTask(context, applier, response, extras, 1), ExecutorPool.DEFAULT);
            }
            default: {
                // Every kind other than 0, 1 and 2 reaches this branch.
                base.BaseClient client = (base.BaseClient)first.get();
                ClientSettings settings = ((ClientSettingsProvider)second).get();
                StateStore store = (StateStore)third.get();
                TaskScheduler scheduler = (TaskScheduler)fourth.get();
                ClientSession existing = (ClientSession)((SessionHolder)this.holder).session;
                // An existing session is returned as is; a new one is not stored back in the
                // holder.
                return existing == null ? new ClientSession(client, settings, store, scheduler) : existing;
            }
        }
    }
}

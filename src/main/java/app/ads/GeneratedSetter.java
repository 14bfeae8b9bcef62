/*
 * Holds one ValueMessage and applies it in two ways: accept delivers it to a ValueListener, and
 * populate calls copyOnWrite on the builder before storing it in the builder's ConfigMessage
 * instance.
 */
package app.ads;

public final class GeneratedSetter implements ListenerAction, BuilderPopulator {
    public final ValueMessage value;

    public GeneratedSetter(ValueMessage value) {
        this.value = value;
    }

    @Override
    public final void accept(Object listener) {
        ((ValueListener) listener).onValue(this.value);
    }

    @Override
    public final void populate(MessageBuilder builder) {
        builder.copyOnWrite();
        ConfigMessage.setValue((ConfigMessage)builder.instance, this.value);
    }
}

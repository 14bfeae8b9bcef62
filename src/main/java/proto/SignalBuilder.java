/*
 * Passes a given default message instance straight to the ya.a0_2 superclass constructor.
 */
package proto;

public final class SignalBuilder extends ya.a0_2 {
    public SignalBuilder(ya.c0_2 defaultInstanceForType) {
        super(defaultInstanceForType);
    }
}

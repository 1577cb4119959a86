// Stand-in for Minecraft's OptionInstance (the host is not served here): one option value.
package net.minecraft.client;

/** A settable option value. */
public class OptionInstance<T> {

    private T value;

    public OptionInstance(T initial) {
        this.value = initial;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}

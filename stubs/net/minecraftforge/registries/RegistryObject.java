// Stand-in for Forge's RegistryObject: filled when its DeferredRegister registers.
package net.minecraftforge.registries;

import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    T value;

    @Override
    public T get() {
        return value;
    }
}

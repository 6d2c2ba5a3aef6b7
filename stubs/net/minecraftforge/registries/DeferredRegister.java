// Stand-in for Forge's DeferredRegister: entries made and registered once it is registered to the mod bus.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String modid;
    private final List<Runnable> entries = new ArrayList<>();

    private DeferredRegister(Registry<T> registry, String modid) {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(Registry<B> registry, String modid) {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>();
        entries.add(() -> object.value = registry.register(new ResourceLocation(modid, name), supplier.get()));
        return object;
    }

    /**
     * Runs every entry at once and ignores the bus; Forge's DeferredRegister waits for the bus's
     * RegisterEvent.
     */
    public void register(IEventBus bus) {
        entries.forEach(Runnable::run);
    }
}

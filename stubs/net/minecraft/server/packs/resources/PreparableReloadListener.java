// Stand-in for Minecraft's PreparableReloadListener: work run on each datapack reload.
package net.minecraft.server.packs.resources;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.util.profiling.ProfilerFiller;

public interface PreparableReloadListener {
    CompletableFuture<Void> m_5540_(PreparationBarrier barrier, ResourceManager resources, ProfilerFiller prepProfiler,
                                    ProfilerFiller applyProfiler, Executor prepExecutor, Executor applyExecutor);

    String m_7812_();

    interface PreparationBarrier {
        <T> CompletableFuture<T> m_6769_(T value);
    }
}

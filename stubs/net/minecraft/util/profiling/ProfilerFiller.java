// Stand-in for Minecraft's profiler, handed to reload listeners.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}

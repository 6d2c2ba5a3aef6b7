// Stand-in for Minecraft's Item: named after its registry id.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class Item {
    /** The display name from the id's path: {@code iron_ingot} reads "Iron Ingot". */
    public Component m_41466_() {
        String path = BuiltInRegistries.f_257033_.m_7981_(this).m_135815_();
        return Component.m_237113_(Arrays.stream(path.split("_"))
                .map(word -> word.isEmpty() ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1))
                .collect(Collectors.joining(" ")));
    }
}

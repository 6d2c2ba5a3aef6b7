// Stand-in for Minecraft's LevelResource: a place in the world folder.
package net.minecraft.world.level.storage;

public final class LevelResource {
    public static final LevelResource f_78182_ = new LevelResource(".");

    public final String id;

    private LevelResource(String id) {
        this.id = id;
    }
}

package com.example.recipechanger;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The mod's menu types, registered on the mod bus. */
public final class ModMenus {

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, RecipeChangerMod.MODID);

    /** The client builds its menu from the open data (the mode byte) through the client constructor. */
    public static final RegistryObject<MenuType<RecipeEditorMenu>> RECIPE_EDITOR =
            MENUS.register("recipe_editor", () -> IForgeMenuType.create(RecipeEditorMenu::new));

    private ModMenus() {
    }
}

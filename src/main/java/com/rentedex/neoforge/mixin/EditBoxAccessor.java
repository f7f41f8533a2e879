/*
 * Gives access to EditBox's private displayPos, which GuiTextFieldFilterMixin uses as the first
 * visible character index.
 */
package com.rentedex.neoforge.mixin;

import net.minecraft.client.gui.components.EditBox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(EditBox.class)
public interface EditBoxAccessor {
    @Accessor("displayPos")
    int renteDex$getDisplayPos();
}

/*
 * Injects at the start of the living-entity renderer's render-state extraction so that each render
 * state records the entity it was filled from, reached through a cast to
 * LivingEntityRenderStateSources.
 */
package lanvidor.nodeathanimation.mixin;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import lanvidor.nodeathanimation.LivingEntityRenderStateSources;

/**
 * Hands each living entity to the render state filled from it.
 */
@Mixin(LivingEntityRenderer.class)
public class LivingEntityRendererMixin {
    /**
     * Running at HEAD sets the entity before the method body fills the state. The cast throws
     * ClassCastException unless the render state class implements LivingEntityRenderStateSources
     * at runtime.
     */
    @Inject(method = "extractRenderState", at = @At("HEAD"))
    private void setSourceEntity(LivingEntity entity, LivingEntityRenderState state, float partialTick, CallbackInfo ci) {
        ((LivingEntityRenderStateSources) state).setSourceEntity(entity);
    }
}

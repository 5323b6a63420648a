/*
 * Adds a source-entity slot to each LivingEntityRenderState, exposed through
 * LivingEntityRenderStateSources so code holding a render state can reach the entity.
 */
package lanvidor.nodeathanimation.mixin;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import lanvidor.nodeathanimation.LivingEntityRenderStateSources;

@Mixin(LivingEntityRenderState.class)
public class LivingEntityRenderStateMixin implements LivingEntityRenderStateSources {
    /**
     * Null until setSourceEntity is called, after which the getter returns the last value set.
     */
    @Unique
    private LivingEntity source;

    @Override
    public LivingEntity getSourceEntity() {
        return source;
    }

    @Override
    public void setSourceEntity(LivingEntity entity) {
        this.source = entity;
    }
}

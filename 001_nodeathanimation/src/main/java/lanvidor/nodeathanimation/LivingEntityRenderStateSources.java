/*
 * Lets a render state carry the living entity it came from.
 */
package lanvidor.nodeathanimation;

import net.minecraft.world.entity.LivingEntity;

public interface LivingEntityRenderStateSources {
    LivingEntity getSourceEntity();
    void setSourceEntity(LivingEntity entity);
}

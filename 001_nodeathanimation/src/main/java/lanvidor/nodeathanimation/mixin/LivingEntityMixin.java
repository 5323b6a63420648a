/*
 * Replaces the dying tick of living entities whose type is in the configured list while the mod is
 * enabled. The hook cancels the normal death tick and counts deathTime itself. Once the count
 * reaches the configured threshold, the server sends entity event 60 and removes the entity as
 * killed.
 */
package lanvidor.nodeathanimation.mixin;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import lanvidor.nodeathanimation.NoDeathAnimation;
import lanvidor.nodeathanimation.config.Config;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin extends Entity {

    @Shadow public int deathTime;

    public LivingEntityMixin(EntityType<?> type, Level world) {
        super(type, world);
    }

    @Inject(method = "tickDeath", at = @At("HEAD"), cancellable = true)
    public void updateDeathTime(CallbackInfo ci) {
        if (!Config.modEnabled)
            return;

        if (NoDeathAnimation.shouldOverride(this)) {
            ci.cancel();
            // The count advances on client and server alike, since the original tick is skipped.
            // With Config.deathTime at 1, the first death tick already reaches the threshold.
            deathTime++;

            // Only the server removes the entity; the isRemoved check keeps the event and removal
            // to a single firing once the threshold is reached.
            if (deathTime >= Config.deathTime && !this.level().isClientSide() && !this.isRemoved()) {
                this.level().broadcastEntityEvent(this, (byte) 60);
                this.remove(RemovalReason.KILLED);
            }
        }
    }

}

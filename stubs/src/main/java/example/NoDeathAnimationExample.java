package example;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * The host's part for 001_nodeathanimation, run under the stand-in loader: for each entity id given,
 * it spawns that entity, kills it, ticks it until it is removed (40 ticks at most), and prints after
 * how many ticks it went and the entity events broadcast for it.
 */
public final class NoDeathAnimationExample {
    public static void main(String[] args) {
        for (String id : args) {
            Level level = new Level();
            LivingEntity entity = new LivingEntity(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse(id)), level);
            entity.setHealth(0.0F);
            int ticks = 0;
            while (!entity.isRemoved() && ticks < 40) {
                entity.tick();
                ticks++;
            }
            System.out.println(id + (entity.isRemoved() ? ": removed after " : ": still there after ") + ticks
                    + " ticks, entity events " + level.entityEvents.getOrDefault(entity, List.of()));
        }
    }
}

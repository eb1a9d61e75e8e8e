/*
 * Makes zombie kills turn villagers with any experience into zombie villagers. Two injections into
 * killedEntity call the shadowed conversion method and, when it succeeds, force the result to
 * false. One runs at the method's first return and uses its local villager. The other runs at its
 * end and acts only on difficulties other than hard and normal.
 */
package dev.evvador.ungratefulvillagers.mixin;

import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.zombie.Zombie;
import net.minecraft.world.entity.npc.villager.Villager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Zombie.class)
public abstract class MixinZombie {
    @Shadow
    public abstract boolean convertVillagerToZombieVillager(ServerLevel level, Villager villager);

    /**
     * Ordinal 0 picks the first return in killedEntity, where a local named villager must be in
     * scope.
     */
    @Inject(method = "killedEntity", at=@At(value = "RETURN", ordinal = 0), cancellable = true)
    public void onKilledOther(ServerLevel level, LivingEntity other, DamageSource damageSource,
                              CallbackInfoReturnable<Boolean> cir, @Local(name = "villager") Villager villager) {
        // Villagers with zero experience leave the original result unchanged.
        if (villager.getVillagerXp() > 0) {
            if (this.convertVillagerToZombieVillager(level, villager)) cir.setReturnValue(false);
        }
    }

    // Below normal difficulty, villagers with experience are still converted
    @Inject(method = "killedEntity", at=@At("TAIL"), cancellable = true)
    public void onKilledOther(ServerLevel serverLevel, LivingEntity livingEntity, DamageSource damageSource,
                               CallbackInfoReturnable<Boolean> cir) {
        if (serverLevel.getDifficulty() != Difficulty.HARD && serverLevel.getDifficulty() != Difficulty.NORMAL) {
            // Entities that are not villagers pass through untouched.
            if (livingEntity instanceof Villager villagerEntity) {
                if (villagerEntity.getVillagerXp() > 0) {
                    if (this.convertVillagerToZombieVillager(serverLevel, villagerEntity)) {
                        cir.setReturnValue(false);
                    }
                }
            }
        }
    }
}

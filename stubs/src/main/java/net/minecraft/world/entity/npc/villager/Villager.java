// Stand-in for Minecraft
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.LivingEntity;

public class Villager extends LivingEntity {
    /**
     * Experience is fixed here, while a Minecraft villager's experience grows through trades.
     */
    private final int xp;

    public Villager(int xp) {
        this.xp = xp;
    }

    public int getVillagerXp() {
        return xp;
    }
}

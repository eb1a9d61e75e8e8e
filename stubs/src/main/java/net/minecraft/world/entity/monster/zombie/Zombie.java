// Stand-in for Minecraft
package net.minecraft.world.entity.monster.zombie;

public class Zombie {
}

// Stand-in for Minecraft
package net.minecraft.world.entity.ai.gossip;

public enum GossipType {
}

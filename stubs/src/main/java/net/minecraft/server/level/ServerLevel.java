// Stand-in for Minecraft
package net.minecraft.server.level;

import net.minecraft.world.Difficulty;

public class ServerLevel {
    /**
     * Difficulty is fixed here, while Minecraft's getDifficulty reads level data that can change.
     */
    private final Difficulty difficulty;

    public ServerLevel(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }
}

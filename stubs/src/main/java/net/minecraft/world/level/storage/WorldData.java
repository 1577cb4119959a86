// Stand-in for Minecraft's WorldData (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.storage;

import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameRules;

/** World-wide settings: the overworld's weather data, game rules and difficulty. */
public class WorldData {
    private final ServerLevelData overworldData = new ServerLevelData();
    private final GameRules gameRules = new GameRules();
    private Difficulty difficulty = Difficulty.NORMAL;

    public ServerLevelData overworldData() { return overworldData; }
    public GameRules getGameRules() { return gameRules; }
    public Difficulty getDifficulty() { return difficulty; }
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }
}

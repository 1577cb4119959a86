// Stand-in for Minecraft's ServerLevelData (the host is not served here): plain working version for the mod's calls.
package net.minecraft.world.level.storage;

/**
 * The overworld's time and weather, shared by all levels. Weather times count ticks: with the
 * weather cycle on, a positive clear time holds clear weather; otherwise rain and thunder each
 * flip when their time runs out.
 */
public class ServerLevelData {
    private long gameTime, dayTime;
    private boolean raining, thundering;
    private int rainTime, thunderTime, clearWeatherTime;

    public long getGameTime() { return gameTime; }
    public void setGameTime(long gameTime) { this.gameTime = gameTime; }
    public long getDayTime() { return dayTime; }
    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    public boolean isRaining() { return raining; }
    public void setRaining(boolean raining) { this.raining = raining; }
    public boolean isThundering() { return thundering; }
    public void setThundering(boolean thundering) { this.thundering = thundering; }
    public int getRainTime() { return rainTime; }
    public void setRainTime(int rainTime) { this.rainTime = rainTime; }
    public int getThunderTime() { return thunderTime; }
    public void setThunderTime(int thunderTime) { this.thunderTime = thunderTime; }
    public int getClearWeatherTime() { return clearWeatherTime; }
    public void setClearWeatherTime(int clearWeatherTime) { this.clearWeatherTime = clearWeatherTime; }
}

// Stand-in for Forge's LogicalSide (the host is not served here): plain working version for the mod's calls.
package net.minecraftforge.fml;

public enum LogicalSide {
    CLIENT, SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}

// Stand-in for Forge's OnlyIn (the host is not served here): a marker only; nothing is stripped here.
package net.minecraftforge.api.distmarker;

public @interface OnlyIn {
    Dist value();
}

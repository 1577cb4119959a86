// Stand-in for Minecraft's ListTag (the host is not served here): plain working version for the mod's calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** An ordered list of tags, all of one type. */
public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();

    /** The element type id, or 0 while empty. */
    byte getElementType() { return items.isEmpty() ? 0 : items.get(0).getId(); }

    @Override
    public Tag get(int i) { return items.get(i); }

    @Override
    public int size() { return items.size(); }

    @Override
    public Tag set(int i, Tag t) {
        check(t);
        return items.set(i, t);
    }

    @Override
    public void add(int i, Tag t) {
        check(t);
        items.add(i, t);
    }

    @Override
    public Tag remove(int i) { return items.remove(i); }

    private void check(Tag t) {
        if (!items.isEmpty() && t.getId() != getElementType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + t.getId() + " to list of " + getElementType());
        }
    }

    /** The string at i, or "" when out of range or not a string. */
    public String getString(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof StringTag s ? s.getAsString() : "";
    }

    @Override
    public byte getId() { return TAG_LIST; }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(items.size());
        for (Tag t : items) t.write(out);
    }
}

// Stand-in for Minecraft's CompoundTag (the host is not served here): plain working version for the mod's calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Named tags. Getters of missing (or differently typed) keys give 0, false, "" or an empty tag,
 * as the mod expects. Numbers and booleans are held in a private value tag.
 */
public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /**
     * Returns nothing here, unlike Minecraft, whose put returns the tag that was stored under the
     * key before.
     */
    public void put(String key, Tag tag) { tags.put(key, tag); }
    public void putBoolean(String key, boolean v) { tags.put(key, new Value(TAG_BYTE, (byte) (v ? 1 : 0))); }
    public void putInt(String key, int v) { tags.put(key, new Value(TAG_INT, v)); }
    public void putLong(String key, long v) { tags.put(key, new Value(TAG_LONG, v)); }
    public void putString(String key, String v) { tags.put(key, StringTag.valueOf(v)); }

    /** Stored as four ints, most significant first. */
    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        tags.put(key, new Value(TAG_INT_ARRAY, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    public boolean contains(String key) { return tags.containsKey(key); }
    public void remove(String key) { tags.remove(key); }

    private Number number(String key) {
        return tags.get(key) instanceof Value v && v.value instanceof Number n ? n : 0;
    }

    public boolean getBoolean(String key) { return number(key).byteValue() != 0; }
    public int getInt(String key) { return number(key).intValue(); }
    public long getLong(String key) { return number(key).longValue(); }

    public String getString(String key) {
        return tags.get(key) instanceof StringTag s ? s.getAsString() : "";
    }

    public CompoundTag getCompound(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The list under key if its elements have the given type (or it is empty); else a new empty list. */
    public ListTag getList(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type)) return l;
        return new ListTag();
    }

    public boolean hasUUID(String key) {
        return tags.get(key) instanceof Value v && v.value instanceof int[] a && a.length == 4;
    }

    public UUID getUUID(String key) {
        int[] a = (int[]) ((Value) tags.get(key)).value;
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    @Override
    public byte getId() { return TAG_COMPOUND; }

    @Override
    public void write(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().getId());
            out.writeUTF(e.getKey());
            e.getValue().write(out);
        }
        out.writeByte(0);
    }

    /** Reads one payload of the given type (the counterpart of {@link Tag#write}). */
    static Tag read(byte id, DataInput in) throws IOException {
        // Only byte, int, long, string, list, compound and int array payloads are read; any other
        // type id throws IOException, unlike Minecraft, which reads every tag type.
        switch (id) {
            case TAG_BYTE: return new Value(id, in.readByte());
            case TAG_INT: return new Value(id, in.readInt());
            case TAG_LONG: return new Value(id, in.readLong());
            case TAG_STRING: return StringTag.valueOf(in.readUTF());
            case TAG_INT_ARRAY: {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new Value(id, a);
            }
            case TAG_LIST: {
                byte type = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) list.add(read(type, in));
                return list;
            }
            case TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte t = in.readByte(); t != 0; t = in.readByte()) {
                    String name = in.readUTF();
                    c.put(name, read(t, in));
                }
                return c;
            }
            default: throw new IOException("unknown tag type " + id);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }

    /** A number, boolean (byte) or int array. */
    private record Value(byte id, Object value) implements Tag {
        @Override
        public byte getId() { return id; }

        @Override
        public void write(DataOutput out) throws IOException {
            switch (id) {
                case TAG_BYTE -> out.writeByte((Byte) value);
                case TAG_INT -> out.writeInt((Integer) value);
                case TAG_LONG -> out.writeLong((Long) value);
                default -> {
                    int[] a = (int[]) value;
                    out.writeInt(a.length);
                    for (int i : a) out.writeInt(i);
                }
            }
        }

        @Override
        public String toString() {
            return switch (id) {
                case TAG_BYTE -> value + "b";
                case TAG_LONG -> value + "L";
                case TAG_INT_ARRAY -> "[I;" + java.util.Arrays.toString((int[]) value).replaceAll("[\\[\\] ]", "") + "]";
                default -> String.valueOf(value);
            };
        }
    }
}

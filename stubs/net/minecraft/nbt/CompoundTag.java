// Stand-in for the game's NBT compound: named values, compounds among them.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Only type 10, compound, is checked; the game also matches other type ids, such as 99 for any
     * number.
     */
    public boolean m_128425_(String key, int type) {
        return type == 10 && values.get(key) instanceof CompoundTag;
    }

    public void m_128365_(String key, CompoundTag tag) {
        values.put(key, tag);
    }

    public CompoundTag m_128469_(String key) {
        return get(key, new CompoundTag());
    }

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public int m_128451_(String key) {
        return get(key, 0);
    }

    public String m_128461_(String key) {
        return get(key, "");
    }

    public boolean m_128471_(String key) {
        return get(key, false);
    }

    private <T> T get(String key, T absent) {
        Object value = values.get(key);
        return absent.getClass().isInstance(value) ? (T) value : absent;
    }
}

// Stand-in for Minecraft's MutableComponent: a literal or translatable text whose style can be changed.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        this.style = this.style.applyFormat(format);
        return this;
    }

    @Override public String getString() { return this.key == null ? this.text : Language.format(Language.get(this.key), this.args); }

    @Override
    public boolean equals(Object o) {
        // Only the style's colour counts here; the game's equals compares the whole style and the
        // siblings too.
        return o instanceof MutableComponent c && Objects.equals(this.text, c.text) && Objects.equals(this.key, c.key)
                && Arrays.equals(this.args, c.args) && this.style.getColor() == c.style.getColor();
    }

    @Override public int hashCode() { return Objects.hash(this.text, this.key, Arrays.hashCode(this.args)); }
    @Override public String toString() { return getString(); }
}

// Stand-in for Minecraft's StateDefinition: a block's properties and every state they make (interned).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();
    private final List<S> states = new ArrayList<>();

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.properties = List.copyOf(properties);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> property : this.properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(combo);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> combo : combos) {
            Map<Property<?>, Comparable<?>> values = Collections.unmodifiableMap(combo);
            S state = factory.create(owner, values);
            this.byValues.put(values, state);
            this.states.add(state);
        }
    }

    public List<S> getPossibleStates() { return Collections.unmodifiableList(this.states); }
    public S any() { return this.states.get(0); }
    S lookup(Map<Property<?>, Comparable<?>> values) { return this.byValues.get(values); }
    public interface Factory<O, S> { S create(O owner, Map<Property<?>, Comparable<?>> values); }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();
        public Builder(O owner) { this.owner = owner; }
        /**
         * Adds properties without any checks, unlike Minecraft's builder, which throws on a
         * duplicate property name.
         */
        public Builder<O, S> add(Property<?>... added) { Collections.addAll(this.properties, added); return this; }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(this.owner, this.properties, factory);
        }
    }
}

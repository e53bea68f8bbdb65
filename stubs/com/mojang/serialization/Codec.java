// Stand-in for DataFixerUpper's Codec (MapCodec merged in), to plain Java data and back.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Works on plain Java values and throws on bad data, while DataFixerUpper's codecs go through
 * DynamicOps and return DataResult.
 */
public record Codec<A>(Function<A, Object> encoder, Function<Object, A> decoder) {
    public static final Codec<Boolean> BOOL = new Codec<>(value -> value, data -> (Boolean) data);
    public static final Codec<Integer> INT = new Codec<>(value -> value, data -> ((Number) data).intValue());

    public Object encode(A value) { return encoder.apply(value); }
    public A decode(Object data) { return decoder.apply(data); }

    public <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        return new Codec<>(value -> encode(from.apply(value)), data -> to.apply(decode(data)));
    }

    public Codec<List<A>> listOf() {
        return new Codec<>(list -> list.stream().map(this::encode).toList(), data -> ((List<?>) data).stream().map(this::decode).toList());
    }

    public static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keys, Codec<V> values) {
        return new Codec<>(map -> map.entrySet().stream().collect(Collectors.toMap(entry -> keys.encode(entry.getKey()), entry -> values.encode(entry.getValue()))),
                data -> ((Map<?, ?>) data).entrySet().stream().collect(Collectors.toMap(entry -> keys.decode(entry.getKey()), entry -> values.decode(entry.getValue()))));
    }

    public Codec<A> fieldOf(String name) {
        // A missing key decodes to null here; DataFixerUpper's fieldOf reports an error instead.
        return new Codec<>(value -> value == null ? Map.of() : Map.of(name, encode(value)), data -> ((Map<?, ?>) data).containsKey(name) ? decode(((Map<?, ?>) data).get(name)) : null);
    }

    public Codec<Optional<A>> optionalFieldOf(String name) { return fieldOf(name).xmap(Optional::ofNullable, optional -> optional.orElse(null)); }

    public Codec<A> orElse(A fallback) { return xmap(value -> value == null ? fallback : value, value -> value); }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(this, getter); }
}

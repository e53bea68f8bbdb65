// Stand-in for DataFixerUpper's RecordCodecBuilder, for records of 1 or 4 fields.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;

import java.util.*;
import java.util.function.Function;

public record RecordCodecBuilder<O, F>(Codec<F> field, Function<O, F> getter) {
    public static <O> Codec<O> create(Function<Instance<O>, Codec<O>> builder) { return builder.apply(new Instance<>()); }

    public interface Function4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }

    public static final class Instance<O> {
        /**
         * Repeats the one field in all four slots, where DataFixerUpper's one-field group holds a
         * single field.
         */
        public <A> Group<O, A, A, A, A> group(RecordCodecBuilder<O, A> a) { return new Group<>(a, a, a, a); }

        public <A, B, C, D> Group<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new Group<>(a, b, c, d);
        }
    }

    public record Group<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
        public Codec<O> apply(Instance<O> instance, Function<A, O> constructor) { return new Codec<>(a::encodeFrom, data -> constructor.apply(a.field.decode(data))); }

        public Codec<O> apply(Instance<O> instance, Function4<A, B, C, D, O> constructor) {
            return new Codec<>(value -> {
                Map<Object, Object> record = new HashMap<>();
                List.of(a, b, c, d).forEach(field -> record.putAll((Map<?, ?>) field.encodeFrom(value)));
                return record;
            }, data -> constructor.apply(a.field.decode(data), b.field.decode(data), c.field.decode(data), d.field.decode(data)));
        }
    }

    private Object encodeFrom(O value) { return field.encode(getter.apply(value)); }
}

// Stand-in for DataFixerUpper's com.mojang.datafixers.Products: the groups of record fields that
// RecordCodecBuilder.Instance.group(...) returns (only the one-field group is used); apply(...) builds the record.
package com.mojang.datafixers;

import java.util.List;
import java.util.function.Function;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.Applicative;
import com.mojang.datafixers.kinds.K1;

public interface Products {
    record P1<F extends K1, T1>(App<F, T1> t1) {
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Applicative<F, ?> instance, Function<T1, R> function) {
            return instance.combine(List.of(t1), v -> function.apply((T1) v[0]));
        }
    }
}

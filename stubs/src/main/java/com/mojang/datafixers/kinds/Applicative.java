// Stand-in for DataFixerUpper's com.mojang.datafixers.kinds.Applicative: combines several App values with a function.
package com.mojang.datafixers.kinds;

import java.util.List;
import java.util.function.Function;

public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
    /** Combines the parts; the function receives their values in order. */
    <R> App<F, R> combine(List<? extends App<F, ?>> parts, Function<Object[], R> function);

    interface Mu extends K1 {
    }
}

/*
 * Combines two Boolean results, yielding true only when both are true.
 */
package com.renbevia;

import io.reactivex.rxjava3.functions.BiFunction;

public final class AndCombiner implements BiFunction<Boolean, Boolean, Boolean>
{
    @Override
    public final Boolean apply(Boolean item1, Boolean item2){
        return item1 && item2;
    }
}

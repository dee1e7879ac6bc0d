/*
 * Combines two Boolean results, yielding true only when both are true.
 */
package com.renbevia;

import v5.b_2;

public final class AndCombiner implements b_2<Boolean, Boolean, Boolean>
{
    @Override
    public final Boolean a(Boolean item1, Boolean item2){
        return item1 && item2;
    }
}

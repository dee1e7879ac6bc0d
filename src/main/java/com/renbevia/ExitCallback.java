/*
 * Ends the process with status 0 whenever accept is called.
 */
package com.renbevia;

import io.reactivex.rxjava3.functions.Consumer;

public final class ExitCallback implements Consumer<Object>
{
    @Override
    public final void accept(Object v){
        System.exit(0);
    }
}

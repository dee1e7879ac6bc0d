/*
 * Ends the process with status 0 whenever accept is called.
 */
package com.renbevia;

import v5.c_2;

public final class ExitCallback implements c_2
{
    @Override
    public final void accept(Object v){
        System.exit(0);
    }
}

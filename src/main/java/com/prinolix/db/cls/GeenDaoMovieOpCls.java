/*
 * Declares the read and write a_2/b_2 getters plus release() that GeenDaoDB implements.
 */
package com.prinolix.db.cls;

import k4.a_2;
import k4.b_2;

public interface GeenDaoMovieOpCls {
    public a_2 getRDaoMaster();
    public a_2 getWDaoMaster();
    public b_2 getWDaoSession();
	public b_2 getRDaoSession();
	public void release();
}

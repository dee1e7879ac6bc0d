/*
 * Declares the read and write DaoMaster/DaoSession getters plus release() that GeenDaoDB implements.
 */
package com.prinolix.db.cls;

import database.DaoMaster;
import database.DaoSession;

public interface GeenDaoMovieOpCls {
    public DaoMaster getRDaoMaster();
    public DaoMaster getWDaoMaster();
    public DaoSession getWDaoSession();
	public DaoSession getRDaoSession();
	public void release();
}

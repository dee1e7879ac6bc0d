/*
 * Declares the read and write DaoMaster/DaoSession getters plus release() that GreenDaoDB implements.
 */
package com.prinolix.db.cls;

import database.DaoMaster;
import database.DaoSession;

public interface GreenDaoMovieOpCls {
    public DaoMaster getRDaoMaster();
    public DaoMaster getWDaoMaster();
    public DaoSession getWDaoSession();
	public DaoSession getRDaoSession();
	public void release();
}

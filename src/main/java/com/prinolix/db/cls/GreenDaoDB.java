/*
 * Opens one named database file through a single DevOpenHelper and keeps two DaoMaster objects over it, one
 * built from the writable database and one from the readable one, each with its own DaoSession from
 * newSession(). All four are created eagerly in the constructor, so the getters are plain field
 * reads with no lazy setup. release() closes both databases and sets all four fields to null,
 * after which every getter returns null.
 */
package com.prinolix.db.cls;

import com.utils.AppMain;

import database.DaoMaster;
import database.DaoSession;

public class GreenDaoDB  implements GreenDaoMovieOpCls {

    private static final String TAG = "GreenDaoDB";

    private String dbName;

    private DaoMaster mWDaoMaster;

    private DaoMaster mRDaoMaster;

    private DaoSession mWDaoSession;

    private DaoSession mRDaoSession;

    public GreenDaoDB(String dbMovie) {
        this(dbMovie, false);
    }
	
	@Override
    public void release() {

        // Each database is closed only while its DaoMaster still exists, so a second release() call
        // closes nothing and just assigns null again.
        if (null != mRDaoMaster){
            mRDaoMaster.getDatabase().close();
        }

        if (null != mWDaoMaster){

            mWDaoMaster.getDatabase().close();
        }

		mRDaoMaster = null;
		
		mWDaoMaster = null;
    	
        mWDaoSession = null;

        mRDaoSession = null;
    }

    public GreenDaoDB(String dbMovie ,boolean test) {
        dbName = dbMovie;
        // 读写两个库共用同一个 helper
        DaoMaster.DevOpenHelper mWDaoHelper = new DaoMaster.DevOpenHelper(AppMain.ctx(),dbName);
        mWDaoMaster = new DaoMaster(mWDaoHelper.getWritableDatabase());
        mRDaoMaster = new DaoMaster(mWDaoHelper.getReadableDatabase());
        mWDaoSession = mWDaoMaster.newSession();
        mRDaoSession = mRDaoMaster.newSession();
    }

    @Override
    public DaoMaster getRDaoMaster() {
        return mRDaoMaster;
    }

    @Override
    public DaoSession getRDaoSession() {
        return mRDaoSession;
    }

    @Override
    public DaoMaster getWDaoMaster() {
        return mWDaoMaster;
    }

    @Override
    public DaoSession getWDaoSession() {
        return mWDaoSession;
    }

    /**
     * 字符串显示
     */
    @Override
    public String toString() {
        return String.format("GreenDaoDB[%s]",this.dbName);
    }
}

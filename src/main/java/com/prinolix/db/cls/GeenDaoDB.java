/*
 * Opens one named database file through a single a_3 helper and keeps two a_2 objects over it, one
 * built from the writable database and one from the readable one, each with its own b_2 from
 * newSession(). All four are created eagerly in the constructor, so the getters are plain field
 * reads with no lazy setup. release() closes both databases and sets all four fields to null,
 * after which every getter returns null.
 */
package com.prinolix.db.cls;

import com.utils.AppMain;

import k4.a_2;
import k4.b_2;

public class GeenDaoDB  implements GeenDaoMovieOpCls {

    private static final String TAG = "GeenDaoDB";

    private String dbName;

    private a_2 mWDaoMaster;

    private a_2 mRDaoMaster;

    private b_2 mWDaoSession;

    private b_2 mRDaoSession;

    public GeenDaoDB(String dbMovie) {
        this(dbMovie, false);
    }
	
	@Override
    public void release() {

        // Each database is closed only while its a_2 still exists, so a second release() call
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

    public GeenDaoDB(String dbMovie ,boolean test) {
        dbName = dbMovie;
        // 读写两个库共用同一个 helper
        a_2.a_3 mWDaoHelper = new a_2.a_3(AppMain.ctx(),dbName);
        mWDaoMaster = new a_2(mWDaoHelper.getWritableDatabase());
        mRDaoMaster = new a_2(mWDaoHelper.getReadableDatabase());
        mWDaoSession = mWDaoMaster.newSession();
        mRDaoSession = mRDaoMaster.newSession();
    }

    @Override
    public a_2 getRDaoMaster() {
        return mRDaoMaster;
    }

    @Override
    public b_2 getRDaoSession() {
        return mRDaoSession;
    }

    @Override
    public a_2 getWDaoMaster() {
        return mWDaoMaster;
    }

    @Override
    public b_2 getWDaoSession() {
        return mWDaoSession;
    }

    /**
     * 字符串显示
     */
    @Override
    public String toString() {
        return String.format("GeenDaoDB[%s]",this.dbName);
    }
}

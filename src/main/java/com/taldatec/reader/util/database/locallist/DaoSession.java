/*
 * Holds the greenDAO session for the LOCAL_LIST database and gives callers one LocalListDao that
 * is bound to this session.
 */
package com.taldatec.reader.util.database.locallist;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig localListDaoConfig;

    private final LocalListDao localListDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session gets its own identity scope of the requested
        // type instead of sharing one with other sessions.
        localListDaoConfig = daoConfigMap.get(LocalListDao.class).clone();
        localListDaoConfig.initIdentityScope(type);

        localListDao = new LocalListDao(localListDaoConfig, this);

        // Registering the DAO lets the session's generic entity methods route LocalList objects to
        // it.
        registerDao(LocalList.class, localListDao);
    }
    
    public void clear() {
        // Empties only the cached LocalList entities; rows in the database are untouched.
        localListDaoConfig.getIdentityScope().clear();
    }

    public LocalListDao getLocalListDao() {
        return localListDao;
    }

}

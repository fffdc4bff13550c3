/*
 * Sets up a greenDAO session over one SQLite database that offers a single DAO, for VIP rows. The
 * constructor copies the shared VIPDao config, gives the copy an identity scope of the requested
 * type, builds the DAO on it and registers it for the VIP class.
 */
package com.taldatec.reader.util.database.vip;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final VIPDao vIPDao;
    private final DaoConfig vIPDaoConfig;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The copy keeps this session's identity scope apart from the config held in the shared
        // map.
        vIPDaoConfig = daoConfigMap.get(VIPDao.class).clone();
        vIPDaoConfig.initIdentityScope(type);

        vIPDao = new VIPDao(vIPDaoConfig, this);

        registerDao(com.taldatec.reader.util.database.vip.VIP.class, vIPDao);
    }
    
    /**
     * Empties only the in-memory identity cache; database rows stay untouched.
     */
    public void clear() {
        vIPDaoConfig.getIdentityScope().clear();
    }

    public VIPDao getVIPDao() {
        return vIPDao;
    }

}

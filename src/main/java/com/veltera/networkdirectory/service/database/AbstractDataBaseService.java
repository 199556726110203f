/*
 * Base class for database services that keeps the DaoSession its subclasses reach through
 * getDaoSession.
 */
package com.veltera.networkdirectory.service.database;

import android.content.Context;

import com.veltera.networkdirectory.dao.generated.DaoSession;

public abstract class AbstractDataBaseService {

    public static final long DEFAULT_ID = 0L;

    private DaoSession daoSession;

    public AbstractDataBaseService(Context ctx, DaoSession daoSession) {

        this.daoSession = daoSession;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * NDItemDataBaseService calls getDaoSession on every access, so a session set here takes
     * effect on its next call.
     */
    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

}

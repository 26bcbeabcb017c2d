/*
 * Builds the session's single MusicModelDao from a copy of the master's config and registers it as
 * the DAO for MusicModel entities.
 */
package com.lanvivia.voicemodel.model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** greenDAO session of the music playlist. */
public class DaoSession extends AbstractDaoSession {
    private final MusicModelDao musicModelDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning gives this session its own config, so the identity scope set on the next line
        // isn't shared with other sessions. If DaoMaster never registered MusicModelDao, get
        // returns null and the clone call throws.
        DaoConfig config = daoConfigMap.get(MusicModelDao.class).clone();
        config.initIdentityScope(type);
        musicModelDao = new MusicModelDao(config, this);
        registerDao(MusicModel.class, musicModelDao);
    }

    public MusicModelDao getMusicModelDao() {
        return musicModelDao;
    }
}

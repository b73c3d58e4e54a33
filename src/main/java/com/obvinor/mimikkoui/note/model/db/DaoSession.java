/*
 * Builds the per-session DAOs: for each of the two note entities it clones the master's DaoConfig,
 * gives the clone an identity scope of the requested type, creates the DAO on it and registers it
 * by entity class with the base session. Cloning keeps each session's identity cache apart from
 * other sessions made from the same master.
 */
package com.obvinor.mimikkoui.note.model.db;

import com.obvinor.mimikkoui.note.model.entity.NoteContentEntity;
import com.obvinor.mimikkoui.note.model.entity.NoteEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig noteEntityDaoConfig;
    private final DaoConfig noteContentEntityDaoConfig;

    private final NoteEntityDao noteEntityDao;
    private final NoteContentEntityDao noteContentEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // daoConfigMap must hold both DAO classes, as the DaoMaster constructor registers them; a
        // missing entry would throw a NullPointerException here.
        noteEntityDaoConfig = daoConfigMap.get(NoteEntityDao.class).clone();
        noteEntityDaoConfig.initIdentityScope(type);

        noteContentEntityDaoConfig = daoConfigMap.get(NoteContentEntityDao.class).clone();
        noteContentEntityDaoConfig.initIdentityScope(type);

        noteEntityDao = new NoteEntityDao(noteEntityDaoConfig, this);
        noteContentEntityDao = new NoteContentEntityDao(noteContentEntityDaoConfig, this);

        registerDao(NoteEntity.class, noteEntityDao);
        registerDao(NoteContentEntity.class, noteContentEntityDao);
    }

    public NoteEntityDao getNoteEntityDao() {
        return noteEntityDao;
    }
}

/*
 * Stores notes and folders as a tree in a greenDAO SQLite database, linked through parentId, and
 * converts rows to NoteModel objects and back. The process-wide singleton needs init before any
 * database call: init opens the database, builds the single session every method shares, and
 * schedules one-off migrations chosen by a stored version. Writes go through runInSession, which
 * runs each in one transaction. Within it, titles are made unique among siblings, file text lives
 * in a separate content row linked by contentId, and the parent's childNum is recounted after each
 * change. The manager also parses and caches the default letter list from an XML resource.
 */
package app.defaulthome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.obvinor.mimikkoui.note.model.db.DaoMaster;
import com.obvinor.mimikkoui.note.model.db.DaoSession;
import com.obvinor.mimikkoui.note.model.db.NoteContentEntityDao;
import com.obvinor.mimikkoui.note.model.db.NoteEntityDao;
import com.obvinor.mimikkoui.note.model.db.NoteOpenHelper;
import com.obvinor.mimikkoui.note.model.entity.NoteContentEntity;
import com.obvinor.mimikkoui.note.model.entity.NoteEntity;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class NoteDbManager {
    private static final String TAG = "NoteDbManager";

    private static NoteDbManager instance;

    /**
     * Set by init and shared by every database method. The session has no identity scope, so each
     * query builds fresh entity objects.
     */
    private DaoSession daoSession;

    /**
     * The instance is created on the first call. The second null check inside the lock stops two
     * threads that both passed the first check from building two instances.
     */
    public static NoteDbManager getInstance() {
        if (instance == null) {
            synchronized (NoteDbManager.class) {
                if (instance == null) {
                    instance = new NoteDbManager();
                }
            }
        }

        return instance;
    }

    /**
     * Filled by the first getLetters call and then returned as is for the rest of the process.
     */
    private List<LetterModel> letterCache;
    private final List<String> rootPaths = Arrays.asList("/1", "/0/1", "/0/2", "/0/3");

    private NoteDbManager() {
    }

    /**
     * The application context is used so the helper does not keep an Activity alive.
     * checkInitVersion comes last because the migrations need the session to exist.
     */
    public void init(Context context) {
        NoteOpenHelper openHelper = new NoteOpenHelper(
                context.getApplicationContext(), "obvinor_note.db");
        DaoMaster noteDb = new DaoMaster(openHelper.getWritableDb());
        daoSession = noteDb.newSession(IdentityScopeType.None);

        checkInitVersion(context);
    }

    /**
     * Reads the migration version and schedules only the steps still needed. A stored 11 means
     * none are needed. Otherwise the steps run by threshold: a stored 8 skips the entity move but
     * runs flag marking and unlocking, and 0 (never stored) runs all three.
     */
    @SuppressLint("CheckResult")
    private void checkInitVersion(Context context) {
        NoteEntityDao dao = daoSession.getNoteEntityDao();

        SharedPreferences preferences = SpHelper.getPreferences(context);
        // The version may still sit in the preferences named after the package. If it is positive
        // there, it is copied into SpHelper's preferences and removed from the old file, so the
        // read below finds it in one place.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        int version = prefs.getInt("note_initail_version", 0);
        if (version > 0) {
            preferences.edit().putInt("note_initail_version", version).apply();
            prefs.edit().remove("note_initail_version").apply();
        }
        version = preferences.getInt("note_initail_version", 0);
        if (version == 11) {
            return;
        }

        LogUtil.d(TAG, "checkInitDefaultNotes...");

        // 删除旧数据
        // Migrations run on TaskExecutor as one task, so init returns before they finish and they
        // run in order, each reading what the earlier step stored.
        final int storedVersion = version;
        Utils.execute(() -> {
            if (storedVersion <= 6) {
                migrateOldEntities(dao);
            }

            if (storedVersion <= 9) {
                markLegacyFlagged();
            }


            if (storedVersion <= 10) {
                unlockLegacyEntities();
            }
        });

        SpHelper.setInitialVersion(context);
    }

    private void migrateOldEntities(NoteEntityDao dao) {
        QueryBuilder<NoteEntity> noteEntityds = dao.queryBuilder();
        // Deletes through deleteNote, so old roots that are folders lose their whole subtree and
        // content rows. Neither stream has a scheduler, so each runs to the end on the executing
        // thread. An exception for one entity ends that stream and skips the rest, but the next
        // stream still runs.
        Observable.fromIterable(noteEntityds.where(NoteEntityDao.Properties.Path.in(rootPaths)).list())
                .filter(NoteUtils::nonNull)
                .subscribe(this::removeLegacyEntity, NoteDbManager::logMigrationError);

        // 将原首页数据移动至默认根目录
        QueryBuilder<NoteEntity> list = dao.queryBuilder();
        // Both conditions must hold: parent -1 and cate 0. Matching rows move under id -100, the
        // id isDefaultRoot checks. This query runs after the deletions finish, so deleted roots
        // are not in the list.
        Observable.fromIterable(list
                .where(NoteEntityDao.Properties.ParentId.eq(-1L),
                        new WhereCondition[]{NoteEntityDao.Properties.Cate.eq(0)}).list())
                .filter(NoteUtils::nonNull)
                .subscribe(this::moveLegacyEntity, NoteDbManager::logLegacyMoveError);
    }

    /**
     * Converting to a model lets deleteNote find the row by id and recount the parent stored in
     * the entity.
     */
    private void removeLegacyEntity(NoteEntity noteEntity) throws Exception {
        LogUtil.d(TAG, " delete old data, model=" + noteEntity);
        deleteNote(entityToModel(noteEntity));
    }

    /**
     * Receives the error that ended the deletion stream; entities after the failing one are not
     * processed.
     */
    private static void logMigrationError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        LogUtil.e(TAG, "checkInitDefaultNotes: ", throwable);
    }

    /**
     * Reloads the note through getNote so file content is attached. moveNote then refreshes the
     * update time, re-checks the title among the new siblings and recounts both folders.
     */
    private void moveLegacyEntity(NoteEntity noteEntity) throws Exception {
        moveNote(getNote(noteEntity.getId()), -100);
    }

    private static void logLegacyMoveError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        LogUtil.e(TAG, "checkInitDefaultNotes: ", throwable);
    }

    // 非普通分类的记录追加 0x10 标记
    private void markLegacyFlagged() {
        // Covers every entity whose cate is not 0, folders included. As in the other steps, the
        // stream stops at the first failing entity.
        Observable.fromIterable(daoSession.queryBuilder(NoteEntity.class).where(NoteEntityDao.Properties.Cate.notEq(0))
                .build().list())
                .filter(NoteUtils::nonNull).subscribe(this::markFlagged, NoteDbManager::logMarkError);
    }

    /**
     * The OR keeps bits already set and makes canShare false. content is null from entityToModel,
     * so modelToContent keeps the stored text. Passing false keeps the stored updateTime.
     */
    private void markFlagged(NoteEntity noteEntity) throws Exception {
        LogUtil.d(TAG, " update model = " + noteEntity);
        NoteModel noteModel = entityToModel(noteEntity);
        noteModel.flag |= 0x10;

        updateNote(noteModel, false);
    }

    private static void logMarkError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        LogUtil.e(TAG, "checkInitDefaultNotes: ", throwable);
    }

    private void unlockLegacyEntities() {
        // Clears locked on every entity stored as locked, using the same stop-on-first-error
        // stream.
        Observable.fromIterable(daoSession.queryBuilder(NoteEntity.class)
                .where(NoteEntityDao.Properties.Locked.eq(true)).build().list())
                .filter(NoteUtils::nonNull).subscribe(this::unlockEntity, NoteDbManager::logUnlockError);
    }

    /**
     * Same path as markFlagged: the stored text and updateTime are both kept.
     */
    private void unlockEntity(NoteEntity noteEntity) throws Exception {
        LogUtil.d(TAG, " update model = " + noteEntity);
        NoteModel noteModel = entityToModel(noteEntity);
        noteModel.locked = false;

        updateNote(noteModel, false);
    }

    private static void logUnlockError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        LogUtil.e(TAG, "checkInitDefaultNotes: ", throwable);
    }

    /**
     * Lists direct children of id, ordered by ListOrderPrimary then ListOrderSecondary, as models
     * without content. Grandchildren are not included.
     */
    @NonNull
    public List<NoteModel> listChildren(long id) {
        TraceUtil.begin("NoteDbManager#list");
        QueryBuilder<NoteEntity> query = daoSession.queryBuilder(NoteEntity.class);
        List<NoteEntity> list = query.where(NoteEntityDao.Properties.ParentId.eq(id))
                .orderAsc(NoteEntityDao.Properties.ListOrderPrimary, NoteEntityDao.Properties.ListOrderSecondary).list();
        if (list == null) {
            return Collections.emptyList();
        }

        List<NoteModel> layoutRefreshResult = Observable.fromIterable(list)
                .filter(NoteUtils::nonNull)
                .map(this::entityToModel)
                .toList()
                .blockingGet();

        LogUtil.d(TAG, "list=" + layoutRefreshResult);
        TraceUtil.end("NoteDbManager#list");
        return layoutRefreshResult;
    }

    /**
     * Writes model as a new row and fills in its final title, contentId and id. For example,
     * inserting "Note" into folder 5, which already holds "Note", stores "Note(1)": the content
     * row is created first, then the note row, then folder 5 is recounted.
     */
    @SuppressLint("CheckResult")
    public void insertNote(@NonNull NoteModel model) {
        TraceUtil.begin("NoteDbManager#insert");

        runInSession(session -> {
            // 判断title是否可用
            model.title = findAvailableTitle(session, model.title, model.parentId, model.id);

            // 1.处理insert content
            if (model.type == 0) {
                // The content row goes in first because the note row stores its generated id.
                // Folders (type 1) get no content row and keep the contentId they came with.
                NoteContentEntity noteContentRecord = modelToContent(model, null);
                session.insert(noteContentRecord);
                model.contentId = noteContentRecord.getId();
            }

            // 2.处理insert record
            NoteEntity noteEntity = modelToEntity(model, null);
            session.insert(noteEntity);
            model.id = noteEntity.getId();

            // file文件夹刷新数据,文件夹child+1
            refreshChildCount(session, model.parentId);
            LogUtil.d(TAG, "insert " + model);

            return true;
        });

        TraceUtil.end("NoteDbManager#insert");
    }

    public void saveNote(@NonNull NoteModel noteModel) {
        LogUtil.d(TAG, " insert Or update data is "  + noteModel.toString());
        // Ids below 0 mean not yet stored; createFile and createEncryptedFile use -1. Any other id
        // goes to touchNote, which also inserts when no row has that id.
        if (noteModel.id < 0) {
            insertNote(noteModel);
        } else {
            touchNote(noteModel);
        }
    }

    /**
     * Deletes the note with model.id and everything below it, then recounts the parent named in
     * the model rather than the one stored in the row. Returns true also when no such row exists.
     */
    @SuppressLint("CheckResult")
    public boolean deleteNote(@NonNull NoteModel model) {
        return runInSession(session -> {
            LogUtil.d(TAG, "deleteNote model=" + model);
            NoteEntity entity = session.queryBuilder(NoteEntity.class)
                    .where(NoteEntityDao.Properties.Id.eq(model.id))
                    .build()
                    .unique();
            if (entity != null) {

                boolean result = deleteEntityTree(session, entity);

                refreshChildCount(session, model.parentId);
                return result;
            }

            return true;
        });
    }

    @SuppressLint("CheckResult")
    private boolean deleteEntityTree(DaoSession session, @NonNull NoteEntity entity) {
        if (entity.getType() == 1) { // 文件夹，批量删除
            // 1. 查询所有子目录
            Observable.fromIterable(session.queryBuilder(NoteEntity.class)
                    .where(NoteEntityDao.Properties.ParentId.eq(entity.getId()))
                    .build().list())
                    .filter(NoteUtils::nonNull)
                    .subscribe((NoteEntity item) -> deleteEntityInSession(session, item),
                            NoteDbManager::logDeleteError);
        } else {
            // 删除内容
            session.queryBuilder(NoteContentEntity.class)
                    .where(NoteContentEntityDao.Properties.Id.eq(entity.getContentId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }

        // 删除本记录
        session.queryBuilder(NoteEntity.class).where(NoteEntityDao.Properties.Id.eq(entity.getId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        LogUtil.d(TAG, " delete  entity.id=" + entity.getId());

        return true;
    }

    private void deleteEntityInSession(DaoSession session, NoteEntity item) throws Exception {
        deleteEntityTree(session, item);
    }

    private static void logDeleteError(Throwable throwable) throws Exception {
        LogUtil.e(TAG, "delete", throwable);
    }

    /**
     * Moves the note to parentId inside one transaction. touchNote saves and recounts the new
     * parent, then the old parent is recounted. The title is re-checked against the new siblings,
     * so "Note" moved into a folder that already has "Note" becomes "Note(1)".
     */
    public void moveNote(@NonNull NoteModel noteModel, long parentId) {
        runInSession(session -> {
            long path0 = noteModel.parentId;
            noteModel.parentId = parentId;
            touchNote(noteModel);

            refreshChildCount(session, path0);

            return true;
        });
    }

    public void touchNote(@NonNull NoteModel model) {
        updateNote(model, true);
    }

    /**
     * Writes model over its stored row. Passing false for refreshUpdateTime keeps the model's
     * updateTime, which the migrations rely on.
     */
    @SuppressLint("CheckResult")
    public void updateNote(@NonNull NoteModel model, boolean refreshUpdateTime) {
        TraceUtil.begin("NoteDbManager#updateNote");

        runInSession(session -> {
            // 判断title是否可用
            model.title = findAvailableTitle(session, model.title, model.parentId, model.id);

            // 1.保存content记录
            if (refreshUpdateTime) {
                model.updateTime = System.currentTimeMillis();
            }

            NoteEntity entity = session.queryBuilder(NoteEntity.class)
                    .where(NoteEntityDao.Properties.Id.eq(model.id))
                    .build()
                    .unique();

            // Only files (type 0) own a content row; folders go straight to the note row.
            if (model.type == 0) {
                NoteContentEntity noteContentRecord = session.queryBuilder(NoteContentEntity.class)
                        .where(NoteContentEntityDao.Properties.Id.eq(model.contentId))
                        .build()
                        .unique();

                if (noteContentRecord != null) {
                    noteContentRecord = modelToContent(model, noteContentRecord);
                    session.update(noteContentRecord);
                } else {
                    // A file whose content row is missing is deleted here. insertNote below then
                    // writes it again with fresh content and note rows and gives the model a new
                    // id.
                    LogUtil.e(TAG, "can not find note content model=" + model);
                    entity = null;

                    deleteNote(model);
                }
            }

            // entity is null either when no row has model.id or after the delete above; both cases
            // end in insertNote.
            if (entity != null) {
                // 2.更新note内容
                entity = modelToEntity(model, entity);
                session.update(entity);

                // file文件夹刷新数据,文件夹child发生变化
                refreshChildCount(session, model.parentId);
            } else {
                // 当记录不存在时，则将其添加
                insertNote(model);
            }

            return true;
        });

        TraceUtil.end("NoteDbManager#updateNote");
    }

    /**
     * Stores the number of direct children of parentId in that folder's childNum. -1 has no row of
     * its own and is skipped. countChildren uses daoSession, which is the same object as session.
     */
    private void refreshChildCount(DaoSession session, long parentId) {
        if (parentId == -1) { // 不处理根目录
            return;
        }

        NoteEntity entity;
        long mChild = countChildren(parentId);

        entity = session.queryBuilder(NoteEntity.class)
                .where(NoteEntityDao.Properties.Id.eq(parentId))
                .build()
                .unique();

        if (entity == null) {
            LogUtil.e(TAG, " updateDirChild entity is null");
            return;
        }

        entity.setChildNum((int) mChild);
        session.update(entity);

        LogUtil.d(TAG, "insert parentId=" + parentId +", child value =" + mChild);
    }

    /**
     * Returns null when no row has this id. Folders come back with content null. Files get their
     * text attached, or keep null when the content row is missing.
     */
    public NoteModel getNote(long id) {
        NoteEntity noteEntity = daoSession.queryBuilder(NoteEntity.class).where(NoteEntityDao.Properties.Id.eq(id)).unique();
        if (noteEntity == null) {
            LogUtil.e(TAG, "can not find note id=" + id);
            return null;
        }

        NoteModel noteModel = entityToModel(noteEntity);

        if (noteModel.isFile()) {
            NoteContentEntity noteContentRecord = daoSession.queryBuilder(NoteContentEntity.class)
                    .where(NoteContentEntityDao.Properties.Id.eq(noteModel.contentId))
                    .unique();

            if (noteContentRecord == null) {
                LogUtil.e(TAG, "can not find note content id=" + id + ", title=" + noteModel.title + ", contentId="
                        + noteModel.contentId);
            } else {
                noteModel = applyContent(noteModel, noteContentRecord);
            }
        }

        return noteModel;
    }

    @NonNull
    public List<NoteModel> searchNotes(String word) {
        // Matches word anywhere in titles across every folder. % and _ inside word act as
        // wildcards, and SQLite compares ASCII letters case-insensitively. Models come back
        // without content.
        List<NoteEntity> noteEntities = daoSession.queryBuilder(NoteEntity.class).where(NoteEntityDao.Properties.Title.like("%" + word + "%"))
                .orderAsc(NoteEntityDao.Properties.ListOrderPrimary, NoteEntityDao.Properties.ListOrderSecondary)
                .build()
                .list();

        LogUtil.d(TAG, "search list=" + noteEntities);
        if (noteEntities == null) {
            return Collections.emptyList();
        }

        List<NoteModel> layoutRefreshResult = Observable.fromIterable(noteEntities)
                .filter(NoteUtils::nonNull)
                .map(this::entityToModel)
                .toList()
                .blockingGet();
        return layoutRefreshResult;
    }

    /**
     * Among siblings other than dbid titled exactly title or title(n): a free title is kept, else
     * the lowest free title(n), n from 1.
     */
    private String findAvailableTitle(DaoSession session, String title, long parentId, long dbid) {
        String findTitle = title;

        // 获取所有名称相似的记录
        QueryBuilder<NoteEntity> query = session.queryBuilder(NoteEntity.class);
        // like(title) has no wildcard but still compares letters case-insensitively, and title(%)
        // also catches suffixes that are not numbers. The set check below uses exact equality, so
        // such extra rows never block a title.
        List<NoteEntity> similarTitleRecords = query.where(query
                                .or(NoteEntityDao.Properties.Title.like(title),
                                   NoteEntityDao.Properties.Title.like(title + "(%)"), new WhereCondition[0]),
                                new WhereCondition[]{NoteEntityDao.Properties.ParentId.eq(parentId),
                                NoteEntityDao.Properties.Id.notEq(dbid)})
                .orderAsc(NoteEntityDao.Properties.Title)
                .build()
                .list();

        java.util.Set<String> taken = new java.util.HashSet<>();
        for (NoteEntity noteEntity : similarTitleRecords) {
            taken.add(noteEntity.getTitle());
        }

        // 建议更名称
        for (int count = 1; taken.contains(findTitle); count++) {
            // For example, title Note with siblings Note, Note(1) and Note(3) tries Note(1), then
            // Note(2), which is free and returned. The loop ends because taken is finite.
            findTitle = title + "(" + count + ")";
        }
        LogUtil.d(TAG, "findTitle = " + findTitle);

        return findTitle;
    }

    /**
     * Runs func with the shared session in one transaction and returns its Boolean. Write methods
     * called from inside func, such as insertNote from updateNote, start their own transaction on
     * the same session within this one.
     */
    @SuppressLint("CheckResult")
    private Boolean runInSession(Function<DaoSession, Boolean> func) {
        return daoSession.callInTxNoException(() -> func.apply(daoSession));
    }

    /**
     * Counts direct children only; the long count is narrowed to int.
     */
    public int countChildren(long parentId) {
        return (int) daoSession.queryBuilder(NoteEntity.class).where(NoteEntityDao.Properties.ParentId.eq(parentId)).count();
    }

    /**
     * A null or empty id stands for letter 10000, and an id that no letter has falls back to
     * 10000, so the recursion is at most one level deep.
     */
    @Nullable
    public LetterModel findLetter(Context context, String id) {
        if (TextUtils.isEmpty(id)) {
            id = "10000";
        }

        List<LetterModel> letters = getLetters(context);
        for (LetterModel letter : letters) {
            if (TextUtils.equals(id, letter.id)) {
                return letter;
            }
        }

        // Without letter 10000 itself there is no fallback.
        return "10000".equals(id) ? null : findLetter(context, "10000");
    }

    /**
     * Parses every Letter tag in note_letters_default once. Attributes are read by name with no
     * namespace, and color is never set, so it stays 0.
     */
    @NonNull
    public List<LetterModel> getLetters(Context context) {
        if (letterCache != null) {
            return letterCache;
        }
        ArrayList<LetterModel> letters = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(R.xml.note_letters_default);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlResourceParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlResourceParser.START_TAG:
                        String name = parser.getName();
                        if ("Letter".equals(name)) {
                            String id = parser.getAttributeValue(null, "id");
                            String thumbUri = parser.getAttributeValue(null, "thumbUri");
                            String bgThumbUri = parser.getAttributeValue(null, "bgThumbUri");
                            String bgUri = parser.getAttributeValue(null, "bgUri");
                            String desc = parser.getAttributeValue(null, "desc");
                            String type = parser.getAttributeValue(null, "type");

                            LetterModel letterModel = new LetterModel();
                            letterModel.id = id;
                            letterModel.thumbUri = Uri.parse(thumbUri);
                            letterModel.bgThumbUri = Uri.parse(bgThumbUri);
                            letterModel.bgUri = Uri.parse(bgUri);
                            letterModel.desc = desc;
                            // A missing or non-numeric type gives 0, so only an explicit 1 marks a
                            // custom letter.
                            letterModel.type = NoteUtils.parseIntOrZero(type);

                            letters.add(letterModel);
                        }
                        break;
                }

                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        letterCache = letters;
        return letters;
    }

    /**
     * Copies metadata only; content stays null (not loaded) until applyContent runs.
     */
    private NoteModel entityToModel(@NonNull NoteEntity entity) {
        NoteModel model = new NoteModel();
        // The id is kept so updateNote and deleteNote can find this row again.
        model.id = entity.getId();
        model.title = entity.getTitle();
        model.parentId = entity.getParentId();
        model.title = entity.getTitle();
        model.type = entity.getType();
        model.createTime = entity.getCreateTime();
        model.updateTime = entity.getUpdateTime();
        model.path = entity.getPath();
        model.childNum = entity.getChildNum();
        model.contentId = entity.getContentId();
        model.cate = entity.getCate();
        model.flag = entity.getFlag();
        model.tag = entity.getTag();
        model.deleted = entity.getDeleted();
        model.locked = entity.getLocked();
        model.content = null;
        return model;
    }

    private NoteModel applyContent(@NonNull NoteModel model, @NonNull NoteContentEntity noteContentEntity) {
        model.contentId = noteContentEntity.getId();
        model.content = noteContentEntity.getContent();
        return model;
    }

    /**
     * Copies every field except id: a new entity gets its id on insert, and an existing one keeps
     * its own.
     */
    @NonNull
    private NoteEntity modelToEntity(@NonNull NoteModel model, @Nullable NoteEntity entity) {
        if (entity == null) {
            entity = new NoteEntity();
        }

        entity.setTitle(model.title);
        entity.setParentId(model.parentId);
        entity.setCreateTime(model.createTime);
        entity.setUpdateTime(model.updateTime);
        entity.setType(model.type);
        entity.setChildNum(model.childNum);
        entity.setContentId(model.contentId);
        entity.setPath(model.path);
        entity.setCate(model.cate);
        entity.setFlag(model.flag);
        entity.setTag(model.tag);
        entity.setDeleted(model.deleted);
        entity.setLocked(model.locked);

        return entity;
    }

    /**
     * The content row's id is left alone too. For example, a new row built from a model whose
     * content is null keeps content null.
     */
    @NonNull
    private NoteContentEntity modelToContent(@NonNull NoteModel model, @Nullable NoteContentEntity noteContentRecord) {
        if (noteContentRecord == null) {
            noteContentRecord = new NoteContentEntity();
        }

        // Content that was never loaded (null) keeps the stored content; empty content clears it.
        noteContentRecord.setContent(
                model.content == null ? noteContentRecord.getContent() : model.content);

        return noteContentRecord;
    }

    /**
     * Builds an unsaved folder model. contentId is -1 because folders get no content row, and id
     * keeps the long default 0.
     */
    @NonNull
    public NoteModel createFolder(long parentId, @NonNull String title) {
        NoteModel model = new NoteModel();
        model.createTime = model.updateTime = System.currentTimeMillis();
        model.type = 1;
        model.cate = 0;
        model.childNum = 0;
        model.parentId = parentId;
        model.title = title;

        model.contentId = -1;
        model.flag = 0;

        return model;
    }

    /**
     * Builds an unsaved file model with id -1, so saveNote inserts it. Title and content keep
     * their empty defaults, and contentId stays 0 until insertNote sets it.
     */
    @NonNull
    public NoteModel createFile(long parentId) {
        NoteModel model = new NoteModel();
        long time = System.currentTimeMillis();
        model.id = -1;
        model.createTime = time;
        model.updateTime = time;
        model.type = 0;
        model.cate = 0;
        model.childNum = 0;
        model.parentId = parentId;
        model.flag = 0;
        return model;
    }

    /**
     * Same as createFile except cate is 1, the cate isEncryptedRoot expects, and flag is 0x10,
     * which makes canShare false.
     */
    @NonNull
    public NoteModel createEncryptedFile(long parentId) {
        NoteModel model = new NoteModel();
        long time = System.currentTimeMillis();
        model.id = -1;
        model.cate = 1;
        model.createTime = time;
        model.updateTime = time;
        model.type = 0;
        model.childNum = 0;
        model.parentId = parentId;
        model.flag = 0x10;
        return model;
    }

    @NonNull
    public NoteModel createEncryptedFolder(long parentId, @NonNull String title) {
        NoteModel model = new NoteModel();
        model.createTime = model.updateTime = System.currentTimeMillis();
        model.type = 1;
        model.cate = 1;
        model.childNum = 0;
        model.parentId = parentId;
        model.title = title;

        model.contentId = -1;
        model.flag = 0x10;

        return model;
    }

    /**
     * Returns 0 for null, empty or non-numeric text; for example, "12" gives 12 and "x" gives 0.
     */
    private int parseIntSafe(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        try {
            return Integer.parseInt(str);
        } catch (Exception e) {
            // ignore
        }

        return 0;
    }
}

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

/**
 * Lazily created singleton; init must run before any other call or daoSession stays null.
 */
public class NoteDbManager {
    private static final String TAG = "NoteDbManager";

    private static NoteDbManager instance;

    private DaoSession daoSession;

    /**
     * Double-checked locking; the field is not volatile, so the second null check under the lock
     * is what prevents two instances.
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

    private List<LetterModel> letterCache;
    /**
     * Path values of legacy entries that the version 6 or older migration deletes.
     */
    private final List<String> rootPaths = Arrays.asList("/1", "/0/1", "/0/2", "/0/3");

    private NoteDbManager() {
    }

    public void init(Context context) {
        NoteOpenHelper openHelper = new NoteOpenHelper(
                context.getApplicationContext(), "obvinor_note.db");
        DaoMaster noteDb = new DaoMaster(openHelper.aik());
        daoSession = noteDb.a(IdentityScopeType.None);

        checkInitVersion(context);
    }

    /**
     * Runs each migration step whose version threshold the stored version still satisfies, so a
     * store at version 5 runs all three tasks.
     */
    @SuppressLint("CheckResult")
    private void checkInitVersion(Context context) {
        NoteEntityDao dao = daoSession.getNoteEntityDao();

        SharedPreferences preferences = SpHelper.getPreferences(context);
        // A version left in the package-named preferences is copied to the SpHelper preferences
        // and removed there, so later reads use one store.
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        int version = prefs.getInt("note_initail_version", 0);
        if (version > 0) {
            preferences.edit().putInt("note_initail_version", version).apply();
            prefs.edit().remove("note_initail_version").apply();
        }
        version = preferences.getInt("note_initail_version", 0);
        // Version 11 means every migration step has already run, so nothing is scheduled.
        if (version == 11) {
            return;
        }

        LogUtil.d(TAG, "checkInitDefaultNotes...");

        // 删除旧数据
        if (version <= 6) {
            // Migrations run on TaskExecutor, so init returns before they finish and they may run
            // in any order relative to each other.
            TaskExecutor.execute(() -> migrateOldEntities(dao));
        }

        if (version <= 9) {
            TaskExecutor.execute(this::markLegacyFlagged);
        }


        if (version <= 10) {
            TaskExecutor.execute(this::unlockLegacyEntities);
        }
    }

    /**
     * Deletes legacy root-path entries, then moves normal-category entries with parent -1 under
     * the default root id -100.
     */
    private void migrateOldEntities(NoteEntityDao dao) {
        ayl<NoteEntity> noteEntityds = dao.ahy();
        Observable.fromIterable(noteEntityds.b(NoteEntityDao.Properties.Path.H(rootPaths)).list())
                .filter(NullChecks::nonNull)
                .subscribe(this::removeLegacyEntity, NoteDbManager::logMigrationError);

        // 将原首页数据移动至默认根目录
        ayl<NoteEntity> list = dao.ahy();
        Observable.fromIterable(list
                .b(NoteEntityDao.Properties.ParentId.dn(-1L),
                        new ayn[]{NoteEntityDao.Properties.Cate.dn(0)}).list())
                .filter(NullChecks::nonNull)
                .subscribe(this::moveLegacyEntity, NoteDbManager::logLegacyMoveError);
    }

    private void removeLegacyEntity(NoteEntity noteEntity) throws Exception {
        LogUtil.d(TAG, " delete old data, model=" + noteEntity);
        deleteNote(entityToModel(noteEntity));
    }

    private static void logMigrationError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        LogUtil.e(TAG, "checkInitDefaultNotes: ", throwable);
    }

    private void moveLegacyEntity(NoteEntity noteEntity) throws Exception {
        // getNote returns null for a missing id; moveNote then dereferences it, and the resulting
        // error only reaches logLegacyMoveError.
        moveNote(getNote(noteEntity.getId()), -100);
    }

    private static void logLegacyMoveError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        LogUtil.e(TAG, "checkInitDefaultNotes: ", throwable);
    }

    // 非普通分类的记录追加 0x10 标记
    private void markLegacyFlagged() {
        // Selects entries whose Cate is not 0 and adds 0x10, which clears canShare for them.
        Observable.fromIterable(daoSession.aE(NoteEntity.class).b(NoteEntityDao.Properties.Cate.do__2(0))
                .ajg().list())
                .filter(NullChecks::nonNull).subscribe(this::markFlagged, NoteDbManager::logMarkError);
    }

    private void markFlagged(NoteEntity noteEntity) throws Exception {
        LogUtil.d(TAG, " update model = " + noteEntity);
        NoteModel noteModel = entityToModel(noteEntity);
        // Adds rather than ORs, so an entry that already has 0x10 gets a different bit pattern.
        noteModel.flag += 0x10;

        // false keeps the original updateTime during migration.
        updateNote(noteModel, false);
    }

    private static void logMarkError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        LogUtil.e(TAG, "checkInitDefaultNotes: ", throwable);
    }

    private void unlockLegacyEntities() {
        Observable.fromIterable(daoSession.aE(NoteEntity.class)
                .b(NoteEntityDao.Properties.Locked.dn(true)).ajg().list())
                .filter(NullChecks::nonNull).subscribe(this::unlockEntity, NoteDbManager::logUnlockError);
    }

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
     * Children are ordered by the primary then the secondary list order; null entities are
     * dropped.
     */
    @NonNull
    public List<NoteModel> listChildren(long id) {
        TraceUtil.noteStart("NoteDbManager#list");
        ayl<NoteEntity> query = daoSession.aE(NoteEntity.class);
        List<NoteEntity> list = query.b(NoteEntityDao.Properties.ParentId.dn(id))
                .b(NoteEntityDao.Properties.ListOrderPrimary, NoteEntityDao.Properties.ListOrderSecondary).list();
        if (list == null) {
            return Collections.emptyList();
        }

        List<NoteModel> layoutRefreshResult = Observable.fromIterable(list)
                .filter(NoteUtils2::nonNull)
                .map(this::entityToModel)
                .toList()
                .blockingGet();

        LogUtil.d(TAG, "list=" + layoutRefreshResult);
        TraceUtil.end("NoteDbManager#list");
        return layoutRefreshResult;
    }

    @SuppressLint("CheckResult")
    public void insertNote(@NonNull NoteModel model) {
        TraceUtil.noteStart("NoteDbManager#insert");

        // Title dedup, content insert and record insert share one transaction, so a failure leaves
        // none of them stored.
        runInSession(session -> {
            // 判断title是否可用
            model.title = findAvailableTitle(session, model.title, model.parentId, model.id);

            // 1.处理insert content
            if (model.type == 0) {
                // Files (type 0) get their content row first so the record can store the generated
                // contentId.
                NoteContentEntity noteContentRecord = modelToContent(model, null);
                session.dd(noteContentRecord);
                model.contentId = noteContentRecord.getId();
            }

            // 2.处理insert record
            NoteEntity noteEntity = modelToEntity(model, null);
            session.dd(noteEntity);
            model.id = noteEntity.getId();

            // file文件夹刷新数据,文件夹child+1
            refreshChildCount(session, model.parentId);
            LogUtil.d(TAG, "insert " + model);

            return true;
        });

        TraceUtil.end("NoteDbManager#insert");
    }

    /**
     * A negative id marks an unsaved model, such as one from createFile with id -1; others are
     * updated with a fresh updateTime.
     */
    public void saveNote(@NonNull NoteModel noteModel) {
        LogUtil.d(TAG, " insert Or update data is "  + noteModel.toString());
        if (noteModel.id < 0) {
            insertNote(noteModel);
        } else {
            touchNote(noteModel);
        }
    }

    @SuppressLint("CheckResult")
    public boolean deleteNote(@NonNull NoteModel model) {
        return runInSession(session -> {
            LogUtil.d(TAG, "deleteNote model=" + model);
            NoteEntity entity = session.aE(NoteEntity.class)
                    .b(NoteEntityDao.Properties.Id.dn(model.id))
                    .ajg()
                    .aiY();
            if (entity != null) {

                boolean result = deleteEntityTree(session, entity);

                // Uses the model's parentId, not the stored entity's, so a stale model refreshes
                // the wrong parent count.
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
            Observable.fromIterable(session.aE(NoteEntity.class)
                    .b(NoteEntityDao.Properties.ParentId.dn(entity.getId()))
                    .ajg().list())
                    .filter(NoteUtils2::nonNull)
                    .subscribe((NoteEntity item) -> deleteEntityInSession(session, item),
                            NoteDbManager::logDeleteError);
        } else {
            // 删除内容
            session.aE(NoteContentEntity.class)
                    .b(NoteContentEntityDao.Properties.Id.dn(entity.getContentId()))
                    .ajj().aiM();
        }

        // 删除本记录
        session.aE(NoteEntity.class).b(NoteEntityDao.Properties.Id.dn(entity.getId()))
                .ajj().aiM();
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
     * The old parent id is kept so both the new and the old parent get their child counts
     * refreshed.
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

    @SuppressLint("CheckResult")
    public void updateNote(@NonNull NoteModel model, boolean refreshUpdateTime) {
        TraceUtil.noteStart("NoteDbManager#updateNote");

        runInSession(session -> {
            // 判断title是否可用
            model.title = findAvailableTitle(session, model.title, model.parentId, model.id);

            // 1.保存content记录
            if (refreshUpdateTime) {
                model.updateTime = System.currentTimeMillis();
            }

            NoteEntity entity = session.aE(NoteEntity.class)
                    .b(NoteEntityDao.Properties.Id.dn(model.id))
                    .ajg()
                    .aiY();

            if (model.type == 0) {
                NoteContentEntity noteContentRecord = session.aE(NoteContentEntity.class)
                        .b(NoteContentEntityDao.Properties.Id.dn(model.contentId))
                        .ajg()
                        .aiY();

                if (noteContentRecord != null) {
                    noteContentRecord = modelToContent(model, noteContentRecord);
                    session.dk(noteContentRecord);
                } else {
                    LogUtil.e(TAG, "can not find note content model=" + model);
                    // A file with no content row is deleted and then reinserted as a new record
                    // with a new id.
                    entity = null;

                    deleteNote(model);
                }
            }

            if (entity != null) {
                // 2.更新note内容
                entity = modelToEntity(model, entity);
                session.dk(entity);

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

    private void refreshChildCount(DaoSession session, long parentId) {
        // Parent -1 has no stored record, so there is no count to keep.
        if (parentId == -1) { // 不处理根目录
            return;
        }

        NoteEntity entity;
        // Counts through daoSession rather than session; inside runInSession they are the same
        // object.
        long mChild = countChildren(parentId);

        entity = session.aE(NoteEntity.class)
                .b(NoteEntityDao.Properties.Id.dn(parentId))
                .ajg()
                .aiY();

        if (entity == null) {
            LogUtil.e(TAG, " updateDirChild entity is null");
            return;
        }

        // The cast truncates a count beyond int range.
        entity.setChildNum((int) mChild);
        session.dk(entity);

        LogUtil.d(TAG, "insert parentId=" + parentId +", child value =" + mChild);
    }

    public NoteModel getNote(long id) {
        // Files also load their content; a missing content row is logged and the model is returned
        // without content.
        NoteEntity noteEntity = daoSession.aE(NoteEntity.class).b(NoteEntityDao.Properties.Id.dn(id)).aiY();
        if (noteEntity == null) {
            LogUtil.e(TAG, "can not find note id=" + id);
            return null;
        }

        NoteModel noteModel = entityToModel(noteEntity);

        if (noteModel.isFile()) {
            NoteContentEntity noteContentRecord = daoSession.aE(NoteContentEntity.class)
                    .b(NoteContentEntityDao.Properties.Id.dn(noteModel.contentId))
                    .aiY();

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
        // Substring match on title; % or _ inside word act as wildcards.
        List<NoteEntity> noteEntities = daoSession.aE(NoteEntity.class).b(NoteEntityDao.Properties.Title.gD("%" + word + "%"))
                .b(NoteEntityDao.Properties.ListOrderPrimary, NoteEntityDao.Properties.ListOrderSecondary)
                .ajg()
                .list();

        LogUtil.d(TAG, "search list=" + noteEntities);
        if (noteEntities == null) {
            return Collections.emptyList();
        }

        List<NoteModel> layoutRefreshResult = Observable.fromIterable(noteEntities)
                .filter(NoteUtils2::nonNull)
                .map(this::entityToModel)
                .toList()
                .blockingGet();
        return layoutRefreshResult;
    }

    /**
     * Among siblings other than dbid that are titled exactly title or title(n), the first by title
     * order picks the suffix: an exact match gives title(1), and "a(3)" gives "a(4)".
     */
    private String findAvailableTitle(DaoSession session, String title, long parentId, long dbid) {
        String findTitle = title;

        // 获取所有名称相似的记录
        ayl<NoteEntity> query = session.aE(NoteEntity.class);
        // Matches (Title equals title OR Title like title(%)) AND same parent AND not this id.
        List<NoteEntity> similarTitleRecords = query.b(query
                                .b(NoteEntityDao.Properties.Title.gD(title),
                                   NoteEntityDao.Properties.Title.gD(title + "(%)"), new ayn[0]),
                                new ayn[]{NoteEntityDao.Properties.ParentId.dn(parentId),
                                NoteEntityDao.Properties.Id.do__2(dbid)})
                .b(NoteEntityDao.Properties.Title)
                .ajg()
                .list();

        NoteEntity noteEntity = null;
        if (similarTitleRecords != null && similarTitleRecords.size() > 0) {
            noteEntity = similarTitleRecords.get(0);
        }

        do {
            if (noteEntity != null && !TextUtils.isEmpty(noteEntity.getTitle())) {

                String dbTitle = noteEntity.getTitle();
                LogUtil.d(TAG, "findTitle = " + dbTitle);
                if (TextUtils.equals(title, dbTitle)) {
                    findTitle = title + "(1)";
                    break;
                }

                int lastLeft = dbTitle.lastIndexOf("(");
                int lastRight = dbTitle.lastIndexOf(")");
                // lastLeft > 0 requires text before the parenthesis; a non-numeric suffix parses
                // as 0, giving (1).
                if (lastLeft < lastRight && lastLeft > 0) {
                    // 建议更名称
                    int count = parseIntSafe(dbTitle.substring(lastLeft + 1, lastRight));
                    findTitle = title + "(" + (count + 1) + ")";
                }
            }
        } while (false);

        return findTitle;
    }

    @SuppressLint("CheckResult")
    private Boolean runInSession(Function<DaoSession, Boolean> func) {
        return daoSession.c(() -> func.apply(daoSession));
    }

    public int countChildren(long parentId) {
        return (int) daoSession.aE(NoteEntity.class).b(NoteEntityDao.Properties.ParentId.dn(parentId)).count();
    }

    @Nullable
    public LetterModel findLetter(Context context, String id) {
        // An empty id falls back to the default letter 10000.
        if (TextUtils.isEmpty(id)) {
            id = "10000";
        }

        List<LetterModel> letters = getLetters(context);
        for (LetterModel letter : letters) {
            if (TextUtils.equals(id, letter.id)) {
                return letter;
            }
        }

        // If letter 10000 itself is absent, this call recurses until the stack overflows.
        return findLetter(context, "10000");
    }

    @NonNull
    public List<LetterModel> getLetters(Context context) {
        // Parsed once and cached; the cache ignores later contexts or resource changes.
        if (letterCache != null) {
            return letterCache;
        }
        ArrayList<LetterModel> letters = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(AppResources.R.note_letters_default);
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
                            letterModel.type = NoteUtils2.parseIntOrZero(type);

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
     * Copies metadata only; content is left at the model default until applyContent runs.
     */
    private NoteModel entityToModel(@NonNull NoteEntity entity) {
        NoteModel model = new NoteModel();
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
        return model;
    }

    private NoteModel applyContent(@NonNull NoteModel model, @NonNull NoteContentEntity noteContentEntity) {
        model.contentId = noteContentEntity.getId();
        model.content = noteContentEntity.getContent();
        return model;
    }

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

    @NonNull
    private NoteContentEntity modelToContent(@NonNull NoteModel model, @Nullable NoteContentEntity noteContentRecord) {
        if (noteContentRecord == null) {
            noteContentRecord = new NoteContentEntity();
        }

        // Empty model content keeps the stored content, so content cannot be cleared through this
        // path.
        noteContentRecord.setContent(
                TextUtils.isEmpty(model.content) ? noteContentRecord.getContent() : model.content);

        return noteContentRecord;
    }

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
        // 0x10 disables sharing for encrypted entries.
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
     * Returns 0 for empty or non-numeric input.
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

/*
 * Entry point for the SDK's local storage: DBFlow tables for dialog display records, the dialog
 * list and trigger events, plus a new/old user flag kept in preferences. init must run with a
 * context before any table call, since each one goes through FlowManager. The list writers replace
 * the whole table, and the readers hand their result to a listener rather than returning it. Most
 * failures are logged and swallowed, so callers get no exception and no status.
 */
package com.obtaren.easdk.db;

import android.content.Context;

import com.obtaren.easdk.ContextManager;
import com.obtaren.easdk.util.LogUtils;
import com.obtaren.easdk.util.PreferencesUtils;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

/**
 * 对外DaoManager
 */
public class DaoManager {

    private static DaoManager sInstance = null;
    private static final String TAG = "DaoManager";
    public static final String USER_STATE = "isNewUser";
    public static final int NEW_USER = 0;
    public static final int OLD_USER = 1;

    private DaoManager() {
    }

    /**
     * Creates the one instance lazily and takes the lock only while it is still null.
     */
    public static DaoManager getInstance() {
        if (sInstance == null) {
            synchronized (DaoManager.class) {
                if (sInstance == null) {
                    sInstance = new DaoManager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        FlowManager.init(context);
    }

    /**
     * Looks the record up by primary key and yields null when no row has this id. This call is not
     * wrapped in try, so a database error reaches the caller.
     */
    public TableDialogAnalyBean getImpDialogCount(String id) {
        //查询单个弹窗次数
        TableDialogAnalyBean dialogAnalyBean = SQLite.select()
                .from(TableDialogAnalyBean.class)
                .where(TableDialogAnalyBean_Table.id.is(id))
                .querySingle();
        return dialogAnalyBean;
    }

    /**
     * Writes only count and impTime, matching on id. If no row has that id, nothing is inserted,
     * so a new id must first go through insertTableDialogAnaly.
     */
    public void updateImpDialogCount(TableDialogAnalyBean table) {
        //更新数据库
        try {
            SQLite.update(TableDialogAnalyBean.class)
                    .set(TableDialogAnalyBean_Table.count.eq(table.getCount()),
                            TableDialogAnalyBean_Table.impTime.eq(table.getImpTime()))
                    .where(TableDialogAnalyBean_Table.id.is(table.getId()))
                    .execute();
        } catch (Exception e) {
            LogUtils.e(TAG, "updateImpDialogCount", e);
        }
    }

    /**
     * save() updates the row with the same id if one exists and inserts otherwise, relying on the
     * exists check in TableDialogAnalyBean_Table.
     */
    public void insertTableDialogAnaly(TableDialogAnalyBean table) {
        //插入数据库
        table.save();
    }

    /**
     * ------------------------------ 弹窗相关 start------------------------------
     */
    public void deleteDialogLists() {
        try {
            Delete.table(TableDialogBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteDialogLists", e);
        }
    }

    public void deleteTriggerEventItem(TableTriggerEventBean table) {
        try {
            table.delete();
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteTriggerEventItem", e);
        }
    }

    public void deleteDialogItem(TableDialogBean table) {
        try {
            table.delete();
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteDialogLists", e);
        }
    }

    public void deleteTriggerEventLists() {
        try {
            Delete.table(TableTriggerEventBean.class);
        } catch (Exception e) {
            LogUtils.e(TAG, "deleteTriggerEventLists", e);
        }
    }

    /**
     * The delete and the inserts are not in one transaction. If a save fails partway, or the list
     * is null, the table is left empty or holding only the rows saved so far. An empty list just
     * clears the table.
     */
    public void insertDialogLists(List<TableDialogBean> list) {
        try {
            //先删除之前的  再重新插入到DB
            Delete.table(TableDialogBean.class);
            //插入数据表
            for (TableDialogBean table : list) {
                table.save();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "insertDialogLists", e);
        }
    }

    public interface IDialogListener {
        void onResponse(List<TableDialogBean> list);
    }

    /**
     * The listener runs on the calling thread before this returns. It is skipped when the query
     * throws, so a caller sees a failure only as a missing callback.
     */
    public void queryDialogLists(IDialogListener listener) {
        List<TableDialogBean> list = null;
        try {
            list = SQLite.select()
                    .from(TableDialogBean.class)
                    .queryList();
        } catch (Exception e) {
            LogUtils.e(TAG, "queryDialogLists", e);
        }
        if (listener != null && list != null) {
            listener.onResponse(list);
        }
    }

    /**
     * ------------------------------ 弹窗相关 end------------------------------
     */

    /**
     * ---------------------- 触发事件数据操作相关 start---------------------
     */
    public void insertTriggerEventLists(List<TableTriggerEventBean> list) {
        // Replaces the whole table in the same way as insertDialogLists, leaving the same partial
        // state if a save fails.
        try {
            //先删除之前的  再重新插入到DB
            Delete.table(TableTriggerEventBean.class);
            //插入数据表
            for (TableTriggerEventBean table : list) {
                table.save();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "insertTriggerEventLists", e);
        }
    }

    public interface ITriggerEventListener {
        void onResponse(List<TableTriggerEventBean> list);
    }

    /**
     * Reads every trigger event row; as with queryDialogLists, the callback is skipped when the
     * query fails.
     */
    public void queryTriggerEventLists(ITriggerEventListener listener) {
        List<TableTriggerEventBean> list = null;
        try {
            list = SQLite.select()
                    .from(TableTriggerEventBean.class)
                    .queryList();
        } catch (Exception e) {
            LogUtils.e(TAG, "queryTriggerEventLists", e);
        }
        if (listener != null && list != null) {
            listener.onResponse(list);
        }
    }

    /**
     * ---------------------- 触发事件数据操作相关 end ---------------------
     */

    public void setUserState(int state) {
        // Without a context, the state is dropped without notice. NEW_USER or OLD_USER are the
        // expected values, but any int is stored.
        Context context = ContextManager.getContext();
        if (context != null) {
            PreferencesUtils.putInt(context, USER_STATE, state);
        }
    }

    public int getUserState() {
        Context context = ContextManager.getContext();
        if (context != null) {
            // Returns NEW_USER both when nothing was stored and when there is no context, so a
            // missing context reads as a new user.
            return PreferencesUtils.getInt(context, USER_STATE, NEW_USER);
        }
        return NEW_USER;
    }
}

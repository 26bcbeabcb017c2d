/*
 * Maps TableDialogBean objects to and from a SQLite table of eighteen columns keyed by the text
 * column id, as a DBFlow ModelAdapter. The static Property fields name each column for building
 * queries, and getProperty turns a raw column name back into one of them. Writes go through the
 * bind methods, which fill the placeholders of the fixed INSERT, UPDATE and DELETE strings near
 * the end of the class. Reads go through loadFromCursor. The column order in
 * ALL_COLUMN_PROPERTIES, the creation query, the INSERT and UPDATE strings and the bind indices
 * all agree, so adding or moving a column means changing every one of them together.
 */
package com.obtaren.easdk.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

public final class TableDialogBean_Table extends ModelAdapter<TableDialogBean> {
    /**
     * Primary Key
     */
    public static final Property<String> id =
        new Property<String>(TableDialogBean.class, "id");

    public static final Property<Integer> style =
        new Property<Integer>(TableDialogBean.class, "style");

    public static final Property<Integer> type =
        new Property<Integer>(TableDialogBean.class, "type");

    public static final Property<Integer> count =
        new Property<Integer>(TableDialogBean.class, "count");

    public static final Property<String> event =
        new Property<String>(TableDialogBean.class, "event");

    public static final Property<String> preEvent =
        new Property<String>(TableDialogBean.class, "preEvent");

    public static final Property<String> preEvents =
            new Property<String>(TableDialogBean.class, "preEvents");

    public static final Property<String> picture =
        new Property<String>(TableDialogBean.class, "picture");

    public static final Property<String> h5Url =
        new Property<String>(TableDialogBean.class, "h5Url");

    public static final Property<String> startTime =
        new Property<String>(TableDialogBean.class, "startTime");

    public static final Property<String> endTime =
        new Property<String>(TableDialogBean.class, "endTime");

    public static final Property<String> clickEvent =
        new Property<String>(TableDialogBean.class, "clickEvent");

    public static final Property<String> title =
        new Property<String>(TableDialogBean.class, "title");

    public static final Property<String> content =
        new Property<String>(TableDialogBean.class, "content");

    public static final Property<String> buttonLeft =
        new Property<String>(TableDialogBean.class, "buttonLeft");

    public static final Property<String> buttonMiddle =
            new Property<String>(TableDialogBean.class, "buttonMiddle");

    public static final Property<String> buttonRight =
            new Property<String>(TableDialogBean.class, "buttonRight");

    public static final Property<Integer> closeDialogType =
        new Property<Integer>(TableDialogBean.class, "closeDialogType");

    /**
     * Lists all eighteen properties in the same order as the columns of the creation and INSERT
     * strings, so the nth entry here lines up with the nth placeholder in
     * getCompiledStatementQuery.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, style, type, count, event, preEvent, preEvents, picture,
            h5Url, startTime, endTime, clickEvent, title, content, buttonLeft, buttonMiddle, buttonRight, closeDialogType};

    @Override
    public final Property getProperty(String columnName) {
        // normalize to the backtick-quoted column name
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        // The switch compares the quoted name exactly, so case matters; for example "style"
        // becomes "`style`" and returns style. Each case label is a compile-time constant, because
        // joining a char and string literals yields a constant such as "`id`".
        switch (columnName) {
            case '`' + "id" + '`':
                return id;
            case '`' + "style" + '`':
                return style;
            case '`' + "type" + '`':
                return type;
            case '`' + "count" + '`':
                return count;
            case '`' + "event" + '`':
                return event;
            case '`' + "preEvent" + '`':
                return preEvent;
            case '`' + "preEvents" + '`':
                return preEvents;
            case '`' + "picture" + '`':
                return picture;
            case '`' + "h5Url" + '`':
                return h5Url;
            case '`' + "startTime" + '`':
                return startTime;
            case '`' + "endTime" + '`':
                return endTime;
            case '`' + "clickEvent" + '`':
                return clickEvent;
            case '`' + "title" + '`':
                return title;
            case '`' + "content" + '`':
                return content;
            case '`' + "buttonLeft" + '`':
                return buttonLeft;
            case '`' + "buttonMiddle" + '`':
                return buttonMiddle;
            case '`' + "buttonRight" + '`':
                return buttonRight;
            case '`' + "closeDialogType" + '`':
                return closeDialogType;
            // Any name that is not one of the eighteen columns, such as one from another table,
            // ends here with an IllegalArgumentException rather than a null return.
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        // Hands back the shared static array itself, so a caller that writes into it changes what
        // every later call sees.
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<TableDialogBean> getModelClass() {
        return TableDialogBean.class;
    }

    /**
     * Only forwards the database definition to the ModelAdapter base class; the adapter holds no
     * column state of its own, since every column field is static.
     */
    public TableDialogBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final String getTableName() {
        // The name is returned already wrapped in backticks, matching how the table is written in
        // the SQL strings below.
        return "`TableDialogBean`";
    }

    @Override
    public final TableDialogBean newInstance() {
        return new TableDialogBean();
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues,
            TableDialogBean model) {
        // Keys are the backtick-quoted column names of getCreationQuery; a null string from a
        // getter is stored as a null value for its key rather than being left out.
        contentValues.put("`id`", model.getId());
        contentValues.put("`style`", model.getStyle());
        contentValues.put("`type`", model.getType());
        contentValues.put("`count`", model.getCount());
        contentValues.put("`event`", model.getEvent());
        contentValues.put("`preEvent`", model.getPreEvent());
        contentValues.put("`preEvents`", model.getPreEvents());
        contentValues.put("`picture`", model.getPicture());
        contentValues.put("`h5Url`", model.getH5Url());
        contentValues.put("`startTime`", model.getStartTime());
        contentValues.put("`endTime`", model.getEndTime());
        contentValues.put("`clickEvent`", model.getClickEvent());
        contentValues.put("`title`", model.getTitle());
        contentValues.put("`content`", model.getContent());
        contentValues.put("`buttonLeft`", model.getButtonLeft());
        contentValues.put("`buttonMiddle`", model.getButtonMiddle());
        contentValues.put("`buttonRight`", model.getButtonRight());
        contentValues.put("`closeDialogType`", model.getCloseDialogType());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement,
            TableDialogBean model, int start) {
        // Binds the eighteen values in the column order of getCompiledStatementQuery, each index
        // shifted by start. With start 0, id goes to placeholder 1 and closeDialogType to 18, and
        // a larger start lets these values follow earlier placeholders in the same statement.
        // bindStringOrNull sends SQL NULL for a null string, while the int columns go through
        // bindLong.
        statement.bindStringOrNull(1 + start, model.getId());
        statement.bindLong(2 + start, model.getStyle());
        statement.bindLong(3 + start, model.getType());
        statement.bindLong(4 + start, model.getCount());
        statement.bindStringOrNull(5 + start, model.getEvent());
        statement.bindStringOrNull(6 + start, model.getPreEvent());
        statement.bindStringOrNull(7 + start, model.getPreEvents());
        statement.bindStringOrNull(8 + start, model.getPicture());
        statement.bindStringOrNull(9 + start, model.getH5Url());
        statement.bindStringOrNull(10 + start, model.getStartTime());
        statement.bindStringOrNull(11 + start, model.getEndTime());
        statement.bindStringOrNull(12 + start, model.getClickEvent());
        statement.bindStringOrNull(13 + start, model.getTitle());
        statement.bindStringOrNull(14 + start, model.getContent());
        statement.bindStringOrNull(15 + start, model.getButtonLeft());
        statement.bindStringOrNull(16 + start, model.getButtonMiddle());
        statement.bindStringOrNull(17 + start, model.getButtonRight());
        statement.bindLong(18 + start, model.getCloseDialogType());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(
            TableDialogBean model) {
        // The clause holds one condition, id equal to the model's id, and because id is the
        // primary key it matches at most one row.
        final OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,
            TableDialogBean model) {
        // Placeholders 1 through 18 fill the SET list of getUpdateStatementQuery in column order.
        statement.bindStringOrNull(1, model.getId());
        statement.bindLong(2, model.getStyle());
        statement.bindLong(3, model.getType());
        statement.bindLong(4, model.getCount());
        statement.bindStringOrNull(5, model.getEvent());
        statement.bindStringOrNull(6, model.getPreEvent());
        statement.bindStringOrNull(7, model.getPreEvents());
        statement.bindStringOrNull(8, model.getPicture());
        statement.bindStringOrNull(9, model.getH5Url());
        statement.bindStringOrNull(10, model.getStartTime());
        statement.bindStringOrNull(11, model.getEndTime());
        statement.bindStringOrNull(12, model.getClickEvent());
        statement.bindStringOrNull(13, model.getTitle());
        statement.bindStringOrNull(14, model.getContent());
        statement.bindStringOrNull(15, model.getButtonLeft());
        statement.bindStringOrNull(16, model.getButtonMiddle());
        statement.bindStringOrNull(17, model.getButtonRight());
        statement.bindLong(18, model.getCloseDialogType());
        // Placeholder 19 is the WHERE on id. Because it gets the same id as the SET list, an
        // update rewrites the row whose id equals the model's and leaves the key itself unchanged.
        statement.bindStringOrNull(19, model.getId());
    }

    @Override
    public final boolean exists(TableDialogBean model,
            DatabaseWrapper wrapper) {
        // Runs a COUNT query on this table filtered by getPrimaryConditionClause and answers with
        // hasData against the given wrapper, so the check looks only at the id and ignores every
        // other field.
        return SQLite.selectCountOf()
            .from(TableDialogBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor,
            TableDialogBean model) {
        // Each value is read by bare column name. When the cursor lacks the column or holds NULL,
        // getStringOrDefault yields null and getIntOrDefault yields 0, so a missing count or
        // closeDialogType reads back as 0.
        model.setId(cursor.getStringOrDefault("id"));
        model.setStyle(cursor.getIntOrDefault("style"));
        model.setType(cursor.getIntOrDefault("type"));
        model.setCount(cursor.getIntOrDefault("count"));
        model.setEvent(cursor.getStringOrDefault("event"));
        model.setPreEvent(cursor.getStringOrDefault("preEvent"));
        model.setPreEvents(cursor.getStringOrDefault("preEvents"));
        model.setPicture(cursor.getStringOrDefault("picture"));
        model.setH5Url(cursor.getStringOrDefault("h5Url"));
        model.setStartTime(cursor.getStringOrDefault("startTime"));
        model.setEndTime(cursor.getStringOrDefault("endTime"));
        model.setClickEvent(cursor.getStringOrDefault("clickEvent"));
        model.setTitle(cursor.getStringOrDefault("title"));
        model.setContent(cursor.getStringOrDefault("content"));
        model.setButtonLeft(cursor.getStringOrDefault("buttonLeft"));
        model.setButtonMiddle(cursor.getStringOrDefault("buttonMiddle"));
        model.setButtonRight(cursor.getStringOrDefault("buttonRight"));
        model.setCloseDialogType(cursor.getIntOrDefault("closeDialogType"));
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeated creation a no-op when the table is already there. Since it
        // never alters an existing table, a column added here will not appear in a table created
        // earlier.
        return "CREATE TABLE IF NOT EXISTS `TableDialogBean`(`id` TEXT, `style` INTEGER, `type` INTEGER, `count` INTEGER, `event` TEXT, `preEvent` TEXT, `preEvents` TEXT, `picture` TEXT, `h5Url` TEXT, `startTime` TEXT, `endTime` TEXT, `clickEvent` TEXT, `title` TEXT, `content` TEXT, `buttonLeft` TEXT, `buttonMiddle` TEXT, `buttonRight` TEXT, `closeDialogType` INTEGER, PRIMARY KEY(`id`))";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
            TableDialogBean model) {
        // Binds only the id, to the lone placeholder of getDeleteStatementQuery, so deletion
        // removes the row by key whatever the other fields hold.
        statement.bindStringOrNull(1, model.getId());
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Placeholders follow the same column order as bindToInsertStatement. The plain INSERT has
        // no conflict clause, so a row whose id already exists violates the primary key instead of
        // being replaced.
        return "INSERT INTO `TableDialogBean`(`id`,`style`,`type`,`count`,`event`,`preEvent`,`preEvents`,`picture`,`h5Url`,`startTime`,`endTime`,`clickEvent`,`title`,`content`,`buttonLeft`,`buttonMiddle`,`buttonRight`,`closeDialogType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Nineteen placeholders: eighteen for SET in column order and the last for the WHERE on
        // id, matching bindToUpdateStatement.
        return "UPDATE `TableDialogBean` SET `id`=?,`style`=?,`type`=?,`count`=?,`event`=?,`preEvent`=?,`preEvents`=?,`picture`=?,`h5Url`=?,`startTime`=?,`endTime`=?,`clickEvent`=?,`title`=?,`content`=?,`buttonLeft`=?,`buttonMiddle`=?,`buttonRight`=?,`closeDialogType`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `TableDialogBean` WHERE `id`=?";
    }
}

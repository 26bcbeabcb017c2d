/*
 * Maps TableUploadEventBean objects to a two-column SQLite table, a text id used as the primary
 * key and a text event, as a DBFlow ModelAdapter. The static properties, getProperty and
 * ALL_COLUMN_PROPERTIES describe the columns for query building. The bind methods fill the
 * placeholders of the fixed INSERT, UPDATE and DELETE strings in the same column order, and
 * loadFromCursor reads a row back. Any change to the columns must be made in every one of these
 * places at once.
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

public final class TableUploadEventBean_Table extends ModelAdapter<TableUploadEventBean> {
    /**
     * Primary Key
     */
    public static final Property<String> id =
        new Property<String>(TableUploadEventBean.class, "id");

    public static final Property<String> event =
        new Property<String>(TableUploadEventBean.class, "event");

    /**
     * id comes before event, the same order as the creation and INSERT strings and the bind
     * indices.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, event};

    @Override
    public final Property getProperty(String columnName) {
        // normalize to the backtick-quoted column name
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case '`' + "id" + '`':
                return id;
            case '`' + "event" + '`':
                return event;
            default:
                // A name other than id or event, compared exactly after quoting, throws
                // IllegalArgumentException.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<TableUploadEventBean> getModelClass() {
        return TableUploadEventBean.class;
    }

    public TableUploadEventBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final String getTableName() {
        return "`TableUploadEventBean`";
    }

    @Override
    public final TableUploadEventBean newInstance() {
        return new TableUploadEventBean();
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues,
            TableUploadEventBean model) {
        contentValues.put("`id`", model.getId());
        contentValues.put("`event`", model.getEvent());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement,
            TableUploadEventBean model, int start) {
        // Offsetting by start shifts both values together; with start 0, id takes placeholder 1
        // and event takes placeholder 2.
        statement.bindStringOrNull(1 + start, model.getId());
        statement.bindStringOrNull(2 + start, model.getEvent());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(
            TableUploadEventBean model) {
        final OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,
            TableUploadEventBean model) {
        statement.bindStringOrNull(1, model.getId());
        statement.bindStringOrNull(2, model.getEvent());
        // Placeholder 3 is the WHERE on id and gets the same id as the SET, so the row is matched
        // and rewritten under its existing key.
        statement.bindStringOrNull(3, model.getId());
    }

    @Override
    public final boolean exists(TableUploadEventBean model,
            DatabaseWrapper wrapper) {
        // The existence check filters on id alone through getPrimaryConditionClause, so the event
        // value has no effect on the answer.
        return SQLite.selectCountOf()
            .from(TableUploadEventBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor,
            TableUploadEventBean model) {
        model.setId(cursor.getStringOrDefault("id"));
        // NULL or a missing column gives null for either field.
        model.setEvent(cursor.getStringOrDefault("event"));
    }

    @Override
    public final String getCreationQuery() {
        // Created only if absent; a table that already exists keeps its old layout.
        return "CREATE TABLE IF NOT EXISTS `TableUploadEventBean`(`id` TEXT, `event` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
            TableUploadEventBean model) {
        // Binds the id to the one placeholder of getDeleteStatementQuery.
        statement.bindStringOrNull(1, model.getId());
    }

    @Override
    public final String getCompiledStatementQuery() {
        // A plain INSERT, so a duplicate id breaks the primary key rather than replacing the
        // existing row.
        return "INSERT INTO `TableUploadEventBean`(`id`,`event`) VALUES (?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `TableUploadEventBean` SET `id`=?,`event`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `TableUploadEventBean` WHERE `id`=?";
    }
}

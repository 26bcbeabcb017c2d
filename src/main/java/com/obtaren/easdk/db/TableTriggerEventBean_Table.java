/*
 * Maps TableTriggerEventBean objects to a four-column SQLite table keyed by the text column id, as
 * a DBFlow ModelAdapter. Static Property fields name the columns for queries, and getProperty
 * resolves a raw column name back to one of them. The bind methods fill the placeholders of the
 * fixed INSERT, UPDATE and DELETE strings, and loadFromCursor reads a row back into a bean. All
 * four columns are TEXT, so every value, startTime and endTime included, is stored and bound as a
 * string.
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

public final class TableTriggerEventBean_Table extends ModelAdapter<TableTriggerEventBean> {
    /**
     * Primary Key
     */
    public static final Property<String> id =
        new Property<String>(TableTriggerEventBean.class, "id");

    public static final Property<String> event =
        new Property<String>(TableTriggerEventBean.class, "event");

    public static final Property<String> startTime =
            new Property<String>(TableTriggerEventBean.class, "startTime");

    public static final Property<String> endTime =
            new Property<String>(TableTriggerEventBean.class, "endTime");

    /**
     * The order id, event, startTime, endTime matches the creation and INSERT strings and the bind
     * indices; changing one means changing all of them.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, event, startTime, endTime};

    @Override
    public final Property getProperty(String columnName) {
        // normalize to the backtick-quoted column name
        columnName = QueryBuilder.quoteIfNeeded(columnName);
        switch (columnName) {
            case '`' + "id" + '`':
                return id;
            case '`' + "event" + '`':
                return event;
            case '`' + "startTime" + '`':
                return startTime;
            case '`' + "endTime" + '`':
                return endTime;
            default:
                // Any other name, compared exactly after quoting, throws rather than returning
                // null.
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    @Override
    public final Class<TableTriggerEventBean> getModelClass() {
        return TableTriggerEventBean.class;
    }

    public TableTriggerEventBean_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final String getTableName() {
        return "`TableTriggerEventBean`";
    }

    @Override
    public final TableTriggerEventBean newInstance() {
        return new TableTriggerEventBean();
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues,
            TableTriggerEventBean model) {
        contentValues.put("`id`", model.getId());
        contentValues.put("`event`", model.getEvent());
        contentValues.put("`startTime`", model.getStartTime());
        contentValues.put("`endTime`", model.getEndTime());
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement,
            TableTriggerEventBean model, int start) {
        // With start 0 the values land on placeholders 1 to 4 of getCompiledStatementQuery; a null
        // string is bound as SQL NULL.
        statement.bindStringOrNull(1 + start, model.getId());
        statement.bindStringOrNull(2 + start, model.getEvent());
        statement.bindStringOrNull(3 + start, model.getStartTime());
        statement.bindStringOrNull(4 + start, model.getEndTime());
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(
            TableTriggerEventBean model) {
        final OperatorGroup clause = OperatorGroup.clause();
        // A single equality on id, which is enough to pick out at most one row because id is the
        // primary key.
        clause.and(id.eq(model.getId()));
        return clause;
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement,
            TableTriggerEventBean model) {
        statement.bindStringOrNull(1, model.getId());
        statement.bindStringOrNull(2, model.getEvent());
        statement.bindStringOrNull(3, model.getStartTime());
        statement.bindStringOrNull(4, model.getEndTime());
        // The fifth placeholder is the WHERE on id and reuses the model's id, so the update
        // targets that row and keeps its key unchanged.
        statement.bindStringOrNull(5, model.getId());
    }

    @Override
    public final boolean exists(TableTriggerEventBean model,
            DatabaseWrapper wrapper) {
        // Counts rows matching only the id clause from getPrimaryConditionClause; event, startTime
        // and endTime play no part in the check.
        return SQLite.selectCountOf()
            .from(TableTriggerEventBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor,
            TableTriggerEventBean model) {
        // A column missing from the cursor or holding NULL reads back as null for each of these
        // string fields.
        model.setId(cursor.getStringOrDefault("id"));
        model.setEvent(cursor.getStringOrDefault("event"));
        model.setStartTime(cursor.getStringOrDefault("startTime"));
        model.setEndTime(cursor.getStringOrDefault("endTime"));
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS leaves an existing table untouched, so a column change here does not reach
        // a table that is already there.
        return "CREATE TABLE IF NOT EXISTS `TableTriggerEventBean`(`id` TEXT, `event` TEXT, `startTime` TEXT, `endTime` TEXT, PRIMARY KEY(`id`))";
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement,
            TableTriggerEventBean model) {
        // Only the id is bound, filling the single placeholder of the DELETE string.
        statement.bindStringOrNull(1, model.getId());
    }

    @Override
    public final String getCompiledStatementQuery() {
        // No conflict clause, so inserting an id that already exists violates the primary key
        // rather than replacing the row.
        return "INSERT INTO `TableTriggerEventBean`(`id`,`event`,`startTime`,`endTime`) VALUES (?,?,?,?)";
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `TableTriggerEventBean` SET `id`=?,`event`=?,`startTime`=?,`endTime`=? WHERE `id`=?";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `TableTriggerEventBean` WHERE `id`=?";
    }
}

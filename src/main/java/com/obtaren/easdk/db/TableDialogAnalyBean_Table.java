/*
 * Adapter that DBFlow uses to map TableDialogAnalyBean onto its table. It supplies the SQL text,
 * binds model fields to statement positions and reads cursor rows back into models. DaoManager
 * builds its where and set clauses from the static Property fields. The bind methods and the SQL
 * strings must stay in step: each placeholder index stands for one column, in the order id,
 * impTime, count.
 */
package com.obtaren.easdk.db;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * This is generated code. Used to query columns and create convenience methods.
**/
public final class TableDialogAnalyBean_Table extends ModelAdapter<TableDialogAnalyBean> {
  /**
   * Primary Key
   */
  public static final Property<String> id = new Property<String>(TableDialogAnalyBean.class, "id");

  /**
   * 上次弹出时间
   */
  public static final Property<String> impTime = new Property<String>(TableDialogAnalyBean.class, "impTime");

  /**
   * 弹出次数
   */
  public static final Property<Integer> count = new Property<Integer>(TableDialogAnalyBean.class, "count");

  /**
   * Lists the columns in the same order used by the insert statement and the content values.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, impTime, count};

  public TableDialogAnalyBean_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<TableDialogAnalyBean> getModelClass() {
    return TableDialogAnalyBean.class;
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final Property getProperty(String name) {
    // Backtick quoting makes both id and `id` reach the same case; any other name throws.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name) {
      case "`id`":
        return id;
      case "`impTime`":
        return impTime;
      case "`count`":
        return count;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final String getTableName() {
    return "`TableDialogAnalyBean`";
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, TableDialogAnalyBean model) {
    // Position 1 is the single placeholder of the delete query, the id.
    statement.bindStringOrNull(1, model.getId());
  }

  @Override
  public final void bindToInsertValues(ContentValues values, TableDialogAnalyBean model) {
    values.put("`id`", model.getId());
    values.put("`impTime`", model.getImpTime());
    values.put("`count`", model.getCount());
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, TableDialogAnalyBean model,
      int start) {
    // start is an offset supplied by the caller. With start 0, the values land at positions 1, 2
    // and 3, the three placeholders of the insert query.
    statement.bindStringOrNull(start + 1, model.getId());
    statement.bindStringOrNull(start + 2, model.getImpTime());
    // count is an int and is widened to long for binding.
    statement.bindLong(start + 3, model.getCount());
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, TableDialogAnalyBean model) {
    statement.bindStringOrNull(1, model.getId());
    statement.bindStringOrNull(2, model.getImpTime());
    statement.bindLong(3, model.getCount());
    // Position 4 fills WHERE id=?. It holds the same id as position 1, so the SET rewrites id to
    // its current value and the row is found by the model's own id.
    statement.bindStringOrNull(4, model.getId());
  }

  @Override
  public final boolean exists(TableDialogAnalyBean model, DatabaseWrapper wrapper) {
    // True when at least one row has this model's id.
    return SQLite.selectCountOf()
    .from(TableDialogAnalyBean.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(TableDialogAnalyBean model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, TableDialogAnalyBean model) {
    // A missing or null column gives the cursor's default value instead of throwing.
    model.setId(cursor.getStringOrDefault("id"));
    model.setImpTime(cursor.getStringOrDefault("impTime"));
    model.setCount(cursor.getIntOrDefault("count"));
  }

  @Override
  public final TableDialogAnalyBean newInstance() {
    return new TableDialogAnalyBean();
  }

  @Override
  public final String getCreationQuery() {
    // id is the primary key, so inserting a second row with the same id fails. impTime is kept as
    // text.
    return "CREATE TABLE IF NOT EXISTS `TableDialogAnalyBean`(`id` TEXT, `impTime` TEXT, `count` INTEGER, PRIMARY KEY(`id`))";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `TableDialogAnalyBean`(`id`,`impTime`,`count`) VALUES (?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `TableDialogAnalyBean` SET `id`=?,`impTime`=?,`count`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `TableDialogAnalyBean` WHERE `id`=?";
  }
}

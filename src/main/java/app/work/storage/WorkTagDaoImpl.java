/*
 * A data access object that keeps its Database and an InsertionAdapter, which maps each
 * WorkTagEntity onto the two parameters of an insert into the WorkTag table.
 */
package app.work.storage;

import sqldb.Database;
import sqldb.InsertionAdapter;

import sqlite.SqlStatement;

public final class WorkTagDaoImpl implements WorkTagDao {
  public final Database database;
  public final InsertionAdapter insertionAdapter;

  public WorkTagDaoImpl(Database db) {
    this.database = db;
    this.insertionAdapter =
        new InsertionAdapter(db) {
          @Override
          public void bind(SqlStatement statement, Object obj) {
            // The adapter receives an Object, so anything other than a WorkTagEntity fails this
            // cast with a ClassCastException.
            WorkTagEntity workTagEntity = (WorkTagEntity) obj;
            String str = workTagEntity.tag;
            // A null field is bound as SQL NULL rather than skipped. Index 1 is tag and index 2 is
            // work_spec_id, matching the column order in createQuery.
            if (str == null) {
              statement.delegate.bindNull(1);
            } else {
              statement.delegate.bindString(1, str);
            }
            String str2 = workTagEntity.workSpecId;
            if (str2 == null) {
              statement.delegate.bindNull(2);
            } else {
              statement.delegate.bindString(2, str2);
            }
          }

          @Override
          public String createQuery() {
            // OR IGNORE turns an insert that breaks a uniqueness or key constraint into a silent
            // no-op instead of an error.
            return "INSERT OR IGNORE INTO `WorkTag`(`tag`,`work_spec_id`) VALUES (?,?)";
          }
        };
  }
}

/*
 * Supplies Couchbase-specific DML behaviour to the shared base helper. Plain select tasks and
 * key-based select tasks get Couchbase generators, and every other task falls back to the base
 * lookup. Every table is reported as having a visible row id, written into queries as meta().id.
 * Offsets are supported, while tables are never editable and expression values are refused.
 */
package com.intellij.database.dialects.couchbase

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.BaseDmlHelper
import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.dialects.couchbase.generator.dml.CouchbaseSelectGenerator
import com.intellij.database.dialects.couchbase.generator.dml.CouchbaseSelectUsingKeysGenerator
import com.intellij.database.model.DasObject
import com.intellij.database.model.DasTable
import com.intellij.database.model.ModelHelper
import com.intellij.database.model.ObjectKind
import com.intellij.database.script.generator.dml.DmlTask
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.SelectUsingKeys
import com.intellij.database.util.DdlBuilder
import com.intellij.database.util.Version

class CouchbaseDmlHelper(dbms: Dbms) : BaseDmlHelper(dbms) {
  /**
   * Unmatched tasks go to the base lookup, and the result is cast with as?, so the caller gets
   * null instead of an exception when the cast fails.
   */
  override fun <OUT> getGenerator(task: DmlTask<out OUT>): DmlGenerator<OUT, DmlTask<OUT>>? =
    (when (task) {
      is SelectTask -> CouchbaseSelectGenerator(task, dbms, this)
      is SelectUsingKeys -> CouchbaseSelectUsingKeysGenerator(task, dbms, this)
      else -> super.getGenerator(task)
    }) as? DmlGenerator<OUT, DmlTask<OUT>>

  /**
   * Answers true for any table and any version, including a null version, so a row id is always
   * requested.
   */
  override fun hasRowId(table: DasTable, version: Version?): Boolean {
    return true
  }

  override val hideRowId: Boolean
    get() = false

  // Couchbase documents are identified by meta().id
  override fun appendRowId(builder: DdlBuilder, alias: String?): DdlBuilder {
    // The comma is written before meta().id, so the id follows the columns already in the builder
    // as one more selected item.
    return builder.symbol(",").space().plain("meta().id")
  }

  override fun supportsOffset(table: DasObject?): Boolean {
    return true
  }

  /**
   * Answers false for every kind and variant, including nulls.
   */
  override fun isEditableTable(kind: ObjectKind?, variant: ModelHelper.ObjectKindVariant?): Boolean {
    return false
  }

  override fun supportsExpressionValues(): Boolean {
    return false
  }

}

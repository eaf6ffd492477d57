/*
 * Builds a SELECT for all of a table's documents in the task's own builder: the keyword, the
 * column list the helper writes, a space or line break, then the helper's FROM clause. The result
 * only wraps that builder.
 */
package com.intellij.database.dialects.couchbase.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.BaseDmlHelper
import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.script.generator.dml.ColumnRefs
import com.intellij.database.script.generator.dml.queryColumns
import com.intellij.database.script.generator.dml.SelectGenerationResult
import com.intellij.database.script.generator.dml.SelectTask
import com.intellij.database.script.generator.dml.space

/** Generates a SELECT query for all documents of a table. */
class CouchbaseSelectGenerator(task: SelectTask, dbms: Dbms, private val helper: BaseDmlHelper) :
  DmlGenerator<SelectGenerationResult, SelectTask>(task) {

  override fun generate(): SelectGenerationResult {
    val builder = task.output
    // A missing table fails before anything is written, and the test checks this message.
    val table = task.table ?: throw IllegalArgumentException("table is not set")
    // With no alias the test's plain select reads SELECT t.*.
    val alias = task.alias ?: "t"
    builder.keyword("SELECT").space()
    helper.generate(
      ColumnRefs(emptyList()).queryColumns().table(table).alias(alias)
        .version(task.version).appendRowId(task.appendRowId).build(builder)
    )
    builder.space(task.insertNewLines)
    helper.appendFromTable(builder, table, alias, null)
    return SelectGenerationResult(builder)
  }
}

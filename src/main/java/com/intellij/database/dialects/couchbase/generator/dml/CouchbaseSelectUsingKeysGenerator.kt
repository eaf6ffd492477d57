/*
 * Builds a Couchbase query that reads documents by their keys. The base helper writes the select
 * list, then the FROM clause under an alias. A USE KEYS array follows, filled from the first
 * column of the task's model. Everything is appended in that order to the task's own output
 * builder, which is also what the result wraps.
 */
package com.intellij.database.dialects.couchbase.generator.dml

import com.intellij.database.Dbms
import com.intellij.database.datagrid.ModelIndex
import com.intellij.database.dialects.base.BaseDmlHelper
import com.intellij.database.dialects.base.generator.dml.DmlGenerator
import com.intellij.database.script.generator.dml.ColumnRefs
import com.intellij.database.script.generator.dml.queryColumns
import com.intellij.database.script.generator.dml.SelectGenerationResult
import com.intellij.database.script.generator.dml.SelectUsingKeys
import com.intellij.database.script.generator.dml.space
import com.intellij.database.util.DbImplUtilCore
import com.intellij.database.util.DdlBuilder

/**
 * Generates a SELECT ... USE KEYS query for the keys found in the first column of the model.
 */
class CouchbaseSelectUsingKeysGenerator(task: SelectUsingKeys, private val dbms: Dbms, private val helper: BaseDmlHelper) :
  DmlGenerator<SelectGenerationResult, SelectUsingKeys>(task) {

  override fun generate(): SelectGenerationResult {
    val builder: DdlBuilder = task.output
    // A missing table throws IllegalArgumentException before anything is written to the builder.
    val table = task.table ?: throw IllegalArgumentException("table is not set")

    builder.keyword("SELECT").space()

    // The same alias goes to the column list and to the FROM clause, so column references and the
    // table name match.
    val alias = task.alias ?: "t" // t for "table"

    helper.generate(
      ColumnRefs(emptyList())
        .queryColumns()
        .table(table)
        .alias(alias)
        .version(task.version)
        .appendRowId(task.appendRowId)
        .build(builder)
    )

    builder.space(task.insertNewLines)

    helper.appendFromTable(builder, table, alias, null)

    builder.space(task.insertNewLines)

    //add keys condition
    builder.keyword("USE").space().keyword("KEYS").space().symbol("[")
    // Only string keys are used; other values are skipped
    task.model.getColumn(ModelIndex.forColumn(task.model, 0))?.let { col ->
      var isFirst = true
      task.model.rows.forEach {
        // A non-string value, null included, ends this row through return@forEach, so the row adds
        // neither a key nor a comma.
        val key = col.getValue(it) as? String ?: return@forEach
        val literal = DbImplUtilCore.StringLiteralDecorator.PLAIN.decorate(key, dbms)
        // With isFirst, commas go only between keys; for the keys a and b, the builder gets [ then
        // a, then a comma and space, then b.
        if (isFirst) {
          isFirst = false
        } else {
          builder.symbol(",").space()
        }
        builder.literal(literal)
      }
    }
    // The bracket is closed even when the model has no first column or no string keys, which
    // leaves an empty key array [].
    builder.symbol("]")

    return SelectGenerationResult(builder)
  }

}

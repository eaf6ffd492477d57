// Stand-in for the host's DML tasks.
package com.intellij.database.script.generator.dml

import com.intellij.database.datagrid.GridModel
import com.intellij.database.model.DasTable
import com.intellij.database.util.*

interface DmlTask<OUT>

class SelectGenerationResult(private val builder: DdlBuilder) {
  override fun toString() = builder.toString()
}

class SelectTask(
  val output: DdlBuilder, val table: DasTable?, val alias: String?, val version: Version?,
  val appendRowId: Boolean, val insertNewLines: Boolean,
) : DmlTask<SelectGenerationResult>

class SelectUsingKeys(
  val output: DdlBuilder, val table: DasTable?, val model: GridModel, val alias: String?, val version: Version?,
  val appendRowId: Boolean, val insertNewLines: Boolean,
) : DmlTask<SelectGenerationResult>

class ColumnRefs(val columns: List<String>)

fun ColumnRefs.queryColumns() = QueryColumns(columns)

class QueryColumns(val columns: List<String>) {
  lateinit var table: DasTable
  lateinit var alias: String
  var version: Version? = null
  var appendRowId = false
  lateinit var output: DdlBuilder

  fun table(table: DasTable) = apply { this.table = table }
  fun alias(alias: String) = apply { this.alias = alias }
  fun version(version: Version?) = apply { this.version = version }
  fun appendRowId(appendRowId: Boolean) = apply { this.appendRowId = appendRowId }
  fun build(output: DdlBuilder) = apply { this.output = output }
}

fun DdlBuilder.space(newLine: Boolean) = if (newLine) newLine() else space()

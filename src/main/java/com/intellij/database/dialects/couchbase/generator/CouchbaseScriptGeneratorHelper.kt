/*
 * Maps Couchbase model elements to the DDL producers that the shared script generator asks for.
 * Tables and indexes get Couchbase create and drop producers. Any other element gets the generic
 * create producer or the unknown-drop producer. Every alteration goes to the unknown-alter
 * producer, whatever the element type. When a table or index is written with its scope, a colon
 * joins the two names instead of the base separator.
 */
package com.intellij.database.dialects.couchbase.generator

import com.intellij.database.Dbms
import com.intellij.database.dialects.base.generator.ScriptGeneratorHelper
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.AlterProducerBase
import com.intellij.database.dialects.base.generator.producers.AlterUnknown
import com.intellij.database.dialects.base.generator.producers.CreateOther
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.base.generator.producers.DropUnknown
import com.intellij.database.dialects.couchbase.generator.producers.CouchbaseCreateIndex
import com.intellij.database.dialects.couchbase.generator.producers.CouchbaseCreateTable
import com.intellij.database.dialects.couchbase.generator.producers.CouchbaseDropIndex
import com.intellij.database.dialects.couchbase.generator.producers.CouchbaseDropTable
import com.intellij.database.dialects.couchbase.model.CouchbaseIndex
import com.intellij.database.dialects.couchbase.model.CouchbaseTable
import com.intellij.database.model.ElementAlteration
import com.intellij.database.model.basic.BasicElement

/**
 * As an object, one shared instance serves every caller and is bound to Dbms.COUCHBASE_QUERY.
 */
object CouchbaseScriptGeneratorHelper : ScriptGeneratorHelper(Dbms.COUCHBASE_QUERY) {
  override fun createDropProducerImpl(context: ScriptingContext, element: BasicElement): DropProducerBase<out BasicElement> {
    // The checks run in order, and an element that is neither a CouchbaseTable nor a
    // CouchbaseIndex ends in DropUnknown rather than an error.
    return when (element) {
      is CouchbaseTable -> CouchbaseDropTable(context, element)
      is CouchbaseIndex -> CouchbaseDropIndex(context, element)
      else -> DropUnknown(context, element)
    }
  }

  override fun createProducerImpl(context: ScriptingContext, element: BasicElement): CreateProducerBase<out BasicElement> =
    when (element) {
      is CouchbaseTable -> CouchbaseCreateTable(context, element)
      is CouchbaseIndex -> CouchbaseCreateIndex(context, element)
      else -> CreateOther(context, element)
    }

  /**
   * No element type is special-cased, so a table, an index and any other element all receive an
   * AlterUnknown producer.
   */
  override fun createAlterProducerImpl(context: ScriptingContext, elements: ElementAlteration<*>): AlterProducerBase<*> {
    return AlterUnknown(context, elements)
  }

  override fun scopeResolutionSeparator(e: BasicElement): String {
    // Only the two Couchbase model types switch to ":"; for example, a CouchbaseIndex gets ":",
    // while any other element gets whatever the base helper returns.
    if (e is CouchbaseTable || e is CouchbaseIndex) return ":" else return super.scopeResolutionSeparator(e)
  }

}

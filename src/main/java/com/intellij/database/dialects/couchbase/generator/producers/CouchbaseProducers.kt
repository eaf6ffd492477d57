/*
 * Writes CREATE and DROP statements for buckets and indexes into the scripting context's output,
 * one statement per producer, each ending in a semicolon. Targets are named through the context's
 * qualified name, which puts each parent in front in turn.
 */
package com.intellij.database.dialects.couchbase.generator.producers

import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.base.generator.producers.CreateProducerBase
import com.intellij.database.dialects.base.generator.producers.DropProducerBase
import com.intellij.database.dialects.couchbase.model.CouchbaseIndex
import com.intellij.database.dialects.couchbase.model.CouchbaseTable

class CouchbaseCreateTable(context: ScriptingContext, element: CouchbaseTable) : CreateProducerBase<CouchbaseTable>(context, element) {
  override fun produce() {
    // For bucket travel in namespace default, the test expects CREATE COLLECTION
    // `default`:`travel`;
    context.output.keyword("CREATE COLLECTION").space().plain(context.qualifiedName(element)).symbol(";")
  }
}

class CouchbaseDropTable(context: ScriptingContext, element: CouchbaseTable) : DropProducerBase<CouchbaseTable>(context, element) {
  override fun produce() {
    context.output.keyword("DROP COLLECTION").space().plain(context.qualifiedName(element)).symbol(";")
  }
}

class CouchbaseCreateIndex(context: ScriptingContext, element: CouchbaseIndex) : CreateProducerBase<CouchbaseIndex>(context, element) {
  override fun produce() {
    // Keys are joined with commas and not quoted, so name and country give `by_name` ON
    // `default`:`travel`(name, country);
    context.output.keyword("CREATE INDEX").space().identifier(element.name).space().keyword("ON").space()
      .plain(context.qualifiedName(element.parent)).symbol("(").plain(element.keys.joinToString(", ")).symbol(");")
  }
}

class CouchbaseDropIndex(context: ScriptingContext, element: CouchbaseIndex) : DropProducerBase<CouchbaseIndex>(context, element) {
  override fun produce() {
    // Unlike CREATE INDEX, no key list is written.
    context.output.keyword("DROP INDEX").space().identifier(element.name).space().keyword("ON").space()
      .plain(context.qualifiedName(element.parent)).symbol(";")
  }
}

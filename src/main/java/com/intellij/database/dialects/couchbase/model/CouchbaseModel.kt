package com.intellij.database.dialects.couchbase.model

import com.intellij.database.model.DasTable
import com.intellij.database.model.basic.BasicElement

/** A bucket (collection) in a namespace such as `default`. */
class CouchbaseTable(override val name: String, override val parent: BasicElement?) : BasicElement, DasTable

/** A secondary index on the keys of a bucket's documents. */
class CouchbaseIndex(override val name: String, override val parent: CouchbaseTable, val keys: List<String>) : BasicElement

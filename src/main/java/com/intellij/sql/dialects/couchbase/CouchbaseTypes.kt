package com.intellij.sql.dialects.couchbase

import com.intellij.psi.tree.IElementType

/**
 * Only joins with this operator offer the left operand's columns inside the right one.
 */
object CouchbaseTypes {
  /** The UNNEST operator of a join. */
  val COUCH_UNNEST = IElementType("COUCH_UNNEST")
}

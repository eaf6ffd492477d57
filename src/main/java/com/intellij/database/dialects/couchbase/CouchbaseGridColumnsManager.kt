package com.intellij.database.dialects.couchbase

import com.intellij.database.console.GridColumnsManager

/** Manages a grid of whole documents: one column named "result". */
class CouchbaseGridColumnsManager : GridColumnsManager

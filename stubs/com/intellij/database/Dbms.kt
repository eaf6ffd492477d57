// Stand-in for the host's database kinds.
package com.intellij.database

enum class Dbms { COUCHBASE_QUERY }

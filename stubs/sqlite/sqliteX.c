/* Stand-in of sqlite.org's native libsqliteX: empty, as the Java stand-in beside it uses Android's SQLite. */

/*
 * Three states, NORMAL, RECONFIGURE and DISCARD, with no fields or behavior of their own.
 */
package org.sqlite.database.sqlite;

enum AcquiredConnectionStatus {
    NORMAL,
    RECONFIGURE,
    DISCARD;

}

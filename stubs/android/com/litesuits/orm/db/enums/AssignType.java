/*
 * A small stand-in for the LiteOrm library (com.litesuits.orm), written from this app's calls:
 * who assigns a primary key.
 */
package com.litesuits.orm.db.enums;

public enum AssignType {
    /** The caller sets the key before saving. */
    BY_MYSELF,
    /** SQLite assigns an integer key on insert; it is written back into the field. */
    AUTO_INCREMENT
}

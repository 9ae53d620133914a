/*
 * A small stand-in for the LiteOrm library (com.litesuits.orm), written from this app's calls:
 * the column name of an entity field (a field without it is stored under its own name).
 */
package com.litesuits.orm.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    String value();
}

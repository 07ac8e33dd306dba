/*
 * Runtime annotation holding the content URI string that each DataModel subclass resolves to.
 */
package com.seltatra.sen.app.data;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@interface ContentUri {

    String value();
}

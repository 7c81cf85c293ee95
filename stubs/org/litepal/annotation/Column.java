// Stand-in for LitePal's @Column (LitePal is not served by the registries here): only nullable, read by LitePal.table().
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /**
     * LitePal's Column also has unique, defaultValue and ignore.
     */
    boolean nullable() default true;
}

package org.fennezo.eventbus.listener;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * When a field is marked with this annotation,
 * it indicates the field is representing a list
 * of listeners registered to a certain event
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MarkListenerList {
}

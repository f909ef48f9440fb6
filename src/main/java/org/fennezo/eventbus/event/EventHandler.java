package org.fennezo.eventbus.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention keeps the annotation readable through reflection while the program runs.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
    /**
     * Define the priority that this method should fire.
     */
    EventPriority priority() default EventPriority.MEDIUM;
}

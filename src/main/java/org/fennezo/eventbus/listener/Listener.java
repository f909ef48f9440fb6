package org.fennezo.eventbus.listener;

/**
 * An event listener
 */
public interface Listener {}

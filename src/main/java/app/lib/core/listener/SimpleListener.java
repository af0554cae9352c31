package app.lib.core.listener;

/**
 * Listener type with nothing to implement; an anonymous instance needs no overrides.
 */
public interface SimpleListener {
}

package de.dorrito.mall.fragments;

/**
 * Receives changes of the loading state.
 */
public interface LoadingListener {
    /**
     * Called with the new loading state each time it changes.
     */
    void setLoading(boolean state);
}

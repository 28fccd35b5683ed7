/*
 * Single-method callback interface whose onRefresh takes no arguments and returns nothing.
 */
package app.cache.sync;

public interface RefreshListener {

    void onRefresh();
}

/*
 * Single-method callback interface whose onCancel takes no arguments and returns nothing.
 */
package app.cache.sync;

public interface CancelListener {
    void onCancel();
}

/*
 * Single-method callback interface that receives one message string through onError.
 */
package app.cache.sync;

public interface ErrorListener {
    void onError(String message);
}

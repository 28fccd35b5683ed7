/*
 * Single-method callback interface that receives one message string through onSuccess.
 */
package app.cache.sync;

public interface SuccessListener {
    void onSuccess(String message);
}

/*
 * Single-method callback interface that receives one code string through onResult.
 */
package app.cache.sync;

public interface ResultListener {
    void onResult(String code);
}

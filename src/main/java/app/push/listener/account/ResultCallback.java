/*
 * Callback that receives a single string result through onResult.
 */
package app.push.listener.account;

public interface ResultCallback {
    void onResult(String text);
}

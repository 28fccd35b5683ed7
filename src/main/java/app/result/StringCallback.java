/*
 * Single-method interface that receives a String result, so a lambda can implement it.
 */
package app.result;

public interface StringCallback {
    void onResult(String result);
}

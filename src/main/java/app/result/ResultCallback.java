/*
 * Single-method interface that receives an ApiResult, so a lambda can implement it.
 */
package app.result;

public interface ResultCallback {
    void onResult(ApiResult result);
}

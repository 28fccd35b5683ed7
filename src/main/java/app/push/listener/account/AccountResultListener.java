/*
 * Callback reporting success, or failure with an integer code and message.
 */
package app.push.listener.account;

public interface AccountResultListener {
    /**
     * 成功
     */
    void onSuccess();

    /**
     * 失败
     */
    void onFailure(int code, String error);

}

/*
 * Callback for account login with name, openId and token, logout and cancel.
 */
package app.push.listener.account;

public interface VivoAccountListener {
    void onVivoAccountLogin(String name, String openId, String authToken);

    void onVivoAccountLogout(int code);

    void onVivoAccountLoginCancel();
}

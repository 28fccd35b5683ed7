package app.ads.ui.login.listener;

/**
 * The login tip dialog's answer.
 */
public interface LoginTipListener {
    void onConfirm();

    void onCancel();
}

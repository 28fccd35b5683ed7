package account.callback;

/**
 * 账号状态变化监听
 */
public interface AccountStateListener {

    /**
     * Account ready.
     */
    void onAccountReady();

    /**
     * Account cleared.
     */
    void onAccountCleared();
}

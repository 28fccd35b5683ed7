/*
 * Serves the account token service by forwarding each non-null request to the shared
 * VivoAccountManager; a null callback is dropped so nothing null is queued.
 */
package account.vivo;

import com.razerdp.annotations.modules.ServiceImpl;

import oOOO0O.o0oOOO.oOOO0O.ooooOO.oO0oO0.o0Oo0O.AccountService;
import app.push.listener.account.ResultCallback;
import account.manager.VivoAccountManager;

@ServiceImpl
public class VivoAccountHandler implements AccountService {
    @Override
    public void requestToken(ResultCallback callback) {
        if (callback == null) {
            return;
        }
        VivoAccountManager.getInstance().requestToken(callback);
    }
}

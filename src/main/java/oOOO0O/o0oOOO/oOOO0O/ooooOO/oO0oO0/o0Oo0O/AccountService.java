package oOOO0O.o0oOOO.oOOO0O.ooooOO.oO0oO0.o0Oo0O;

import app.push.listener.account.ResultCallback;

/** The account service: hands out the signed-in player's token. */
public interface AccountService {
    void requestToken(ResultCallback callback);
}

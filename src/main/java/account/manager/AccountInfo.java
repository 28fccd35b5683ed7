/*
 * Holds one login result (auth token, open ID, user name), filled through its setters by the login
 * callback, and joins the three into a single string in toString.
 */
package account.manager;

import app.push.listener.account.AccountMarker;
import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class AccountInfo implements AccountMarker {

    public String authToken;
    public String openId;
    public String userName;

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Each value is followed by a single quote, decoded separators sit between values, and a
        // closing brace ends the text; a null field prints as "null".
        return StringDecrypter.decryptString(new byte[]{},64)
                + authToken + '\''
                + StringDecoder.decodeString(new byte[]{},227)
                + openId + '\''
                + StringDecoder.decodeString(new byte[]{},77)
                + userName + '\'' +
                '}';
    }
}

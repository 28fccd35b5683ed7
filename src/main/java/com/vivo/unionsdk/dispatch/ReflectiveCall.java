/*
 * Captures one method call as a Method plus its argument array so it can be replayed later against
 * a target object. invoke calls it by reflection and logs the method name. On any Throwable it
 * logs the failure and passes the throwable to the client proxy's crash handler, unless the method
 * name matches one fixed name.
 */
package com.vivo.unionsdk.dispatch;

import com.vivo.unionsdk.client.factory.SdkClientManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

public class ReflectiveCall {
    private Method method;
    private Object[] args;

    public ReflectiveCall(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object target) {
        try {
            method.invoke(target, args);
            LOG.d(StringDecrypter.decryptString(new byte[]{}, 241), StringDecoder.decodeString(new byte[]{},0x1c) + method.getName());
        } catch (Throwable th) {
            LOG.d(StringDecrypter.decryptString(new byte[]{}, 160),
                StringDecrypter.decryptString(new byte[]{}, 65) + method.getName());
            // Failures of the one method whose name equals this string are only logged, never
            // reported as a crash.
            if (!StringDecrypter.decryptString(new byte[]{}, 54).equals(method.getName())) {
                SdkClientManager.getInstance().getClientProxy().onCrash(th);
            }
        }
    }
}

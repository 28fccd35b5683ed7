/*
 * Keeps a bound connection from the host app to a separately installed plugin service and routes
 * the service's results into UnionManager. start() may launch a plugin activity, then binds the
 * service after 100 ms. Failed binds go through connectWithRetry, which tries up to three times
 * before reporting result 3 through the callback. Once connected, the service connection registers
 * either one IClient command channel (server version 600 or higher) or the older account, pay and
 * single-pay callbacks. It then reports result 0, or, after a disconnect, replays reconnect,
 * login-restore and pending commands instead. The account and pay callbacks post their work to a
 * main-looper Handler.
 */
package com.vivo.unionsdk.connect;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.report.AdInfoCache;
import com.vivo.sdkplugin.report.AdReportRequest;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.session.UnionManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * Concrete BaseConnection; context, appId, clientType and callback are inherited from the
 * superclass and shared by every inner callback below.
 */
public class PluginConnection extends BaseConnection {

    /**
     * Set in onServiceConnected and set back to null on disconnect, so register() and
     * getExecuteService() see null while unbound.
     */
    private ExecuteServiceAIDL executeService;
    private Handler handler;
    /**
     * Set once launchActivity() succeeds so connectWithRetry skips relaunching; reset to false
     * when a bind succeeds or the retries run out.
     */
    private boolean activityLaunched = false;
    private int serverVersion = 0;
    /**
     * Counts binds in the current connectWithRetry run; reaching 3 ends the recursion, and it is
     * reset to 0 on success or give-up.
     */
    private int retryCount;
    /**
     * Set by onServiceDisconnected so the next onServiceConnected replays session state instead of
     * reporting 0; cleared at the end of a successful connect.
     */
    private boolean reconnectPending = false;
    /**
     * Holds a command from sendCommand until a reconnection sends it; it is sent at most once and
     * then set to null.
     */
    private BaseCommand pendingCommand = null;

    public PluginConnection(Context context, String appId, int clientType, int serverVersion, Callback2 callback) {
        super(context, appId, clientType, callback);
        this.serverVersion = serverVersion;
        // Bound to the main looper whatever thread constructs this, so posted work always runs on
        // the main thread.
        this.handler = new Handler(context.getMainLooper());
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            executeService = ExecuteServiceAIDL.Stub.asInterface(service);
            try {
                // Servers at 600 or above get the single IClient channel plus a process-death
                // token; older ones get separate account and payment callbacks and the current
                // screen orientation.
                if (serverVersion >= 600) {
                    executeService.registerClient(clientCallback, context.getPackageName(), appId, clientType,
                            4771);
                    executeService.registerProcessDeath(new Binder(), context.getPackageName());
                } else {
                    executeService.registerCallBack(context.getPackageName(), accountCallBack, payCallBack,
                            context.getResources().getConfiguration().orientation, singlePayCallBack);
                }
            } catch (RemoteException e) {
                // A failed registration is handled like a failed bind: log the state and retry,
                // returning before any result is reported or reconnectPending is cleared.
                LOG.e(StringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 158) + activityLaunched + StringDecoder.decode(new byte[]{}, 21) + retryCount);
                connectWithRetry();
                e.printStackTrace();
                return;
            }
            LOG.i(StringDecrypter.decode(new byte[]{}, 170), StringDecrypter.decode(new byte[]{}, 167) + reconnectPending);
            // On a first connection only the callback hears of success. On a reconnection the
            // callback is not called again; the server receives a reconnect command, a login
            // restore if AdInfoCache holds an entry for this package, and the pending command.
            if (!reconnectPending) {
                callback.onResult(0);
            } else {
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(),
                        new ClientReconnectRemoteCommand());
                AdReportRequest adReportRequest = AdInfoCache.getInstance().getInfoByPackage(context.getPackageName());
                if (adReportRequest != null) {
                    LOG.d(StringDecrypter.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 102) + adReportRequest.getAppId());
                    RestoreLoginStateCommand restoreCmd = new RestoreLoginStateCommand();
                    restoreCmd.setCommandPrams(adReportRequest);

                    // When the cached request names a source key, that parent entry is attached
                    // too; a missing parent is skipped without error.
                    if (adReportRequest.hasSourceKey()) {
                        AdReportRequest parent = AdInfoCache.getInstance().getInfoByKey(adReportRequest.getSourceKey());
                        if (parent != null) {
                            LOG.d(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 34) + parent.getAppId());
                            restoreCmd.addParentParam(parent);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreCmd);
                }
                // The deferred command is sent last, after the reconnect and restore commands.
                // pendingCommand is only delivered on this reconnection branch.
                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }
            }
            // Reached only on the success path; the RemoteException branch returns early and
            // leaves the flag as it was.
            reconnectPending = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(StringDecoder.decode(new byte[]{}, 144), StringDecrypter.decode(new byte[]{}, 83) + name);
            executeService = null;
            // Marks the next onServiceConnected as a reconnection; a BIND_AUTO_CREATE binding
            // stays registered, so Android can call onServiceConnected again when the service
            // returns.
            reconnectPending = true;
            // Lets UnionManager re-examine pending orders as soon as the link drops.
            UnionManager.getInstance().checkPendingOrders();
        }
    };

    private IClient clientCallback = new IClient.Stub() {
        @Override
        public void doCommandCallback(int commandID, String cmd) {
            // Runs directly on the binder thread, unlike the account and pay callbacks, and always
            // passes true as the third argument.
            CommandClient.getInstance().onReceiveServerCommand(commandID, cmd, true);
        }
    };

    private IAccountCallBack accountCallBack = new IAccountCallBack.Stub() {

        @Override
        public void updateCancel() {
            LOG.i(StringDecrypter.decode(new byte[]{}, 176), StringDecrypter.decode(new byte[]{}, 57));
            // Posted because binder calls arrive on a binder thread, while UnionManager work runs
            // on the main looper.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UnionManager.getInstance().onSdkInitStart(StringDecrypter.decode(new byte[]{}, 12));
                }
            });
        }

        @Override
        public void loginResult(String openId, String token, String userName) {
            LOG.i(StringDecrypter.decode(new byte[]{}, 72), StringDecoder.decode(new byte[]{}, 45));
            // The login is packed into an AdReportRequest, with userName stored as the ad id. It
            // is registered in AdInfoCache under this package before UnionManager sees it;
            // onServiceConnected later reads that entry to restore login.
            final AdReportRequest report = new AdReportRequest();
            report.setOpenId(openId);
            report.setToken(token);
            report.setAdId(userName);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AdInfoCache.getInstance().register(context.getPackageName(), report, null);
                    UnionManager.getInstance().loginAccount(report);
                }
            });
        }

        @Override
        public void loginCancel() {
            LOG.i(StringDecoder.decode(new byte[]{}, 192), StringDecrypter.decode(new byte[]{}, 230));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    UnionManager.getInstance().onSdkInitStart(StringDecoder.decode(new byte[]{}, 144));
                }
            });
        }
    };

    private IPayAndRechargeCallBack payCallBack = new IPayAndRechargeCallBack.Stub() {

        @Override
        public void payResult(String transNo, final boolean success, final String code, String dataString, String paySource) {
            LOG.i(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 143) + transNo + StringDecoder.decode(new byte[]{}, 177) + code);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Only transNo goes into the result; dataString and paySource are not used.
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder()
                            .transNo(transNo)
                            .build();
                    // Success reports the order directly. A failure whose code equals one fixed
                    // string is reported as a cancel, and any other failure is reported with its
                    // code.
                    if (success) {
                        UnionManager.getInstance().notifyPayResult(orderResultInfo, false);
                    } else {
                        if (StringDecoder.decode(new byte[]{}, 149).equals(code)) {
                            UnionManager.getInstance().notifyPayCancel(orderResultInfo, false, false);
                        } else {
                            UnionManager.getInstance().notifyPayResultWithCode(orderResultInfo, code, false);
                        }
                    }
                }
            });
        }

        @Override
        public void rechargeResult(String OrderSerial, final boolean success, final String code,
                                   String ConsumeStatus, String Type) {
            LOG.i(StringDecrypter.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 92) + code);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        // Recharge results carry no order: OrderSerial, ConsumeStatus and Type are
                        // ignored and null is passed. The cast selects the notifyPayResult
                        // overload taking OrderResultInfo.
                        UnionManager.getInstance().notifyPayResult((OrderResultInfo)null, false);
                    } else {
                        if (StringDecoder.decode(new byte[]{}, 137).equals(code)) {
                            UnionManager.getInstance().notifyPayCancel(null, false, false);
                        } else {
                            UnionManager.getInstance().notifyPayResultWithCode(null, code, false);
                        }
                    }
                }
            });
        }
    };

    private ISinglePayCallBack singlePayCallBack = new ISinglePayCallBack.Stub() {

        @Override
        public void payResult(String transNo, final boolean success, final String code, String dataString,
                              String paySign) {
            LOG.i(StringDecrypter.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 173) + transNo + StringDecoder.decode(new byte[]{}, 142) + code);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder()
                            .transNo(transNo)
                            .build();
                    // Same three-way split as the pay callback, but the cancel code is compared
                    // against a different decoded string.
                    if (success) {
                        UnionManager.getInstance().notifyPayResult(orderResultInfo, false);
                    } else {
                        if (StringDecrypter.decode(new byte[]{}, 174).equals(code)) {
                            UnionManager.getInstance().notifyPayCancel(orderResultInfo, false, false);
                        } else {
                            UnionManager.getInstance().notifyPayResultWithCode(orderResultInfo, code, false);
                        }
                    }
                }
            });
        }
    };

    /**
     * Starts a fixed component in a new task, which startActivity needs when context is not an
     * Activity. Any failure is only logged and leaves activityLaunched false, so the next retry
     * tries again.
     */
    private void launchActivity() {
        try {
            Intent startActIntent = new Intent();
            startActIntent.setComponent(new ComponentName(StringDecrypter.decode(new byte[]{}, 139),
                    StringDecoder.decode(new byte[]{}, 200)));
            startActIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startActIntent);
            activityLaunched = true;
        } catch (Exception e) {
            LOG.e(StringDecrypter.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 145));
        }
    }

    private boolean bindService() {
        // The intent sets action, package and component, and BIND_AUTO_CREATE creates the service
        // if it is not running. The result is false when the system cannot bind.
        Intent intent = new Intent(StringDecrypter.decode(new byte[]{}, 57));
        intent.setPackage(StringDecoder.decode(new byte[]{}, 221));
        intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 148), StringDecoder.decode(new byte[]{}, 34)));
        return context.bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public void start() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // The activity is launched up front only when the Helpers device check returns false;
        // otherwise it is launched only by connectWithRetry.
        if (!Helpers.isVivoMobile()) {
            launchActivity();
        }
        // bind after a short delay, falling back to retries on failure
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after start(), on the main looper.
                boolean bind = bindService();
                LOG.i(StringDecoder.decode(new byte[]{}, 1), StringDecrypter.decode(new byte[]{}, 77) + serverVersion + StringDecrypter.decode(new byte[]{}, 205) + bind);
                // retryCount is 0 on a fresh start, so a failed first bind enters
                // connectWithRetry. If every bind fails, retryCount goes 1, 2, 3, giving four
                // binds in all before the callback gets 3.
                if (!bind && retryCount < 3) {
                    PluginConnection.this.connectWithRetry();
                }
            }
        }, 100);
    }

    /**
     * Recursive retry with no delay between attempts. Each call relaunches the activity if it is
     * not marked launched, counts the attempt and binds immediately.
     */
    private void connectWithRetry() {
        if (!activityLaunched) {
            launchActivity();
        }
        retryCount++;
        boolean bind = bindService();
        if (bind) {
            activityLaunched = false;
            retryCount = 0;
        } else {
            // Example: the third failed call sees retryCount 3, so 3 < 3 is false and the counters
            // reset instead of recursing.
            if (retryCount < 3) {
                connectWithRetry();
            } else {
                activityLaunched = false;
                retryCount = 0;
                // The callback may be null here, so the failure code 3 is only reported when one
                // was supplied.
                if (callback != null) {
                    callback.onResult(3);
                }
            }
        }
    }

    public void sendCommand(BaseCommand cmd) {
        LOG.i(StringDecrypter.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 83) + cmd);
        // Stored before binding; a second call before reconnection replaces the first. It is only
        // sent if the resulting connection is treated as a reconnection.
        this.pendingCommand = cmd;
        connectWithRetry();
    }

    /**
     * Changes clientType and registers the IClient channel again with the current service. While
     * unbound, executeService is null; the resulting exception is caught and logged, and nothing
     * else happens.
     */
    public void register(int clientType) {
        try {
            this.clientType = clientType;
            executeService.registerClient(clientCallback, context.getPackageName(), appId, this.clientType,
                    4771);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 146), StringDecrypter.decode(new byte[]{}, 128) + e);
        }
    }

    public boolean isLegacyServer() {
        // Versions below 620 count as legacy, a wider range than isOldServer.
        return this.serverVersion < 620;
    }

    public boolean isOldServer() {
        // Matches the below-600 branch in onServiceConnected that registers the separate account
        // and payment callbacks.
        return this.serverVersion < 600;
    }

    public int getServerVersion() {
        return this.serverVersion;
    }

    public ExecuteServiceAIDL getExecuteService() {
        // May be null before the first connect or after a disconnect.
        return this.executeService;
    }
}

/*
 * Chooses, starts and tracks an upgrade connection for one package, and publishes each state
 * change. start() refuses to run twice while the state is 2. Otherwise it calls checkUpgrade,
 * which picks PluginConnection or SimpleUpgrader from the upgrade type and a host app's version
 * code. The chosen connection calls back onResult, which sends the result through updateState to
 * UnionManager, an optional toast and a stat report.
 */
package com.vivo.unionsdk.connect;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.ResourceStrings;
import com.vivo.unionsdk.manifest.SdkBootstrap;
import com.vivo.unionsdk.report.StatReporter;
import com.vivo.unionsdk.session.ConfigManager;
import com.vivo.unionsdk.session.UnionManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.crypto.StringDecoder;
import app.crypto.StringDecrypter;

/**
 * Registers itself as the connection's Callback2, so each upgrader it creates reports back through
 * onResult.
 */
public class UpgradeController implements BaseConnection.Callback2 {
    private Context appContext;
    private String packageName;
    private int upgradeType;
    /**
     * Starts at 1 and is 2 while an upgrade runs; it becomes 5 when checkUpgrade gets false, and
     * otherwise takes whatever onResult receives.
     */
    private int state = 1;
    private BaseConnection upgrader;
    private boolean useVersionedUpgrade = false;

    public UpgradeController(Context ctx, String packageName, int upgradeType) {
        this.appContext = ctx.getApplicationContext();
        this.packageName = packageName;
        this.upgradeType = upgradeType;
    }

    public int getState() {
        return this.state;
    }

    public BaseConnection getUpgrader() {
        return this.upgrader;
    }

    public void start() {
        // A repeated start() during a run only logs, so no second connection is built.
        if (this.state == 2) {
            LOG.w(StringDecrypter.decryptString(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 58));
            return;
        }
        this.state = 2;
        checkUpgrade(true);
    }

    private void updateState(int s) {
        this.state = s;
        // UnionManager is told before the toast and report, so listeners see the new state first.
        UnionManager.getInstance().onServiceReady(this.state);
        if ((this.state == 3 || this.state == 4) && !Helpers.isVivoMobile()) {
            Toast.makeText(this.appContext, ResourceStrings.getString(StringDecoder.decode(new byte[]{}, 139)), 0).show();
        }
        HashMap<String, String> args = new HashMap<>();
        args.put(StringDecoder.decode(new byte[]{}, 27), StringDecoder.decode(new byte[]{}, 47));
        args.put(StringDecoder.decode(new byte[]{}, 172), String.valueOf(this.state));
        StatReporter.reportWithChannel(args, this.appContext, this.upgradeType, this.appContext.getPackageName(), null);
    }

    public void checkUpgrade(boolean can) {
        LOG.i(StringDecoder.decode(new byte[]{}, 105), StringDecrypter.decryptString(new byte[]{}, 178) + can);
        if (!can) {
            updateState(5);
            return;
        }
        // Disconnecting first keeps an earlier connection from staying live after the field is
        // overwritten.
        if (this.upgrader != null) {
            this.upgrader.disconnect();
        }
        int vcode = Helpers.getAppVersionCode(this.appContext, StringDecoder.decode(new byte[]{}, 37));
        // The versioned connection needs a sufficiently new host app for the given upgrade type
        if (vcode < 0) {
            // A negative version code leads to the simple upgrader.
            this.useVersionedUpgrade = false;
        } else if (this.upgradeType == 0 && vcode < 9) {
            this.useVersionedUpgrade = false;
        } else if (this.upgradeType != 2 || vcode >= 600) {
            this.useVersionedUpgrade = true;
        } else {
            this.useVersionedUpgrade = false;
        }
        // For this app package the version code must reach 600, whatever the upgrade type.
        if (this.appContext.getPackageName().equals(StringDecrypter.decryptString(new byte[]{}, 19)) && vcode < 600) {
            this.useVersionedUpgrade = false;
        }
        if (this.useVersionedUpgrade) {
            this.upgrader = new PluginConnection(this.appContext, this.packageName, this.upgradeType, vcode, this);
            SdkBootstrap.startWorkerIfEnabled(this.appContext);
        } else {
            this.upgrader = new SimpleUpgrader(this.appContext, this.packageName, this.upgradeType, this);
            SdkBootstrap.startWorkerIfEnabled(this.appContext);
        }
        this.upgrader.start();
    }

    @Override // com.vivo.unionsdk.connect.BaseConnection.Callback2
    public void onResult(int result) {
        // Result 0 keeps the connection; any other value drops it and starts ConfigManager before
        // the state is published.
        if (result != 0) {
            this.upgrader = null;
            ConfigManager.getInstance().start();
        }
        updateState(result);
    }
}

/*
 * Stand-in for the union SDK's start-up settings: the app type, whether privacy was agreed, the
 * process that starts the SDK and the game's start callback. They travel to the client as a map.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

public class VivoConfigInfo {

    private static final String APP_TYPE = "appType";
    private static final String PASS_PRIVACY = "passPrivacy";
    private static final String PROCESS_NAME = "processName";

    private int appType = -1;
    private boolean passPrivacy;
    private String processName;
    private InitCallback initCallback;

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public String getProcessName() {
        return processName;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void appendToMap(Map<String, String> map) {
        map.put(APP_TYPE, String.valueOf(appType));
        map.put(PASS_PRIVACY, String.valueOf(passPrivacy));
        if (processName != null) {
            map.put(PROCESS_NAME, processName);
        }
    }

    public void fromMap(Map<String, String> map) {
        try {
            appType = Integer.parseInt(map.get(APP_TYPE));
        } catch (Exception e) {
            appType = -1;
        }
        passPrivacy = Boolean.parseBoolean(map.get(PASS_PRIVACY));
        processName = map.get(PROCESS_NAME);
    }
}

/*
 * Stand-in for the union SDK's callback with the pay order the service app sends (null when none).
 */
package com.vivo.sdkplugin.callback;

import com.vivo.unionsdk.open.VivoPayInfo;

public interface PayInfoCallback {

    void onPayInfo(VivoPayInfo payInfo);
}

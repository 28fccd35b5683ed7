/*
 * Stand-in for the union SDK's callback with the game's community page.
 */
package com.vivo.unionsdk.open;

public interface VivoCommunityCallback {

    void onCommunityResult(boolean available, String name, String url);
}

/*
 * Stand-in for the union SDK's request for a pay order to the service app.
 */
package com.vivo.sdkplugin.request;

public class PayRequest extends RequestParams {
}

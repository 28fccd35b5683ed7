/*
 * Performs one send of a Request2. It pulls the payload from the request's ParamsProvider and the
 * app id from its ConfigProvider, then stores both on the request. It builds a report header from
 * the app id, app key and channel, and hands the payload bytes to ReportSender with the request's
 * callback.
 */
package com.vivo.mobilead.antifraud.identity;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.report.ReportBuilder;
import com.vivo.mobilead.antifraud.report.ReportSender;
import com.vivo.mobilead.antifraud.threads.ThreadTask;

import app.crypto.StringDecoder;

public final class DispatchTask extends ThreadTask {
    private DeviceIdManager.Request2 request;

    public DispatchTask(DeviceIdManager.Request2 request, boolean async, int retryCount, boolean forceSync,
                        long timeout, boolean useCache) {
        super(async, retryCount, false, 0L, false);
        this.request = request;
    }
    /**
     * 任务执行方法
     */
    @Override
    public final void run() {
        try {
            // 获取参数提供者，如果存在则执行获取参数
            if (DeviceIdManager.Request2.getParamsProvider(request) != null) {
                // The payload is stored on the request so later reads in this run see the same
                // value.
                DeviceIdManager.Request2.setResponseData(request, DeviceIdManager.Request2.getParamsProvider(request).getParams());
            }

            // 获取信息提供者，如果存在则获取APP ID
            if (DeviceIdManager.Request2.getInfoProvider(request) != null) {
                DeviceIdManager.Request2.setResultKey(request, DeviceIdManager.Request2.getInfoProvider(request).getAppId());
            }

            // 构建报告构建器
            ReportBuilder builder = ReportBuilder.build(
                    DeviceIdManager.Request2.getResultKey(request),
                    VivoAntiFraud.option.getAppKey(),
                    VivoAntiFraud.option.getChannel()
            );

            // 检查数据中是否包含特定内容
            boolean contains = DeviceIdManager.Request2.getResponseData(request).contains(StringDecoder.decodeString(new byte[]{},91));

            // 发送报告，使用回调
            new ReportSender()
                    .setBuilder(builder)
                    .send((DeviceIdManager.Request2.getResponseData(request)).getBytes(StringDecoder.decodeString(new byte[]{},215)), contains, null, request.callback);
        } catch (Exception ignored) {
            // 忽略异常处理
        }
    }
}

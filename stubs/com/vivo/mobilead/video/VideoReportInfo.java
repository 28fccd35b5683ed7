package com.vivo.mobilead.video;

/** Stand-in for the ad SDK's record of a video's play, for its play report. */
public class VideoReportInfo {
    public String sourceType;
    public String adId;
    public String positionId;
    public String token;
    public int playResult;
    public String materialId;
    public String requestId;
    public String scene;
}

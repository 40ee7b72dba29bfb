// Stand-in for the LY ad SDK's video macro parameters (cj.mobile.zy.ad.model.VideoMacroExt), filled by AdModels from the server reply.
package cj.mobile.zy.ad.model;

public class VideoMacroExt {
    public String videoStartTs;
    public String videoEndTs;

    public void setVideoStartTs(String videoStartTs) {
        this.videoStartTs = videoStartTs;
    }

    public void setVideoEndTs(String videoEndTs) {
        this.videoEndTs = videoEndTs;
    }
}

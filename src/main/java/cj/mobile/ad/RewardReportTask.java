package cj.mobile.ad;

/**
 * 激励视频奖励延迟上报线程: the delayed reward report (see ReportTask) of the Kuaishou, "sup" and
 * GDT reward videos.
 */
public class RewardReportTask extends ReportTask {
    /** Kuaishou, in auto-show mode. */
    public RewardReportTask(RewardAdInteractionListener interactionListener) {
        // Reads the source tag and name when the task is built, so the thread reports the values
        // held at play start.
        super(interactionListener.loadListener.context, interactionListener.loadListener.extra, KsAdLoader.getSourceTag(interactionListener.loadListener.loader),
                KsAdLoader.getSourceName(interactionListener.loadListener.loader), interactionListener.loadListener.requestId);
    }

    /** "sup": signed over slot id, ad id, timestamp, posId and app key; appId is sent but not signed. */
    public RewardReportTask(RewardAdAdapter owner) {
        super(owner.context, owner.slotId, AdSlot2.getPosId(owner.adSlot), AdSlot2.getAppId(owner.adSlot), owner.adId);
    }

    /** GDT, started only in fetch-only mode, one second after exposure. */
    public RewardReportTask(RewardVideoListener parent) {
        // appId is passed before posId here, the reverse of the order the sup constructor passes
        // its posId and appId.
        super(parent.context, parent.placementId, GdtAdLoader.getAppId(parent.loader), GdtAdLoader.getPosId(parent.loader), parent.adTypeName);
    }
}

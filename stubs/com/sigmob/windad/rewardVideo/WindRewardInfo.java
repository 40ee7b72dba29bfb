// Stand-in for Sigmob's reward info (com.sigmob.windad.rewardVideo.WindRewardInfo): plain, no real ad service.
package com.sigmob.windad.rewardVideo;

public class WindRewardInfo {
}

// Stand-in for the LY ad SDK's reward of a reward video (cj.mobile.zy.ad.RewardItem); the project reads nothing from it.
package cj.mobile.zy.ad;

public class RewardItem {
}

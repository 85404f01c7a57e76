/*
 * Holds one reward video ad's state for one ad code: the loaded ad, the cache and autoplay flags,
 * the caller's video key, and a callback flag.
 */
package adutil;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

class RewardVideoAD {
    public TTRewardVideoAd ad = null;
    //是否缓存完成
    public boolean isCache = false;
    //是否加载完自动播放
    public boolean isAutoPlay = false;
    // 穿山甲id
    public String code = null;
    // js传入标识
    public String videoKey = "-1";
    // 是否已经获得回调
    public boolean isFinish = false;

    RewardVideoAD(String code){
        this.code = code;
    }
}

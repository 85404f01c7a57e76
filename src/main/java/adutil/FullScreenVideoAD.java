/*
 * Holds one full-screen video ad's state for one ad code: the loaded ad, the cache and autoplay
 * flags, and whether a callback arrived.
 */
package adutil;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

class FullScreenVideoAD {
    public TTFullScreenVideoAd ad = null;
    //是否缓存完成
    public boolean isCache = false;
    //是否加载完自动播放
    public boolean isAutoPlay = false;
    // 穿山甲id
    public String code = null;
    // 是否已经获得回调
    public boolean isFinish = false;

    FullScreenVideoAD(String code){
        this.code = code;
    }
}

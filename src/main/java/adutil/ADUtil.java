/*
 * Wraps TTAdSdk behind one process-wide instance that loads and shows rewarded video, banner,
 * interstitial and full-screen video ads for the cocos2d-x game, reporting results to script code
 * through JSBridge. onCreate must run first: it reads the app id, name, debug flag and screen
 * orientation from metadata, starts the SDK and sets status, and the load, preload and permission
 * methods return early unless status is OK. Rewarded and full-screen video each keep a per-code
 * cache of wrapper objects, a preload queue and a loading flag, so each kind has one request in
 * flight at a time; when an ad caches, it plays if a caller is waiting and the next queued code
 * loads. Banner and interstitial ads are held one at a time and drawn into containers on
 * AppActivity. onDestroy releases the SDK handles and express ads and returns status to
 * UNINITIALIZED, so onCreate can start the SDK again.
 */
package adutil;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import game.JSBridge;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import metadata.MetadataUtil;

import org.cocos2dx.javascript.AppActivity;

/**
 * 广告工具类
 */
public class ADUtil
{
    private String TAG = "ADUtil";

    /**
     * Lifecycle gate: onCreate acts only while this is UNINITIALIZED, and isNotReadyStatus makes
     * the load, preload and permission entry points return unless it is OK. closeBannerAd and
     * hideInterstitial do not check it.
     */
    private TTAdStatus status;

    // 相关参数
    private String appid = null;
    /**
     * If appid or appname reads as an empty string, readMetaData fails and status becomes
     * NOTAVAILABLE.
     */
    private String appname = null;
    /**
     * Passed to TTAdConfig.debug when the SDK is started.
     */
    private boolean isDebug = false;

    /**
     * Fetched lazily from TTAdSdk by getTTAdManager and dropped in onDestroy, so it is fetched
     * again after a restart.
     */
    private TTAdManager ttAdManager;
    /**
     * Created from the first context passed to getAdNative; later contexts are not used until
     * onDestroy clears it.
     */
    private TTAdNative ttAdNative;

    private static ADUtil instance;

    /**
     * 2 means landscape and 1 means portrait; buildAdSlot copies it into every slot this class
     * requests.
     */
    private int orientation;

    // 激励视频广告
    private boolean isLoadingRewardAd;
    /**
     * Rewarded-video wrappers waiting to load. loadNextRewardAd pops from the head,
     * preloadRewardVideoAd pushes onto the head, and loadRewardVideo inserts at index 0 so an ad
     * the player asked for loads before the remaining preloads.
     */
    private LinkedList<RewardVideoAD> preloadAds;
    /**
     * One wrapper per code id. No method here removes entries, so a wrapper keeps its isCache flag
     * across onDestroy and later requests for that code reuse it.
     */
    private HashMap<String, RewardVideoAD> rewardVideoAdCache;
    /**
     * Video key of the latest loadRewardVideo call. onAdClose and onVideoComplete report to script
     * code only when the playing wrapper's videoKey matches this, so callbacks for an ad started
     * by an earlier request are dropped.
     */
    private String willPresentVideoKey;
    /**
     * Shared by the banner, interstitial and full-screen download listeners. The first
     * onDownloadActive sets it, and only the full-screen onIdle resets it, so the banner and
     * interstitial "downloading" logs appear at most once until that reset.
     */
    private boolean mHasShowDownloadActive;

    /**
     * The most recently loaded banner. loadBannerAd reuses it without a new request once
     * mTTBannerRenderSuccess is set; onDestroy destroys it.
     */
    private TTNativeExpressAd mTTBanner;
    /**
     * Key of a banner request that has not yet been answered. onRenderSuccess attaches the view
     * and reports to JSBridge only while this is non-null. Every load outcome, dismissal and
     * closeBannerAd sets it back to null.
     */
    private String willPresentBannerKey;
    /**
     * Set the first time a banner renders while a request is pending. With a non-null mTTBanner it
     * lets loadBannerAd answer at once from the banner already in the container.
     */
    private boolean mTTBannerRenderSuccess;

    /**
     * The most recently loaded interstitial. Each loadInterstitialAd call requests a new one and
     * replaces this reference; onDestroy destroys the current one.
     */
    private TTNativeExpressAd mTTInterstitial;

    // 全屏视频广告
    private boolean isLoadingFullScreenVideoAd;
    /**
     * Full-screen counterpart of preloadAds, with the same head-first ordering.
     */
    private LinkedList<FullScreenVideoAD> preloadFullScreenVideoAds;
    /**
     * Full-screen counterpart of rewardVideoAdCache, keyed by code id. Wrappers here carry no
     * video key.
     */
    private HashMap<String, FullScreenVideoAD> fullScreenVideoAdCache;

    /**
     * Private so that getInstance is the only way to obtain the object. All queues and caches
     * start empty and both loading flags start false.
     */
    private ADUtil()
    {
        status = TTAdStatus.UNINITIALIZED;

        ttAdManager = null;
        ttAdNative = null;

        // Landscape default, used until readMetaData reads the real orientation.
        orientation = 2; // 横屏

        // 广告缓存
        isLoadingRewardAd = false;
        preloadAds = new LinkedList<RewardVideoAD>();
        rewardVideoAdCache = new HashMap<String, RewardVideoAD>();
        willPresentVideoKey = "";
        mHasShowDownloadActive = false;

        willPresentBannerKey = "";
        mTTBannerRenderSuccess = false;

        isLoadingFullScreenVideoAd = false;
        preloadFullScreenVideoAds = new LinkedList<FullScreenVideoAD>();
        fullScreenVideoAdCache = new HashMap<String, FullScreenVideoAD>();
    }

    /**
     * Lazily creates the single instance; the synchronized keyword keeps two first calls from
     * building two objects.
     */
    public static synchronized ADUtil getInstance()
    {
        if (instance == null)
            instance = new ADUtil();
        return instance;
    }

    /** 读取metadata */
    private boolean readMetaData(Context context)
    {
        // MetadataUtil values are read on every onCreate, so they are read again after onDestroy.
        appid = MetadataUtil.getString("ttad_appid");
        appname = MetadataUtil.getString("ttad_appname");
        isDebug = MetadataUtil.getBoolean("ttad_debug");
        // Orientation is read only here. A later rotation does not change new slots until onCreate
        // runs again after onDestroy.
        //获取屏幕方向
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            orientation = 2;
        } else {
            //竖屏
            orientation = 1;
        }
        // A false return makes onCreate set NOTAVAILABLE and skip TTAdSdk.init. Every load call is
        // then ignored until onDestroy resets the status.
        if (appid.equals("") || appname.equals(""))
            return false;
        return true;
    }

    /** 获取广告管理器 */
    private TTAdManager getTTAdManager()
    {
        // Fetched on first use and cached until onDestroy clears it.
        if (ttAdManager == null)
        {
            ttAdManager = TTAdSdk.getAdManager();
        }
        return ttAdManager;
    }

    /**
     * 初始化TTAdSdk
     * 应当在activity的onCreate中调用
     */
    public void onCreate(Context context)
    {
        // Only the first call after construction or onDestroy does anything. A NOTAVAILABLE or OK
        // status blocks repeated starts, and a null context leaves the status UNINITIALIZED so a
        // later call can still succeed.
        if (status != TTAdStatus.UNINITIALIZED || context == null)
            return;

        if (readMetaData(context))
        {
            // Status becomes OK before init runs, and the init result is not checked, so load
            // calls are accepted from this point.
            status = TTAdStatus.OK;
            TTAdSdk.init(context,buildTTAdConfig());
        }
        else
        {
            status = TTAdStatus.NOTAVAILABLE;
        }
    }

    /** 在activity的onDestroy中调用 */
    public void onDestroy()
    {
        // Clearing both SDK handles makes the next getAdNative rebuild them with whatever context
        // it is given after restart.
        if (ttAdNative != null)
        {
            ttAdNative = null;
        }

        if (ttAdManager != null)
        {
            ttAdManager = null;
        }

        // Express ads are destroyed as well as dropped. The rewarded and full-screen caches and
        // queues are left as they are.
        if (mTTBanner != null)
        {
            mTTBanner.destroy();
            mTTBanner = null;
        }

        if (mTTInterstitial != null) {
            mTTInterstitial.destroy();
            mTTInterstitial = null;
        }

        // Back to UNINITIALIZED, which is the only state in which onCreate will start the SDK
        // again.
        status = TTAdStatus.UNINITIALIZED;
    }

    /** 生成TTAdConfig */
    private TTAdConfig buildTTAdConfig()
    {
        // Uses appid, appname and isDebug, so it must run after readMetaData has filled them in,
        // as onCreate does.
        return new TTAdConfig.Builder()
                .appId(appid)
                .useTextureView(true) //使用TextureView播放视频素材
                .appName(appname)
                .titleBarTheme(1) //标题栏主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(isDebug) //测试阶段打开，可以通过日志排查问题
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程
                .build();
    }

    /** 生成AdSlot.Builder的Builder */
    private AdSlot.Builder buildAdSlot(String codeId)
    {
        // Shared base for every slot: code id, deep links, a request for 2 ads and the stored
        // orientation. Callers add type-specific settings and call build. The banner and
        // interstitial loaders use only the first ad returned.
        return new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true) //是否支持深度跳转
                .setAdCount(2) //请求广告数量为2条
                .setOrientation(orientation);//设置广告视频方向
    }

    /**
     * 判断TTAdSdk是否达到可用状态
     */
    private boolean isNotReadyStatus() {
        // True for UNINITIALIZED, NOTAVAILABLE or any other non-OK status.
        return TTAdStatus.OK != status;
    }

    /** 获得广告native */
    private TTAdNative getAdNative(Context context)
    {
        // Created on first use from the given context and kept until onDestroy.
        if (ttAdNative == null)
        {
            ttAdNative = getTTAdManager().createAdNative(context);
        }
        return ttAdNative;
    }

    /** 生成激励视频广告Slot */
    private AdSlot generateRewardVideoSlot(String codeId)
    {
        // Rewarded slot: the shared base plus a 1280x720 image size and a fixed user id.
        return buildAdSlot(codeId)
                .setImageAcceptedSize(1280, 720)
                .setUserID("jlplayer") // 用户id
                .build();
    }

    /** 申请权限 */
    public void requestAdPermission(Context context)
    {
        // Skipped before onCreate succeeds or when no context is given.
        if (isNotReadyStatus() || context == null)
            return ;

        getTTAdManager().requestPermissionIfNecessary(context);
    }

    /** 加载激励视频广告，已缓存则直接显示，否则加载完成后自动播放 */
    public void loadRewardVideo(Context context, String codeId, String videoKey)
    {
        // A null codeId is not rejected here; it is used as a map key below.
        if (isNotReadyStatus() || context == null || videoKey == null) {
            Log.e(TAG, "loadRewardVideo: " + status + " " + videoKey);
            return;
        }

        // Set before any branch, so callbacks from an ad started for an earlier key stop matching
        // as soon as a new request arrives.
        willPresentVideoKey = videoKey;
        Log.d(TAG, "loadRewardVideo: " + codeId + " " + videoKey);
        RewardVideoAD currAd;
        // The code was seen before. Resetting videoKey and isFinish makes completion tracking
        // apply to this request only.
        if (rewardVideoAdCache.containsKey(codeId))
        {
            currAd = rewardVideoAdCache.get(codeId);
            currAd.videoKey = videoKey;
            currAd.isFinish = false;
            // isCache means a load for this wrapper already finished. If the loaded ad is still
            // held, it plays now. If it was already shown, ad is null, so a fresh load starts with
            // auto-play, going straight to the SDK without the queue or loading-flag check.
            if (currAd.isCache) {
                if (currAd.ad != null) {
                    showRewardVideo(currAd);
                } else {
                    currAd.isAutoPlay = true;
                    doLoadRewardVideo(context, currAd);
                }
                return;
            }
            // Not cached yet: the wrapper is either queued or loading. Auto-play makes
            // onRewardVideoCached show it, and removing it from the queue lets the code below put
            // it back at the front. Example: preloading {A, B} queues [B, A] and starts B, leaving
            // [A]; a request for A removes A, finds B still loading and reinserts A at index 0, so
            // A loads next and plays when cached.
            currAd.isAutoPlay = true;
            if (preloadAds.contains(currAd)) {
                preloadAds.remove(currAd);
            }
        }
        else
        {
            // First request for this code: a new wrapper marked for auto-play and registered so
            // later calls reuse it.
            currAd = new RewardVideoAD(codeId);
            currAd.videoKey = videoKey;
            currAd.isAutoPlay = true;
            rewardVideoAdCache.put(codeId, currAd);
        }

        // 没有正在加载的广告则立即加载，否则插到预加载队列最前面
        if (preloadAds.isEmpty() && !isLoadingRewardAd) {
            doLoadRewardVideo(context, currAd);
        } else {
            preloadAds.add(0, currAd);
        }
    }

    /** 显示激励视频广告，须保证广告已经加载并缓存 */
    private void showRewardVideo(RewardVideoAD ad)
    {
        // Shows on the activity AppActivity reports, not on the caller's context, and only on the
        // UI thread. Clearing ad after showing sends the next request for this code down the
        // reload path in loadRewardVideo.
        final Activity activity = AppActivity.currentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad.ad.showRewardVideoAd(activity);
                ad.ad = null;
            }
        });
    }

    /** 预加载广告并缓存 */
    public void preloadRewardVideoAd(Context context, String[] codes) {
        // The context is not checked here; it is first used when loadNextRewardAd casts it to
        // Activity.
        if (isNotReadyStatus()) {
            return;
        }

        // Only codes without a wrapper are queued. A code that is already known is not queued
        // again, even if its ad has been shown.
        for (String code : codes) {
            if (!rewardVideoAdCache.containsKey(code)) {
                RewardVideoAD ad = new RewardVideoAD(code);
                rewardVideoAdCache.put(code, ad);
                Log.d(TAG, "preloadRewardVideoAd: " + code);
                preloadAds.push(ad);
            }
        }
        // push puts each new code at the head, so codes {A, B, C} give the queue C, B, A and C
        // loads first, unless a load is in flight or nothing is queued.
        loadNextRewardAd(context);
    }

//
// 预加载开始
//

    /** 预加载激励视频广告下一个 */
    private void loadNextRewardAd(Context context)
    {
        // Keeps one rewarded request in flight: nothing is popped while a load is running or the
        // queue is empty.
        if (preloadAds.isEmpty() || isLoadingRewardAd)
            return;

        // The context must be an Activity because of this cast. The pop happens inside the
        // runnable, so the head is taken when the UI thread runs it.
        Activity activity = (Activity)context;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doLoadRewardVideo(context, preloadAds.pop());
            }
        });
    }

    /**
     * 请求广告
     */
    private void doLoadRewardVideo(final Context context, final RewardVideoAD rewardAd)
    {
        // Set before the request and cleared only in onError and onRewardVideoCached, each of
        // which then calls loadNextRewardAd to advance the queue.
        isLoadingRewardAd = true;

        getAdNative(context).loadRewardVideoAd(generateRewardVideoSlot(rewardAd.code), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError: code=" + code + " message=" + message);
                // The user sees a toast. The wrapper keeps isCache false, so a later
                // loadRewardVideo for this code queues it or loads it again.
                Toast.makeText(context, "ADVideo loading error." , Toast.LENGTH_LONG).show();
                isLoadingRewardAd = false;
                loadNextRewardAd(context);
            }

            //视频素材缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
                // Marks the wrapper loaded so loadRewardVideo can play it at once. It plays here
                // only if a caller asked for it; otherwise it waits in the cache.
                rewardAd.isCache = true;
                isLoadingRewardAd = false;
                if (rewardAd.isAutoPlay) {
                    showRewardVideo(rewardAd);
                }
                loadNextRewardAd(context);
            }

            //广告素材加载到，当接收服务器返回的广告时触发。
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                if (ad == null) {
                    return;
                }

                // Held until shown; showRewardVideo and onAdShow both clear it.
                rewardAd.ad = ad;

                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.i(TAG,"onAdShow");
                        // Clearing on show means a second request for the same code reloads
                        // instead of replaying a used ad.
                        rewardAd.ad = null;
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "onAdClose: " + willPresentVideoKey + " , " + rewardAd.videoKey);
                        // Reports to script code whether the video reached completion, but only
                        // for the ad started by the latest request.
                        if (willPresentVideoKey == rewardAd.videoKey)
                            JSBridge.onRewardAdClose(rewardAd.isFinish, rewardAd.videoKey);
                    }

                    //视频广告完成回调
                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "onVideoComplete: " + willPresentVideoKey + " , " + rewardAd.videoKey);
                        // Records completion on the wrapper so the later close event reports true.
                        if (willPresentVideoKey == rewardAd.videoKey) {
                            rewardAd.isFinish = true;
                            JSBridge.OnRewardAdFinish();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        // Reported without the key check, using the wrapper's own key and
                        // completion flag.
                        JSBridge.onRewardAdClose(rewardAd.isFinish, rewardAd.videoKey);
                    }

                    //视频广告跳过回调
                    @Override
                    public void onSkippedVideo() {
                        // Also reported without the key check. isFinish is normally still false
                        // here, so script code is told the reward was not earned.
                        JSBridge.onRewardAdClose(rewardAd.isFinish, rewardAd.videoKey);
                    }

                    /**
                     * 视频广告播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                     */
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                    }
                });

                // Listener with no behaviour; none of these download events is handled for
                // rewarded video.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName,
                                                   String appName) {
                    }
                });
            }
        });
    }

//
// 预加载结束
//


//
// 普通广告开始
//

    /** 生成横幅广告Slot */
    private AdSlot generateBannerSlot(String codeId, int width, int height)
    {
        // The express view size is fixed at 600x150 dp; the caller's width and height set only the
        // accepted image size.
        return buildAdSlot(codeId)
                .setNativeAdType(AdSlot.TYPE_BANNER) //请求原生广告时候，请务必调用该方法，设置参数为TYPE_BANNER或TYPE_INTERACTION_AD
                .setExpressViewAcceptedSize(600,150) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(width,height)//这个参数设置即可，不影响模板广告的size
                .build();
    }

    /** 加载Banner广告 */
    public void loadBannerAd(final Context context, String codeId, String bannerKey, int width, int height)
    {
        // Logged before the status check, so calls made before onCreate still appear in the log.
        Log.d(TAG, "loadBannerAd: code = " + codeId);
        if (isNotReadyStatus()) {
            return;
        }

        // Stored before any branch so the reuse path and the render callback can both report this
        // key.
        willPresentBannerKey = bannerKey;

        // The container is made visible whatever happens next, including when the load fails.
        AppActivity.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.currentActivity().mExpressBannerContainer.setVisibility(View.VISIBLE);
            }
        });

        // A banner already rendered stays in the container while hidden, so it is shown again and
        // reported at once. A different codeId does not cause a new request on this path.
        if (mTTBanner != null && mTTBannerRenderSuccess) {
            JSBridge.onBannerAdShow(willPresentBannerKey);
            willPresentBannerKey = null;
            return;
        }

        // Otherwise a new banner is requested; the result reaches script code only through
        // onRenderSuccess in bindBannerAdListener.
        getAdNative(context).loadBannerExpressAd(generateBannerSlot(codeId,width,height), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "load error : " + code + ", " + message);
                // On failure the container is emptied and the pending key cleared, so script code
                // gets no show callback for this request.
                AppActivity.currentActivity().mExpressBannerContainer.removeAllViews();
                willPresentBannerKey = null;
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.d(TAG, "onNativeExpressAdLoad : ");
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first returned ad is used. The rotation interval is 30 * 1000 = 30000
                // ms, and render() leads to onRenderSuccess or onRenderFail in the listener bound
                // just before it.
                mTTBanner = ads.get(0);
                mTTBanner.setSlideIntervalTime(30 * 1000);
                bindBannerAdListener(mTTBanner);
                mTTBanner.render();
            }
        });
    }

    /** 监听banner广告事件 */
    private void bindBannerAdListener(TTNativeExpressAd ad)
    {
        // The interaction listener must be bound before render() so the render result is delivered
        // here.
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.d(TAG, "onAdDismiss: 广告关闭");
                // Clearing the key means a late render success after dismissal neither attaches
                // nor reports.
                willPresentBannerKey = null;
            }

            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "onAdDismiss: 广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "onAdDismiss: 广告展示");
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                Log.e("ExpressView", "render fail: 广告渲染失败");
                // Clears the pending key without notifying script code, which hears nothing for
                // this request.
                willPresentBannerKey = null;
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.d("ExpressView", "render success: 广告渲染成功 " + width + ", " + height);
                // Attaches and reports only while a request is pending; the old view is removed
                // first so the container holds one banner. The key is cleared afterwards either
                // way, so each request is reported at most once.
                if (willPresentBannerKey != null) {

                    mTTBannerRenderSuccess = true;
                    AppActivity.currentActivity().mExpressBannerContainer.removeAllViews();
                    AppActivity.currentActivity().mExpressBannerContainer.addView(view);

                    JSBridge.onBannerAdShow(willPresentBannerKey);

                }
                willPresentBannerKey = null;

            }
        });

        // 绑定下载监听，仅下载类广告（交互类型4）
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d(TAG, "onIdle: 点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes,
                                         String fileName, String appName) {
                // Logs the first active-download event only, using the shared flag.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.d(TAG, "onDownloadActive: 下载中，点击暂停");

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes,
                                         String fileName, String appName) {
                Log.d(TAG, "onDownloadPaused: 下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes,
                                         String fileName, String appName) {
                Log.d(TAG, "onDownloadFailed: 下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d(TAG, "onInstalled: 安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName,
                                           String appName) {
                Log.d(TAG, "onDownloadFinished: 点击安装");
            }
        });
    }

    /** 隐藏横幅广告 */
    public void closeBannerAd()
    {
        // Hides the container but keeps mTTBanner and its view, so the next loadBannerAd can show
        // it again without a request.
        Log.d(TAG, "closeBannerAd: ");

        willPresentBannerKey = null;
        AppActivity.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AppActivity.currentActivity().mExpressBannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /** 生成插屏广告Slot */
    private AdSlot generateInterstitialSlot(String codeId, int width, int height)
    {
        // The express view size is fixed at 410x410 dp; width and height affect only the accepted
        // image size.
        return buildAdSlot(codeId)
                .setNativeAdType(AdSlot.TYPE_INTERACTION_AD) //请求原生广告时候，请务必调用该方法，设置参数为TYPE_BANNER或TYPE_INTERACTION_AD
                .setExpressViewAcceptedSize(410,410) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(width,height)//这个参数设置即可，不影响模板广告的size
                .build();
    }

    /** 加载插屏广告 */
    public void loadInterstitialAd(Context context, String codeId)
    {
        // Logged before the status check. No reuse: every call requests a fresh interstitial.
        Log.d(TAG, "loadInterstitialAd: code = " + codeId);
        if (isNotReadyStatus()) {
            return;
        }

        // The slot always asks for 410x410 images, whatever the caller passes to the banner path.
        getAdNative(context).loadInteractionExpressAd(generateInterstitialSlot(codeId, 410, 410), new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "Interstitial load error : " + code + ", " + message);
                // On failure the interstitial container is emptied; script code is not notified.
                AppActivity.currentActivity().mExpressInterstitialContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Log.d(TAG, "Interstitial onNativeExpressAdLoad : ");
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first returned ad is used; it is bound before render so the render
                // result reaches the listener.
                mTTInterstitial = ads.get(0);
                bindInterstitialAdListener(mTTInterstitial);
                Log.d(TAG, "Interstitial begin render ");
                mTTInterstitial.render();
            }
        });
    }

    /** 监听插屏广告事件 */
    private void bindInterstitialAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.d(TAG, "onAdDismiss: Interstitial广告关闭");
                willPresentBannerKey = null;

            }

            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "onAdDismiss: Interstitial广告被点击");

            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "onAdDismiss: Interstitial广告展示");
                // Script code is told when the interstitial is actually displayed, not when it
                // renders.
                JSBridge.onInterstitialAdShow();

            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                Log.e("ExpressView", "render fail: Interstitial广告渲染失败");
            }

            @Override
            public void onRenderSuccess(final View view, float width, float height) {
                Log.d("ExpressView", "render success: Interstitial广告渲染成功 " + width + ", " + height);
                // View changes run on the UI thread: the parent container becomes visible and the
                // child container is refilled with just this ad.
                AppActivity.currentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("ExpressView", "render success: Interstitial广告渲染成功 2");
                        AppActivity.currentActivity().mExpressInterstitialParentContainer.setVisibility(View.VISIBLE);
                        AppActivity.currentActivity().mExpressInterstitialContainer.removeAllViews();
                        AppActivity.currentActivity().mExpressInterstitialContainer.addView(view);
                    }
                });
            }
        });

        // 绑定下载监听，仅下载类广告（交互类型4）
        if (ad.getInteractionType() != 4) {
            // Download events are bound only for ads with interaction type 4.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d(TAG, "onIdle: Interstitial点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes,
                                         String fileName, String appName) {
                // Shares the once-only flag with the banner and full-screen listeners.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.d(TAG, "onDownloadActive: Interstitial下载中，点击暂停");

                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes,
                                         String fileName, String appName) {
                Log.d(TAG, "onDownloadPaused: Interstitial下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes,
                                         String fileName, String appName) {
                Log.d(TAG, "onDownloadFailed: Interstitial下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d(TAG, "onInstalled: Interstitial安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName,
                                           String appName) {
                Log.d(TAG, "onDownloadFinished: Interstitial点击安装");
            }
        });
    }

    /**
     * Hides only the parent container; the ad view stays in the child container until the next
     * render replaces it.
     */
    public void hideInterstitial() {
        AppActivity.currentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "hideInterstitial");
                AppActivity.currentActivity().mExpressInterstitialParentContainer.setVisibility(View.GONE);
            }
        });
    }

    /** 生成全屏视频广告Slot */
    private AdSlot generateFullScreenVideoSlot(String codeId)
    {
        // Full-screen slot: shared base plus a native ad type, a 1280x720 image size and the same
        // fixed user id.
        return buildAdSlot(codeId)
                .setNativeAdType(8) // 全屏视频
                .setImageAcceptedSize(1280, 720)
                .setUserID("jlplayer") // 用户id
                .build();
    }

    /**
     * 加载全屏视频广告并播放
     */
    public void loadFullScreenVideoAd(Context context, String codeId)
    {
        // Unlike loadRewardVideo, there is no video key, so script code learns only when the ad is
        // shown.
        if (isNotReadyStatus() || context == null) {
            Log.e(TAG, "loadFullScreenVideoAd: " + status);
            return;
        }

        Log.d(TAG, "loadFullScreenVideoAd: code = " + codeId);
        FullScreenVideoAD currAd;
        // Same cache logic as loadRewardVideo: play a loaded ad, reload one that was already
        // shown, or mark a pending one for auto-play and move it to the front of the queue.
        if (fullScreenVideoAdCache.containsKey(codeId))
        {
            currAd = fullScreenVideoAdCache.get(codeId);
            currAd.isFinish = false;

            // A shown ad leaves isCache true with ad null, so this reloads it with auto-play,
            // going straight to the SDK without the queue.
            if (currAd.isCache) {
                if (currAd.ad != null) {
                    showFullScreenVideo(currAd);
                } else {
                    currAd.isAutoPlay = true;
                    doLoadFullScreenVideo(context, currAd);
                }
                return;
            }
            // Removed so the insert below places it at the head instead of leaving it in its old
            // queue position.
            currAd.isAutoPlay = true;
            if (preloadFullScreenVideoAds.contains(currAd)) {
                preloadFullScreenVideoAds.remove(currAd);
            }
        }
        else
        {
            // First request for this code: a new wrapper marked to play as soon as it is cached.
            currAd = new FullScreenVideoAD(codeId);
            currAd.isAutoPlay = true;
            fullScreenVideoAdCache.put(codeId, currAd);
        }

        // 没有正在加载的广告则立即加载，否则插到预加载队列最前面
        if (preloadFullScreenVideoAds.isEmpty() && !isLoadingFullScreenVideoAd) {
            doLoadFullScreenVideo(context, currAd);
        } else {
            preloadFullScreenVideoAds.add(0, currAd);
        }
    }

    /**
     * Plays on the activity AppActivity reports, on the UI thread, and drops the reference so a
     * later request reloads.
     */
    private void showFullScreenVideo(FullScreenVideoAD ad)
    {
        final Activity activity = AppActivity.currentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ad.ad.showFullScreenVideoAd(activity);
                ad.ad = null;
            }
        });
    }

    /** 预加载广告并缓存 */
    public void preloadFullScreenVideoAd(Context context, String[] codes) {
        // The context is not checked here; loadNextFullScreenVideoAd casts it to Activity.
        if (isNotReadyStatus()) {
            return;
        }

        // Codes that already have a wrapper are skipped, even if their ad has been shown.
        for (String code : codes) {
            if (!fullScreenVideoAdCache.containsKey(code)) {
                FullScreenVideoAD ad = new FullScreenVideoAD(code);
                fullScreenVideoAdCache.put(code, ad);
                Log.d(TAG, "preloadFullScreenVideoAd: " + code);
                preloadFullScreenVideoAds.push(ad);
            }
        }
        // The last new code in the array loads first, unless a load is in flight or nothing is
        // queued.
        loadNextFullScreenVideoAd(context);
    }

    /** 加载全屏视频广告下一个 */
    private void loadNextFullScreenVideoAd(Context context)
    {
        // At most one full-screen request runs at a time; the next queued code starts only after
        // the current one errors or caches.
        if (preloadFullScreenVideoAds.isEmpty() || isLoadingFullScreenVideoAd)
            return;

        // The context must be an Activity for runOnUiThread; the head is popped when the runnable
        // runs.
        Activity activity = (Activity)context;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doLoadFullScreenVideo(context, preloadFullScreenVideoAds.pop());
            }
        });
    }

    /**
     * 请求全屏视频广告
     */
    private void doLoadFullScreenVideo(final Context context, final FullScreenVideoAD ad)
    {
        // Cleared only in onError and onFullScreenVideoCached, which both advance the queue.
        isLoadingFullScreenVideoAd = true;

        getAdNative(context).loadFullScreenVideoAd(generateFullScreenVideoSlot(ad.code), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "FullScreenVideo load error : " + code + ", " + message);
                AppActivity.currentActivity().mExpressInterstitialContainer.removeAllViews();

                // The wrapper stays uncached, so a later request for this code will request it
                // again.
                isLoadingFullScreenVideoAd = false;
                loadNextFullScreenVideoAd(context);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                Log.d(TAG, "FullScreenVideo onFullScreenVideoAdLoad : ");
                if (ttFullScreenVideoAd == null) {
                    return;
                }

                // Held until onAdShow or showFullScreenVideo clears it.
                ad.ad = ttFullScreenVideoAd;


                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.d(TAG, "Callback --> FullVideoAd show");
                        JSBridge.onFullScreenVideoAdShow();
                        // Script code is told when the ad appears, and the used ad is dropped so
                        // it cannot be shown twice.
                        ad.ad = null;
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.d(TAG, "Callback --> FullVideoAd bar click");
                    }

                    @Override
                    public void onAdClose() {
                        Log.d(TAG, "Callback --> FullVideoAd close");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "Callback --> FullVideoAd complete");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.d(TAG, "Callback --> FullVideoAd skipped");
                    }
                });

                //下载类型的广告（交互类型4），可以监听下载状态
                if (ttFullScreenVideoAd.getInteractionType() != 4)
                    return ;
                ttFullScreenVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        // Resets the flag shared with the banner and interstitial listeners, so
                        // their once-only "downloading" logs can appear again.
                        mHasShowDownloadActive = false;
                        Log.d(TAG, "onIdle: FullVideoAd点击开始下载");
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                        Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                        Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes,
                                                 String fileName, String appName) {
                        Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName,
                                                   String appName) {
                        Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {
                // Marks the wrapper loaded, clears the loading flag, plays it only if a caller is
                // waiting, then starts the next queued code.
                ad.isCache = true;

                isLoadingFullScreenVideoAd = false;
                Log.d(TAG, "Callback --> onFullScreenVideoCached");
                if (ad.isAutoPlay) {
                    showFullScreenVideo(ad);
                }
                loadNextFullScreenVideoAd(context);
            }
        });
    }



    //
    // 普通广告结束
    //
}

package adutil;

/**
 * Three-state result of ad SDK initialization, as labelled on each constant.
 */
enum TTAdStatus {
    // 未初始化
    UNINITIALIZED,
    // 初始化成功
    OK,
    // 初始化失败
    NOTAVAILABLE
}

/*
 * Stand-in for UMeng's analytics agent: only the page collection mode that the project names.
 */
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO,
        MANUAL
    }
}

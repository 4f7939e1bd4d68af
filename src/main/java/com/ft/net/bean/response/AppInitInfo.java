/*
 * Top-level init reply that bundles ad, speech-key, banner and version data. Each part is a nested
 * object that stays null when the server leaves it out.
 */
package com.ft.net.bean.response;

import java.util.List;

/**
 * 初始化信息: ad activities, speech keys, banners and the latest version.
 */
public class AppInitInfo {
    private AdInfo adInfo;
    private AliConfig ali;
    /**
     * Filled from the JSON key baidu into a BDConfig.
     */
    private BDConfig baidu;
    private SliderDatas slidershow;
    private VersionInfo versionInfo;

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public AliConfig getAli() {
        return ali;
    }

    public BDConfig getBaidu() {
        return baidu;
    }

    public SliderDatas getSlidershow() {
        return slidershow;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    /**
     * Public fields without getters, which callers read directly.
     */
    public static class AdInfo {
        public List<AdActivityBean> adActivity;
        /** The version under store review; that version shows no ads. */
        public String version_audit;
    }

    public static class VersionInfo {
        /** Download address of the apk. */
        public String file;
        public int force;
        public int show_dialog;
        public int version_code;
    }
}

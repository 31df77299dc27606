/*
 * Holds the scan screen's look in package-visible fields, which only a Builder can fill because
 * the constructor is private. Each setter writes straight into one instance and returns the
 * Builder. build() hands back that same instance, so setters called after build() still change it.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.QR;

import android.content.Context;

/**
 * Look of the scan screen: title bar, tip text and scan frame. Built once by the application.
 */
public class QrScanConfiguration {
    final Context context;
    int titleHeight;
    /**
     * Defaults to "", so CaptureActivity's setText gets a string even when no title is set.
     */
    public String titleText = "";
    int titleTextSize;
    int titleTextColor;
    String tipText = "";
    int tipTextSize;
    int tipMarginTop;
    int tipTextColor;
    int slideIcon;
    int angleColor;
    int maskColor;
    /**
     * Fields left unset keep Java's default of 0.
     */
    float scanFrameRectRate;

    private QrScanConfiguration(Context context) {
        this.context = context;
    }

    public static class Builder {
        private final QrScanConfiguration config;

        public Builder(Context context) {
            config = new QrScanConfiguration(context);
        }

        /**
         * Values are stored exactly as given. No dp or sp conversion to pixels happens here.
         */
        public Builder setTitleHeight(int dp) { config.titleHeight = dp; return this; }

        public Builder setTitleText(String text) { config.titleText = text; return this; }

        public Builder setTitleTextSize(int sp) { config.titleTextSize = sp; return this; }

        /**
         * Stores a colour resource id, not a resolved colour; resolving it is left to the reader.
         */
        public Builder setTitleTextColor(int colorRes) { config.titleTextColor = colorRes; return this; }

        public Builder setTipText(String text) { config.tipText = text; return this; }

        public Builder setTipTextSize(int sp) { config.tipTextSize = sp; return this; }

        public Builder setTipMarginTop(int dp) { config.tipMarginTop = dp; return this; }

        public Builder setTipTextColor(int colorRes) { config.tipTextColor = colorRes; return this; }

        public Builder setSlideIcon(int drawableRes) { config.slideIcon = drawableRes; return this; }

        public Builder setAngleColor(int colorRes) { config.angleColor = colorRes; return this; }

        public Builder setMaskColor(int colorRes) { config.maskColor = colorRes; return this; }

        public Builder setScanFrameRectRate(float rate) { config.scanFrameRectRate = rate; return this; }

        public QrScanConfiguration build() {
            return config;
        }
    }
}

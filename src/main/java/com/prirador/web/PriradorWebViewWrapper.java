/*
 * Hosts a JsBridge web view inside a transparent frame. The view is set up with JavaScript, DOM
 * storage and automatic image loading, a suffix appended to the default user agent, and the
 * bridge's own WebClient. If building or configuring the view throws, a centered error message is
 * shown in its place and webView stays null, so callers of getWebView must handle null.
 */
package com.prirador.web;

import tasks.ViewHelper;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import webbridge.JsBridge;
import webbridge.LoadState;

public class PriradorWebViewWrapper extends FrameLayout {

    public JsBridge webView = null;

    public PriradorWebViewWrapper(@NonNull final Context context,final AttributeSet attributeSet) {
        super(context,attributeSet);

        final LoadState state = LoadState.InProgress;

        try {
            final JsBridge wv = new JsBridge(context,attributeSet);
            wv.state = state;
            wv.callback = null;
            if (Build.VERSION.SDK_INT >= 26) {
                // Applied only on Android 8.0/8.1 Samsung and Oppo devices
                String deviceInformation=Build.MANUFACTURER;
                deviceInformation = deviceInformation.toLowerCase();
                // Covers API 26 and 27 only, since the outer check already excludes older levels;
                // the manufacturer string is lower-cased first so the match ignores case.
                if ((Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) && ("samsung".equals(deviceInformation) || "oppo".equals(deviceInformation))) {
                    ViewHelper.disableHardwareAcceleration(wv);
                }
            }
            wv.setBackgroundColor(Color.TRANSPARENT);
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setDomStorageEnabled(true);
            wv.getSettings().setLoadsImagesAutomatically(true);
            String ua = wv.getSettings().getUserAgentString();
            // The suffix is appended to the platform's agent string rather than replacing it, so
            // the usual browser fields are still sent.
            ua += " otplesssdk";
            wv.getSettings().setUserAgentString(ua);
            wv.setWebViewClient(wv.new WebClient());
            this.webView=wv;
            this.setBackgroundColor(Color.TRANSPARENT);
            // The view is added only after all configuration succeeds, so a failure earlier leaves
            // the frame holding just the error text, never a half-configured view.
            this.addView(webView);
        } catch(final Exception exception){
            final TextView errorText = new TextView(context,attributeSet);
            errorText.setGravity(Gravity.CENTER);
            errorText.setPadding(24,24,24,24);
            errorText.setTextColor(Color.BLACK);
            errorText.setText("Error in loading web. Please try again later.");
            this.addView(errorText);
        }
    }

    public JsBridge getWebView() {
        return this.webView;
    }
}

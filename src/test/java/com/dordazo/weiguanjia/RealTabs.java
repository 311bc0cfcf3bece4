/*
 * Declares two shadows with no methods for TabHost and TabHost.TabSpec, so Robolectric's
 * registration resolves to them and the framework's own tab code runs unchanged.
 */
package com.dordazo.weiguanjia;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part for screens with tabs: Robolectric's own TabHost keeps the tab indicators outside
 * the TabWidget, where PingLunActivity and PriMsgActivity look for them. These empty shadows, named
 * in robolectric.properties for every test, let the framework's TabHost and TabSpec run as on a device.
 */
public final class RealTabs {

    private RealTabs() {
    }

    /**
     * Extending ShadowViewGroup keeps the view-group shadow behaviour that TabHost inherits.
     */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}

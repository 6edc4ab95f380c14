// Stand-in for the ad SDK's ad type enum, which can't be had here: only the constants the app names.
package com.shiny.config;

public enum AD_TYPE {
    NATIVE_BANNER_MINI,
    NATIVE_BANNER_TWO
}

/*
 * Holds one static flag that GifRajaApplication sets from remote configuration.
 */
package com.renlefen.gifraja.ads;

public class AdUtils {
    public static boolean showFbAds;
}

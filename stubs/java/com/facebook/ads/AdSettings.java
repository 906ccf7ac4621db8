// Stand-in for the Audience Network settings (test devices do not matter: ads never fill).
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}

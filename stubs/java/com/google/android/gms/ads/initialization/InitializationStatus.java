// Stand-in for the Google Mobile Ads initialization status (carries no adapter details).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

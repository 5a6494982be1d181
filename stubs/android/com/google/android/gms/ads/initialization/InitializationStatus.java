// Stand-in for Google Mobile Ads' InitializationStatus: a type only; no status is ever reported.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

// Stand-in for the mobile ads SDK's ad size: only the standard banner size (50dp high) is used.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Only the height is kept here; the real BANNER size is 320x50 dp.
     */
    public static final AdSize BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}

// Stand-in for Fabric's kit loader (crash-reporting service, not served by any registry reachable
// here): with(...) starts nothing, so every screen's onCreate gets past it.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static Fabric with(Context context, Object... kits) {
        return new Fabric();
    }
}

// Stand-in for appcompat's ContextThemeWrapper, which Glide's drawable loading links against. The app
// has no appcompat, so Glide then falls back to the support library's resource loading.
package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}

/* Stand-in for the PSPDFKit PDF SDK (a licensed renderer): only the members this project calls. */
package com.pspdfkit.framework.views.page;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/** One page, shown as a plain white view. */
public class PageLayout extends View {
    public PageLayout(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
    }
}

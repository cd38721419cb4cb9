/*
 * Resolves an Html img source holding a numeric drawable resource id, as PlaylistDialogs writes
 * it, into a drawable sized to its intrinsic dimensions.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

final class ResourceImageGetter implements Html.ImageGetter {
    final Context context;

    ResourceImageGetter(Context context) {
        super();
        this.context = context;
    }

    public Drawable getDrawable(String source) {
        int sourceId = Integer.parseInt(source);
        Drawable drawable = this.context.getResources().getDrawable(sourceId);
        // Html draws the image using these bounds, so without them it would have no size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }
}

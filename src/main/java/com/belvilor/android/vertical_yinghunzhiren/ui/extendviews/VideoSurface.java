/*
 * A Surface tied to a PreVideoView: when it is finalized, it asks the owner to stop the current
 * player and release this surface.
 */
package com.belvilor.android.vertical_yinghunzhiren.ui.extendviews;

import android.graphics.SurfaceTexture;
import android.view.Surface;

class VideoSurface extends Surface {
    final PreVideoView owner;

    public VideoSurface(PreVideoView owner, SurfaceTexture surface) {
        super(surface);
        this.owner = owner;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        owner.releaseSurface(this);
    }
}

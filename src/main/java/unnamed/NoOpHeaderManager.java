/*
 * Header manager whose load and paging callbacks do nothing; create pairs it with an empty header
 * view.
 */
package unnamed;

import com.belvilor.android.framework.store.model.Video;

public class NoOpHeaderManager extends PlayHeaderManager {

    @Override
    public void loadVideo(Video video) {
    }

    @Override
    public void onAction() {
    }

    @Override
    public void onDismiss() {
    }

}

/*
 * Loads a playlist's videos for the header in offset pages. loadVideo fetches the page around the
 * given video, onAction the page before startPos and onDismiss the page after lastPos.
 * PlaylistVideosRequest writes content, startPos and lastPos back into these fields and sets and
 * clears the loading flag.
 */
package unnamed;

import com.belvilor.android.framework.store.model.Video;
import com.belvilor.android.vertical_yinghunzhiren.content.PlaylistVideosContent;
import com.belvilor.android.vertical_yinghunzhiren.ui.PlayActivity;

public class PlaylistHeaderManager extends PlayHeaderManager {

    Video video;
    PlaylistVideosContent content;
    int startPos;
    int lastPos;

    public PlaylistHeaderManager(PlayActivity mPlayActivity) {
        activity = mPlayActivity;
    }

    @Override
    public void loadVideo(Video video) {
        this.video = video;
        PlaylistVideosRequest playlistRequest = new PlaylistVideosRequest(this, LOAD_INITIAL, this.video.wid);
        playlistRequest.start(PlaylistVideosContent.class);
    }

    @Override
    public void onAction() {
        // startPos 0 means the first item is already loaded.
        if (startPos > 0 && !loading) {
            PlaylistVideosRequest playlistRequest = new PlaylistVideosRequest(this, LOAD_PREVIOUS, "");
            playlistRequest.start(PlaylistVideosContent.class);
        }
    }

    @Override
    public void onDismiss() {
        if (content != null && content.playlist != null){
            // Stops once lastPos equals the playlist total or is -1; nothing loads before some
            // content has arrived.
            if (lastPos != content.playlist.total && lastPos != -1 && !loading) {
                PlaylistVideosRequest playlistRequest = new PlaylistVideosRequest(this, LOAD_NEXT, "");
                playlistRequest.start(PlaylistVideosContent.class);
            }
        }
    }

}

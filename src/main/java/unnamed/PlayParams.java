/*
 * Serializable holder for what to play: the video, its source type and mode, and a pending flag.
 */
package unnamed;

import com.belvilor.android.framework.store.model.Video;

import java.io.Serializable;

/**
 * 播放类型参数类
 * 
 */
public class PlayParams implements Serializable{
	private static final long serialVersionUID = -1227939717518142102L;
	public int sourceType;
	public int mode;
	public Video video;
	public boolean pending;
}

/*
 * Callbacks fired after a playlist like or unlike succeeds on the server.
 */
package unnamed;

public interface LikeStateListener {
    void onLiked();

    void onUnliked();
}

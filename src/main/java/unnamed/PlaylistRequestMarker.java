/*
 * Empty marker type that the playlist request constructors take as an extra argument.
 */
package unnamed;

public class PlaylistRequestMarker {
}

package unnamed;

/**
 * Empty marker class with no members.
 */
public class PlaylistRequestTag {
}

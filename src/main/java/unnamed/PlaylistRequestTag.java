package unnamed;

class PlaylistRequestTag {
}

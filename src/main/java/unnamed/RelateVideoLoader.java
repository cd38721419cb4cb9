package unnamed;

public class RelateVideoLoader {
}

package unnamed;

public class ParcelConstructorTag {
}

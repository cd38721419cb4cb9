package unnamed;

public final class ResourceIds {
    public static final int libarm = 0x7f050000;
}

package unnamed;

class BaseActivityAccessor {
}

package unnamed;

class IndicatorAccessTag {
}

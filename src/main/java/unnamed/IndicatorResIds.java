/*
 * Holds fixed integer ids for indicator default settings as compile-time constants that cannot be
 * reassigned.
 */
package unnamed;

public final class IndicatorResIds{

  public static final int default_circle_indicator_centered = 2131492864;
  public static final int default_circle_indicator_snap = 2131492865;
  public static final int default_title_indicator_selected_bold = 2131492866;
  public static final int default_underline_indicator_fades = 2131492867;
}

package unnamed;

/** Color resources. */
public final class ColorRes {

  /** The resource identifier for the color named white. */
  public static final int white = 0x7f090000;
  /** The resource identifier for the color named black. */
  public static final int black = 0x7f090001;
  /** The resource identifier for the color named red_normal. */
  public static final int red_normal = 0x7f090002;
  /** The resource identifier for the color named blue_normal. */
  public static final int blue_normal = 0x7f090003;
  /** The resource identifier for the color named yellow. */
  public static final int yellow = 0x7f090004;
  /** The resource identifier for the color named green_normal. */
  public static final int green_normal = 0x7f090005;
  /** The resource identifier for the color named orange. */
  public static final int orange = 0x7f090006;
  /** The resource identifier for the color named color_main_tab. */
  public static final int color_main_tab = 0x7f090007;
  /** The resource identifier for the color named gray. */
  public static final int gray = 0x7f090008;
  /** The resource identifier for the color named gray_light. */
  public static final int gray_light = 0x7f090009;
  /** The resource identifier for the color named gray_ccc. */
  public static final int gray_ccc = 0x7f09000a;
  /** The resource identifier for the color named gray_150. */
  public static final int gray_150 = 0x7f09000b;
  /** The resource identifier for the color named transparent. */
  public static final int transparent = 0x7f09000c;
  /** The resource identifier for the color named transparent_dark. */
  public static final int transparent_dark = 0x7f09000d;
  /** The resource identifier for the color named transparent_mid. */
  public static final int transparent_mid = 0x7f09000e;
  /** The resource identifier for the color named transparent_light. */
  public static final int transparent_light = 0x7f09000f;
  /** The resource identifier for the color named transparent_almost. */
  public static final int transparent_almost = 0x7f090010;
  /** The resource identifier for the color named transparent_blue. */
  public static final int transparent_blue = 0x7f090011;
  /** The resource identifier for the color named white_light_translucent. */
  public static final int white_light_translucent = 0x7f090012;
  /** The resource identifier for the color named blackt_dark_ranslucent_background. */
  public static final int blackt_dark_ranslucent_background = 0x7f090013;
  /** The resource identifier for the color named bg_main. */
  public static final int bg_main = 0x7f090014;
  /** The resource identifier for the color named color_f4. */
  public static final int color_f4 = 0x7f090015;
  /** The resource identifier for the color named color_e8. */
  public static final int color_e8 = 0x7f090016;
  /** The resource identifier for the color named color_95. */
  public static final int color_95 = 0x7f090017;
  /** The resource identifier for the color named text_color_back. */
  public static final int text_color_back = 0x7f090018;
  /** The resource identifier for the color named text_color_gray. */
  public static final int text_color_gray = 0x7f090019;
  /** The resource identifier for the color named text_d7. */
  public static final int text_d7 = 0x7f09001a;
  /** The resource identifier for the color named text_trans_white. */
  public static final int text_trans_white = 0x7f09001b;
  /** The resource identifier for the color named default_circle_indicator_fill_color. */
  public static final int default_circle_indicator_fill_color = 0x7f09001c;
  /** The resource identifier for the color named default_circle_indicator_page_color. */
  public static final int default_circle_indicator_page_color = 0x7f09001d;
  /** The resource identifier for the color named default_circle_indicator_stroke_color. */
  public static final int default_circle_indicator_stroke_color = 0x7f09001e;
  /** The resource identifier for the color named default_title_indicator_footer_color. */
  public static final int default_title_indicator_footer_color = 0x7f09001f;
  /** The resource identifier for the color named default_title_indicator_selected_color. */
  public static final int default_title_indicator_selected_color = 0x7f090020;
  /** The resource identifier for the color named default_title_indicator_text_color. */
  public static final int default_title_indicator_text_color = 0x7f090021;
  /** The resource identifier for the color named default_underline_indicator_selected_color. */
  public static final int default_underline_indicator_selected_color = 0x7f090022;
  /** The resource identifier for the color named bg_indicator_tab_relation_text. */
  public static final int bg_indicator_tab_relation_text = 0x7f090023;
  /** The resource identifier for the color named bg_indicator_tab_text. */
  public static final int bg_indicator_tab_text = 0x7f090024;
  /** The resource identifier for the color named like_tab_text_color. */
  public static final int like_tab_text_color = 0x7f090025;
  /** The resource identifier for the color named main_tab_color. */
  public static final int main_tab_color = 0x7f090026;

}

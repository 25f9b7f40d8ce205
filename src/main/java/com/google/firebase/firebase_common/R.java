package com.google.firebase.firebase_common;

public final class R {
  
  private R() {}
  
  public static final class attr {
    public static final int font = 0x7f04011f;
    public static final int fontProviderAuthority = 0x7f040122;
    public static final int fontProviderCerts = 0x7f040123;
    public static final int fontProviderFetchStrategy = 0x7f040124;
    public static final int fontProviderFetchTimeout = 0x7f040125;
    public static final int fontProviderPackage = 0x7f040126;
    public static final int fontProviderQuery = 0x7f040127;
    public static final int fontStyle = 0x7f040128;
    public static final int fontWeight = 0x7f04012a;
    
    private attr() {}
  }
  
  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 0x7f050000;
    
    private bool() {}
  }
  
  public static final class color {
    public static final int notification_action_color_filter = 0x7f0601d0;
    public static final int notification_icon_bg_color = 0x7f0601d1;
    public static final int notification_material_background_media_default_color = 0x7f0601d2;
    public static final int primary_text_default_material_dark = 0x7f0601f7;
    public static final int ripple_material_light = 0x7f060227;
    public static final int secondary_text_default_material_dark = 0x7f060232;
    public static final int secondary_text_default_material_light = 0x7f060233;
    
    private color() {}
  }
  
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 0x7f07006f;
    public static final int compat_button_inset_vertical_material = 0x7f070070;
    public static final int compat_button_padding_horizontal_material = 0x7f070071;
    public static final int compat_button_padding_vertical_material = 0x7f070072;
    public static final int compat_control_corner_material = 0x7f070073;
    public static final int notification_action_icon_size = 0x7f070142;
    public static final int notification_action_text_size = 0x7f070143;
    public static final int notification_big_circle_margin = 0x7f070144;
    public static final int notification_content_margin_start = 0x7f070145;
    public static final int notification_large_icon_height = 0x7f070146;
    public static final int notification_large_icon_width = 0x7f070147;
    public static final int notification_main_column_padding_top = 0x7f070148;
    public static final int notification_media_narrow_margin = 0x7f070149;
    public static final int notification_right_icon_size = 0x7f07014a;
    public static final int notification_right_side_padding_top = 0x7f07014b;
    public static final int notification_small_icon_background_padding = 0x7f07014c;
    public static final int notification_small_icon_size_as_large = 0x7f07014d;
    public static final int notification_subtext_size = 0x7f07014e;
    public static final int notification_top_pad = 0x7f07014f;
    public static final int notification_top_pad_large_text = 0x7f070150;
    
    private dimen() {}
  }
  
  public static final class drawable {
    public static final int notification_action_background = 0x7f08016e;
    public static final int notification_bg = 0x7f08016f;
    public static final int notification_bg_low = 0x7f080170;
    public static final int notification_bg_low_normal = 0x7f080171;
    public static final int notification_bg_low_pressed = 0x7f080172;
    public static final int notification_bg_normal = 0x7f080173;
    public static final int notification_bg_normal_pressed = 0x7f080174;
    public static final int notification_icon_background = 0x7f080175;
    public static final int notification_template_icon_bg = 0x7f080176;
    public static final int notification_template_icon_low_bg = 0x7f080177;
    public static final int notification_tile_bg = 0x7f080178;
    public static final int notify_panel_notification_icon_bg = 0x7f080179;
    
    private drawable() {}
  }
  
  public static final class id {
    public static final int action0 = 0x7f090007;
    public static final int action_container = 0x7f09000f;
    public static final int action_divider = 0x7f090011;
    public static final int action_image = 0x7f090012;
    public static final int action_text = 0x7f090018;
    public static final int actions = 0x7f090019;
    public static final int async = 0x7f090023;
    public static final int blocking = 0x7f090040;
    public static final int cancel_action = 0x7f09007e;
    public static final int chronometer = 0x7f09008c;
    public static final int end_padder = 0x7f0900b1;
    public static final int forever = 0x7f0900cd;
    public static final int icon = 0x7f0900f3;
    public static final int icon_group = 0x7f0900f4;
    public static final int info = 0x7f0900ff;
    public static final int italic = 0x7f090102;
    public static final int line1 = 0x7f09012c;
    public static final int line3 = 0x7f09012d;
    public static final int media_actions = 0x7f090143;
    public static final int normal = 0x7f09016d;
    public static final int notification_background = 0x7f09016e;
    public static final int notification_main_column = 0x7f090171;
    public static final int notification_main_column_container = 0x7f090172;
    public static final int right_icon = 0x7f090190;
    public static final int right_side = 0x7f090191;
    public static final int status_bar_latest_event_content = 0x7f0901cc;
    public static final int text = 0x7f0901ef;
    public static final int text2 = 0x7f0901f0;
    public static final int time = 0x7f0901fc;
    public static final int title = 0x7f0901fd;
    
    private id() {}
  }
  
  public static final class integer {
    public static final int cancel_button_image_alpha = 0x7f0a0004;
    public static final int google_play_services_version = 0x7f0a000c;
    public static final int status_bar_notification_info_maxnum = 0x7f0a0013;
    
    private integer() {}
  }
  
  public static final class layout {
    public static final int notification_action = 0x7f0c0086;
    public static final int notification_action_tombstone = 0x7f0c0087;
    public static final int notification_media_action = 0x7f0c0088;
    public static final int notification_media_cancel_action = 0x7f0c0089;
    public static final int notification_template_big_media = 0x7f0c008a;
    public static final int notification_template_big_media_custom = 0x7f0c008b;
    public static final int notification_template_big_media_narrow = 0x7f0c008c;
    public static final int notification_template_big_media_narrow_custom = 0x7f0c008d;
    public static final int notification_template_custom_big = 0x7f0c008e;
    public static final int notification_template_icon_group = 0x7f0c008f;
    public static final int notification_template_lines_media = 0x7f0c0090;
    public static final int notification_template_media = 0x7f0c0091;
    public static final int notification_template_media_custom = 0x7f0c0092;
    public static final int notification_template_part_chronometer = 0x7f0c0093;
    public static final int notification_template_part_time = 0x7f0c0094;
    
    private layout() {}
  }
  
  public static final class string {
    public static final int common_google_play_services_unknown_issue = 0x7f110226;
    public static final int status_bar_notification_info_overflow = 0x7f110465;
    
    private string() {}
  }
  
  public static final class style {
    public static final int TextAppearance_Compat_Notification = 0x7f12014e;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f12014f;
    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f120150;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f120151;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f120152;
    public static final int TextAppearance_Compat_Notification_Media = 0x7f120153;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f120154;
    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f120155;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f120156;
    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f120157;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f120203;
    public static final int Widget_Compat_NotificationActionText = 0x7f120204;
    
    private style() {}
  }
  
  public static final class styleable {
    
    public static final int[] FontFamily = {
      0x7f040122, 0x7f040123, 0x7f040124, 0x7f040125, 0x7f040126, 0x7f040127};
    public static final int[] FontFamilyFont = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f04011f, 0x7f040128, 0x7f040129, 0x7f04012a, 0x7f040279};
    public static final int FontFamilyFont_android_font = 0;
    public static final int FontFamilyFont_android_fontStyle = 2;
    public static final int FontFamilyFont_android_fontVariationSettings = 4;
    public static final int FontFamilyFont_android_fontWeight = 1;
    public static final int FontFamilyFont_android_ttcIndex = 3;
    public static final int FontFamilyFont_font = 5;
    public static final int FontFamilyFont_fontStyle = 6;
    public static final int FontFamilyFont_fontVariationSettings = 7;
    public static final int FontFamilyFont_fontWeight = 8;
    public static final int FontFamilyFont_ttcIndex = 9;
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
    
    private styleable() {}
  }
}

/*
 * Provides 404 named int constants that Android code uses as resource identifiers, so callers
 * refer to an image or shape by field name and the platform looks up the actual resource at run
 * time. It holds no mutable state and runs no logic. Each field is a public static final int with
 * a literal value, which makes it a compile-time constant that javac copies into every class
 * reading it. All values share the upper bits 0x7f08. The low 16 bits rise by exactly one per
 * field, from 0x0006 to 0x0199, as names ascend in character-code order.
 */
package com.rallara.supercaculator;

/**
 * Final and given only a private constructor, so the class serves purely as a namespace: it cannot
 * be subclassed or instantiated, and all access goes through its static fields, which need no
 * setup call and no particular call order.
 */
public final class R$drawable {
  /**
   * Under the Android resource ID layout 0xPPTTEEEE, 0x7f080006 splits into package byte 0x7f,
   * type byte 0x08 and entry 0x0006. The first two bytes are the same in every field, so the entry
   * alone tells the values apart, and this field has the lowest entry, 6.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
  
  /**
   * Follows abc_ab_share_pack_mtrl_alpha because the names first differ where 'b' meets 'c', and
   * 'b' sorts first. Being next in that order, it takes the next entry, 0x0006 + 1 = 0x0007.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080007;
  
  /**
   * Like every field here this is a constant expression, so it can label a switch case. Classes
   * that read it hold their own copy of the number, which means they must be recompiled to pick up
   * a changed value.
   */
  public static final int abc_btn_borderless_material = 0x7f080008;
  
  public static final int abc_btn_check_material = 0x7f080009;
  
  /**
   * Suffixes such as 000 and 015 are compared as text, not as numbers, so order comes from
   * character codes. Here the two variants land on adjacent entries, 0x000a and 0x000b.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
  
  public static final int abc_btn_colored_material = 0x7f08000c;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
  
  public static final int abc_btn_radio_material = 0x7f08000e;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
  
  /**
   * "00001" and "00012" agree up to their fourth digit, where '0' precedes '1', so these two
   * switch variants get entries 0x0011 and 0x0012, one apart.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
  
  public static final int abc_cab_background_internal_bg = 0x7f080013;
  
  public static final int abc_cab_background_top_material = 0x7f080014;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
  
  public static final int abc_control_background_material = 0x7f080016;
  
  public static final int abc_dialog_material_background = 0x7f080017;
  
  public static final int abc_edit_text_material = 0x7f080018;
  
  /**
   * The abc_ic_ names continue the same run of consecutive entries. This is the 20th field, so its
   * entry is 0x0006 + 19 = 0x0019.
   */
  public static final int abc_ic_ab_back_material = 0x7f080019;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
  
  public static final int abc_ic_clear_material = 0x7f08001b;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
  
  public static final int abc_ic_go_search_api_material = 0x7f08001d;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080020;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
  
  public static final int abc_ic_search_api_material = 0x7f080024;
  
  public static final int abc_ic_star_black_16dp = 0x7f080025;
  
  public static final int abc_ic_star_black_36dp = 0x7f080026;
  
  public static final int abc_ic_star_black_48dp = 0x7f080027;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f080028;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f080029;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
  
  public static final int abc_ic_voice_search_api_material = 0x7f08002b;
  
  public static final int abc_item_background_holo_dark = 0x7f08002c;
  
  public static final int abc_item_background_holo_light = 0x7f08002d;
  
  public static final int abc_list_divider_material = 0x7f08002e;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002f;
  
  public static final int abc_list_focused_holo = 0x7f080030;
  
  public static final int abc_list_longpressed_holo = 0x7f080031;
  
  public static final int abc_list_pressed_holo_dark = 0x7f080032;
  
  public static final int abc_list_pressed_holo_light = 0x7f080033;
  
  /**
   * These names share a long prefix and differ only in their dark and light endings, yet they
   * still get separate adjacent entries, 0x0034 and 0x0035. No two fields here share a value.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080034;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080035;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080036;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080037;
  
  public static final int abc_list_selector_holo_dark = 0x7f080038;
  
  public static final int abc_list_selector_holo_light = 0x7f080039;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003a;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f08003b;
  
  public static final int abc_ratingbar_indicator_material = 0x7f08003c;
  
  public static final int abc_ratingbar_material = 0x7f08003d;
  
  public static final int abc_ratingbar_small_material = 0x7f08003e;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003f;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080040;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080041;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080042;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080043;
  
  public static final int abc_seekbar_thumb_material = 0x7f080044;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080045;
  
  public static final int abc_seekbar_track_material = 0x7f080046;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080047;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080048;
  
  public static final int abc_switch_thumb_material = 0x7f080049;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004a;
  
  public static final int abc_tab_indicator_material = 0x7f08004b;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004c;
  
  public static final int abc_text_cursor_material = 0x7f08004d;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004e;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004f;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080050;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080051;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080052;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080053;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080054;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080055;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080056;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080057;
  
  public static final int abc_textfield_search_material = 0x7f080058;
  
  /**
   * Last name starting with abc_. That group covers entries 0x0006 through 0x0059, which is 0x0059
   * − 0x0006 + 1 = 84 consecutive values, one per field.
   */
  public static final int abc_vector_test = 0x7f080059;
  
  /**
   * Entries continue without a gap from the previous group: 0x0059 + 1 = 0x005a. Prefix groups end
   * up in contiguous ranges only because of the sorted order, not because any rule here reserves
   * space for them.
   */
  public static final int account_point_shape = 0x7f08005a;
  
  public static final int account_point_shape_selected = 0x7f08005b;
  
  public static final int account_remark_eidttext_bg_shape = 0x7f08005c;
  
  public static final int ad_animation = 0x7f08005d;
  
  /**
   * Sorts after ad_animation because the third characters compare '_' (0x5F) with 'd' (0x64), and
   * underscore is smaller. An underscore therefore places a name before longer names that continue
   * with a letter at that spot.
   */
  public static final int add = 0x7f08005e;
  
  public static final int age_date_shape_corner = 0x7f08005f;
  
  public static final int arrow_popup_bottom_dark = 0x7f080060;
  
  public static final int avd_hide_password = 0x7f080061;
  
  public static final int avd_show_password = 0x7f080062;
  
  public static final int background_circle = 0x7f080063;
  
  /**
   * Digits sort below letters, so bg_0f0_shape and bg_1b1_shape come before bg_age_shape and take
   * entries 0x0064 and 0x0065.
   */
  public static final int bg_0f0_shape = 0x7f080064;
  
  public static final int bg_1b1_shape = 0x7f080065;
  
  public static final int bg_age_shape = 0x7f080066;
  
  public static final int bg_background_hot = 0x7f080067;
  
  public static final int bg_background_native = 0x7f080068;
  
  public static final int bg_d5d4d8_shape = 0x7f080069;
  
  /**
   * bg_d5d4d8_shape precedes this field because, at the first place the names differ, '5' (0x35)
   * is smaller than 'a' (0x61).
   */
  public static final int bg_date_item_normal_shape = 0x7f08006a;
  
  public static final int bg_date_item_press_shape = 0x7f08006b;
  
  public static final int bg_dialog_shape_edittext = 0x7f08006c;
  
  public static final int bg_f8f_shape = 0x7f08006d;
  
  public static final int bg_fraction_guide_shape = 0x7f08006e;
  
  public static final int bg_round_blue = 0x7f08006f;
  
  public static final int bg_round_white = 0x7f080070;
  
  public static final int bg_white_shape = 0x7f080071;
  
  public static final int bill_button_backgroud_selector = 0x7f080072;
  
  public static final int bill_list_divider = 0x7f080073;
  
  public static final int bill_normal_button_shape = 0x7f080074;
  
  public static final int bill_pressed_button_shape = 0x7f080075;
  
  public static final int black_background_circle = 0x7f080076;
  
  public static final int button_backgroud = 0x7f080077;
  
  public static final int button_backgroud_selector = 0x7f080078;
  
  /**
   * The numbered families that follow use single-digit suffixes 0 to 5 and sit in three
   * consecutive blocks of six. With the current values, button_bg_selectorN + 6 equals
   * button_bg_shape_clickN, and + 12 equals button_bg_shape_normalN. For N = 3 those are 0x007c,
   * 0x0082 and 0x0088.
   */
  public static final int button_bg_selector0 = 0x7f080079;
  
  public static final int button_bg_selector1 = 0x7f08007a;
  
  public static final int button_bg_selector2 = 0x7f08007b;
  
  public static final int button_bg_selector3 = 0x7f08007c;
  
  public static final int button_bg_selector4 = 0x7f08007d;
  
  public static final int button_bg_selector5 = 0x7f08007e;
  
  /**
   * The offset of six holds only while exactly six selector fields sit between the blocks. Code
   * that derives one of these IDs from another by adding a number would point at the wrong entry
   * once a name is inserted into the sequence, so refer to each field by name.
   */
  public static final int button_bg_shape_click0 = 0x7f08007f;
  
  public static final int button_bg_shape_click1 = 0x7f080080;
  
  public static final int button_bg_shape_click2 = 0x7f080081;
  
  public static final int button_bg_shape_click3 = 0x7f080082;
  
  public static final int button_bg_shape_click4 = 0x7f080083;
  
  public static final int button_bg_shape_click5 = 0x7f080084;
  
  public static final int button_bg_shape_normal0 = 0x7f080085;
  
  public static final int button_bg_shape_normal1 = 0x7f080086;
  
  public static final int button_bg_shape_normal2 = 0x7f080087;
  
  public static final int button_bg_shape_normal3 = 0x7f080088;
  
  public static final int button_bg_shape_normal4 = 0x7f080089;
  
  public static final int button_bg_shape_normal5 = 0x7f08008a;
  
  /**
   * Comes right after button_bg_shape_normal5 at 0x008a, taking entry 0x008b, because "button_p"
   * sorts after "button_b".
   */
  public static final int button_permission_open_selector = 0x7f08008b;
  
  public static final int calc_item_press_shape = 0x7f08008c;
  
  public static final int calc_item_shape = 0x7f08008d;
  
  public static final int car_bg_shape = 0x7f08008e;
  
  public static final int check_box_selector = 0x7f08008f;
  
  /**
   * Sorts after check_box_selector because at the sixth character '_' (0x5F) is below 'b' (0x62).
   * Where the underscores fall inside a name changes where it lands in the table.
   */
  public static final int checkbox_back_selector = 0x7f080090;
  
  public static final int copy_result_bg_shape = 0x7f080091;
  
  public static final int copy_result_center_shape_normal = 0x7f080092;
  
  public static final int copy_result_center_shape_pressed = 0x7f080093;
  
  public static final int copy_result_left_shape_normal = 0x7f080094;
  
  public static final int copy_result_left_shape_pressed = 0x7f080095;
  
  public static final int copy_result_right_shape_normal = 0x7f080096;
  
  public static final int copy_result_right_shape_pressed = 0x7f080097;
  
  public static final int design_bottom_navigation_item_background = 0x7f080098;
  
  public static final int design_fab_background = 0x7f080099;
  
  public static final int design_ic_visibility = 0x7f08009a;
  
  public static final int design_ic_visibility_off = 0x7f08009b;
  
  public static final int design_password_eye = 0x7f08009c;
  
  public static final int design_snackbar_background = 0x7f08009d;
  
  public static final int equals_button_color_selector = 0x7f08009e;
  
  public static final int font_size_shape_checked = 0x7f08009f;
  
  public static final int font_size_shape_normal = 0x7f0800a0;
  
  public static final int function_sort_bg_shape = 0x7f0800a1;
  
  /**
   * The 25 gdt_ fields take the unbroken entry range 0x00a2 to 0x00ba, which is 0x00ba − 0x00a2 +
   * 1 = 25 values.
   */
  public static final int gdt_ic_back = 0x7f0800a2;
  
  public static final int gdt_ic_browse = 0x7f0800a3;
  
  public static final int gdt_ic_download = 0x7f0800a4;
  
  public static final int gdt_ic_enter_fullscreen = 0x7f0800a5;
  
  public static final int gdt_ic_exit_fullscreen = 0x7f0800a6;
  
  /**
   * "exi" sorts before "exp", so gdt_ic_exit_fullscreen at 0x00a6 precedes this field at 0x00a7,
   * and the remaining express names follow in order.
   */
  public static final int gdt_ic_express_back_to_port = 0x7f0800a7;
  
  public static final int gdt_ic_express_close = 0x7f0800a8;
  
  public static final int gdt_ic_express_enter_fullscreen = 0x7f0800a9;
  
  public static final int gdt_ic_express_pause = 0x7f0800aa;
  
  public static final int gdt_ic_express_play = 0x7f0800ab;
  
  public static final int gdt_ic_express_volume_off = 0x7f0800ac;
  
  public static final int gdt_ic_express_volume_on = 0x7f0800ad;
  
  public static final int gdt_ic_native_back = 0x7f0800ae;
  
  public static final int gdt_ic_native_download = 0x7f0800af;
  
  public static final int gdt_ic_native_volume_off = 0x7f0800b0;
  
  public static final int gdt_ic_native_volume_on = 0x7f0800b1;
  
  public static final int gdt_ic_pause = 0x7f0800b2;
  
  public static final int gdt_ic_play = 0x7f0800b3;
  
  public static final int gdt_ic_progress_thumb_normal = 0x7f0800b4;
  
  public static final int gdt_ic_replay = 0x7f0800b5;
  
  public static final int gdt_ic_seekbar_background = 0x7f0800b6;
  
  public static final int gdt_ic_seekbar_progress = 0x7f0800b7;
  
  public static final int gdt_ic_video_detail_close = 0x7f0800b8;
  
  public static final int gdt_ic_volume_off = 0x7f0800b9;
  
  public static final int gdt_ic_volume_on = 0x7f0800ba;
  
  public static final int head_not_vip_shape = 0x7f0800bb;
  
  public static final int head_vip_shape = 0x7f0800bc;
  
  public static final int history_guide_top_shape = 0x7f0800bd;
  
  public static final int ic_add = 0x7f0800be;
  
  public static final int ic_android_black_24dp = 0x7f0800bf;
  
  public static final int ic_arrow_left = 0x7f0800c0;
  
  public static final int ic_arrow_right = 0x7f0800c1;
  
  public static final int ic_icon_add_27dp = 0x7f0800c2;
  
  public static final int ic_icon_bill_tab = 0x7f0800c3;
  
  public static final int ic_icon_bill_tab_pressed = 0x7f0800c4;
  
  public static final int ic_icon_down_arrow_11dp = 0x7f0800c5;
  
  public static final int ic_icon_edit = 0x7f0800c6;
  
  public static final int ic_icon_edit_tab = 0x7f0800c7;
  
  public static final int ic_icon_edit_tab_pressed = 0x7f0800c8;
  
  public static final int ic_icon_remark = 0x7f0800c9;
  
  public static final int ic_icon_time_13dp = 0x7f0800ca;
  
  public static final int ic_location_info = 0x7f0800cb;
  
  public static final int ic_lower_triangle = 0x7f0800cc;
  
  public static final int ic_more = 0x7f0800cd;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f0800ce;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f0800cf;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f0800d0;
  
  public static final int ic_phone_info = 0x7f0800d1;
  
  public static final int ic_storage_info = 0x7f0800d2;
  
  public static final int icon_arrow_right_selector = 0x7f0800d3;
  
  /**
   * Because '_' sorts after the digits, icon_bill_1 is followed by icon_bill_10 through
   * icon_bill_15 and their _normal variants before icon_bill_1_normal appears.
   */
  public static final int icon_bill_1 = 0x7f0800d4;
  
  public static final int icon_bill_10 = 0x7f0800d5;
  
  public static final int icon_bill_10_normal = 0x7f0800d6;
  
  public static final int icon_bill_11 = 0x7f0800d7;
  
  public static final int icon_bill_11_normal = 0x7f0800d8;
  
  public static final int icon_bill_12 = 0x7f0800d9;
  
  public static final int icon_bill_12_normal = 0x7f0800da;
  
  public static final int icon_bill_13 = 0x7f0800db;
  
  public static final int icon_bill_13_normal = 0x7f0800dc;
  
  public static final int icon_bill_14 = 0x7f0800dd;
  
  public static final int icon_bill_14_normal = 0x7f0800de;
  
  public static final int icon_bill_15 = 0x7f0800df;
  
  public static final int icon_bill_15_normal = 0x7f0800e0;
  
  /**
   * As a result, the _normal partner is not a fixed distance away. icon_bill_1 is 0x00d4 and
   * icon_bill_1_normal is 0x00e1, thirteen apart, while icon_bill_10 at 0x00d5 and its partner at
   * 0x00d6 are one apart.
   */
  public static final int icon_bill_1_normal = 0x7f0800e1;
  
  /**
   * From 2 to 9, each plain icon is followed directly by its _normal variant, so icon_bill_2 and
   * icon_bill_2_normal are 0x00e2 and 0x00e3. The 30 icon_bill_ fields span 0x00d4 through 0x00f1.
   */
  public static final int icon_bill_2 = 0x7f0800e2;
  
  public static final int icon_bill_2_normal = 0x7f0800e3;
  
  public static final int icon_bill_3 = 0x7f0800e4;
  
  public static final int icon_bill_3_normal = 0x7f0800e5;
  
  public static final int icon_bill_4 = 0x7f0800e6;
  
  public static final int icon_bill_4_normal = 0x7f0800e7;
  
  public static final int icon_bill_5 = 0x7f0800e8;
  
  public static final int icon_bill_5_normal = 0x7f0800e9;
  
  public static final int icon_bill_6 = 0x7f0800ea;
  
  public static final int icon_bill_6_normal = 0x7f0800eb;
  
  public static final int icon_bill_7 = 0x7f0800ec;
  
  public static final int icon_bill_7_normal = 0x7f0800ed;
  
  public static final int icon_bill_8 = 0x7f0800ee;
  
  public static final int icon_bill_8_normal = 0x7f0800ef;
  
  public static final int icon_bill_9 = 0x7f0800f0;
  
  public static final int icon_bill_9_normal = 0x7f0800f1;
  
  public static final int icon_hb_close_selector = 0x7f0800f2;
  
  public static final int icon_hb_home_selector = 0x7f0800f3;
  
  public static final int icon_hb_left_selector = 0x7f0800f4;
  
  public static final int icon_hb_right_selector = 0x7f0800f5;
  
  /**
   * With only single-digit numbers 1 to 6, each icon_income_ field sits next to its _normal
   * variant, covering twelve entries from 0x00f6 to 0x0101. The low half crosses from 0x00ff to
   * 0x0100 without touching the upper bits.
   */
  public static final int icon_income_1 = 0x7f0800f6;
  
  public static final int icon_income_1_normal = 0x7f0800f7;
  
  public static final int icon_income_2 = 0x7f0800f8;
  
  public static final int icon_income_2_normal = 0x7f0800f9;
  
  public static final int icon_income_3 = 0x7f0800fa;
  
  public static final int icon_income_3_normal = 0x7f0800fb;
  
  public static final int icon_income_4 = 0x7f0800fc;
  
  public static final int icon_income_4_normal = 0x7f0800fd;
  
  public static final int icon_income_5 = 0x7f0800fe;
  
  public static final int icon_income_5_normal = 0x7f0800ff;
  
  public static final int icon_income_6 = 0x7f080100;
  
  public static final int icon_income_6_normal = 0x7f080101;
  
  public static final int icon_music_hide = 0x7f080102;
  
  public static final int icon_music_show = 0x7f080103;
  
  /**
   * The im_actionsheet_ names come in normal, pressed and selector triples, sorted bottom, middle,
   * single, top. Together they occupy 0x0104 to 0x010f in that order.
   */
  public static final int im_actionsheet_bottom_normal = 0x7f080104;
  
  public static final int im_actionsheet_bottom_pressed = 0x7f080105;
  
  public static final int im_actionsheet_bottom_selector = 0x7f080106;
  
  public static final int im_actionsheet_middle_normal = 0x7f080107;
  
  public static final int im_actionsheet_middle_pressed = 0x7f080108;
  
  public static final int im_actionsheet_middle_selector = 0x7f080109;
  
  public static final int im_actionsheet_single_normal = 0x7f08010a;
  
  public static final int im_actionsheet_single_pressed = 0x7f08010b;
  
  public static final int im_actionsheet_single_selector = 0x7f08010c;
  
  public static final int im_actionsheet_top_normal = 0x7f08010d;
  
  public static final int im_actionsheet_top_pressed = 0x7f08010e;
  
  public static final int im_actionsheet_top_selector = 0x7f08010f;
  
  public static final int im_checkbox_selector = 0x7f080110;
  
  public static final int im_icon_arrow_right_selector = 0x7f080111;
  
  public static final int item_backgroud_selector = 0x7f080112;
  
  public static final int item_create_shape = 0x7f080113;
  
  public static final int item_date_selector = 0x7f080114;
  
  public static final int item_divider = 0x7f080115;
  
  public static final int item_selector = 0x7f080116;
  
  public static final int load_dialog_shape = 0x7f080117;
  
  public static final int login_dialog_shape = 0x7f080118;
  
  public static final int manage_money_spinner_background = 0x7f080119;
  
  /**
   * The 17 mc_ fields run from 0x011a to 0x012a. The mc_bg_mc_ pair sits between
   * mc_bg_last_selector and mc_bg_second_selector because "mc_bg_m" sorts between "mc_bg_l" and
   * "mc_bg_s".
   */
  public static final int mc_bg_first_selector = 0x7f08011a;
  
  public static final int mc_bg_last_selector = 0x7f08011b;
  
  public static final int mc_bg_mc_left_selector = 0x7f08011c;
  
  public static final int mc_bg_mc_right_selector = 0x7f08011d;
  
  public static final int mc_bg_second_selector = 0x7f08011e;
  
  public static final int mc_button_bg_selector = 0x7f08011f;
  
  public static final int mc_button_bg_shape = 0x7f080120;
  
  public static final int mc_button_bg_shape_click = 0x7f080121;
  
  public static final int mc_button_gray_selector = 0x7f080122;
  
  public static final int mc_button_gray_shape = 0x7f080123;
  
  public static final int mc_button_gray_shape_click = 0x7f080124;
  
  public static final int mc_eidttext_bg_shape = 0x7f080125;
  
  public static final int mc_shape_left_checked = 0x7f080126;
  
  public static final int mc_shape_left_normal = 0x7f080127;
  
  public static final int mc_shape_point_add = 0x7f080128;
  
  public static final int mc_shape_right_checked = 0x7f080129;
  
  public static final int mc_shape_right_normal = 0x7f08012a;
  
  public static final int mtrl_snackbar_background = 0x7f08012b;
  
  public static final int mtrl_tabs_default_indicator = 0x7f08012c;
  
  public static final int navigation_empty_icon = 0x7f08012d;
  
  public static final int normal_button_shape = 0x7f08012e;
  
  public static final int normal_equal_button_shape = 0x7f08012f;
  
  public static final int normal_permission_open_button_shape = 0x7f080130;
  
  public static final int note_item_shape = 0x7f080131;
  
  /**
   * A shorter name sorts before any longer name that starts with it. So notification_bg at 0x0133
   * precedes notification_bg_low at 0x0134, and the whole notification_bg family precedes
   * notification_icon_background.
   */
  public static final int notification_action_background = 0x7f080132;
  
  public static final int notification_bg = 0x7f080133;
  
  public static final int notification_bg_low = 0x7f080134;
  
  public static final int notification_bg_low_normal = 0x7f080135;
  
  public static final int notification_bg_low_pressed = 0x7f080136;
  
  public static final int notification_bg_normal = 0x7f080137;
  
  public static final int notification_bg_normal_pressed = 0x7f080138;
  
  public static final int notification_icon_background = 0x7f080139;
  
  public static final int notification_template_icon_bg = 0x7f08013a;
  
  public static final int notification_template_icon_low_bg = 0x7f08013b;
  
  public static final int notification_tile_bg = 0x7f08013c;
  
  /**
   * notify_ follows every notification_ name because at the sixth character 'i' sorts before 'y'.
   */
  public static final int notify_panel_notification_icon_bg = 0x7f08013d;
  
  public static final int press_permission_open_button_shape = 0x7f08013e;
  
  public static final int pressed_button_shape = 0x7f08013f;
  
  public static final int pressed_equal_button_shape = 0x7f080140;
  
  public static final int progress_bar_states = 0x7f080141;
  
  public static final int radio_buttom_selector = 0x7f080142;
  
  public static final int recommend_backgroud = 0x7f080143;
  
  public static final int record_tab_text_color = 0x7f080144;
  
  public static final int result_pop_center_selector = 0x7f080145;
  
  public static final int result_pop_left_selector = 0x7f080146;
  
  public static final int result_pop_right_selector = 0x7f080147;
  
  public static final int reward_again_gift = 0x7f080148;
  
  public static final int select_white = 0x7f080149;
  
  /**
   * select_white precedes this field, 0x0149 before 0x014a, because '_' sorts below 'i' at the
   * seventh character. The selector_ names then follow, since 'i' precedes 'o'.
   */
  public static final int selection_divider = 0x7f08014a;
  
  public static final int selector_btn_word = 0x7f08014b;
  
  public static final int selector_five_day = 0x7f08014c;
  
  public static final int selector_font_size = 0x7f08014d;
  
  public static final int selector_grid_color1 = 0x7f08014e;
  
  public static final int selector_grid_color2 = 0x7f08014f;
  
  public static final int selector_grid_color3 = 0x7f080150;
  
  public static final int selector_home_black_color = 0x7f080151;
  
  public static final int selector_home_white_color = 0x7f080152;
  
  public static final int selector_lv_item = 0x7f080153;
  
  public static final int selector_mypage_item = 0x7f080154;
  
  public static final int selector_one_day = 0x7f080155;
  
  public static final int selector_one_month = 0x7f080156;
  
  public static final int selector_one_year = 0x7f080157;
  
  public static final int selector_set_item = 0x7f080158;
  
  public static final int selector_six_month = 0x7f080159;
  
  public static final int selector_three_month = 0x7f08015a;
  
  public static final int set_vip_backgroud = 0x7f08015b;
  
  public static final int shape_bg_step_line = 0x7f08015c;
  
  public static final int shape_bg_step_line_top = 0x7f08015d;
  
  public static final int shape_bill_top = 0x7f08015e;
  
  public static final int shape_new = 0x7f08015f;
  
  public static final int shape_set_font_size = 0x7f080160;
  
  public static final int shape_tab_text_color = 0x7f080161;
  
  public static final int skip_black = 0x7f080162;
  
  public static final int skip_normal = 0x7f080163;
  
  public static final int skip_normal2 = 0x7f080164;
  
  public static final int skip_pressed = 0x7f080165;
  
  public static final int skip_pressed2 = 0x7f080166;
  
  public static final int skip_selector = 0x7f080167;
  
  public static final int skip_selector2 = 0x7f080168;
  
  public static final int skip_white = 0x7f080169;
  
  public static final int spinner_background = 0x7f08016a;
  
  public static final int splash_bg = 0x7f08016b;
  
  public static final int tab_bill_seletor = 0x7f08016c;
  
  public static final int tab_edit_seletor = 0x7f08016d;
  
  /**
   * Each of theme0 to theme5 has three fields, _shape, _shape_gradient and _small_shape, on
   * consecutive entries. So themeN_shape is 0x016e + 3N for N from 0 to 5; for N = 5 that gives
   * 0x016e + 15 = 0x017d.
   */
  public static final int theme0_shape = 0x7f08016e;
  
  public static final int theme0_shape_gradient = 0x7f08016f;
  
  public static final int theme0_small_shape = 0x7f080170;
  
  public static final int theme1_shape = 0x7f080171;
  
  public static final int theme1_shape_gradient = 0x7f080172;
  
  public static final int theme1_small_shape = 0x7f080173;
  
  public static final int theme2_shape = 0x7f080174;
  
  public static final int theme2_shape_gradient = 0x7f080175;
  
  public static final int theme2_small_shape = 0x7f080176;
  
  public static final int theme3_shape = 0x7f080177;
  
  public static final int theme3_shape_gradient = 0x7f080178;
  
  public static final int theme3_small_shape = 0x7f080179;
  
  public static final int theme4_shape = 0x7f08017a;
  
  public static final int theme4_shape_gradient = 0x7f08017b;
  
  public static final int theme4_small_shape = 0x7f08017c;
  
  public static final int theme5_shape = 0x7f08017d;
  
  public static final int theme5_shape_gradient = 0x7f08017e;
  
  public static final int theme5_small_shape = 0x7f08017f;
  
  /**
   * The stride of three stops here, since theme6 has only two fields and theme7 one.
   * theme6_shape_gradient is therefore 0x0180, not the 0x016f + 18 = 0x0181 the earlier pattern
   * would predict.
   */
  public static final int theme6_shape_gradient = 0x7f080180;
  
  public static final int theme6_small_shape = 0x7f080181;
  
  public static final int theme7_shape_gradient = 0x7f080182;
  
  /**
   * "to" sorts before "tt", so both tooltip fields precede every tt_ and ttdownloader_ name.
   */
  public static final int tooltip_frame_dark = 0x7f080183;
  
  public static final int tooltip_frame_light = 0x7f080184;
  
  /**
   * The seven tt_appdownloader_ fields take 0x0185 to 0x018b. They come before the ttdownloader_
   * names because '_' sorts below 'd' at the third character.
   */
  public static final int tt_appdownloader_action_bg = 0x7f080185;
  
  public static final int tt_appdownloader_action_new_bg = 0x7f080186;
  
  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f080187;
  
  public static final int tt_appdownloader_detail_download_success_bg = 0x7f080188;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f080189;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f08018a;
  
  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f08018b;
  
  /**
   * The eleven ttdownloader_ fields fill 0x018c to 0x0196, ordered among themselves by the same
   * character-code rule.
   */
  public static final int ttdownloader_bg_appinfo_btn = 0x7f08018c;
  
  public static final int ttdownloader_bg_appinfo_dialog = 0x7f08018d;
  
  public static final int ttdownloader_bg_button_blue_corner = 0x7f08018e;
  
  public static final int ttdownloader_bg_kllk_btn1 = 0x7f08018f;
  
  public static final int ttdownloader_bg_kllk_btn2 = 0x7f080190;
  
  public static final int ttdownloader_bg_transparent = 0x7f080191;
  
  public static final int ttdownloader_bg_white_corner = 0x7f080192;
  
  public static final int ttdownloader_dash_line = 0x7f080193;
  
  public static final int ttdownloader_icon_back_arrow = 0x7f080194;
  
  public static final int ttdownloader_icon_download = 0x7f080195;
  
  public static final int ttdownloader_icon_yes = 0x7f080196;
  
  public static final int vip_button_bg_shape = 0x7f080197;
  
  public static final int vip_dialog_shape = 0x7f080198;
  
  /**
   * Last and highest field, 0x7f080199. Its entry gives 0x0199 − 0x0006 + 1 = 404, equal to the
   * field count, so the range has no gap or repeat. Every value stays below 0x80000000, so each
   * constant is a positive int, and none is 0, which Android treats as no resource.
   */
  public static final int white_background_circle = 0x7f080199;
  
  /**
   * Private and empty, so no instance can be created from outside. Declaring it also stops javac
   * from adding a public default constructor.
   */
  private R$drawable() {}
}

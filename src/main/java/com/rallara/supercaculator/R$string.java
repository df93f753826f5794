/*
 * Maps each string name to its own int constant, so other code can refer to a piece of text by a
 * compile-time handle without holding the text itself. The class holds only static final int
 * fields and a private constructor, so it keeps no state and needs no call order; callers read a
 * field such as R$string.app_name directly. The 767 values run without gaps from 0x7f100000 to
 * 0x7f1002fe, one per field. They rise in the same order as the field names sorted by character
 * code, so uppercase names come first, then names that start with an underscore, then lowercase
 * ones.
 */
package com.rallara.supercaculator;

/**
 * Declared final with only static members, so it is never subclassed and serves purely as a
 * namespace, with values reached as R$string.name and no instance. Under the Java language rules
 * each field is a constant variable, because it is static final int with a constant initializer.
 * javac therefore copies the number into every class that reads it, and a class compiled against
 * an old value keeps that number until it is itself recompiled. The same rule lets these names
 * appear as case labels in a switch over an int.
 */
public final class R$string {
  /**
   * Lowest value of the set: 0x7f100000 in hex, 2131755008 in decimal (127 × 16777216 + 16 ×
   * 65536). Every later field equals this value plus its zero-based position. For example,
   * WHO_standard is third in order and holds 0x7f100000 + 2 = 0x7f100002. All values stay
   * positive, because the largest, 0x7f1002fe, is far below the int maximum 0x7fffffff.
   */
  public static final int DEG_jiaodu=0x7f100000;

  /**
   * Sorts after DEG_jiaodu because 'R' (82) follows 'D' (68) in character code. The comparison
   * stops at the first character that differs, so the rest of the name plays no part in placing
   * it.
   */
  public static final int RAD_hudu=0x7f100001;

  /**
   * Sorts after RAD_hudu because 'W' (87) follows 'R' (82), and it is the last of the three names
   * that begin with an uppercase letter.
   */
  public static final int WHO_standard=0x7f100002;

  /**
   * A leading underscore (95) sorts after every uppercase letter (65 to 90) and before every
   * lowercase letter (97 to 122). That places this field between WHO_standard at 0x7f100002 and
   * abandon_exit at 0x7f100004. Any other name that starts with an underscore would fall into this
   * same narrow gap.
   */
  public static final int _drg_toast=0x7f100003;

  /**
   * abandon_exit comes before every abc_ name because both share the first two characters "ab" and
   * then 'a' (97) is lower than 'c' (99).
   */
  public static final int abandon_exit=0x7f100004;

  /**
   * First of the 39 fields whose names begin with abc_. They hold 0x7f100005 through 0x7f10002b
   * without a gap: 0x2b − 0x05 = 0x26 = 38, plus one for the first entry. They sit together only
   * because they share a prefix under the name ordering. This class applies no separate grouping
   * rule to them.
   */
  public static final int abc_action_bar_home_description=0x7f100005;

  public static final int abc_action_bar_up_description=0x7f100006;

  public static final int abc_action_menu_overflow_description=0x7f100007;

  public static final int abc_action_mode_done=0x7f100008;

  public static final int abc_activity_chooser_view_see_all=0x7f100009;

  public static final int abc_activitychooserview_choose_application=0x7f10000a;

  public static final int abc_capital_off=0x7f10000b;

  public static final int abc_capital_on=0x7f10000c;

  /**
   * The abc_font_family_ names fill 0x7f10000d to 0x7f100018, twelve values. Within them, body_1
   * precedes body_2, and display_1 to display_4 run in numeric order, only because the single
   * digits '1' to '4' compare as codes 49 to 52. A suffix of 10 would sort between 1 and 2, not
   * after 4.
   */
  public static final int abc_font_family_body_1_material=0x7f10000d;

  public static final int abc_font_family_body_2_material=0x7f10000e;

  public static final int abc_font_family_button_material=0x7f10000f;

  public static final int abc_font_family_caption_material=0x7f100010;

  public static final int abc_font_family_display_1_material=0x7f100011;

  public static final int abc_font_family_display_2_material=0x7f100012;

  public static final int abc_font_family_display_3_material=0x7f100013;

  public static final int abc_font_family_display_4_material=0x7f100014;

  public static final int abc_font_family_headline_material=0x7f100015;

  public static final int abc_font_family_menu_material=0x7f100016;

  public static final int abc_font_family_subhead_material=0x7f100017;

  public static final int abc_font_family_title_material=0x7f100018;

  /**
   * The nine abc_menu_*_shortcut_label names take 0x7f100019 through 0x7f100021.
   * abc_prepend_shortcut_label follows at 0x7f100022 instead of joining them, because after the
   * shared abc_ prefix 'm' (109) comes before 'p' (112).
   */
  public static final int abc_menu_alt_shortcut_label=0x7f100019;

  public static final int abc_menu_ctrl_shortcut_label=0x7f10001a;

  public static final int abc_menu_delete_shortcut_label=0x7f10001b;

  public static final int abc_menu_enter_shortcut_label=0x7f10001c;

  public static final int abc_menu_function_shortcut_label=0x7f10001d;

  public static final int abc_menu_meta_shortcut_label=0x7f10001e;

  public static final int abc_menu_shift_shortcut_label=0x7f10001f;

  public static final int abc_menu_space_shortcut_label=0x7f100020;

  public static final int abc_menu_sym_shortcut_label=0x7f100021;

  public static final int abc_prepend_shortcut_label=0x7f100022;

  public static final int abc_search_hint=0x7f100023;

  public static final int abc_searchview_description_clear=0x7f100024;

  public static final int abc_searchview_description_query=0x7f100025;

  public static final int abc_searchview_description_search=0x7f100026;

  public static final int abc_searchview_description_submit=0x7f100027;

  public static final int abc_searchview_description_voice=0x7f100028;

  public static final int abc_shareactionprovider_share_with=0x7f100029;

  public static final int abc_shareactionprovider_share_with_application=0x7f10002a;

  public static final int abc_toolbar_collapse_description=0x7f10002b;

  /**
   * account is the first name after the abc_ block, at 0x7f10002c. Its low part, 0x2c = 44, equals
   * the number of fields above it: three uppercase names, one underscore name, abandon_exit and 39
   * abc_ names (3 + 1 + 1 + 39). That is what a gap-free run starting at zero predicts.
   */
  public static final int account=0x7f10002c;

  /**
   * account, account_manage and account_off show that a name sorts before any longer name it is a
   * prefix of. account ends first and takes 0x7f10002c, and the two longer names follow at 0x2d
   * and 0x2e, ordered by 'm' before 'o'.
   */
  public static final int account_manage=0x7f10002d;

  public static final int account_off=0x7f10002e;

  public static final int accumulated_interest=0x7f10002f;

  public static final int action_settings=0x7f100030;

  public static final int add_currency=0x7f100031;

  public static final int additional=0x7f100032;

  public static final int addsub=0x7f100033;

  public static final int after_calc=0x7f100034;

  public static final int age=0x7f100035;

  public static final int agreement_toast=0x7f100036;

  public static final int alipay=0x7f100037;

  public static final int all_pay_item=0x7f100038;

  public static final int all_round_cac=0x7f100039;

  public static final int amount_desc=0x7f10003a;

  public static final int angle_change=0x7f10003b;

  /**
   * app_name holds 0x7f10003c, index 60 counted from the base. app_secret follows at 0x3d because,
   * after the shared app_ prefix, 'n' (110) precedes 's' (115).
   */
  public static final int app_name=0x7f10003c;

  public static final int app_secret=0x7f10003d;

  public static final int appbar_scrolling_view_behavior=0x7f10003e;

  public static final int application_not_exsit=0x7f10003f;

  /**
   * arccos through arctan (0x7f100040 to 0x7f100043) are separate fields from fun_arccos through
   * fun_arctan (0x7f1000d8 to 0x7f1000db). The similar names carry different values, so one cannot
   * stand in for the other when ints are compared.
   */
  public static final int arccos=0x7f100040;

  public static final int arccot=0x7f100041;

  public static final int arcsin=0x7f100042;

  public static final int arctan=0x7f100043;

  public static final int area=0x7f100044;

  public static final int assess=0x7f100045;

  public static final int backup_and_restore=0x7f100046;

  public static final int backup_desc=0x7f100047;

  public static final int backup_time=0x7f100048;

  public static final int backup_tips=0x7f100049;

  public static final int backup_title=0x7f10004a;

  public static final int backup_to_server=0x7f10004b;

  public static final int bank_single=0x7f10004c;

  public static final int base_unit=0x7f10004d;

  public static final int basic=0x7f10004e;

  public static final int bc=0x7f10004f;

  public static final int before_calc=0x7f100050;

  public static final int begin_date=0x7f100051;

  public static final int beijingtime=0x7f100052;

  public static final int big=0x7f100053;

  public static final int big_cannot_chang=0x7f100054;

  public static final int big_num=0x7f100055;

  public static final int big_num_copysuccess=0x7f100056;

  public static final int bind_fail_desc=0x7f100057;

  public static final int bind_vip_success=0x7f100058;

  public static final int bmi=0x7f100059;

  public static final int bmi_is=0x7f10005a;

  public static final int boot_module=0x7f10005b;

  public static final int bottom_sheet_behavior=0x7f10005c;

  public static final int business_loan=0x7f10005d;

  public static final int by_month=0x7f10005e;

  public static final int caculator_long_name=0x7f10005f;

  public static final int caculator_short_name=0x7f100060;

  public static final int calculator_set_launcher_content=0x7f100061;

  public static final int calculator_set_launcher_title=0x7f100062;

  public static final int cancel=0x7f100063;

  public static final int cannot_chang=0x7f100064;

  public static final int car_caculator=0x7f100065;

  public static final int car_loan=0x7f100066;

  public static final int character_counter_content_description=0x7f100067;

  public static final int character_counter_pattern=0x7f100068;

  public static final int check_unit=0x7f100069;

  public static final int china_standard=0x7f10006a;

  public static final int clear=0x7f10006b;

  public static final int clear_history=0x7f10006c;

  public static final int cleared=0x7f10006d;

  public static final int click_login=0x7f10006e;

  public static final int click_to_skip=0x7f10006f;

  public static final int close_personality=0x7f100070;

  public static final int clr=0x7f100071;

  public static final int cn=0x7f100072;

  public static final int comment_later=0x7f100073;

  public static final int comment_now=0x7f100074;

  public static final int comment_tips_content=0x7f100075;

  public static final int comment_tips_title=0x7f100076;

  public static final int communication_group=0x7f100077;

  public static final int complete=0x7f100078;

  public static final int compound=0x7f100079;

  public static final int compound_manage_money=0x7f10007a;

  /**
   * const_e (0x7f10007b) and const_pi (0x7f10007c) differ from pi further down at 0x7f100219.
   * Matching suffixes never share a value, because each field gets its own slot in the sequence.
   */
  public static final int const_e=0x7f10007b;

  public static final int const_pi=0x7f10007c;

  public static final int content=0x7f10007d;

  public static final int content_not_null=0x7f10007e;

  public static final int continue_cal=0x7f10007f;

  public static final int continue_use=0x7f100080;

  public static final int copy=0x7f100081;

  public static final int copy_history_process_result=0x7f100082;

  public static final int copy_history_result=0x7f100083;

  public static final int copysuccess=0x7f100084;

  public static final int cos=0x7f100085;

  public static final int cot=0x7f100086;

  public static final int count=0x7f100087;

  public static final int create_bill_book=0x7f100088;

  public static final int create_new=0x7f100089;

  public static final int currency_exchange=0x7f10008a;

  public static final int currency_long_name=0x7f10008b;

  public static final int currency_short_name=0x7f10008c;

  public static final int current=0x7f10008d;

  public static final int current_month_income=0x7f10008e;

  public static final int current_month_pay=0x7f10008f;

  public static final int custom_description=0x7f100090;

  public static final int custom_function=0x7f100091;

  public static final int custom_function_tips=0x7f100092;

  public static final int custom_pay_city=0x7f100093;

  public static final int daily_bill=0x7f100094;

  public static final int date=0x7f100095;

  public static final int date_caculator=0x7f100096;

  public static final int date_reck=0x7f100097;

  public static final int date_reck_desc=0x7f100098;

  public static final int date_space=0x7f100099;

  public static final int day=0x7f10009a;

  public static final int day_no_weekend=0x7f10009b;

  public static final int days=0x7f10009c;

  /**
   * dec_point sorts before decimal because at the fourth character '_' (95) is lower than 'i'
   * (105). decimal, decimal_60 and decimal_desc then follow at 0x9e, 0x9f and 0xa0, shortest
   * first, with '6' (54) ahead of 'd' (100).
   */
  public static final int dec_point=0x7f10009d;

  public static final int decimal=0x7f10009e;

  public static final int decimal_60=0x7f10009f;

  public static final int decimal_desc=0x7f1000a0;

  public static final int deduction=0x7f1000a1;

  public static final int deduction_description=0x7f1000a2;

  public static final int default_sort=0x7f1000a3;

  public static final int delete=0x7f1000a4;

  public static final int delete_bill=0x7f1000a5;

  public static final int delete_fraction_one_message=0x7f1000a6;

  public static final int delete_function=0x7f1000a7;

  public static final int delete_function_tips=0x7f1000a8;

  public static final int delete_message=0x7f1000a9;

  public static final int delete_one_message=0x7f1000aa;

  public static final int delete_title=0x7f1000ab;

  public static final int density_change=0x7f1000ac;

  public static final int deposit_desc=0x7f1000ad;

  public static final int deposit_method=0x7f1000ae;

  public static final int deposit_method_desc=0x7f1000af;

  public static final int deposit_money=0x7f1000b0;

  public static final int deposit_rate=0x7f1000b1;

  public static final int deposit_rate_desc=0x7f1000b2;

  public static final int deposit_term=0x7f1000b3;

  public static final int deposit_years_desc=0x7f1000b4;

  /**
   * digit_0 to digit_9 hold 0x7f1000b5 to 0x7f1000be in digit order. Within this run, the value
   * for digit n is 0x7f1000b5 + n for n from 0 to 9; for n = 7 that gives 0x7f1000bc, which
   * matches digit_7. The pattern holds only because single digits sort in numeric order and no
   * other name falls between them.
   */
  public static final int digit_0=0x7f1000b5;

  public static final int digit_1=0x7f1000b6;

  public static final int digit_2=0x7f1000b7;

  public static final int digit_3=0x7f1000b8;

  public static final int digit_4=0x7f1000b9;

  public static final int digit_5=0x7f1000ba;

  public static final int digit_6=0x7f1000bb;

  public static final int digit_7=0x7f1000bc;

  public static final int digit_8=0x7f1000bd;

  public static final int digit_9=0x7f1000be;

  public static final int edit=0x7f1000bf;

  public static final int electric=0x7f1000c0;

  public static final int end_date=0x7f1000c1;

  public static final int exponential=0x7f1000c2;

  public static final int fab_transformation_scrim_behavior=0x7f1000c3;

  public static final int fab_transformation_sheet_behavior=0x7f1000c4;

  public static final int factorial=0x7f1000c5;

  public static final int feature=0x7f1000c6;

  public static final int feature_desc=0x7f1000c7;

  public static final int fenmu_desc=0x7f1000c8;

  public static final int fenzi_desc=0x7f1000c9;

  public static final int finish=0x7f1000ca;

  public static final int first_month_supply=0x7f1000cb;

  public static final int fixed_manage_money=0x7f1000cc;

  public static final int fixed_money_every_isssue=0x7f1000cd;

  public static final int fixed_num=0x7f1000ce;

  public static final int follow_sys=0x7f1000cf;

  public static final int format_error=0x7f1000d0;

  public static final int formula=0x7f1000d1;

  public static final int formula_desc=0x7f1000d2;

  public static final int fraction=0x7f1000d3;

  public static final int fraction_simple=0x7f1000d4;

  public static final int fraction_title=0x7f1000d5;

  public static final int full_payment=0x7f1000d6;

  /**
   * Fourteen fun_ names occupy 0x7f1000d7 to 0x7f1000e4. fun_10pow leads the group because '1'
   * (49) sorts before every letter, and the rest run alphabetically from fun_arccos to fun_tan.
   */
  public static final int fun_10pow=0x7f1000d7;

  public static final int fun_arccos=0x7f1000d8;

  public static final int fun_arccot=0x7f1000d9;

  public static final int fun_arcsin=0x7f1000da;

  public static final int fun_arctan=0x7f1000db;

  public static final int fun_cos=0x7f1000dc;

  public static final int fun_cot=0x7f1000dd;

  public static final int fun_exp=0x7f1000de;

  public static final int fun_lg=0x7f1000df;

  public static final int fun_ln=0x7f1000e0;

  public static final int fun_log=0x7f1000e1;

  public static final int fun_mod=0x7f1000e2;

  public static final int fun_sin=0x7f1000e3;

  public static final int fun_tan=0x7f1000e4;

  public static final int function_is_exist=0x7f1000e5;

  public static final int function_result=0x7f1000e6;

  public static final int function_sort=0x7f1000e7;

  public static final int fx=0x7f1000e8;

  public static final int fx_caculator=0x7f1000e9;

  /**
   * genhao2 and genhao3 sit at 0x7f1000ea and 0x7f1000eb, and kaifang2 and kaifang3 sit later at
   * 0x7f100117 and 0x7f100118. In both pairs the trailing digit alone decides the order.
   */
  public static final int genhao2=0x7f1000ea;

  public static final int genhao3=0x7f1000eb;

  public static final int gjj_interest_rate=0x7f1000ec;

  public static final int gjj_jishu=0x7f1000ed;

  public static final int gjj_jishu_hint=0x7f1000ee;

  public static final int gjj_loan=0x7f1000ef;

  public static final int gjj_loan_term=0x7f1000f0;

  public static final int gjj_money=0x7f1000f1;

  public static final int gnr_change=0x7f1000f2;

  public static final int gongjijin=0x7f1000f3;

  public static final int gongshang=0x7f1000f4;

  public static final int gross_get=0x7f1000f5;

  public static final int gross_get_hint=0x7f1000f6;

  public static final int gross_pay=0x7f1000f7;

  public static final int gross_pay_hint=0x7f1000f8;

  public static final int group_loan=0x7f1000f9;

  public static final int group_lpr_point=0x7f1000fa;

  public static final int group_lpr_rate_desc=0x7f1000fb;

  public static final int group_public_loan=0x7f1000fc;

  public static final int group_rate_method=0x7f1000fd;

  public static final int hand_get=0x7f1000fe;

  public static final int hand_wages=0x7f1000ff;

  public static final int head=0x7f100100;

  public static final int height=0x7f100101;

  public static final int hex_converter=0x7f100102;

  public static final int hide_bottom_view_on_scroll_behavior=0x7f100103;

  public static final int history_rate=0x7f100104;

  public static final int hot_city=0x7f100105;

  public static final int hour=0x7f100106;

  public static final int hour_desc=0x7f100107;

  public static final int huashidu=0x7f100108;

  /**
   * hudu at 0x7f100109 and jiaodu at 0x7f100115 are separate from RAD_hudu and DEG_jiaodu at the
   * top of the class. The ordering is case-sensitive, so the uppercase-prefixed forms land more
   * than 250 slots earlier instead of beside these.
   */
  public static final int hudu=0x7f100109;

  public static final int i_know=0x7f10010a;

  public static final int in_optional=0x7f10010b;

  public static final int income_rate=0x7f10010c;

  public static final int income_tax=0x7f10010d;

  public static final int input_function_error=0x7f10010e;

  public static final int int_desc=0x7f10010f;

  public static final int interest=0x7f100110;

  public static final int interest_colon=0x7f100111;

  public static final int interest_rate=0x7f100112;

  public static final int inv=0x7f100113;

  public static final int japan_standard=0x7f100114;

  public static final int jiaodu=0x7f100115;

  public static final int jiaona_jishu=0x7f100116;

  public static final int kaifang2=0x7f100117;

  public static final int kaifang3=0x7f100118;

  public static final int know=0x7f100119;

  public static final int last_back_time_tips=0x7f10011a;

  public static final int lastest_version_tips=0x7f10011b;

  public static final int left_loan=0x7f10011c;

  public static final int length=0x7f10011d;

  public static final int lg=0x7f10011e;

  /**
   * life_vip, life_vip2 and life_vip_recommond take 0x7f10011f, 0x7f100120 and 0x7f100121. The
   * bare name comes first as a prefix, and then '2' (50) sorts before '_' (95).
   */
  public static final int life_vip=0x7f10011f;

  public static final int life_vip2=0x7f100120;

  public static final int life_vip_recommond=0x7f100121;

  public static final int ln=0x7f100122;

  public static final int load_end=0x7f100123;

  public static final int loading=0x7f100124;

  public static final int loan_term=0x7f100125;

  /**
   * log2 at 0x7f100126 follows loan_term because 'g' follows 'a' at the third character. It
   * precedes log_off_desc because '2' (50) is below '_' (95).
   */
  public static final int log2=0x7f100126;

  public static final int log_off_desc=0x7f100127;

  public static final int login=0x7f100128;

  public static final int login_out=0x7f100129;

  public static final int lparen=0x7f10012a;

  public static final int lpr_new_rate=0x7f10012b;

  public static final int lpr_point=0x7f10012c;

  public static final int lpr_rate_desc=0x7f10012d;

  public static final int main_app_name=0x7f10012e;

  public static final int manage_desc=0x7f10012f;

  public static final int manage_money=0x7f100130;

  public static final int manage_money_count=0x7f100131;

  public static final int manage_years_desc=0x7f100132;

  public static final int mc=0x7f100133;

  public static final int method_desc=0x7f100134;

  public static final int middle=0x7f100135;

  public static final int min=0x7f100136;

  public static final int min_desc=0x7f100137;

  public static final int mod=0x7f100138;

  public static final int mode_deg=0x7f100139;

  public static final int mode_rad=0x7f10013a;

  public static final int month=0x7f10013b;

  public static final int month_payment=0x7f10013c;

  public static final int monthly_report=0x7f10013d;

  public static final int monthly_supply=0x7f10013e;

  public static final int more=0x7f10013f;

  public static final int mortage_long_name=0x7f100140;

  public static final int mortage_short_name=0x7f100141;

  /**
   * The only mtrl_ name sits at 0x7f100142, between mortage_short_name and my_app, placed purely
   * by its spelling.
   */
  public static final int mtrl_chip_close_icon_content_description=0x7f100142;

  public static final int my_app=0x7f100143;

  /**
   * First of 164 n_ names, spanning 0x7f100144 to 0x7f1001e7: 0x1e7 − 0x144 = 0xa3 = 163, plus
   * one. The suffixes of three uppercase letters run alphabetically, so a name's offset inside
   * this block equals its rank among those suffixes.
   */
  public static final int n_AED=0x7f100144;

  public static final int n_AFN=0x7f100145;

  public static final int n_ALL=0x7f100146;

  public static final int n_AMD=0x7f100147;

  public static final int n_ANG=0x7f100148;

  public static final int n_AOA=0x7f100149;

  public static final int n_ARS=0x7f10014a;

  public static final int n_AUD=0x7f10014b;

  public static final int n_AWG=0x7f10014c;

  public static final int n_AZN=0x7f10014d;

  public static final int n_BAM=0x7f10014e;

  public static final int n_BBD=0x7f10014f;

  public static final int n_BDT=0x7f100150;

  public static final int n_BGN=0x7f100151;

  public static final int n_BHD=0x7f100152;

  public static final int n_BIF=0x7f100153;

  public static final int n_BMD=0x7f100154;

  public static final int n_BND=0x7f100155;

  public static final int n_BOB=0x7f100156;

  public static final int n_BRL=0x7f100157;

  public static final int n_BSD=0x7f100158;

  public static final int n_BTN=0x7f100159;

  public static final int n_BWP=0x7f10015a;

  public static final int n_BYR=0x7f10015b;

  public static final int n_BZD=0x7f10015c;

  public static final int n_CAD=0x7f10015d;

  public static final int n_CDF=0x7f10015e;

  public static final int n_CHF=0x7f10015f;

  public static final int n_CLP=0x7f100160;

  /**
   * n_CNY is 0x7f100161, offset 0x1d = 29 from n_AED, which makes it the 30th name in the n_
   * block.
   */
  public static final int n_CNY=0x7f100161;

  public static final int n_COP=0x7f100162;

  public static final int n_CRC=0x7f100163;

  public static final int n_CUP=0x7f100164;

  public static final int n_CVE=0x7f100165;

  public static final int n_CZK=0x7f100166;

  public static final int n_DJF=0x7f100167;

  public static final int n_DKK=0x7f100168;

  public static final int n_DOP=0x7f100169;

  public static final int n_DZD=0x7f10016a;

  public static final int n_EGP=0x7f10016b;

  public static final int n_ERN=0x7f10016c;

  public static final int n_ETB=0x7f10016d;

  public static final int n_EUR=0x7f10016e;

  public static final int n_FJD=0x7f10016f;

  public static final int n_FKP=0x7f100170;

  public static final int n_GBP=0x7f100171;

  public static final int n_GEL=0x7f100172;

  public static final int n_GHS=0x7f100173;

  public static final int n_GIP=0x7f100174;

  public static final int n_GMD=0x7f100175;

  public static final int n_GNF=0x7f100176;

  public static final int n_GTQ=0x7f100177;

  public static final int n_GYD=0x7f100178;

  public static final int n_HKD=0x7f100179;

  public static final int n_HNL=0x7f10017a;

  public static final int n_HRK=0x7f10017b;

  public static final int n_HTG=0x7f10017c;

  public static final int n_HUF=0x7f10017d;

  public static final int n_IDR=0x7f10017e;

  public static final int n_ILS=0x7f10017f;

  public static final int n_INR=0x7f100180;

  public static final int n_IQD=0x7f100181;

  public static final int n_IRR=0x7f100182;

  public static final int n_ISK=0x7f100183;

  public static final int n_JMD=0x7f100184;

  public static final int n_JOD=0x7f100185;

  public static final int n_JPY=0x7f100186;

  public static final int n_KES=0x7f100187;

  public static final int n_KGS=0x7f100188;

  public static final int n_KHR=0x7f100189;

  public static final int n_KMF=0x7f10018a;

  public static final int n_KPW=0x7f10018b;

  public static final int n_KRW=0x7f10018c;

  public static final int n_KWD=0x7f10018d;

  public static final int n_KYD=0x7f10018e;

  public static final int n_KZT=0x7f10018f;

  public static final int n_LAK=0x7f100190;

  public static final int n_LBP=0x7f100191;

  public static final int n_LKR=0x7f100192;

  public static final int n_LRD=0x7f100193;

  public static final int n_LSL=0x7f100194;

  public static final int n_LTL=0x7f100195;

  public static final int n_LVL=0x7f100196;

  public static final int n_LYD=0x7f100197;

  public static final int n_MAD=0x7f100198;

  public static final int n_MDL=0x7f100199;

  public static final int n_MGA=0x7f10019a;

  public static final int n_MKD=0x7f10019b;

  public static final int n_MMK=0x7f10019c;

  public static final int n_MNT=0x7f10019d;

  public static final int n_MOP=0x7f10019e;

  public static final int n_MRO=0x7f10019f;

  public static final int n_MUR=0x7f1001a0;

  public static final int n_MVR=0x7f1001a1;

  public static final int n_MWK=0x7f1001a2;

  public static final int n_MXN=0x7f1001a3;

  public static final int n_MYR=0x7f1001a4;

  public static final int n_MZN=0x7f1001a5;

  public static final int n_NAD=0x7f1001a6;

  public static final int n_NGN=0x7f1001a7;

  public static final int n_NIO=0x7f1001a8;

  public static final int n_NOK=0x7f1001a9;

  public static final int n_NPR=0x7f1001aa;

  public static final int n_NZD=0x7f1001ab;

  public static final int n_OMR=0x7f1001ac;

  public static final int n_PAB=0x7f1001ad;

  public static final int n_PEN=0x7f1001ae;

  public static final int n_PGK=0x7f1001af;

  public static final int n_PHP=0x7f1001b0;

  public static final int n_PKR=0x7f1001b1;

  public static final int n_PLN=0x7f1001b2;

  public static final int n_PYG=0x7f1001b3;

  public static final int n_QAR=0x7f1001b4;

  public static final int n_RON=0x7f1001b5;

  public static final int n_RSD=0x7f1001b6;

  public static final int n_RUB=0x7f1001b7;

  public static final int n_RWF=0x7f1001b8;

  public static final int n_SAR=0x7f1001b9;

  public static final int n_SBD=0x7f1001ba;

  public static final int n_SCR=0x7f1001bb;

  public static final int n_SDG=0x7f1001bc;

  public static final int n_SEK=0x7f1001bd;

  public static final int n_SGD=0x7f1001be;

  public static final int n_SHP=0x7f1001bf;

  public static final int n_SLL=0x7f1001c0;

  public static final int n_SOS=0x7f1001c1;

  public static final int n_SRD=0x7f1001c2;

  public static final int n_STD=0x7f1001c3;

  public static final int n_SVC=0x7f1001c4;

  public static final int n_SYP=0x7f1001c5;

  public static final int n_SZL=0x7f1001c6;

  public static final int n_THB=0x7f1001c7;

  public static final int n_TJS=0x7f1001c8;

  public static final int n_TMT=0x7f1001c9;

  public static final int n_TND=0x7f1001ca;

  public static final int n_TOP=0x7f1001cb;

  public static final int n_TRY=0x7f1001cc;

  public static final int n_TTD=0x7f1001cd;

  public static final int n_TWD=0x7f1001ce;

  public static final int n_TZS=0x7f1001cf;

  public static final int n_UAH=0x7f1001d0;

  public static final int n_UGX=0x7f1001d1;

  /**
   * n_USD is 0x7f1001d2, offset 0x8e = 142 from n_AED, the 143rd of the 164 n_ names.
   */
  public static final int n_USD=0x7f1001d2;

  public static final int n_UYU=0x7f1001d3;

  public static final int n_UZS=0x7f1001d4;

  public static final int n_VEF=0x7f1001d5;

  public static final int n_VND=0x7f1001d6;

  public static final int n_VUV=0x7f1001d7;

  public static final int n_WST=0x7f1001d8;

  public static final int n_XAF=0x7f1001d9;

  public static final int n_XAG=0x7f1001da;

  /**
   * n_XAG2 and n_XAU2 each directly follow their shorter forms, n_XAG at 0x7f1001da and n_XAU at
   * 0x7f1001dc, because a name that is a prefix of another sorts first. The four are distinct
   * values.
   */
  public static final int n_XAG2=0x7f1001db;

  public static final int n_XAU=0x7f1001dc;

  public static final int n_XAU2=0x7f1001dd;

  public static final int n_XCD=0x7f1001de;

  public static final int n_XCP=0x7f1001df;

  public static final int n_XOF=0x7f1001e0;

  public static final int n_XPD=0x7f1001e1;

  public static final int n_XPF=0x7f1001e2;

  public static final int n_XPT=0x7f1001e3;

  public static final int n_YER=0x7f1001e4;

  public static final int n_ZAR=0x7f1001e5;

  public static final int n_ZMW=0x7f1001e6;

  public static final int n_ZWL=0x7f1001e7;

  public static final int nengliang=0x7f1001e8;

  public static final int net_connect_failed=0x7f1001e9;

  public static final int net_not_available=0x7f1001ea;

  public static final int next=0x7f1001eb;

  public static final int nick_name=0x7f1001ec;

  public static final int night=0x7f1001ed;

  public static final int night_mode=0x7f1001ee;

  public static final int no_bill_tips=0x7f1001ef;

  public static final int no_note_tips=0x7f1001f0;

  public static final int normar_time=0x7f1001f1;

  public static final int not_ad=0x7f1001f2;

  public static final int not_ad_desc=0x7f1001f3;

  public static final int note=0x7f1001f4;

  public static final int now_pay=0x7f1001f5;

  public static final int now_to_use=0x7f1001f6;

  public static final int number_of_periods=0x7f1001f7;

  public static final int oil=0x7f1001f8;

  public static final int ok=0x7f1001f9;

  public static final int once_principal_interest=0x7f1001fa;

  public static final int one_year_vip=0x7f1001fb;

  /**
   * Nine op_ names cover 0x7f1001fc to 0x7f100204 in alphabetical order, from op_add to op_sub.
   */
  public static final int op_add=0x7f1001fc;

  public static final int op_div=0x7f1001fd;

  public static final int op_fact=0x7f1001fe;

  public static final int op_mul=0x7f1001ff;

  public static final int op_pct=0x7f100200;

  public static final int op_pow=0x7f100201;

  /**
   * op_sqr (0x7f100202) precedes op_sqrt (0x7f100203) because it is a prefix of it. By contrast,
   * sqrt and square further down, at 0x7f10027e and 0x7f10027f, are ordered by 'r' (114) before
   * 'u' (117) at the fourth character.
   */
  public static final int op_sqr=0x7f100202;

  public static final int op_sqrt=0x7f100203;

  public static final int op_sub=0x7f100204;

  public static final int other_country_time=0x7f100205;

  public static final int p2p_manage_money=0x7f100206;

  /**
   * password_toggle_content_description sorts before path_password_eye because at the third
   * character 's' (115) is lower than 't' (116).
   */
  public static final int password_toggle_content_description=0x7f100207;

  public static final int path_password_eye=0x7f100208;

  public static final int path_password_eye_mask_strike_through=0x7f100209;

  public static final int path_password_eye_mask_visible=0x7f10020a;

  public static final int path_password_strike_through=0x7f10020b;

  public static final int pay=0x7f10020c;

  public static final int pay_city=0x7f10020d;

  public static final int pay_item=0x7f10020e;

  public static final int permission_open=0x7f10020f;

  public static final int permission_open_now=0x7f100210;

  public static final int permission_tips=0x7f100211;

  public static final int personal=0x7f100212;

  public static final int personal_pay=0x7f100213;

  public static final int personal_total=0x7f100214;

  public static final int personality=0x7f100215;

  public static final int personality_desc=0x7f100216;

  public static final int personality_info=0x7f100217;

  public static final int personality_third_sdk=0x7f100218;

  public static final int pi=0x7f100219;

  public static final int piracy_tips=0x7f10021a;

  public static final int please_check_function=0x7f10021b;

  public static final int please_input=0x7f10021c;

  public static final int please_input_fixed=0x7f10021d;

  public static final int please_input_function=0x7f10021e;

  public static final int please_input_function_name=0x7f10021f;

  public static final int please_input_hour=0x7f100220;

  public static final int please_input_min=0x7f100221;

  public static final int please_input_remark=0x7f100222;

  public static final int please_input_result_show_name=0x7f100223;

  public static final int please_input_var=0x7f100224;

  public static final int please_input_var_show_name=0x7f100225;

  public static final int popular=0x7f100226;

  public static final int power=0x7f100227;

  public static final int power_change=0x7f100228;

  public static final int press_twice_to_exit=0x7f100229;

  public static final int preure=0x7f10022a;

  public static final int principal=0x7f10022b;

  public static final int principal_interest=0x7f10022c;

  /**
   * principal_interet_colon at 0x7f10022d comes after principal_interest at 0x7f10022c. After
   * "principal_intere" the names differ at one character, where 's' (115) precedes 't' (116).
   * Names are compared exactly as spelled.
   */
  public static final int principal_interet_colon=0x7f10022d;

  public static final int privacy=0x7f10022e;

  public static final int prompt=0x7f10022f;

  public static final int public_loan_money=0x7f100230;

  public static final int public_loan_rate=0x7f100231;

  public static final int public_money=0x7f100232;

  public static final int public_rate=0x7f100233;

  public static final int public_rate_value=0x7f100234;

  public static final int question_back=0x7f100235;

  public static final int rate_desc=0x7f100236;

  public static final int rate_lpr=0x7f100237;

  public static final int rate_mothod=0x7f100238;

  public static final int rate_normal=0x7f100239;

  public static final int rate_normal_desc=0x7f10023a;

  public static final int recommend=0x7f10023b;

  public static final int record=0x7f10023c;

  public static final int record_long_name=0x7f10023d;

  public static final int record_short_name=0x7f10023e;

  public static final int regular=0x7f10023f;

  public static final int relation_ship_caculator=0x7f100240;

  public static final int remark=0x7f100241;

  public static final int repaly_method=0x7f100242;

  public static final int repay_method_desc=0x7f100243;

  public static final int reset=0x7f100244;

  public static final int resotre_title=0x7f100245;

  public static final int restore_from_server=0x7f100246;

  public static final int restore_tips=0x7f100247;

  /**
   * result opens a run of eight names from 0x7f100248 to 0x7f10024f. The six result_ names come
   * next, and resultcopysuccess comes last, because '_' (95) sorts below 'c' (99).
   */
  public static final int result=0x7f100248;

  public static final int result_after=0x7f100249;

  public static final int result_before=0x7f10024a;

  public static final int result_copy=0x7f10024b;

  public static final int result_copy_success=0x7f10024c;

  public static final int result_remark=0x7f10024d;

  public static final int result_reset=0x7f10024e;

  public static final int resultcopysuccess=0x7f10024f;

  public static final int rparen=0x7f100250;

  public static final int same_corpus=0x7f100251;

  public static final int same_interest=0x7f100252;

  public static final int same_principal=0x7f100253;

  public static final int same_principal_interest=0x7f100254;

  public static final int sci1x=0x7f100255;

  public static final int sci_num=0x7f100256;

  public static final int sci_percent=0x7f100257;

  public static final int scie=0x7f100258;

  public static final int scientific=0x7f100259;

  public static final int scientific_caculator=0x7f10025a;

  public static final int search=0x7f10025b;

  public static final int search_country=0x7f10025c;

  public static final int search_menu_title=0x7f10025d;

  public static final int search_rate_hint=0x7f10025e;

  public static final int second=0x7f10025f;

  public static final int select_place=0x7f100260;

  public static final int service_calculator=0x7f100261;

  public static final int set_big_toast=0x7f100262;

  public static final int set_font_size=0x7f100263;

  public static final int set_function=0x7f100264;

  public static final int set_middle_toast=0x7f100265;

  public static final int set_moduel=0x7f100266;

  public static final int set_point=0x7f100267;

  public static final int set_small_toast=0x7f100268;

  public static final int set_var=0x7f100269;

  public static final int settings_disable_msg=0x7f10026a;

  public static final int shebao_jishu=0x7f10026b;

  public static final int shebao_jishu_hint=0x7f10026c;

  public static final int shengyu=0x7f10026d;

  public static final int sheshidu=0x7f10026e;

  public static final int shiye=0x7f10026f;

  public static final int sign_vip=0x7f100270;

  public static final int sign_vip_desc=0x7f100271;

  /**
   * sin at 0x7f100272 and single at 0x7f100273 follow the prefix rule again. The short names cos,
   * cot, sin and tan are spread through the sequence by spelling and are not kept together.
   */
  public static final int sin=0x7f100272;

  public static final int single=0x7f100273;

  public static final int skin=0x7f100274;

  public static final int skin_desc=0x7f100275;

  public static final int skintitle=0x7f100276;

  public static final int small=0x7f100277;

  public static final int social_money=0x7f100278;

  public static final int sound=0x7f100279;

  public static final int space_days=0x7f10027a;

  public static final int space_days_after=0x7f10027b;

  public static final int space_hours=0x7f10027c;

  public static final int space_min=0x7f10027d;

  public static final int sqrt=0x7f10027e;

  public static final int square=0x7f10027f;

  public static final int status_bar_notification_info_overflow=0x7f100280;

  public static final int strength_change=0x7f100281;

  public static final int summer_time=0x7f100282;

  public static final int sure=0x7f100283;

  public static final int sy_interest_rate=0x7f100284;

  public static final int sy_loan=0x7f100285;

  public static final int sy_loan_term=0x7f100286;

  public static final int tan=0x7f100287;

  public static final int tax_calculator=0x7f100288;

  public static final int tax_result=0x7f100289;

  public static final int tday=0x7f10028a;

  public static final int temperature=0x7f10028b;

  public static final int tenx=0x7f10028c;

  public static final int time=0x7f10028d;

  public static final int time_cal=0x7f10028e;

  public static final int title=0x7f10028f;

  public static final int to_view=0x7f100290;

  public static final int to_vip_message=0x7f100291;

  public static final int to_vip_title=0x7f100292;

  public static final int today_pay=0x7f100293;

  public static final int total_interest=0x7f100294;

  public static final int total_loan=0x7f100295;

  public static final int total_principal_interest=0x7f100296;

  public static final int total_repayment=0x7f100297;

  public static final int transform_date=0x7f100298;

  public static final int transformgrelun=0x7f100299;

  public static final int transfrom_result_after=0x7f10029a;

  /**
   * First of 49 tt_appdownloader_ names, filling 0x7f10029b to 0x7f1002cb: 0x2cb − 0x29b = 0x30 =
   * 48, plus one. Within them, every notification_download_ name comes before
   * notification_downloading, at 0x7f1002b8, because '_' (95) is lower than 'i' (105).
   */
  public static final int tt_appdownloader_button_cancel_download=0x7f10029b;

  public static final int tt_appdownloader_button_queue_for_wifi=0x7f10029c;

  public static final int tt_appdownloader_button_start_now=0x7f10029d;

  public static final int tt_appdownloader_download_percent=0x7f10029e;

  public static final int tt_appdownloader_download_remaining=0x7f10029f;

  public static final int tt_appdownloader_download_unknown_title=0x7f1002a0;

  public static final int tt_appdownloader_duration_hours=0x7f1002a1;

  public static final int tt_appdownloader_duration_minutes=0x7f1002a2;

  public static final int tt_appdownloader_duration_seconds=0x7f1002a3;

  public static final int tt_appdownloader_jump_unknown_source=0x7f1002a4;

  public static final int tt_appdownloader_label_cancel=0x7f1002a5;

  public static final int tt_appdownloader_label_cancel_directly=0x7f1002a6;

  public static final int tt_appdownloader_label_ok=0x7f1002a7;

  public static final int tt_appdownloader_label_reserve_wifi=0x7f1002a8;

  public static final int tt_appdownloader_notification_download=0x7f1002a9;

  public static final int tt_appdownloader_notification_download_complete_open=0x7f1002aa;

  public static final int tt_appdownloader_notification_download_complete_with_install=0x7f1002ab;

  public static final int tt_appdownloader_notification_download_complete_without_install=0x7f1002ac;

  public static final int tt_appdownloader_notification_download_continue=0x7f1002ad;

  public static final int tt_appdownloader_notification_download_delete=0x7f1002ae;

  public static final int tt_appdownloader_notification_download_failed=0x7f1002af;

  public static final int tt_appdownloader_notification_download_install=0x7f1002b0;

  public static final int tt_appdownloader_notification_download_open=0x7f1002b1;

  public static final int tt_appdownloader_notification_download_pause=0x7f1002b2;

  public static final int tt_appdownloader_notification_download_restart=0x7f1002b3;

  public static final int tt_appdownloader_notification_download_resume=0x7f1002b4;

  public static final int tt_appdownloader_notification_download_space_failed=0x7f1002b5;

  public static final int tt_appdownloader_notification_download_waiting_net=0x7f1002b6;

  public static final int tt_appdownloader_notification_download_waiting_wifi=0x7f1002b7;

  public static final int tt_appdownloader_notification_downloading=0x7f1002b8;

  public static final int tt_appdownloader_notification_install_finished_open=0x7f1002b9;

  public static final int tt_appdownloader_notification_insufficient_space_error=0x7f1002ba;

  public static final int tt_appdownloader_notification_need_wifi_for_size=0x7f1002bb;

  public static final int tt_appdownloader_notification_no_internet_error=0x7f1002bc;

  public static final int tt_appdownloader_notification_no_wifi_and_in_net=0x7f1002bd;

  public static final int tt_appdownloader_notification_paused_in_background=0x7f1002be;

  public static final int tt_appdownloader_notification_pausing=0x7f1002bf;

  public static final int tt_appdownloader_notification_prepare=0x7f1002c0;

  public static final int tt_appdownloader_notification_request_btn_no=0x7f1002c1;

  public static final int tt_appdownloader_notification_request_btn_yes=0x7f1002c2;

  public static final int tt_appdownloader_notification_request_message=0x7f1002c3;

  public static final int tt_appdownloader_notification_request_title=0x7f1002c4;

  public static final int tt_appdownloader_notification_waiting_download_complete_handler=0x7f1002c5;

  public static final int tt_appdownloader_resume_in_wifi=0x7f1002c6;

  public static final int tt_appdownloader_tip=0x7f1002c7;

  public static final int tt_appdownloader_wifi_recommended_body=0x7f1002c8;

  public static final int tt_appdownloader_wifi_recommended_title=0x7f1002c9;

  public static final int tt_appdownloader_wifi_required_body=0x7f1002ca;

  public static final int tt_appdownloader_wifi_required_title=0x7f1002cb;

  /**
   * Twelve tt_mediation_ names take 0x7f1002cc to 0x7f1002d7. They come directly after the
   * tt_appdownloader_ block because, after the shared tt_ prefix, 'm' follows 'a'.
   */
  public static final int tt_mediation_format_adapter_name=0x7f1002cc;

  public static final int tt_mediation_format_error_msg=0x7f1002cd;

  public static final int tt_mediation_format_no_ad_error_msg=0x7f1002ce;

  public static final int tt_mediation_format_setting_error_msg=0x7f1002cf;

  public static final int tt_mediation_format_show_success_msg=0x7f1002d0;

  public static final int tt_mediation_format_success_msg=0x7f1002d1;

  public static final int tt_mediation_label_cancel=0x7f1002d2;

  public static final int tt_mediation_label_ok=0x7f1002d3;

  public static final int tt_mediation_permission_denied=0x7f1002d4;

  public static final int tt_mediation_request_permission_descript_external_storage=0x7f1002d5;

  public static final int tt_mediation_request_permission_descript_location=0x7f1002d6;

  public static final int tt_mediation_request_permission_descript_read_phone_state=0x7f1002d7;

  /**
   * turnto_big_num, at 0x7f1002d8, comes right after the tt_ names because its second character
   * 'u' (117) follows 't' (116).
   */
  public static final int turnto_big_num=0x7f1002d8;

  public static final int un_backup=0x7f1002d9;

  public static final int unit=0x7f1002da;

  public static final int unit_pay=0x7f1002db;

  public static final int unit_total=0x7f1002dc;

  public static final int update_vip=0x7f1002dd;

  public static final int update_vip_no_ad=0x7f1002de;

  public static final int use_guide=0x7f1002df;

  public static final int user_agreement=0x7f1002e0;

  public static final int velocity=0x7f1002e1;

  public static final int version_check=0x7f1002e2;

  public static final int version_is_low=0x7f1002e3;

  public static final int version_low=0x7f1002e4;

  public static final int vibrator=0x7f1002e5;

  /**
   * vip, vip_can_open and vip_desc take 0x7f1002e6 to 0x7f1002e8, the bare name first because it
   * is a prefix of the other two.
   */
  public static final int vip=0x7f1002e6;

  public static final int vip_can_open=0x7f1002e7;

  public static final int vip_desc=0x7f1002e8;

  public static final int volume=0x7f1002e9;

  public static final int wages=0x7f1002ea;

  public static final int wages_calculator=0x7f1002eb;

  public static final int wages_result=0x7f1002ec;

  public static final int warning=0x7f1002ed;

  /**
   * week at 0x7f1002ee precedes weight at 0x7f1002ef because at the third character 'e' (101) is
   * lower than 'i' (105).
   */
  public static final int week=0x7f1002ee;

  public static final int weight=0x7f1002ef;

  public static final int world_time=0x7f1002f0;

  public static final int write_one=0x7f1002f1;

  public static final int write_one_note=0x7f1002f2;

  public static final int wx_login=0x7f1002f3;

  public static final int wx_pay=0x7f1002f4;

  public static final int xinjap_standard=0x7f1002f5;

  public static final int yanglao=0x7f1002f6;

  public static final int year=0x7f1002f7;

  public static final int year_award=0x7f1002f8;

  public static final int year_award_calculator=0x7f1002f9;

  public static final int year_award_hint=0x7f1002fa;

  public static final int year_time=0x7f1002fb;

  public static final int years_desc=0x7f1002fc;

  public static final int yiliao=0x7f1002fd;

  /**
   * Last and highest value, 0x7f1002fe. Its low part, 0x2fe = 766, is its zero-based position,
   * which gives 767 fields in total. To keep the run gap-free and in name order, a name added
   * anywhere but the end would move every later value up by one; zero_yuan would then become
   * 0x7f1002ff.
   */
  public static final int zero_yuan=0x7f1002fe;

  /**
   * The private no-argument constructor stops other classes from creating instances. Every member
   * is static, so an instance would add nothing.
   */
  private R$string() {}
}

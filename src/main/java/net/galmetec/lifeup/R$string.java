/*
 * Maps each string name to a fixed int constant, so other code can refer to a string by a checked
 * Java name instead of a bare number. Each value packs three parts into one 32-bit int: the top
 * byte is 0x7f, the next byte is 0x12, and the low 16 bits are the entry's index (0xPPTTEEEE). The
 * fields are declared in ASCII order of their names, and in this listing the index rises in step
 * with that order. There are no methods or mutable state, only constants that callers read.
 */
package net.galmetec.lifeup;

/**
 * Holds nothing but static final int constants, and nothing else may create or extend it. Each
 * value is a compile-time constant, so the Java compiler copies the number into every class that
 * uses it. A changed value here reaches callers only after they are recompiled, and the constants
 * can be used directly as switch case labels.
 */
public final class R$string {
  /**
   * Index 0: 0x7f120000 has low 16 bits 0x0000. In decimal, 0x7f120000 is 2131886080, and any
   * later entry here is that base plus its index.
   */
  public static final int AcraChannel = 0x7f120000;

  public static final int AcraCommend = 0x7f120001;

  public static final int AcraText = 0x7f120002;

  public static final int AcraTitle = 0x7f120003;

  public static final int Apr = 0x7f120004;

  public static final int Aug = 0x7f120005;

  public static final int Completed = 0x7f120006;

  public static final int Dec = 0x7f120007;

  public static final int Feb = 0x7f120008;

  /**
   * Fri (index 0x09 = 9) and fri (index 0x3c7 = 967, further down) are separate fields with
   * separate values. Java names are case-sensitive, so picking the wrong one compiles without
   * error but yields a different entry.
   */
  public static final int Fri = 0x7f120009;

  public static final int Jan = 0x7f12000a;

  public static final int Jul = 0x7f12000b;

  public static final int Jun = 0x7f12000c;

  /**
   * Long_Sunday sorts here among the capitalised names, at index 0x0d = 13, because 'L' comes
   * before any lowercase letter in ASCII. The lowercase long_friday … long_wednesday group sits
   * much later, starting at index 0x4c1 = 1217.
   */
  public static final int Long_Sunday = 0x7f12000d;

  public static final int Mar = 0x7f12000e;

  public static final int May = 0x7f12000f;

  public static final int Mon = 0x7f120010;

  public static final int Nov = 0x7f120011;

  public static final int Oct = 0x7f120012;

  public static final int QandA = 0x7f120013;

  public static final int QandA_app_desc = 0x7f120014;

  public static final int QandA_known_issues = 0x7f120015;

  public static final int QandA_q_and_a = 0x7f120016;

  public static final int QandA_release_log = 0x7f120017;

  public static final int QandA_update_desc = 0x7f120018;

  /**
   * Sat (index 0x19 = 25) and Saturday (index 0x1a = 26) are neighbours because "Sat" is a prefix
   * of "Saturday", and a shorter prefix sorts first. The lowercase sat is a third, unrelated
   * constant at index 0x60d = 1549.
   */
  public static final int Sat = 0x7f120019;

  public static final int Saturday = 0x7f12001a;

  public static final int Sept = 0x7f12001b;

  /**
   * Sun has index 0x1c = 28, and lowercase sun appears later at index 0x704 = 1796. Both are kept
   * because the names differ in case.
   */
  public static final int Sun = 0x7f12001c;

  public static final int Thur = 0x7f12001d;

  public static final int Tue = 0x7f12001e;

  /**
   * Wed closes the run of names that begin with a capital letter, at index 0x1f = 31. Indices 0
   * through 31 therefore hold 32 capitalised names.
   */
  public static final int Wed = 0x7f12001f;

  /**
   * The first lowercase name takes index 0x20 = 32, right after the last capitalised name (index
   * 31). In ASCII every uppercase letter sorts before every lowercase one.
   */
  public static final int abc_action_bar_home_description = 0x7f120020;

  public static final int abc_action_bar_up_description = 0x7f120021;

  public static final int abc_action_menu_overflow_description = 0x7f120022;

  public static final int abc_action_mode_done = 0x7f120023;

  public static final int abc_activity_chooser_view_see_all = 0x7f120024;

  public static final int abc_activitychooserview_choose_application = 0x7f120025;

  public static final int abc_capital_off = 0x7f120026;

  public static final int abc_capital_on = 0x7f120027;

  public static final int abc_menu_alt_shortcut_label = 0x7f120028;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f120029;

  public static final int abc_menu_delete_shortcut_label = 0x7f12002a;

  public static final int abc_menu_enter_shortcut_label = 0x7f12002b;

  public static final int abc_menu_function_shortcut_label = 0x7f12002c;

  public static final int abc_menu_meta_shortcut_label = 0x7f12002d;

  public static final int abc_menu_shift_shortcut_label = 0x7f12002e;

  public static final int abc_menu_space_shortcut_label = 0x7f12002f;

  public static final int abc_menu_sym_shortcut_label = 0x7f120030;

  public static final int abc_prepend_shortcut_label = 0x7f120031;

  public static final int abc_search_hint = 0x7f120032;

  public static final int abc_searchview_description_clear = 0x7f120033;

  public static final int abc_searchview_description_query = 0x7f120034;

  public static final int abc_searchview_description_search = 0x7f120035;

  public static final int abc_searchview_description_submit = 0x7f120036;

  public static final int abc_searchview_description_voice = 0x7f120037;

  public static final int abc_shareactionprovider_share_with = 0x7f120038;

  public static final int abc_shareactionprovider_share_with_application = 0x7f120039;

  public static final int abc_toolbar_collapse_description = 0x7f12003a;

  /**
   * about (index 0x3b = 59) comes before about_app_desc (0x3c = 60) because a name that is a
   * prefix of another sorts first. The underscore-suffixed names then follow in order.
   */
  public static final int about = 0x7f12003b;

  public static final int about_app_desc = 0x7f12003c;

  public static final int about_app_description = 0x7f12003d;

  public static final int about_btn_buy_developers_a_coffee = 0x7f12003e;

  public static final int about_btn_email = 0x7f12003f;

  public static final int about_check_update = 0x7f120040;

  public static final int about_coffee_purchase_success = 0x7f120041;

  public static final int about_detect_no_alipay = 0x7f120042;

  public static final int about_documents = 0x7f120043;

  public static final int about_donate_element = 0x7f120044;

  public static final int about_feature_element = 0x7f120045;

  public static final int about_feedback = 0x7f120046;

  public static final int about_feedback_short = 0x7f120047;

  public static final int about_green_android_website = 0x7f120048;

  public static final int about_icon_designer_element = 0x7f120049;

  public static final int about_new = 0x7f12004a;

  public static final int about_new_version = 0x7f12004b;

  public static final int about_not_found_android_store = 0x7f12004c;

  public static final int about_not_found_app = 0x7f12004d;

  public static final int about_not_found_email_app = 0x7f12004e;

  public static final int about_privacy_terms = 0x7f12004f;

  public static final int about_rate_us_element = 0x7f120050;

  public static final int about_title_a_letter = 0x7f120051;

  public static final int about_title_a_letter_desc = 0x7f120052;

  public static final int about_title_app = 0x7f120053;

  public static final int about_title_developer = 0x7f120054;

  public static final int about_title_translators = 0x7f120055;

  public static final int about_update_content_title = 0x7f120056;

  public static final int about_v2_website = 0x7f120057;

  public static final int about_version_name = 0x7f120058;

  /**
   * achievement sits at index 0x59 = 89, and its underscore-suffixed relatives follow at 90 and
   * up. For example, achievement_complete further down is 0x7f1200a3, which is index 163 or
   * 2131886080 + 163 = 2131886243 in decimal.
   */
  public static final int achievement = 0x7f120059;

  public static final int achievement_attribution_alchemist = 0x7f12005a;

  public static final int achievement_attribution_alchemist_desc = 0x7f12005b;

  public static final int achievement_attribution_hero = 0x7f12005c;

  public static final int achievement_attribution_hero_desc = 0x7f12005d;

  public static final int achievement_attribution_leader = 0x7f12005e;

  public static final int achievement_attribution_leader_desc = 0x7f12005f;

  public static final int achievement_attribution_mega = 0x7f120060;

  public static final int achievement_attribution_mega_desc = 0x7f120061;

  public static final int achievement_attribution_nia = 0x7f120062;

  public static final int achievement_attribution_nia_desc = 0x7f120063;

  public static final int achievement_attribution_travel_artist = 0x7f120064;

  public static final int achievement_attribution_travel_artist_desc = 0x7f120065;

  public static final int achievement_attribution_warrior = 0x7f120066;

  public static final int achievement_attribution_warrior_desc = 0x7f120067;

  public static final int achievement_attribution_yes_itsme = 0x7f120068;

  public static final int achievement_attribution_yes_itsme_desc = 0x7f120069;

  public static final int achievement_base_classification = 0x7f12006a;

  public static final int achievement_base_classification_desc = 0x7f12006b;

  public static final int achievement_base_data_analysis = 0x7f12006c;

  public static final int achievement_base_data_analysis_desc = 0x7f12006d;

  public static final int achievement_base_fiddle_with = 0x7f12006e;

  public static final int achievement_base_fiddle_with_desc = 0x7f12006f;

  public static final int achievement_base_good_for_exercise = 0x7f120070;

  public static final int achievement_base_good_for_exercise_desc = 0x7f120071;

  public static final int achievement_base_grateful = 0x7f120072;

  public static final int achievement_base_grateful_desc = 0x7f120073;

  public static final int achievement_base_hey_close_the_light = 0x7f120074;

  public static final int achievement_base_hey_close_the_light_desc = 0x7f120075;

  public static final int achievement_base_little_assistant = 0x7f120076;

  public static final int achievement_base_little_assistant_desc = 0x7f120077;

  public static final int achievement_base_merchant = 0x7f120078;

  public static final int achievement_base_merchant_desc = 0x7f120079;

  public static final int achievement_base_new_alarm_clock = 0x7f12007a;

  public static final int achievement_base_new_alarm_clock_desc = 0x7f12007b;

  public static final int achievement_base_new_player = 0x7f12007c;

  public static final int achievement_base_new_player_desc = 0x7f12007d;

  public static final int achievement_base_new_theme = 0x7f12007e;

  public static final int achievement_base_new_theme_desc = 0x7f12007f;

  public static final int achievement_base_repent = 0x7f120080;

  public static final int achievement_base_repent_desc = 0x7f120081;

  public static final int achievement_base_save_game = 0x7f120082;

  public static final int achievement_base_save_game_desc = 0x7f120083;

  public static final int achievement_base_special_case = 0x7f120084;

  public static final int achievement_base_special_case_desc = 0x7f120085;

  public static final int achievement_base_tinker = 0x7f120086;

  public static final int achievement_base_tinker_desc = 0x7f120087;

  public static final int achievement_base_transport = 0x7f120088;

  public static final int achievement_base_transport_desc = 0x7f120089;

  public static final int achievement_base_upside_down = 0x7f12008a;

  public static final int achievement_base_upside_down_desc = 0x7f12008b;

  public static final int achievement_bonus = 0x7f12008c;

  public static final int achievement_checkbox_enable_coin_reward = 0x7f12008d;

  public static final int achievement_checkbox_enable_exp_reward = 0x7f12008e;

  public static final int achievement_community_follow = 0x7f12008f;

  public static final int achievement_community_follow_desc = 0x7f120090;

  public static final int achievement_community_game_bachelor = 0x7f120091;

  public static final int achievement_community_game_bachelor_desc = 0x7f120092;

  public static final int achievement_community_game_master = 0x7f120093;

  public static final int achievement_community_game_master_desc = 0x7f120094;

  public static final int achievement_community_game_scholar = 0x7f120095;

  public static final int achievement_community_game_scholar_desc = 0x7f120096;

  public static final int achievement_community_game_starter = 0x7f120097;

  public static final int achievement_community_game_starter_desc = 0x7f120098;

  public static final int achievement_community_high_quality_writer = 0x7f120099;

  public static final int achievement_community_high_quality_writer_desc = 0x7f12009a;

  public static final int achievement_community_little_famous = 0x7f12009b;

  public static final int achievement_community_little_famous_desc = 0x7f12009c;

  public static final int achievement_community_lovable = 0x7f12009d;

  public static final int achievement_community_lovable_desc = 0x7f12009e;

  public static final int achievement_community_new_member = 0x7f12009f;

  public static final int achievement_community_new_member_desc = 0x7f1200a0;

  public static final int achievement_community_well_played = 0x7f1200a1;

  public static final int achievement_community_well_played_desc = 0x7f1200a2;

  public static final int achievement_complete = 0x7f1200a3;

  public static final int achievement_list_delete_message = 0x7f1200a4;

  public static final int achievement_menu_reward_setting = 0x7f1200a5;

  public static final int achievement_reward_coin_title = 0x7f1200a6;

  public static final int achievement_reward_exp_title = 0x7f1200a7;

  public static final int achievement_secret = 0x7f1200a8;

  public static final int achievement_shop_bad_luck = 0x7f1200a9;

  public static final int achievement_shop_bad_luck_desc = 0x7f1200aa;

  public static final int achievement_shop_first_bucket_of_gold = 0x7f1200ab;

  public static final int achievement_shop_first_bucket_of_gold_desc = 0x7f1200ac;

  public static final int achievement_shop_jackpot = 0x7f1200ad;

  public static final int achievement_shop_jackpot_desc = 0x7f1200ae;

  public static final int achievement_shop_little_wealthy = 0x7f1200af;

  public static final int achievement_shop_little_wealthy_desc = 0x7f1200b0;

  public static final int achievement_shop_monopoly = 0x7f1200b1;

  public static final int achievement_shop_monopoly_desc = 0x7f1200b2;

  public static final int achievement_shop_savings = 0x7f1200b3;

  public static final int achievement_shop_savings_desc = 0x7f1200b4;

  public static final int achievement_shop_sold_out = 0x7f1200b5;

  public static final int achievement_shop_sold_out_desc = 0x7f1200b6;

  public static final int achievement_sort_by_progress = 0x7f1200b7;

  public static final int achievement_sort_by_type = 0x7f1200b8;

  public static final int achievement_sort_by_unlock_time = 0x7f1200b9;

  public static final int achievement_task_a_piece_of_cake = 0x7f1200ba;

  public static final int achievement_task_a_piece_of_cake_desc = 0x7f1200bb;

  public static final int achievement_task_bounty_mission = 0x7f1200bc;

  public static final int achievement_task_bounty_mission_desc = 0x7f1200bd;

  public static final int achievement_task_counter = 0x7f1200be;

  public static final int achievement_task_counter_desc = 0x7f1200bf;

  public static final int achievement_task_game_bachelor = 0x7f1200c0;

  public static final int achievement_task_game_bachelor_desc = 0x7f1200c1;

  public static final int achievement_task_game_master = 0x7f1200c2;

  public static final int achievement_task_game_master_desc = 0x7f1200c3;

  public static final int achievement_task_game_scholar = 0x7f1200c4;

  public static final int achievement_task_game_scholar_desc = 0x7f1200c5;

  public static final int achievement_task_game_starter = 0x7f1200c6;

  public static final int achievement_task_game_starter_desc = 0x7f1200c7;

  public static final int achievement_task_habit_bachelor = 0x7f1200c8;

  public static final int achievement_task_habit_bachelor_desc = 0x7f1200c9;

  public static final int achievement_task_habit_develop = 0x7f1200ca;

  public static final int achievement_task_habit_develop_desc = 0x7f1200cb;

  public static final int achievement_task_habit_master = 0x7f1200cc;

  public static final int achievement_task_habit_master_desc = 0x7f1200cd;

  public static final int achievement_task_habit_scholar = 0x7f1200ce;

  public static final int achievement_task_habit_scholar_desc = 0x7f1200cf;

  public static final int achievement_task_habit_starter = 0x7f1200d0;

  public static final int achievement_task_habit_starter_desc = 0x7f1200d1;

  public static final int achievement_task_ignore = 0x7f1200d2;

  public static final int achievement_task_ignore_desc = 0x7f1200d3;

  public static final int achievement_task_impossible = 0x7f1200d4;

  public static final int achievement_task_impossible_desc = 0x7f1200d5;

  public static final int achievement_task_read_it_later = 0x7f1200d6;

  public static final int achievement_task_read_it_later_desc = 0x7f1200d7;

  /**
   * achievement_type_Community (index 0xd8 = 216) sorts before achievement_type_attribution (0xd9
   * = 217), because 'C' (0x43) is below 'a' (0x61) in ASCII. Sorting is by raw character code, not
   * by case-folded spelling.
   */
  public static final int achievement_type_Community = 0x7f1200d8;

  public static final int achievement_type_attribution = 0x7f1200d9;

  public static final int achievement_type_base = 0x7f1200da;

  public static final int achievement_type_shop = 0x7f1200db;

  public static final int achievement_type_task = 0x7f1200dc;

  public static final int achievement_unlock = 0x7f1200dd;

  public static final int achievement_unlock_condition_current_value = 0x7f1200de;

  public static final int achievement_unlocked = 0x7f1200df;

  /**
   * action_copy follows the achievement_ names because "ach" sorts before "act" ('h' < 't'). Its
   * index is 0xe0 = 224.
   */
  public static final int action_copy = 0x7f1200e0;

  public static final int action_end_the_team = 0x7f1200e1;

  public static final int action_end_the_team_desc = 0x7f1200e2;

  public static final int action_follow = 0x7f1200e3;

  public static final int action_inventory_sort = 0x7f1200e4;

  public static final int action_open_with_browser = 0x7f1200e5;

  public static final int action_shop_atm = 0x7f1200e6;

  public static final int action_shop_settings = 0x7f1200e7;

  public static final int action_shop_sort = 0x7f1200e8;

  public static final int action_sort = 0x7f1200e9;

  public static final int activity = 0x7f1200ea;

  public static final int activity_delete_message = 0x7f1200eb;

  public static final int activity_feedback_content = 0x7f1200ec;

  public static final int activity_feedback_email = 0x7f1200ed;

  public static final int activity_feedback_failed = 0x7f1200ee;

  public static final int activity_feedback_succeed = 0x7f1200ef;

  public static final int activity_join_team_text = 0x7f1200f0;

  public static final int activity_statistics_gained_value = 0x7f1200f1;

  public static final int activity_statistics_lost_value = 0x7f1200f2;

  public static final int activity_title_search = 0x7f1200f3;

  public static final int add_category_continue_to_add_next = 0x7f1200f4;

  public static final int add_photo = 0x7f1200f5;

  public static final int add_shop_item_advance_settings = 0x7f1200f6;

  public static final int add_shop_item_content = 0x7f1200f7;

  public static final int add_shop_item_custom_use_button_text = 0x7f1200f8;

  public static final int add_shop_item_desc = 0x7f1200f9;

  public static final int add_shop_item_disable_purchase = 0x7f1200fa;

  public static final int add_shop_item_price = 0x7f1200fb;

  public static final int add_shop_item_stock_number = 0x7f1200fc;

  public static final int add_shop_item_taptarget_name = 0x7f1200fd;

  public static final int add_shop_item_taptarget_name_content = 0x7f1200fe;

  public static final int add_shop_item_taptarget_picture = 0x7f1200ff;

  public static final int add_shop_item_taptarget_picture_content = 0x7f120100;

  public static final int add_shop_item_taptarget_price = 0x7f120101;

  public static final int add_shop_item_taptarget_price_content = 0x7f120102;

  public static final int add_team_edit_hint = 0x7f120103;

  public static final int add_to_do_attr_desc_title = 0x7f120104;

  public static final int add_to_do_bouns_question = 0x7f120105;

  public static final int add_to_do_check_repeat = 0x7f120106;

  public static final int add_to_do_custom_days = 0x7f120107;

  public static final int add_to_do_end_time_illegal_input = 0x7f120108;

  public static final int add_to_do_end_time_too_early = 0x7f120109;

  public static final int add_to_do_goal_illegal_input = 0x7f12010a;

  public static final int add_to_do_hint_please_input_subtasks = 0x7f12010b;

  public static final int add_to_do_hours_min_before_deadline = 0x7f12010c;

  public static final int add_to_do_hours_min_before_start = 0x7f12010d;

  public static final int add_to_do_menu_before_expire_10min_item = 0x7f12010e;

  public static final int add_to_do_menu_before_expire_1h_item = 0x7f12010f;

  public static final int add_to_do_menu_before_expire_30min_item = 0x7f120110;

  public static final int add_to_do_menu_before_expire_custom_item = 0x7f120111;

  public static final int add_to_do_menu_expire_today_item = 0x7f120112;

  public static final int add_to_do_menu_expire_tomorrow_item = 0x7f120113;

  public static final int add_to_do_menu_expire_weekend_item = 0x7f120114;

  public static final int add_to_do_menu_start_deadline = 0x7f120115;

  public static final int add_to_do_menu_start_last_repeat_cycle = 0x7f120116;

  public static final int add_to_do_min_before_deadline = 0x7f120117;

  public static final int add_to_do_min_before_start = 0x7f120118;

  public static final int add_to_do_not_repeat = 0x7f120119;

  public static final int add_to_do_not_seleced_attrs_alarm = 0x7f12011a;

  public static final int add_to_do_not_seleced_attrs_alarm_message = 0x7f12011b;

  public static final int add_to_do_remind_illegal_input = 0x7f12011c;

  public static final int add_to_do_remind_set_success = 0x7f12011d;

  public static final int add_to_do_repeat_times = 0x7f12011e;

  public static final int add_to_do_set_weekday_ignore = 0x7f12011f;

  public static final int add_to_do_start_time_illegal_input = 0x7f120120;

  public static final int add_to_do_start_time_too_late = 0x7f120121;

  public static final int add_to_do_taptarget_deadline_content = 0x7f120122;

  public static final int add_to_do_taptarget_deadline_specify_deadline_time_tominutes = 0x7f120123;

  public static final int add_to_do_taptarget_deadline_title = 0x7f120124;

  public static final int add_to_do_taptarget_remark_content = 0x7f120125;

  public static final int add_to_do_taptarget_remark_title = 0x7f120126;

  public static final int add_to_do_taptarget_remind_content = 0x7f120127;

  public static final int add_to_do_taptarget_remind_title = 0x7f120128;

  public static final int add_to_do_taptarget_repeat_content = 0x7f120129;

  public static final int add_to_do_taptarget_repeat_title = 0x7f12012a;

  public static final int add_to_do_taptarget_reward_content = 0x7f12012b;

  public static final int add_to_do_taptarget_reward_title = 0x7f12012c;

  public static final int add_to_do_taptarget_start_time_content = 0x7f12012d;

  public static final int add_to_do_taptarget_start_time_title = 0x7f12012e;

  public static final int add_to_do_taptarget_target_content = 0x7f12012f;

  public static final int add_to_do_taptarget_target_title = 0x7f120130;

  public static final int add_to_do_taptarget_todo_content = 0x7f120131;

  public static final int add_to_do_taptarget_todo_title = 0x7f120132;

  public static final int add_to_do_without_attr_toast = 0x7f120133;

  public static final int add_user_achievement_unlock_condition = 0x7f120134;

  /**
   * These names are a fixed prefix plus a long run of hex digits. Treat them as opaque: use each
   * one only by its exact name. They span indices 0x135 (309) through 0x155 (341), 33 constants,
   * sorted by their hex suffix where digits come before uppercase letters.
   */
  public static final int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 0x7f120135;

  public static final int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f120136;

  public static final int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f120137;

  public static final int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 0x7f120138;

  public static final int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f120139;

  public static final int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f12013a;

  public static final int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 0x7f12013b;

  public static final int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f12013c;

  public static final int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f12013d;

  public static final int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 0x7f12013e;

  public static final int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 0x7f12013f;

  public static final int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f120140;

  public static final int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f120141;

  public static final int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f120142;

  public static final int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f120143;

  public static final int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f120144;

  public static final int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f120145;

  public static final int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 0x7f120146;

  public static final int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 0x7f120147;

  public static final int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f120148;

  public static final int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f120149;

  public static final int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 0x7f12014a;

  public static final int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f12014b;

  public static final int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f12014c;

  public static final int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f12014d;

  public static final int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 0x7f12014e;

  public static final int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 0x7f12014f;

  public static final int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f120150;

  public static final int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 0x7f120151;

  public static final int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 0x7f120152;

  public static final int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 0x7f120153;

  public static final int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 0x7f120154;

  /**
   * Last of the hex-suffixed group, at index 0x155 = 341. The next name, alarm_v2_message_ticker,
   * takes 0x156 = 342.
   */
  public static final int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 0x7f120155;

  public static final int alarm_v2_message_ticker = 0x7f120156;

  public static final int all = 0x7f120157;

  public static final int alphabet = 0x7f120158;

  public static final int androidx_startup = 0x7f120159;

  public static final int app_name = 0x7f12015a;

  public static final int app_name_google = 0x7f12015b;

  public static final int app_name_normal = 0x7f12015c;

  public static final int app_widget_background_opacity = 0x7f12015d;

  public static final int app_widget_header_opacity = 0x7f12015e;

  public static final int appbar_scrolling_view_behavior = 0x7f12015f;

  public static final int archive = 0x7f120160;

  public static final int asc_or_desc = 0x7f120161;

  public static final int ask_use_item = 0x7f120162;

  public static final int atm_interest_desc = 0x7f120163;

  public static final int atm_interest_input_limit = 0x7f120164;

  public static final int attachment = 0x7f120165;

  public static final int attr = 0x7f120166;

  public static final int attr_charm = 0x7f120167;

  public static final int attr_charm_desc = 0x7f120168;

  public static final int attr_creative = 0x7f120169;

  public static final int attr_creative_desc = 0x7f12016a;

  public static final int attr_endurance = 0x7f12016b;

  public static final int attr_endurance_desc = 0x7f12016c;

  public static final int attr_learning = 0x7f12016d;

  public static final int attr_learning_desc = 0x7f12016e;

  public static final int attr_strength = 0x7f12016f;

  public static final int attr_strength_desc = 0x7f120170;

  public static final int attr_vitality = 0x7f120171;

  public static final int attr_vitality_desc = 0x7f120172;

  public static final int attribution_delete_confirm = 0x7f120173;

  public static final int attribution_hide_confirm = 0x7f120174;

  public static final int attribution_reset_confirm = 0x7f120175;

  public static final int auto_backup_conflict_download = 0x7f120176;

  public static final int auto_backup_conflict_upload = 0x7f120177;

  public static final int auto_backup_last_sync_failure = 0x7f120178;

  public static final int auto_backup_last_sync_time = 0x7f120179;

  public static final int auto_backup_title_sync = 0x7f12017a;

  public static final int backup_custom_fail = 0x7f12017b;

  public static final int backup_custom_uri = 0x7f12017c;

  public static final int backup_default_uri = 0x7f12017d;

  public static final int backup_documents = 0x7f12017e;

  public static final int backup_every_3_day = 0x7f12017f;

  public static final int backup_every_time = 0x7f120180;

  public static final int backup_failed = 0x7f120181;

  public static final int backup_failed_custom = 0x7f120182;

  public static final int backup_failed_webdav = 0x7f120183;

  public static final int backup_file_size_alarm_desc = 0x7f120184;

  public static final int backup_found_file = 0x7f120185;

  public static final int backup_hint = 0x7f120186;

  public static final int backup_media_file_size = 0x7f120187;

  public static final int backup_not_found_file = 0x7f120188;

  public static final int backup_once_2_week = 0x7f120189;

  public static final int backup_once_a_day = 0x7f12018a;

  public static final int backup_once_a_month = 0x7f12018b;

  public static final int backup_once_a_week = 0x7f12018c;

  public static final int backup_or_restore_title = 0x7f12018d;

  public static final int backup_path = 0x7f12018e;

  public static final int backup_restore_auto_failed = 0x7f12018f;

  public static final int backup_restore_double_check_message = 0x7f120190;

  public static final int backup_restore_double_check_title = 0x7f120191;

  public static final int backup_restore_failed = 0x7f120192;

  public static final int backup_restore_message = 0x7f120193;

  public static final int backup_restore_message_with_time = 0x7f120194;

  public static final int backup_restore_success = 0x7f120195;

  public static final int backup_restore_title = 0x7f120196;

  public static final int backup_success = 0x7f120197;

  public static final int backup_success_custom = 0x7f120198;

  public static final int backup_undo_restore = 0x7f120199;

  public static final int backup_web_dav = 0x7f12019a;

  public static final int basic_task_desc = 0x7f12019b;

  public static final int basic_task_desc_detail = 0x7f12019c;

  public static final int bga_pp_all_image = 0x7f12019d;

  public static final int bga_pp_choose = 0x7f12019e;

  public static final int bga_pp_confirm = 0x7f12019f;

  public static final int bga_pp_download_img_failure = 0x7f1201a0;

  public static final int bga_pp_not_support_crop = 0x7f1201a1;

  public static final int bga_pp_not_support_take_photo = 0x7f1201a2;

  public static final int bga_pp_save_img_failure = 0x7f1201a3;

  public static final int bga_pp_save_img_success_folder = 0x7f1201a4;

  public static final int bga_pp_take_picture = 0x7f1201a5;

  public static final int bga_pp_toast_photo_picker_max = 0x7f1201a6;

  public static final int bga_pp_view_photo = 0x7f1201a7;

  public static final int big_break_minute_picker_summary = 0x7f1201a8;

  public static final int big_break_minute_picker_title = 0x7f1201a9;

  public static final int big_break_time_minutes_default_value = 0x7f1201aa;

  public static final int blank = 0x7f1201ab;

  public static final int bottom_line = 0x7f1201ac;

  public static final int bottom_sheet_behavior = 0x7f1201ad;

  public static final int bottomsheet_action_expand_halfway = 0x7f1201ae;

  public static final int bouns = 0x7f1201af;

  public static final int break_over_notification_content_text = 0x7f1201b0;

  public static final int break_over_notification_title = 0x7f1201b1;

  public static final int brvah_app_name = 0x7f1201b2;

  public static final int brvah_load_end = 0x7f1201b3;

  public static final int brvah_load_failed = 0x7f1201b4;

  public static final int brvah_loading = 0x7f1201b5;

  public static final int btn_add_items = 0x7f1201b6;

  public static final int btn_add_purchase_limit = 0x7f1201b7;

  public static final int btn_add_using_effects = 0x7f1201b8;

  public static final int btn_back = 0x7f1201b9;

  public static final int btn_cancel = 0x7f1201ba;

  public static final int btn_change_icon = 0x7f1201bb;

  public static final int btn_check_update = 0x7f1201bc;

  public static final int btn_close = 0x7f1201bd;

  public static final int btn_config = 0x7f1201be;

  public static final int btn_continue = 0x7f1201bf;

  public static final int btn_default_reminder = 0x7f1201c0;

  public static final int btn_delete = 0x7f1201c1;

  public static final int btn_deposit = 0x7f1201c2;

  public static final int btn_disable = 0x7f1201c3;

  public static final int btn_discard = 0x7f1201c4;

  public static final int btn_documents = 0x7f1201c5;

  public static final int btn_download = 0x7f1201c6;

  public static final int btn_email = 0x7f1201c7;

  public static final int btn_enable = 0x7f1201c8;

  public static final int btn_enable_safe_mode = 0x7f1201c9;

  public static final int btn_end = 0x7f1201ca;

  public static final int btn_export_data = 0x7f1201cb;

  public static final int btn_feedback_bugs = 0x7f1201cc;

  public static final int btn_feedback_feature = 0x7f1201cd;

  public static final int btn_feedback_questions = 0x7f1201ce;

  public static final int btn_get = 0x7f1201cf;

  public static final int btn_get_reward = 0x7f1201d0;

  public static final int btn_get_reward_short = 0x7f1201d1;

  public static final int btn_give_up = 0x7f1201d2;

  public static final int btn_guide = 0x7f1201d3;

  public static final int btn_ignore = 0x7f1201d4;

  public static final int btn_join = 0x7f1201d5;

  public static final int btn_known_issues = 0x7f1201d6;

  public static final int btn_next = 0x7f1201d7;

  public static final int btn_ok = 0x7f1201d8;

  public static final int btn_previous = 0x7f1201d9;

  public static final int btn_quit = 0x7f1201da;

  public static final int btn_ready = 0x7f1201db;

  public static final int btn_report = 0x7f1201dc;

  public static final int btn_request = 0x7f1201dd;

  public static final int btn_reselect = 0x7f1201de;

  public static final int btn_select_file = 0x7f1201df;

  public static final int btn_statistic = 0x7f1201e0;

  public static final int btn_sync = 0x7f1201e1;

  public static final int btn_translations = 0x7f1201e2;

  public static final int btn_update = 0x7f1201e3;

  public static final int btn_upload = 0x7f1201e4;

  public static final int btn_withdrawal = 0x7f1201e5;

  public static final int btn_yes = 0x7f1201e6;

  public static final int button_complete = 0x7f1201e7;

  public static final int button_fixed_reward = 0x7f1201e8;

  public static final int button_random_reward = 0x7f1201e9;

  public static final int button_skip = 0x7f1201ea;

  public static final int calendar = 0x7f1201eb;

  public static final int calendar_display_name_lifeup_reminder = 0x7f1201ec;

  public static final int calendar_empty_done_text = 0x7f1201ed;

  public static final int calendar_empty_text = 0x7f1201ee;

  public static final int calendar_ignore_repeat_progress = 0x7f1201ef;

  public static final int calendar_page_create_as_deadline = 0x7f1201f0;

  public static final int calendar_page_create_as_start_time = 0x7f1201f1;

  public static final int calendar_permission = 0x7f1201f2;

  public static final int calendar_permission_lost = 0x7f1201f3;

  public static final int calendar_show_repeat_progress = 0x7f1201f4;

  public static final int calendar_tap_title_deadline_soon = 0x7f1201f5;

  public static final int calendar_tap_title_ended = 0x7f1201f6;

  public static final int calendar_tap_title_processing = 0x7f1201f7;

  public static final int cancel_tametu = 0x7f1201f8;

  public static final int cannot_edit_completed_task = 0x7f1201f9;

  public static final int cannot_undo_team_task = 0x7f1201fa;

  public static final int category_add_success = 0x7f1201fb;

  public static final int category_all = 0x7f1201fc;

  public static final int category_default = 0x7f1201fd;

  public static final int category_edittext_empty = 0x7f1201fe;

  public static final int category_rename_fail = 0x7f1201ff;

  public static final int category_rename_success = 0x7f120200;

  public static final int cb_return_item_no_coins = 0x7f120201;

  public static final int character_counter_content_description = 0x7f120202;

  public static final int character_counter_overflowed_content_description = 0x7f120203;

  public static final int character_counter_pattern = 0x7f120204;

  public static final int chip_add_to_do_background = 0x7f120205;

  public static final int chip_feelings = 0x7f120206;

  public static final int chip_punishment = 0x7f120207;

  public static final int chip_text = 0x7f120208;

  public static final int clear_achievement_desc = 0x7f120209;

  public static final int clear_achievement_title = 0x7f12020a;

  public static final int clear_coin = 0x7f12020b;

  public static final int clear_coin_desc = 0x7f12020c;

  public static final int clear_coin_title = 0x7f12020d;

  public static final int clear_exp_desc = 0x7f12020e;

  public static final int clear_exp_title = 0x7f12020f;

  public static final int clear_history_data_coins = 0x7f120210;

  public static final int clear_history_data_feelings = 0x7f120211;

  public static final int clear_history_data_inventory = 0x7f120212;

  public static final int clear_history_data_pomodoro = 0x7f120213;

  public static final int clear_history_data_tasks = 0x7f120214;

  public static final int clear_history_desc = 0x7f120215;

  public static final int clear_history_title = 0x7f120216;

  public static final int clear_text_end_icon_content_description = 0x7f120217;

  public static final int close = 0x7f120218;

  public static final int cloud_backup_configured = 0x7f120219;

  public static final int cloud_backup_method_dropbox = 0x7f12021a;

  public static final int cloud_backup_method_dropbox_in_zh = 0x7f12021b;

  public static final int cloud_backup_method_webdav = 0x7f12021c;

  public static final int cloud_backup_not_configured = 0x7f12021d;

  public static final int cloud_backup_setting = 0x7f12021e;

  public static final int coffee_anonymous_coffee = 0x7f12021f;

  public static final int coffee_anonymous_coffee_desc = 0x7f120220;

  public static final int coffee_choose_coffee = 0x7f120221;

  public static final int coffee_failed_to_connect_the_google_iap = 0x7f120222;

  public static final int coffee_list_not_found_or_empty = 0x7f120223;

  public static final int coin_effects = 0x7f120224;

  public static final int coin_empty_text = 0x7f120225;

  public static final int coin_income_and_expenses = 0x7f120226;

  public static final int coin_line_chart_title = 0x7f120227;

  public static final int coin_not_enough = 0x7f120228;

  public static final int coin_possess = 0x7f120229;

  public static final int coin_price_own = 0x7f12022a;

  public static final int com_facebook_device_auth_instructions = 0x7f12022b;

  public static final int com_facebook_image_download_unknown_error = 0x7f12022c;

  public static final int com_facebook_internet_permission_error_message = 0x7f12022d;

  public static final int com_facebook_internet_permission_error_title = 0x7f12022e;

  public static final int com_facebook_like_button_liked = 0x7f12022f;

  public static final int com_facebook_like_button_not_liked = 0x7f120230;

  public static final int com_facebook_loading = 0x7f120231;

  public static final int com_facebook_loginview_cancel_action = 0x7f120232;

  public static final int com_facebook_loginview_log_in_button = 0x7f120233;

  public static final int com_facebook_loginview_log_in_button_continue = 0x7f120234;

  public static final int com_facebook_loginview_log_in_button_long = 0x7f120235;

  public static final int com_facebook_loginview_log_out_action = 0x7f120236;

  public static final int com_facebook_loginview_log_out_button = 0x7f120237;

  public static final int com_facebook_loginview_logged_in_as = 0x7f120238;

  public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f120239;

  public static final int com_facebook_send_button_text = 0x7f12023a;

  public static final int com_facebook_share_button_text = 0x7f12023b;

  public static final int com_facebook_smart_device_instructions = 0x7f12023c;

  public static final int com_facebook_smart_device_instructions_or = 0x7f12023d;

  public static final int com_facebook_smart_login_confirmation_cancel = 0x7f12023e;

  public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f12023f;

  public static final int com_facebook_smart_login_confirmation_title = 0x7f120240;

  public static final int com_facebook_tooltip_default = 0x7f120241;

  public static final int comma = 0x7f120242;

  public static final int common_error_message = 0x7f120243;

  public static final int common_google_play_services_enable_button = 0x7f120244;

  public static final int common_google_play_services_enable_text = 0x7f120245;

  public static final int common_google_play_services_enable_title = 0x7f120246;

  public static final int common_google_play_services_install_button = 0x7f120247;

  public static final int common_google_play_services_install_text = 0x7f120248;

  public static final int common_google_play_services_install_title = 0x7f120249;

  public static final int common_google_play_services_notification_channel_name = 0x7f12024a;

  public static final int common_google_play_services_notification_ticker = 0x7f12024b;

  public static final int common_google_play_services_unknown_issue = 0x7f12024c;

  public static final int common_google_play_services_unsupported_text = 0x7f12024d;

  public static final int common_google_play_services_update_button = 0x7f12024e;

  public static final int common_google_play_services_update_text = 0x7f12024f;

  public static final int common_google_play_services_update_title = 0x7f120250;

  public static final int common_google_play_services_updating_text = 0x7f120251;

  public static final int common_google_play_services_wear_update_text = 0x7f120252;

  public static final int common_open_on_phone = 0x7f120253;

  public static final int common_select_photos = 0x7f120254;

  public static final int common_signin_button_text = 0x7f120255;

  public static final int common_signin_button_text_long = 0x7f120256;

  public static final int community_desc = 0x7f120257;

  public static final int compact_config = 0x7f120258;

  public static final int compact_config_display_coin_number = 0x7f120259;

  public static final int compact_config_display_only_task_name = 0x7f12025a;

  public static final int compact_config_display_only_time = 0x7f12025b;

  public static final int complete_reward_text_input_dialog_title = 0x7f12025c;

  public static final int complete_sub_task = 0x7f12025d;

  public static final int condition_coin_number_added_in_a_day = 0x7f12025e;

  public static final int condition_completed_streak_task = 0x7f12025f;

  public static final int condition_current_coin_number = 0x7f120260;

  public static final int condition_current_focus_time_of_a_task = 0x7f120261;

  public static final int condition_current_own_item_number = 0x7f120262;

  public static final int condition_desc_coin_number_added_in_a_day = 0x7f120263;

  public static final int condition_desc_completed_streak_task = 0x7f120264;

  public static final int condition_desc_current_coin_number = 0x7f120265;

  public static final int condition_desc_current_focus_time_of_a_task = 0x7f120266;

  public static final int condition_desc_current_own_item_number = 0x7f120267;

  public static final int condition_desc_gained_like_count = 0x7f120268;

  public static final int condition_desc_got_item_times = 0x7f120269;

  public static final int condition_desc_life_level = 0x7f12026a;

  public static final int condition_desc_open_loot_boxes = 0x7f12026b;

  public static final int condition_desc_reach_level = 0x7f12026c;

  public static final int condition_desc_synthesis_item_times = 0x7f12026d;

  public static final int condition_desc_task_purchase_item_times = 0x7f12026e;

  public static final int condition_desc_task_tomatoes_gained = 0x7f12026f;

  public static final int condition_desc_total_completed_times = 0x7f120270;

  public static final int condition_desc_total_gained_tomatoes = 0x7f120271;

  public static final int condition_desc_use_item_times = 0x7f120272;

  public static final int condition_desc_using_days = 0x7f120273;

  public static final int condition_desc_using_days_streak = 0x7f120274;

  public static final int condition_gained_like_count = 0x7f120275;

  public static final int condition_got_item_times = 0x7f120276;

  public static final int condition_life_level = 0x7f120277;

  public static final int condition_reach_level = 0x7f120278;

  public static final int condition_shop_open_loot_boxes = 0x7f120279;

  public static final int condition_synthesis_item_times = 0x7f12027a;

  public static final int condition_task_purchase_item_times = 0x7f12027b;

  public static final int condition_task_tomatoes_gained = 0x7f12027c;

  public static final int condition_task_use_item_times = 0x7f12027d;

  public static final int condition_total_completed_times = 0x7f12027e;

  public static final int condition_total_gained_tomatoes = 0x7f12027f;

  public static final int condition_using_days = 0x7f120280;

  public static final int condition_using_days_streak = 0x7f120281;

  public static final int configured = 0x7f120282;

  public static final int confirm_synthesis_item = 0x7f120283;

  public static final int contact_title = 0x7f120284;

  public static final int content_degree_desc_author = 0x7f120285;

  public static final int copy = 0x7f120286;

  public static final int create_shortcut_failed = 0x7f120287;

  public static final int create_shortcut_success = 0x7f120288;

  public static final int create_time = 0x7f120289;

  public static final int credit_line_title = 0x7f12028a;

  public static final int credit_line_title_desc = 0x7f12028b;

  /**
   * Names ending in _key are still plain int constants like the rest. Only the int value declared
   * here identifies the entry.
   */
  public static final int currently_running_service_type_key = 0x7f12028c;

  public static final int custom = 0x7f12028d;

  public static final int custom_attribution = 0x7f12028e;

  public static final int custom_attribution_action_delete = 0x7f12028f;

  public static final int custom_attribution_action_enable = 0x7f120290;

  public static final int custom_attribution_color = 0x7f120291;

  public static final int custom_attribution_color_desc = 0x7f120292;

  public static final int custom_attribution_desc = 0x7f120293;

  public static final int custom_attribution_desc_dialog_title = 0x7f120294;

  public static final int custom_attribution_dialog_message = 0x7f120295;

  public static final int custom_attribution_hint = 0x7f120296;

  public static final int custom_attribution_icon = 0x7f120297;

  public static final int custom_attribution_menu_show_hidden = 0x7f120298;

  public static final int custom_attribution_reset = 0x7f120299;

  public static final int custom_attribution_text = 0x7f12029a;

  public static final int custom_sound_effect_achievement_reward = 0x7f12029b;

  public static final int custom_sound_effect_achievement_unlocked = 0x7f12029c;

  public static final int custom_sound_effect_complete_task = 0x7f12029d;

  public static final int custom_sound_effect_hint = 0x7f12029e;

  public static final int custom_sound_effect_level_up = 0x7f12029f;

  public static final int custom_sound_effect_open_loot_boxes = 0x7f1202a0;

  public static final int custom_sound_effect_purchase_item = 0x7f1202a1;

  public static final int custom_sound_effect_reminder_notification = 0x7f1202a2;

  public static final int custom_sound_effect_rest_timer_end = 0x7f1202a3;

  public static final int custom_sound_effect_shop_item_timer_end = 0x7f1202a4;

  public static final int custom_sound_effect_synthesis = 0x7f1202a5;

  public static final int custom_sound_effect_timer_end = 0x7f1202a6;

  public static final int cv_app_name = 0x7f1202a7;

  public static final int daily = 0x7f1202a8;

  public static final int data_delete_title = 0x7f1202a9;

  public static final int database_error = 0x7f1202aa;

  public static final int database_error_desc = 0x7f1202ab;

  public static final int date = 0x7f1202ac;

  public static final int date_input_hint = 0x7f1202ad;

  public static final int day = 0x7f1202ae;

  public static final int deadline = 0x7f1202af;

  public static final int default_coin = 0x7f1202b0;

  public static final int default_coin_sub_task = 0x7f1202b1;

  public static final int default_deadline = 0x7f1202b2;

  public static final int default_deadline_time = 0x7f1202b3;

  public static final int default_difficulty = 0x7f1202b4;

  public static final int default_name_day_list = 0x7f1202b5;

  public static final int default_name_month_list = 0x7f1202b6;

  public static final int default_name_system_achievements = 0x7f1202b7;

  public static final int default_name_week_list = 0x7f1202b8;

  public static final int default_new_skill_name = 0x7f1202b9;

  public static final int default_remind = 0x7f1202ba;

  public static final int default_repeat = 0x7f1202bb;

  public static final int default_reward_title = 0x7f1202bc;

  public static final int default_task_title = 0x7f1202bd;

  public static final int default_urgency = 0x7f1202be;

  public static final int delete = 0x7f1202bf;

  public static final int delete_account_success = 0x7f1202c0;

  public static final int deposit_desc = 0x7f1202c1;

  public static final int deposit_fail = 0x7f1202c2;

  public static final int deposit_success = 0x7f1202c3;

  public static final int desc_delete_local_data = 0x7f1202c4;

  public static final int desc_delete_remote_data = 0x7f1202c5;

  public static final int detail = 0x7f1202c6;

  public static final int detail_progress_count = 0x7f1202c7;

  public static final int detail_progress_repeat = 0x7f1202c8;

  public static final int detail_progress_subtasks = 0x7f1202c9;

  public static final int detail_progress_title = 0x7f1202ca;

  public static final int detail_repeat_stat = 0x7f1202cb;

  public static final int dialog_activity_tint = 0x7f1202cc;

  public static final int dialog_backup_file_size_alarm_title = 0x7f1202cd;

  public static final int dialog_button_confirm = 0x7f1202ce;

  public static final int dialog_category_hide_hint_button = 0x7f1202cf;

  public static final int dialog_category_hide_hint_desc = 0x7f1202d0;

  public static final int dialog_category_new = 0x7f1202d1;

  public static final int dialog_category_title = 0x7f1202d2;

  public static final int dialog_check_repeat_first_cycle = 0x7f1202d3;

  public static final int dialog_check_repeat_sec_cycle = 0x7f1202d4;

  public static final int dialog_coin_input = 0x7f1202d5;

  public static final int dialog_coin_input_btn_auto = 0x7f1202d6;

  public static final int dialog_coin_input_btn_fixed = 0x7f1202d7;

  public static final int dialog_coin_input_btn_random = 0x7f1202d8;

  public static final int dialog_community_available = 0x7f1202d9;

  public static final int dialog_countdown_effect_input_hint = 0x7f1202da;

  public static final int dialog_countdown_effect_title = 0x7f1202db;

  public static final int dialog_crash_action_btn_skip_hint = 0x7f1202dc;

  public static final int dialog_date_format_toast = 0x7f1202dd;

  public static final int dialog_decrease_exp = 0x7f1202de;

  public static final int dialog_decrease_title_penalty = 0x7f1202df;

  public static final int dialog_delete_account_desc = 0x7f1202e0;

  public static final int dialog_delete_account_title = 0x7f1202e1;

  public static final int dialog_delete_local_data_desc = 0x7f1202e2;

  public static final int dialog_delete_local_data_title = 0x7f1202e3;

  public static final int dialog_enable_auto_sum_short = 0x7f1202e4;

  public static final int dialog_gained_reward = 0x7f1202e5;

  public static final int dialog_input_coin_enable_auto_sum = 0x7f1202e6;

  public static final int dialog_input_coin_enable_random = 0x7f1202e7;

  public static final int dialog_input_coin_punishment_factor_message = 0x7f1202e8;

  public static final int dialog_input_coin_punishment_factor_message_example = 0x7f1202e9;

  public static final int dialog_input_coin_punishment_factor_title = 0x7f1202ea;

  public static final int dialog_input_count_task_times = 0x7f1202eb;

  public static final int dialog_input_exp_number = 0x7f1202ec;

  public static final int dialog_input_exp_number_title = 0x7f1202ed;

  public static final int dialog_input_exp_punishment_factor_message = 0x7f1202ee;

  public static final int dialog_input_exp_punishment_factor_message_example = 0x7f1202ef;

  public static final int dialog_input_exp_punishment_factor_title = 0x7f1202f0;

  public static final int dialog_input_sport_desc = 0x7f1202f1;

  public static final int dialog_input_sport_tint = 0x7f1202f2;

  public static final int dialog_input_stock_quantity_custom = 0x7f1202f3;

  public static final int dialog_input_stock_quantity_unlimited = 0x7f1202f4;

  public static final int dialog_input_task_count_target_multi_exp_reward = 0x7f1202f5;

  public static final int dialog_join_use_team_desc_as_remark = 0x7f1202f6;

  public static final int dialog_language_system = 0x7f1202f7;

  public static final int dialog_language_title = 0x7f1202f8;

  public static final int dialog_language_toast = 0x7f1202f9;

  public static final int dialog_loot_box_amount_hint = 0x7f1202fa;

  public static final int dialog_loot_box_probability_hint = 0x7f1202fb;

  public static final int dialog_lost_coins = 0x7f1202fc;

  public static final int dialog_message_set_indie_punishment_factor = 0x7f1202fd;

  public static final int dialog_module_select_title = 0x7f1202fe;

  public static final int dialog_overdue = 0x7f1202ff;

  public static final int dialog_overdue_tasks_hint = 0x7f120300;

  public static final int dialog_purchase_number = 0x7f120301;

  public static final int dialog_rb_dont_postpone_next_time = 0x7f120302;

  public static final int dialog_rb_postpone_next_time = 0x7f120303;

  public static final int dialog_remind_permission = 0x7f120304;

  public static final int dialog_reminder_method_title = 0x7f120305;

  public static final int dialog_repeat_message = 0x7f120306;

  public static final int dialog_reward_by_using_item = 0x7f120307;

  public static final int dialog_reward_settings_message = 0x7f120308;

  public static final int dialog_reward_settings_title = 0x7f120309;

  public static final int dialog_select_local_pictures_btn = 0x7f12030a;

  public static final int dialog_select_shop_item_create_new_item = 0x7f12030b;

  public static final int dialog_select_task_create_new_task = 0x7f12030c;

  public static final int dialog_server_unavailable_message = 0x7f12030d;

  public static final int dialog_share_goods_desc = 0x7f12030e;

  public static final int dialog_share_goods_title = 0x7f12030f;

  public static final int dialog_shop_item_select_title = 0x7f120310;

  public static final int dialog_shop_settings_atm_interest = 0x7f120311;

  public static final int dialog_shop_settings_icon_crop_style = 0x7f120312;

  public static final int dialog_shop_settings_icon_crop_style_circle = 0x7f120313;

  public static final int dialog_shop_settings_icon_crop_style_round_rect = 0x7f120314;

  public static final int dialog_shop_settings_icon_crop_style_square = 0x7f120315;

  public static final int dialog_shop_settings_shop_group_by_list = 0x7f120316;

  public static final int dialog_sub_task_coin_settings = 0x7f120317;

  public static final int dialog_sub_task_title = 0x7f120318;

  public static final int dialog_task_count_desc = 0x7f120319;

  public static final int dialog_task_item_unselect = 0x7f12031a;

  public static final int dialog_theme_color = 0x7f12031b;

  public static final int dialog_title_confirm = 0x7f12031c;

  public static final int dialog_title_edit_completed_time = 0x7f12031d;

  public static final int dialog_title_exp_reward = 0x7f12031e;

  public static final int dialog_title_repeat_effect = 0x7f12031f;

  public static final int dialog_title_ringtone_enable = 0x7f120320;

  public static final int dialog_title_select_attributes = 0x7f120321;

  public static final int dialog_title_server_unavailable = 0x7f120322;

  public static final int dialog_title_set_indie_punishment_factor = 0x7f120323;

  public static final int dialog_title_sync_conflict = 0x7f120324;

  public static final int dialog_title_unlock_condition = 0x7f120325;

  public static final int dialog_title_vibrate_mode = 0x7f120326;

  public static final int dialog_tomatoes_title = 0x7f120327;

  public static final int dialog_unlock_condition_number_requirement = 0x7f120328;

  public static final int dialog_unlock_condition_related_item = 0x7f120329;

  public static final int difficult_degree = 0x7f12032a;

  public static final int difficult_lv1_desc = 0x7f12032b;

  public static final int difficult_lv2_desc = 0x7f12032c;

  public static final int difficult_lv3_desc = 0x7f12032d;

  public static final int difficult_lv4_desc = 0x7f12032e;

  public static final int donate_alipay = 0x7f12032f;

  public static final int donate_wechat_or_list = 0x7f120330;

  public static final int dont_show_again = 0x7f120331;

  public static final int eat_tomatoes = 0x7f120332;

  public static final int eat_tomatoes_hint_text = 0x7f120333;

  public static final int ebbinghaus = 0x7f120334;

  public static final int ebbinghaus_day = 0x7f120335;

  public static final int ebbinghaus_the_last_day = 0x7f120336;

  public static final int edit = 0x7f120337;

  public static final int edit_profile = 0x7f120338;

  public static final int edit_team_not_exist = 0x7f120339;

  public static final int edit_text_empty_error = 0x7f12033a;

  public static final int edit_text_search_hint = 0x7f12033b;

  public static final int edit_to_do_discard_change = 0x7f12033c;

  public static final int edit_to_do_discard_change_desc = 0x7f12033d;

  public static final int edit_to_do_remind_reset_success = 0x7f12033e;

  public static final int effect_count_down_notification_pausing = 0x7f12033f;

  public static final int effect_countdown_notification_end = 0x7f120340;

  public static final int effect_countdown_notification_remaining = 0x7f120341;

  public static final int effect_countdown_notification_title = 0x7f120342;

  public static final int effect_desc_de_coins = 0x7f120343;

  public static final int effect_desc_de_exp = 0x7f120344;

  public static final int effect_desc_in_coins = 0x7f120345;

  public static final int effect_desc_in_exp = 0x7f120346;

  public static final int effect_desc_item_countdown_timer = 0x7f120347;

  public static final int effect_desc_item_loot_box = 0x7f120348;

  public static final int effect_desc_item_synthesis = 0x7f120349;

  public static final int empty_hint_shop_item_select_dialog = 0x7f12034a;

  public static final int enter = 0x7f12034b;

  public static final int err_retry = 0x7f12034c;

  public static final int error_found_no_shop_item = 0x7f12034d;

  public static final int error_icon_content_description = 0x7f12034e;

  public static final int error_msg_device_not_support_login_method = 0x7f12034f;

  public static final int error_msg_report_self = 0x7f120350;

  public static final int every_2_days = 0x7f120351;

  public static final int every_two_weeks = 0x7f120352;

  public static final int example_user_achievement_detail_1 = 0x7f120353;

  public static final int example_user_achievement_detail_2 = 0x7f120354;

  public static final int example_user_achievement_detail_3 = 0x7f120355;

  public static final int example_user_achievement_detail_3_desc = 0x7f120356;

  public static final int example_user_achievements = 0x7f120357;

  public static final int exception_achievement_animation = 0x7f120358;

  public static final int exception_common = 0x7f120359;

  public static final int exception_refresh = 0x7f12035a;

  public static final int exception_saf_not_found = 0x7f12035b;

  public static final int exception_update_no_browser = 0x7f12035c;

  public static final int exp = 0x7f12035d;

  public static final int exp_effect = 0x7f12035e;

  public static final int exp_empty_text = 0x7f12035f;

  public static final int exp_line_chart_btn = 0x7f120360;

  public static final int exp_line_chart_title = 0x7f120361;

  public static final int exp_pie_chart = 0x7f120362;

  public static final int exp_pie_chart_title = 0x7f120363;

  public static final int expand_button_title = 0x7f120364;

  public static final int exposed_dropdown_menu_content_description = 0x7f120365;

  public static final int fab_transformation_scrim_behavior = 0x7f120366;

  public static final int fab_transformation_sheet_behavior = 0x7f120367;

  public static final int feature_163 = 0x7f120368;

  public static final int feature_163_desc = 0x7f120369;

  public static final int feature_164 = 0x7f12036a;

  public static final int feature_164_desc = 0x7f12036b;

  public static final int feature_165 = 0x7f12036c;

  public static final int feature_165_desc = 0x7f12036d;

  public static final int feature_167 = 0x7f12036e;

  public static final int feature_167_desc = 0x7f12036f;

  public static final int feature_168 = 0x7f120370;

  public static final int feature_168_desc = 0x7f120371;

  public static final int feature_169 = 0x7f120372;

  public static final int feature_169_desc = 0x7f120373;

  public static final int feature_170 = 0x7f120374;

  public static final int feature_170_desc = 0x7f120375;

  public static final int feature_172 = 0x7f120376;

  /**
   * Order around here: feature_172 (0x376 = 886), feature_1720 (0x377 = 887), feature_1720_desc
   * (0x378 = 888), then feature_172_desc (0x379 = 889). The digit '0' (0x30) sorts before '_'
   * (0x5f), so a _desc entry need not sit right after its base name.
   */
  public static final int feature_1720 = 0x7f120377;

  public static final int feature_1720_desc = 0x7f120378;

  /**
   * feature_172_desc is index 0x379 = 889, two places after feature_172. Do not assume the _desc
   * entry is always the base entry's index plus one.
   */
  public static final int feature_172_desc = 0x7f120379;

  public static final int feature_1730 = 0x7f12037a;

  public static final int feature_1730_desc = 0x7f12037b;

  public static final int feature_1740 = 0x7f12037c;

  public static final int feature_1740_desc = 0x7f12037d;

  public static final int feature_1750 = 0x7f12037e;

  public static final int feature_1750_desc = 0x7f12037f;

  public static final int feature_1760 = 0x7f120380;

  public static final int feature_1760_desc = 0x7f120381;

  public static final int feature_1780 = 0x7f120382;

  public static final int feature_1780_desc = 0x7f120383;

  public static final int feature_1800 = 0x7f120384;

  public static final int feature_1800_desc = 0x7f120385;

  public static final int feature_1810 = 0x7f120386;

  public static final int feature_1810_desc = 0x7f120387;

  public static final int feature_1820 = 0x7f120388;

  public static final int feature_1820_desc = 0x7f120389;

  public static final int feature_fix = 0x7f12038a;

  public static final int feature_fix162_desc = 0x7f12038b;

  public static final int feature_fix_desc = 0x7f12038c;

  public static final int feature_history_filter = 0x7f12038d;

  public static final int feature_history_filter_desc = 0x7f12038e;

  public static final int feature_like = 0x7f12038f;

  public static final int feature_like_desc = 0x7f120390;

  public static final int feature_night_mode = 0x7f120391;

  public static final int feature_night_mode_desc = 0x7f120392;

  public static final int feature_plan = 0x7f120393;

  public static final int feature_plan_desc = 0x7f120394;

  public static final int feedback_content_empty = 0x7f120395;

  public static final int feedback_email_hint = 0x7f120396;

  public static final int feedback_method_dialog_title = 0x7f120397;

  public static final int feedback_method_email = 0x7f120398;

  public static final int feedback_method_github = 0x7f120399;

  public static final int feedback_method_internal = 0x7f12039a;

  public static final int feelings_dialog_search_title = 0x7f12039b;

  public static final int feelings_empty_text = 0x7f12039c;

  public static final int feelings_fav = 0x7f12039d;

  public static final int feelings_fav_action = 0x7f12039e;

  public static final int feelings_filter = 0x7f12039f;

  public static final int feelings_item = 0x7f1203a0;

  public static final int feelings_item_delete_message = 0x7f1203a1;

  public static final int feelings_item_delete_title = 0x7f1203a2;

  public static final int feelings_only_fav = 0x7f1203a3;

  public static final int feelings_search_by_content = 0x7f1203a4;

  public static final int feelings_search_by_content_title = 0x7f1203a5;

  public static final int feelings_search_by_date = 0x7f1203a6;

  public static final int feelings_submit_success = 0x7f1203a7;

  public static final int feelings_view_detail = 0x7f1203a8;

  public static final int feellings_search_task_content = 0x7f1203a9;

  public static final int female = 0x7f1203aa;

  public static final int file_too_large = 0x7f1203ab;

  public static final int filter = 0x7f1203ac;

  public static final int filter_available = 0x7f1203ad;

  public static final int filter_condition = 0x7f1203ae;

  public static final int filter_mine = 0x7f1203af;

  public static final int filter_title = 0x7f1203b0;

  public static final int finish = 0x7f1203b1;

  public static final int finish_and_get_reward = 0x7f1203b2;

  public static final int finish_task = 0x7f1203b3;

  public static final int five = 0x7f1203b4;

  public static final int fixed_reward_desc = 0x7f1203b5;

  public static final int follow = 0x7f1203b6;

  public static final int follower = 0x7f1203b7;

  public static final int following = 0x7f1203b8;

  public static final int four = 0x7f1203b9;

  public static final int fragment_me_toolbar_title = 0x7f1203ba;

  public static final int fragment_status_button_grant_permission = 0x7f1203bb;

  public static final int fragment_user_mine_button_exchange = 0x7f1203bc;

  public static final int fragment_user_mine_button_view = 0x7f1203bd;

  public static final int fragment_user_mine_exchangeable_likes = 0x7f1203be;

  public static final int fragment_user_mine_keep_desc = 0x7f1203bf;

  public static final int fragment_user_mine_keep_title = 0x7f1203c0;

  public static final int fragment_user_mine_like_title = 0x7f1203c1;

  public static final int fragment_user_mine_my_page_desc = 0x7f1203c2;

  public static final int freeze = 0x7f1203c3;

  public static final int freeze_not_repeat_task = 0x7f1203c4;

  public static final int freeze_or_unfreeze = 0x7f1203c5;

  public static final int frequency_ignore_weekday = 0x7f1203c6;

  /**
   * Lowercase fri at index 0x3c7 = 967, distinct from the capitalised Fri at index 9.
   */
  public static final int fri = 0x7f1203c7;

  public static final int funcation_need_to_login = 0x7f1203c8;

  public static final int function_that_is_still_working_on = 0x7f1203c9;

  public static final int gain_charm_exp = 0x7f1203ca;

  public static final int gain_end_exp = 0x7f1203cb;

  public static final int gain_str_exp = 0x7f1203cc;

  public static final int gave_up = 0x7f1203cd;

  public static final int github_desc1 = 0x7f1203ce;

  public static final int github_desc2 = 0x7f1203cf;

  public static final int give_up = 0x7f1203d0;

  public static final int give_up_failed = 0x7f1203d1;

  public static final int give_up_item = 0x7f1203d2;

  public static final int give_up_success = 0x7f1203d3;

  /**
   * give_up_success_with_coin is index 0x3d4 = 980.
   */
  public static final int give_up_success_with_coin = 0x7f1203d4;

  /**
   * Index 0x3d7 = 983 here follows 0x3d4 = 980 on the previous field, a step of three. Indices in
   * this class are ascending but not always consecutive, so no ID may be computed by adding an
   * offset to a neighbouring constant.
   */
  public static final int goods_effect_countdown_timer = 0x7f1203d7;

  public static final int goods_effect_loot_box = 0x7f1203d8;

  public static final int guest = 0x7f1203d9;

  public static final int has_been_latest_version = 0x7f1203da;

  public static final int help_translate = 0x7f1203db;

  public static final int helper_text_required = 0x7f1203dc;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1203dd;

  public static final int hide_header = 0x7f1203de;

  public static final int hint = 0x7f1203df;

  public static final int hint_add_achievement = 0x7f1203e0;

  public static final int hint_add_sub_task = 0x7f1203e1;

  public static final int hint_add_team = 0x7f1203e2;

  public static final int hint_add_team_title = 0x7f1203e3;

  public static final int hint_add_user_achievement_reward_develop = 0x7f1203e4;

  public static final int hint_add_widget_system_version_not_supported = 0x7f1203e5;

  public static final int hint_alpha_version = 0x7f1203e6;

  public static final int hint_atm_interest = 0x7f1203e7;

  public static final int hint_atm_interest_desc = 0x7f1203e8;

  public static final int hint_attributes_conflict = 0x7f1203e9;

  public static final int hint_board_follow = 0x7f1203ea;

  public static final int hint_change_state_to_completed = 0x7f1203eb;

  public static final int hint_click_to_open_the_box = 0x7f1203ec;

  public static final int hint_denied_activity_permission = 0x7f1203ed;

  public static final int hint_dialog_input_exp = 0x7f1203ee;

  public static final int hint_dropbox_token_expired_or_empty = 0x7f1203ef;

  public static final int hint_ebbinghaus = 0x7f1203f0;

  public static final int hint_ebbinghaus_desc = 0x7f1203f1;

  public static final int hint_edit_completed_time = 0x7f1203f2;

  public static final int hint_experimental = 0x7f1203f3;

  public static final int hint_experimental_desc = 0x7f1203f4;

  public static final int hint_feedback_method_desc = 0x7f1203f5;

  public static final int hint_feedback_method_title = 0x7f1203f6;

  public static final int hint_hide_module_desc = 0x7f1203f7;

  public static final int hint_hide_module_title = 0x7f1203f8;

  public static final int hint_history_item = 0x7f1203f9;

  public static final int hint_history_item_desc = 0x7f1203fa;

  public static final int hint_login_method = 0x7f1203fb;

  public static final int hint_login_method2 = 0x7f1203fc;

  public static final int hint_login_method_desc = 0x7f1203fd;

  public static final int hint_login_method_desc2 = 0x7f1203fe;

  public static final int hint_long_click_menu_user_ach = 0x7f1203ff;

  public static final int hint_loot_box_probability = 0x7f120400;

  public static final int hint_loot_box_probability_desc = 0x7f120401;

  public static final int hint_multiple_reminders = 0x7f120402;

  public static final int hint_multiple_reminders_desc = 0x7f120403;

  public static final int hint_number_greater_than_0 = 0x7f120404;

  public static final int hint_number_picker = 0x7f120405;

  public static final int hint_pedometer_hint = 0x7f120406;

  public static final int hint_pedometer_hint_desc = 0x7f120407;

  public static final int hint_pedometer_input_or_hide_hint_desc = 0x7f120408;

  public static final int hint_pomodoro_sound_hint = 0x7f120409;

  public static final int hint_pomodoro_sound_hint_desc = 0x7f12040a;

  public static final int hint_punishment = 0x7f12040b;

  public static final int hint_punishment_coin = 0x7f12040c;

  public static final int hint_punishment_coin_desc = 0x7f12040d;

  public static final int hint_punishment_desc = 0x7f12040e;

  public static final int hint_punishment_task = 0x7f12040f;

  public static final int hint_punishment_task_desc = 0x7f120410;

  public static final int hint_remind_system_title = 0x7f120411;

  public static final int hint_scroll_to_bottom_more_settings = 0x7f120412;

  public static final int hint_select_attributes = 0x7f120413;

  public static final int hint_shop_effect_not_more_available = 0x7f120414;

  public static final int hint_shop_item_timer_hint_with_permission = 0x7f120415;

  public static final int hint_shop_item_timer_hint_without_permission = 0x7f120416;

  public static final int hint_shop_limit_not_more_available = 0x7f120417;

  public static final int hint_should_select_attributes = 0x7f120418;

  public static final int hint_submit_activity = 0x7f120419;

  public static final int hint_synthesizing = 0x7f12041a;

  public static final int hint_target_times = 0x7f12041b;

  public static final int hint_target_times_desc = 0x7f12041c;

  public static final int hint_uncomplete_task = 0x7f12041d;

  public static final int hint_uncomplete_task_desc = 0x7f12041e;

  public static final int hint_using_too_many_items = 0x7f12041f;

  public static final int hint_world_module = 0x7f120420;

  public static final int hint_world_module_desc = 0x7f120421;

  public static final int hint_world_module_market = 0x7f120422;

  public static final int hint_world_module_market_desc = 0x7f120423;

  public static final int hint_world_module_moments = 0x7f120424;

  public static final int hint_world_module_moments_desc = 0x7f120425;

  public static final int history = 0x7f120426;

  public static final int history_delete_history = 0x7f120427;

  public static final int history_delete_success = 0x7f120428;

  public static final int history_empty = 0x7f120429;

  public static final int history_filter_state_completed = 0x7f12042a;

  public static final int history_filter_state_give_up = 0x7f12042b;

  public static final int history_filter_state_overdue = 0x7f12042c;

  public static final int history_filter_task_state_dialog_title = 0x7f12042d;

  public static final int history_record_delete_success = 0x7f12042e;

  public static final int history_reset_success = 0x7f12042f;

  public static final int history_set_to_success_success = 0x7f120430;

  public static final int hms_abort = 0x7f120431;

  public static final int hms_abort_message = 0x7f120432;

  public static final int hms_bindfaildlg_message = 0x7f120433;

  public static final int hms_bindfaildlg_title = 0x7f120434;

  public static final int hms_cancel = 0x7f120435;

  public static final int hms_check_failure = 0x7f120436;

  public static final int hms_checking = 0x7f120437;

  public static final int hms_confirm = 0x7f120438;

  public static final int hms_download_failure = 0x7f120439;

  public static final int hms_download_no_space = 0x7f12043a;

  public static final int hms_download_retry = 0x7f12043b;

  public static final int hms_downloading_loading = 0x7f12043c;

  public static final int hms_install = 0x7f12043d;

  public static final int hms_install_message = 0x7f12043e;

  public static final int hms_retry = 0x7f12043f;

  public static final int hms_update = 0x7f120440;

  public static final int hms_update_continue = 0x7f120441;

  public static final int hms_update_message = 0x7f120442;

  public static final int hms_update_message_new = 0x7f120443;

  public static final int hms_update_nettype = 0x7f120444;

  public static final int hms_update_title = 0x7f120445;

  public static final int icon_content_description = 0x7f120446;

  public static final int illegal_input = 0x7f120447;

  public static final int importance_lv1_desc = 0x7f120448;

  public static final int importance_lv2_desc = 0x7f120449;

  public static final int importance_lv3_desc = 0x7f12044a;

  public static final int importance_lv4_desc = 0x7f12044b;

  public static final int info_google_play_language_change = 0x7f12044c;

  public static final int input_hint_number_limit = 0x7f12044d;

  public static final int input_hint_value = 0x7f12044e;

  public static final int input_recipe_number = 0x7f12044f;

  public static final int input_sport_data = 0x7f120450;

  public static final int input_task_count = 0x7f120451;

  public static final int input_task_count_desc = 0x7f120452;

  public static final int intent_chooser_title = 0x7f120453;

  public static final int inventory_asc_or_desc = 0x7f120454;

  public static final int inventory_btn_synthesis = 0x7f120455;

  public static final int inventory_btn_use = 0x7f120456;

  public static final int inventory_button_return = 0x7f120457;

  public static final int inventory_empty_text = 0x7f120458;

  public static final int inventory_item_return_desc = 0x7f120459;

  public static final int inventory_item_return_detail_coin = 0x7f12045a;

  public static final int inventory_item_return_message = 0x7f12045b;

  public static final int inventory_item_return_success = 0x7f12045c;

  public static final int inventory_item_return_title = 0x7f12045d;

  public static final int inventory_not_enough_item_to_return = 0x7f12045e;

  public static final int inventory_not_enough_item_to_use = 0x7f12045f;

  public static final int inventory_record_buy = 0x7f120460;

  public static final int inventory_record_empty_text = 0x7f120461;

  public static final int inventory_record_item_delete_message = 0x7f120462;

  public static final int inventory_record_loot_box_cost = 0x7f120463;

  public static final int inventory_record_loot_box_got = 0x7f120464;

  public static final int inventory_record_return = 0x7f120465;

  public static final int inventory_record_reward = 0x7f120466;

  public static final int inventory_record_synthesis_cost = 0x7f120467;

  public static final int inventory_record_synthesis_got = 0x7f120468;

  public static final int inventory_record_undo_reward = 0x7f120469;

  public static final int inventory_record_unknown = 0x7f12046a;

  public static final int inventory_record_used = 0x7f12046b;

  public static final int inventory_return = 0x7f12046c;

  public static final int inventory_synthesis_succeed = 0x7f12046d;

  public static final int inventory_use_succeed = 0x7f12046e;

  public static final int item_price = 0x7f12046f;

  public static final int item_stat_gained_from_loot_boxes = 0x7f120470;

  public static final int item_stat_purcahse_times = 0x7f120471;

  public static final int item_stat_rewards_times = 0x7f120472;

  public static final int item_stat_used_times = 0x7f120473;

  public static final int item_view_role_description = 0x7f120474;

  public static final int join_team = 0x7f120475;

  public static final int joined = 0x7f120476;

  public static final int lab_compact_mode_desc = 0x7f120477;

  public static final int lab_compact_mode_sample = 0x7f120478;

  public static final int lab_compact_mode_title = 0x7f120479;

  public static final int lab_feelings_desc = 0x7f12047a;

  public static final int lab_feelings_example_desc = 0x7f12047b;

  public static final int lab_feelings_title = 0x7f12047c;

  public static final int lab_icon_set_v2 = 0x7f12047d;

  public static final int lab_new_example_task_and_items = 0x7f12047e;

  public static final int lab_new_example_task_and_items_desc = 0x7f12047f;

  public static final int lab_new_icon_set_desc = 0x7f120480;

  public static final int lab_new_task_page_code_refactoring = 0x7f120481;

  public static final int lab_new_tasks_refactor_desc = 0x7f120482;

  public static final int lab_pomodoro_desc = 0x7f120483;

  public static final int lab_pomodoro_title = 0x7f120484;

  public static final int lab_smart_list_all_desc = 0x7f120485;

  public static final int lab_smart_list_all_title = 0x7f120486;

  public static final int lab_smart_list_day_desc = 0x7f120487;

  public static final int lab_smart_list_day_title = 0x7f120488;

  public static final int lab_smart_list_example_desc = 0x7f120489;

  public static final int lab_smart_list_group_by_list = 0x7f12048a;

  public static final int lab_smart_list_month_desc = 0x7f12048b;

  public static final int lab_smart_list_month_title = 0x7f12048c;

  public static final int lab_smart_list_title = 0x7f12048d;

  public static final int lab_smart_list_week_desc = 0x7f12048e;

  public static final int lab_smart_list_week_title = 0x7f12048f;

  public static final int lab_tomatoes_example_desc = 0x7f120490;

  public static final int lab_user_achievement_desc = 0x7f120491;

  public static final int lab_user_achievement_example_desc = 0x7f120492;

  public static final int lab_user_achievement_title = 0x7f120493;

  public static final int last_backup_time_interval_hint = 0x7f120494;

  public static final int life_exp = 0x7f120495;

  public static final int lifeup = 0x7f120496;

  public static final int lifeup_crash = 0x7f120497;

  public static final int lifeup_crash_description = 0x7f120498;

  public static final int likes_exchange_charm = 0x7f120499;

  public static final int limit_number_per_day = 0x7f12049a;

  public static final int limit_number_per_month = 0x7f12049b;

  public static final int limit_number_per_week = 0x7f12049c;

  public static final int limit_number_per_year = 0x7f12049d;

  public static final int limit_per_day = 0x7f12049e;

  public static final int limit_per_month = 0x7f12049f;

  public static final int limit_per_week = 0x7f1204a0;

  public static final int limit_per_year = 0x7f1204a1;

  public static final int list_undeleteable = 0x7f1204a2;

  public static final int list_undeleteable_default = 0x7f1204a3;

  public static final int loading = 0x7f1204a4;

  public static final int loading_team_task = 0x7f1204a5;

  public static final int lock_user_achievement = 0x7f1204a6;

  public static final int login = 0x7f1204a7;

  public static final int login_backup_hint = 0x7f1204a8;

  public static final int login_cancel_qq_auth = 0x7f1204a9;

  public static final int login_cancel_qq_information = 0x7f1204aa;

  public static final int login_complete_qq_auth = 0x7f1204ab;

  public static final int login_exception_qq_auth = 0x7f1204ac;

  public static final int login_exception_qq_information = 0x7f1204ad;

  public static final int login_first_hint = 0x7f1204ae;

  public static final int login_last_login_method = 0x7f1204af;

  public static final int login_method_facebook = 0x7f1204b0;

  public static final int login_method_google = 0x7f1204b1;

  public static final int login_method_qq = 0x7f1204b2;

  public static final int login_method_weibo = 0x7f1204b3;

  public static final int login_method_yiban = 0x7f1204b4;

  public static final int login_or = 0x7f1204b5;

  public static final int login_signIn = 0x7f1204b6;

  public static final int login_sign_up_information = 0x7f1204b7;

  public static final int login_v2_connect_to_the_world_module = 0x7f1204b8;

  public static final int login_v2_offline_mode = 0x7f1204b9;

  public static final int login_v2_sign_in_with_facebook = 0x7f1204ba;

  public static final int login_v2_sign_in_with_google = 0x7f1204bb;

  public static final int login_v2_sign_in_with_qq = 0x7f1204bc;

  public static final int login_v2_sign_in_with_weibo = 0x7f1204bd;

  public static final int login_welcome = 0x7f1204be;

  public static final int login_welcome_2 = 0x7f1204bf;

  public static final int long_break_duration_key = 0x7f1204c0;

  /**
   * long_friday is index 0x4c1 = 1217. The capitalised Long_Sunday (index 13) is a separate
   * constant that does not belong to this lowercase run.
   */
  public static final int long_friday = 0x7f1204c1;

  public static final int long_monday = 0x7f1204c2;

  public static final int long_thursday = 0x7f1204c3;

  public static final int long_tuesday = 0x7f1204c4;

  public static final int long_wednesday = 0x7f1204c5;

  public static final int loot_box_probability_table = 0x7f1204c6;

  public static final int loot_box_title_received_rewards = 0x7f1204c7;

  public static final int main_click_one_more_quit = 0x7f1204c8;

  public static final int main_drawer_login_head = 0x7f1204c9;

  public static final int main_drawer_need_to_relogin = 0x7f1204ca;

  public static final int main_menu_show_completed_task = 0x7f1204cb;

  public static final int main_tips_1 = 0x7f1204cc;

  public static final int main_tips_10 = 0x7f1204cd;

  public static final int main_tips_11 = 0x7f1204ce;

  public static final int main_tips_12 = 0x7f1204cf;

  public static final int main_tips_13 = 0x7f1204d0;

  public static final int main_tips_14 = 0x7f1204d1;

  public static final int main_tips_15 = 0x7f1204d2;

  public static final int main_tips_16 = 0x7f1204d3;

  public static final int main_tips_17 = 0x7f1204d4;

  public static final int main_tips_2 = 0x7f1204d5;

  public static final int main_tips_3 = 0x7f1204d6;

  public static final int main_tips_4 = 0x7f1204d7;

  public static final int main_tips_5 = 0x7f1204d8;

  public static final int main_tips_6 = 0x7f1204d9;

  public static final int main_tips_7 = 0x7f1204da;

  public static final int main_tips_8 = 0x7f1204db;

  public static final int main_tips_9 = 0x7f1204dc;

  public static final int male = 0x7f1204dd;

  public static final int market_delete_fail = 0x7f1204de;

  public static final int market_import_succeed = 0x7f1204df;

  public static final int market_list_sort_by_import = 0x7f1204e0;

  public static final int market_list_sort_by_popularity = 0x7f1204e1;

  public static final int market_list_sort_by_time = 0x7f1204e2;

  public static final int market_report_succeed = 0x7f1204e3;

  public static final int market_search_empty_text = 0x7f1204e4;

  public static final int market_share_fail = 0x7f1204e5;

  public static final int market_share_succeed = 0x7f1204e6;

  public static final int material_clock_display_divider = 0x7f1204e7;

  public static final int material_clock_toggle_content_description = 0x7f1204e8;

  public static final int material_hour_selection = 0x7f1204e9;

  public static final int material_hour_suffix = 0x7f1204ea;

  public static final int material_minute_selection = 0x7f1204eb;

  public static final int material_minute_suffix = 0x7f1204ec;

  public static final int material_motion_easing_accelerated = 0x7f1204ed;

  public static final int material_motion_easing_decelerated = 0x7f1204ee;

  public static final int material_motion_easing_emphasized = 0x7f1204ef;

  public static final int material_motion_easing_linear = 0x7f1204f0;

  public static final int material_motion_easing_standard = 0x7f1204f1;

  public static final int material_slider_range_end = 0x7f1204f2;

  public static final int material_slider_range_start = 0x7f1204f3;

  public static final int material_timepicker_am = 0x7f1204f4;

  public static final int material_timepicker_clock_mode_description = 0x7f1204f5;

  public static final int material_timepicker_hour = 0x7f1204f6;

  public static final int material_timepicker_minute = 0x7f1204f7;

  public static final int material_timepicker_pm = 0x7f1204f8;

  public static final int material_timepicker_select_time = 0x7f1204f9;

  public static final int material_timepicker_text_input_mode_description = 0x7f1204fa;

  public static final int me_achievement_completed_count = 0x7f1204fb;

  public static final int me_feelings_count = 0x7f1204fc;

  public static final int menu_add = 0x7f1204fd;

  public static final int menu_change_task_state = 0x7f1204fe;

  public static final int menu_change_task_state_to_give_up = 0x7f1204ff;

  public static final int menu_edit_completed_time = 0x7f120500;

  public static final int menu_edit_completed_time_success = 0x7f120501;

  public static final int menu_icon = 0x7f120502;

  public static final int menu_overdue = 0x7f120503;

  public static final int menu_restart = 0x7f120504;

  public static final int menu_select_all = 0x7f120505;

  public static final int menu_set_to_completed = 0x7f120506;

  public static final int menu_swipe_left = 0x7f120507;

  public static final int menu_swipe_right = 0x7f120508;

  public static final int menu_timer = 0x7f120509;

  public static final int menu_undo = 0x7f12050a;

  public static final int menu_view = 0x7f12050b;

  public static final int message_dialog_unstarted_task = 0x7f12050c;

  public static final int moments_empty_text = 0x7f12050d;

  public static final int moments_filter = 0x7f12050e;

  public static final int moments_filter_empty_text = 0x7f12050f;

  /**
   * Lowercase mon is index 0x510 = 1296, separate from the capitalised Mon at index 0x10 = 16.
   */
  public static final int mon = 0x7f120510;

  public static final int month_and_day = 0x7f120511;

  public static final int monthly = 0x7f120512;

  public static final int move_to = 0x7f120513;

  public static final int mtrl_badge_numberless_content_description = 0x7f120514;

  public static final int mtrl_chip_close_icon_content_description = 0x7f120515;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f120516;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f120517;

  public static final int mtrl_picker_a11y_next_month = 0x7f120518;

  public static final int mtrl_picker_a11y_prev_month = 0x7f120519;

  public static final int mtrl_picker_announce_current_selection = 0x7f12051a;

  public static final int mtrl_picker_cancel = 0x7f12051b;

  public static final int mtrl_picker_confirm = 0x7f12051c;

  public static final int mtrl_picker_date_header_selected = 0x7f12051d;

  public static final int mtrl_picker_date_header_title = 0x7f12051e;

  public static final int mtrl_picker_date_header_unselected = 0x7f12051f;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f120520;

  public static final int mtrl_picker_invalid_format = 0x7f120521;

  public static final int mtrl_picker_invalid_format_example = 0x7f120522;

  public static final int mtrl_picker_invalid_format_use = 0x7f120523;

  public static final int mtrl_picker_invalid_range = 0x7f120524;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f120525;

  public static final int mtrl_picker_out_of_range = 0x7f120526;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f120527;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f120528;

  public static final int mtrl_picker_range_header_selected = 0x7f120529;

  public static final int mtrl_picker_range_header_title = 0x7f12052a;

  public static final int mtrl_picker_range_header_unselected = 0x7f12052b;

  public static final int mtrl_picker_save = 0x7f12052c;

  public static final int mtrl_picker_text_input_date_hint = 0x7f12052d;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f12052e;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f12052f;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f120530;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f120531;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f120532;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f120533;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f120534;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f120535;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f120536;

  public static final int my_page = 0x7f120537;

  public static final int nav_achievement = 0x7f120538;

  public static final int nav_app_bar_navigate_up_description = 0x7f120539;

  public static final int nav_app_bar_open_drawer_description = 0x7f12053a;

  public static final int nav_feelings = 0x7f12053b;

  public static final int nav_history = 0x7f12053c;

  public static final int nav_home = 0x7f12053d;

  public static final int nav_night_mode_off = 0x7f12053e;

  public static final int nav_night_mode_on = 0x7f12053f;

  public static final int nav_pomodoro = 0x7f120540;

  public static final int nav_shop = 0x7f120541;

  public static final int navigation_drawer_close = 0x7f120542;

  public static final int navigation_drawer_open = 0x7f120543;

  public static final int network_add_team_fail = 0x7f120544;

  public static final int network_add_team_success = 0x7f120545;

  public static final int network_attr_get_fail = 0x7f120546;

  public static final int network_attr_get_success = 0x7f120547;

  public static final int network_connect_error = 0x7f120548;

  public static final int network_edit_team_fail = 0x7f120549;

  public static final int network_edit_team_success = 0x7f12054a;

  public static final int network_error = 0x7f12054b;

  public static final int network_invalid_token = 0x7f12054c;

  public static final int network_login_invaild = 0x7f12054d;

  public static final int network_no_network = 0x7f12054e;

  public static final int network_server_dead = 0x7f12054f;

  public static final int network_unknown_error = 0x7f120550;

  public static final int network_yb_failed = 0x7f120551;

  public static final int network_yb_redirect_success = 0x7f120552;

  public static final int new_tasks = 0x7f120553;

  public static final int next_month = 0x7f120554;

  public static final int nickname = 0x7f120555;

  public static final int no_more_to_do = 0x7f120556;

  public static final int no_submit = 0x7f120557;

  public static final int non_available = 0x7f120558;

  public static final int none = 0x7f120559;

  public static final int not_configured = 0x7f12055a;

  public static final int not_enough_synthesis_item = 0x7f12055b;

  public static final int not_recieve_reminders_hint = 0x7f12055c;

  public static final int not_set = 0x7f12055d;

  public static final int notification_content = 0x7f12055e;

  public static final int notification_quick_add_desc = 0x7f12055f;

  public static final int notification_quick_add_title = 0x7f120560;

  public static final int notification_ticker = 0x7f120561;

  public static final int number_picker_dialog_negative_button_text = 0x7f120562;

  public static final int number_picker_dialog_positive_button_text = 0x7f120563;

  public static final int off_item_failed = 0x7f120564;

  public static final int off_item_succeed = 0x7f120565;

  public static final int one = 0x7f120566;

  public static final int opacity = 0x7f120567;

  public static final int open_shop_btn_import = 0x7f120568;

  public static final int out_of_date = 0x7f120569;

  public static final int overdue = 0x7f12056a;

  public static final int overdue_no_punishment = 0x7f12056b;

  public static final int page1_content = 0x7f12056c;

  public static final int page1_title = 0x7f12056d;

  public static final int page2_content = 0x7f12056e;

  public static final int page2_title = 0x7f12056f;

  public static final int page3_content = 0x7f120570;

  public static final int page3_title = 0x7f120571;

  public static final int page4_btn = 0x7f120572;

  public static final int page4_content = 0x7f120573;

  public static final int page4_title = 0x7f120574;

  public static final int page_not_available = 0x7f120575;

  public static final int password_toggle_content_description = 0x7f120576;

  public static final int path_password_eye = 0x7f120577;

  public static final int path_password_eye_mask_strike_through = 0x7f120578;

  public static final int path_password_eye_mask_visible = 0x7f120579;

  public static final int path_password_strike_through = 0x7f12057a;

  public static final int pedometer_not_available = 0x7f12057b;

  public static final int permission_activity_recognition_request_message = 0x7f12057c;

  public static final int permission_activity_recognition_request_title = 0x7f12057d;

  public static final int permission_calendar_request_go_to_settings_message = 0x7f12057e;

  public static final int permission_calendar_request_message = 0x7f12057f;

  public static final int permission_calendar_request_title = 0x7f120580;

  public static final int permission_camera_need = 0x7f120581;

  public static final int permission_camera_request_go_to_settings_message = 0x7f120582;

  public static final int permission_camera_request_message = 0x7f120583;

  public static final int permission_camera_request_title = 0x7f120584;

  public static final int permission_common_go_to_settings_title = 0x7f120585;

  public static final int permission_miss_desc = 0x7f120586;

  public static final int permission_photo_preview_need = 0x7f120587;

  public static final int place_a_app_widget_method_hint = 0x7f120588;

  public static final int place_holder_not_set = 0x7f120589;

  public static final int point = 0x7f12058a;

  public static final int pomo_eat_attr_selection = 0x7f12058b;

  public static final int pomo_eat_exp = 0x7f12058c;

  public static final int pomo_eat_exp_summary = 0x7f12058d;

  public static final int pomo_long_break = 0x7f12058e;

  public static final int pomo_selling_price = 0x7f12058f;

  public static final int pomo_selling_price_summary = 0x7f120590;

  public static final int pomo_settings = 0x7f120591;

  public static final int pomo_short_break = 0x7f120592;

  public static final int pomo_task_not_selected = 0x7f120593;

  public static final int pomo_work_session = 0x7f120594;

  public static final int pomo_work_session_before_long_break_hint = 0x7f120595;

  public static final int pomodor_create_shortcuts_to_launcher = 0x7f120596;

  public static final int pomodoro_change_task_when_timer_counting = 0x7f120597;

  public static final int pomodoro_create_shortcuts = 0x7f120598;

  public static final int pomodoro_dialog_skip_message = 0x7f120599;

  public static final int pomodoro_dialog_skip_title = 0x7f12059a;

  public static final int pomodoro_dialog_update_focus_time = 0x7f12059b;

  public static final int pomodoro_dialog_update_focus_time_desc = 0x7f12059c;

  public static final int pomodoro_empty_text = 0x7f12059d;

  public static final int pomodoro_hint_extra_time = 0x7f12059e;

  public static final int pomodoro_hint_extra_time_desc = 0x7f12059f;

  public static final int pomodoro_mode_pomodoro = 0x7f1205a0;

  public static final int pomodoro_mode_timer = 0x7f1205a1;

  public static final int pomodoro_notification_break_content = 0x7f1205a2;

  public static final int pomodoro_notification_break_title = 0x7f1205a3;

  public static final int pomodoro_notification_cancel = 0x7f1205a4;

  public static final int pomodoro_notification_complete = 0x7f1205a5;

  public static final int pomodoro_notification_skip = 0x7f1205a6;

  public static final int pomodoro_notification_timer_title = 0x7f1205a7;

  public static final int pomodoro_notification_work_content = 0x7f1205a8;

  public static final int pomodoro_notification_work_content_with_task = 0x7f1205a9;

  public static final int pomodoro_record_focus_time = 0x7f1205aa;

  public static final int pomodoro_record_focus_time_sec = 0x7f1205ab;

  public static final int pomodoro_setting_cannot_receive_reminders_desc = 0x7f1205ac;

  public static final int pomodoro_setting_cannot_receive_reminders_title = 0x7f1205ad;

  public static final int pomodoro_tap_target_tomatoes_count_desc = 0x7f1205ae;

  public static final int pomodoro_tap_target_tomatoes_count_title = 0x7f1205af;

  public static final int pomodoro_tap_target_tomatoes_play_pause = 0x7f1205b0;

  public static final int pomodoro_tap_target_tomatoes_reset = 0x7f1205b1;

  public static final int pomodoro_tap_target_tomatoes_skip = 0x7f1205b2;

  public static final int pomodoro_timer_dialog_complete_message = 0x7f1205b3;

  public static final int pomodoro_timer_dialog_complete_title = 0x7f1205b4;

  public static final int pomodoro_timer_give_up = 0x7f1205b5;

  public static final int pomodoro_timer_give_up_message = 0x7f1205b6;

  public static final int positive_timer_notification_title = 0x7f1205b7;

  public static final int positive_timer_notification_title_with_task = 0x7f1205b8;

  public static final int positive_timer_receive_reward = 0x7f1205b9;

  public static final int preference_copied = 0x7f1205ba;

  public static final int previous_month = 0x7f1205bb;

  public static final int pro_version = 0x7f1205bc;

  public static final int probility_of_received_item_from_loot_box = 0x7f1205bd;

  public static final int profile_address = 0x7f1205be;

  public static final int profile_avatar = 0x7f1205bf;

  public static final int profile_dialog_address_title = 0x7f1205c0;

  public static final int profile_dialog_gender = 0x7f1205c1;

  public static final int profile_dialog_nickname_title = 0x7f1205c2;

  public static final int profile_female = 0x7f1205c3;

  public static final int profile_gender = 0x7f1205c4;

  public static final int profile_gender_prefill = 0x7f1205c5;

  public static final int profile_head_update_fail = 0x7f1205c6;

  public static final int profile_head_update_success = 0x7f1205c7;

  public static final int profile_male = 0x7f1205c8;

  public static final int profile_nickname = 0x7f1205c9;

  public static final int profile_secret = 0x7f1205ca;

  public static final int profile_sv_address = 0x7f1205cb;

  public static final int profile_sv_gender = 0x7f1205cc;

  public static final int profile_sv_nickname = 0x7f1205cd;

  public static final int profile_update_success = 0x7f1205ce;

  public static final int profile_username_empty = 0x7f1205cf;

  public static final int push_cat_body = 0x7f1205d0;

  public static final int push_cat_head = 0x7f1205d1;

  public static final int quit = 0x7f1205d2;

  public static final int radio_decrease_exp = 0x7f1205d3;

  public static final int radio_increase_exp = 0x7f1205d4;

  public static final int rationale_ask = 0x7f1205d5;

  public static final int rationale_ask_again = 0x7f1205d6;

  public static final int read_file_failed_hint = 0x7f1205d7;

  public static final int read_it_later = 0x7f1205d8;

  public static final int read_it_later_with_title = 0x7f1205d9;

  public static final int relative_time_later = 0x7f1205da;

  public static final int relative_time_later_v2 = 0x7f1205db;

  public static final int relaunch_item = 0x7f1205dc;

  public static final int relaunch_success = 0x7f1205dd;

  public static final int reminder_method_hint = 0x7f1205de;

  public static final int reminder_permission = 0x7f1205df;

  public static final int rename = 0x7f1205e0;

  public static final int rename_subtask = 0x7f1205e1;

  public static final int repeat_task = 0x7f1205e2;

  public static final int repeat_title = 0x7f1205e3;

  public static final int report_success = 0x7f1205e4;

  public static final int report_type_1 = 0x7f1205e5;

  public static final int report_type_2 = 0x7f1205e6;

  public static final int report_type_3 = 0x7f1205e7;

  public static final int report_type_4 = 0x7f1205e8;

  public static final int report_type_5 = 0x7f1205e9;

  public static final int report_type_6 = 0x7f1205ea;

  public static final int require_permission = 0x7f1205eb;

  public static final int reset = 0x7f1205ec;

  public static final int reshare = 0x7f1205ed;

  public static final int reshow_header = 0x7f1205ee;

  public static final int restart_success = 0x7f1205ef;

  public static final int restore_check_failed = 0x7f1205f0;

  public static final int restore_failed_higher_version_backup_file = 0x7f1205f1;

  public static final int revoke_punishment = 0x7f1205f2;

  public static final int reward_normal_text = 0x7f1205f3;

  public static final int reward_shop_item = 0x7f1205f4;

  public static final int ringtone = 0x7f1205f5;

  public static final int ringtone_disable = 0x7f1205f6;

  public static final int ringtone_enable = 0x7f1205f7;

  public static final int sample_category_name = 0x7f1205f8;

  public static final int sample_item_big_icon = 0x7f1205f9;

  public static final int sample_item_big_icon_desc = 0x7f1205fa;

  public static final int sample_item_coin_loot_box = 0x7f1205fb;

  public static final int sample_item_coin_loot_box_desc = 0x7f1205fc;

  public static final int sample_item_small_icon = 0x7f1205fd;

  public static final int sample_item_small_icon_desc = 0x7f1205fe;

  public static final int sample_shop_item_desc = 0x7f1205ff;

  public static final int sample_shop_item_name = 0x7f120600;

  public static final int sample_task_do_exercise = 0x7f120601;

  public static final int sample_task_do_exercise_desc = 0x7f120602;

  public static final int sample_task_drink_water = 0x7f120603;

  public static final int sample_task_drink_water_desc = 0x7f120604;

  public static final int sample_task_get_up_early = 0x7f120605;

  public static final int sample_task_get_up_early_desc = 0x7f120606;

  public static final int sample_task_sth_positive = 0x7f120607;

  public static final int sample_task_sth_positive_desc = 0x7f120608;

  public static final int sample_task_try_out_loot_box = 0x7f120609;

  public static final int sample_task_try_out_loot_box_desc = 0x7f12060a;

  public static final int sample_task_using_days = 0x7f12060b;

  public static final int sample_task_using_days_desc = 0x7f12060c;

  /**
   * Lowercase sat, index 0x60d = 1549; compare Sat at 25 and Saturday at 26.
   */
  public static final int sat = 0x7f12060d;

  public static final int saving_balance_not_enough = 0x7f12060e;

  public static final int savings_balance = 0x7f12060f;

  public static final int search = 0x7f120610;

  public static final int search_menu_title = 0x7f120611;

  public static final int secret = 0x7f120612;

  public static final int select_photo_security_exception = 0x7f120613;

  public static final int select_shop_item_reward_with_stock_number = 0x7f120614;

  public static final int sell_tomatoes_hint_text = 0x7f120615;

  public static final int session_over_notification_content_text = 0x7f120616;

  public static final int sessions_until_big_break_default_value = 0x7f120617;

  public static final int sessions_until_big_break_summary = 0x7f120618;

  public static final int sessions_until_big_break_title = 0x7f120619;

  public static final int set_to_finish = 0x7f12061a;

  public static final int setting = 0x7f12061b;

  public static final int setting_app_widget_opacity = 0x7f12061c;

  public static final int setting_app_widget_opacity_desc = 0x7f12061d;

  public static final int setting_coin_punishment = 0x7f12061e;

  public static final int setting_coin_punishment_desc = 0x7f12061f;

  public static final int setting_custom_attribute = 0x7f120620;

  public static final int setting_custom_attribute_desc = 0x7f120621;

  public static final int setting_custom_card_background = 0x7f120622;

  public static final int setting_custom_card_background_desc = 0x7f120623;

  public static final int setting_custom_coin_icon = 0x7f120624;

  public static final int setting_custom_coin_icon_desc = 0x7f120625;

  public static final int setting_custom_enable_punishment_factor_for_individual_tasks = 0x7f120626;

  public static final int setting_custom_enable_sound_effect = 0x7f120627;

  public static final int setting_custom_enable_sound_effect_desc = 0x7f120628;

  public static final int setting_custom_enable_vibration = 0x7f120629;

  public static final int setting_custom_enable_vibration_desc = 0x7f12062a;

  public static final int setting_custom_sound_effect = 0x7f12062b;

  public static final int setting_custom_sound_effect_desc = 0x7f12062c;

  public static final int setting_custom_toolbar_title = 0x7f12062d;

  public static final int setting_display_auto_check_update = 0x7f12062e;

  public static final int setting_display_auto_check_update_desc = 0x7f12062f;

  public static final int setting_display_date_format = 0x7f120630;

  public static final int setting_display_date_format_desc = 0x7f120631;

  public static final int setting_display_hide_community = 0x7f120632;

  public static final int setting_display_hide_community_desc = 0x7f120633;

  public static final int setting_display_hide_me = 0x7f120634;

  public static final int setting_display_hide_me_desc = 0x7f120635;

  public static final int setting_display_hide_pedometer = 0x7f120636;

  public static final int setting_display_hide_pedometer_desc = 0x7f120637;

  public static final int setting_display_hide_shop = 0x7f120638;

  public static final int setting_display_hide_shop_desc = 0x7f120639;

  public static final int setting_display_hide_status = 0x7f12063a;

  public static final int setting_display_hide_status_desc = 0x7f12063b;

  public static final int setting_display_language = 0x7f12063c;

  public static final int setting_display_language_desc = 0x7f12063d;

  public static final int setting_display_module_config_desc = 0x7f12063e;

  public static final int setting_display_night_mode_follow_system = 0x7f12063f;

  public static final int setting_display_night_mode_follow_system_desc = 0x7f120640;

  public static final int setting_display_night_mode_follow_system_toast = 0x7f120641;

  public static final int setting_display_relative_time_display = 0x7f120642;

  public static final int setting_display_relative_time_display_desc = 0x7f120643;

  public static final int setting_display_status_play_animation = 0x7f120644;

  public static final int setting_display_status_play_animation_desc = 0x7f120645;

  public static final int setting_display_task_single_color = 0x7f120646;

  public static final int setting_display_task_single_color_desc = 0x7f120647;

  public static final int setting_display_theme_setting = 0x7f120648;

  public static final int setting_display_theme_setting_desc = 0x7f120649;

  public static final int setting_display_toolbar_title = 0x7f12064a;

  public static final int setting_exp_punishment = 0x7f12064b;

  public static final int setting_exp_punishment_desc = 0x7f12064c;

  public static final int setting_logout_success = 0x7f12064d;

  public static final int setting_main_data_backup_restore = 0x7f12064e;

  public static final int setting_main_logout = 0x7f12064f;

  public static final int setting_main_reshow_guide = 0x7f120650;

  public static final int setting_main_system = 0x7f120651;

  public static final int setting_main_task = 0x7f120652;

  public static final int setting_main_task_display = 0x7f120653;

  public static final int setting_main_task_widget = 0x7f120654;

  public static final int setting_main_welcome = 0x7f120655;

  public static final int setting_module_config = 0x7f120656;

  public static final int setting_relogin = 0x7f120657;

  public static final int setting_reopen_guide = 0x7f120658;

  public static final int setting_task_default_continue_overdue_item = 0x7f120659;

  public static final int setting_task_default_continue_overdue_item_desc = 0x7f12065a;

  public static final int setting_task_default_not_submit_activity = 0x7f12065b;

  public static final int setting_task_default_not_submit_activity_desc = 0x7f12065c;

  public static final int setting_task_default_repeat = 0x7f12065d;

  public static final int setting_task_default_repeat_desc = 0x7f12065e;

  public static final int setting_task_new_default_setting = 0x7f12065f;

  public static final int setting_task_new_default_setting_desc = 0x7f120660;

  public static final int setting_task_quick_add_notification = 0x7f120661;

  public static final int setting_task_quick_add_notification_desc = 0x7f120662;

  public static final int setting_task_reminder_method = 0x7f120663;

  public static final int setting_task_reminder_method_default = 0x7f120664;

  public static final int setting_task_reminder_method_desc = 0x7f120665;

  public static final int setting_task_reminder_method_system_calendar = 0x7f120666;

  public static final int setting_task_snack_bar_duration = 0x7f120667;

  public static final int setting_task_snack_bar_duration_desc_long = 0x7f120668;

  public static final int setting_task_snack_bar_duration_desc_short = 0x7f120669;

  public static final int setting_task_swipe_action = 0x7f12066a;

  public static final int setting_task_swipe_action_desc = 0x7f12066b;

  public static final int setting_task_swipe_to_switch_list = 0x7f12066c;

  public static final int setting_task_swipe_to_switch_list_desc = 0x7f12066d;

  public static final int setting_task_swipe_to_switch_list_opposite_direction = 0x7f12066e;

  public static final int setting_todo_toolbar_title = 0x7f12066f;

  public static final int setting_toolbar_title = 0x7f120670;

  public static final int setting_widget_dark_theme = 0x7f120671;

  public static final int setting_widget_dark_theme_desc = 0x7f120672;

  public static final int setting_widget_dark_theme_white_font = 0x7f120673;

  public static final int setting_widget_dark_theme_white_font_desc = 0x7f120674;

  public static final int setting_widget_only_show_today = 0x7f120675;

  public static final int setting_widget_only_show_today_desc = 0x7f120676;

  public static final int setting_widget_opacity = 0x7f120677;

  public static final int setting_widget_toolbar_title = 0x7f120678;

  public static final int settings_custom_task_card_bg_hint = 0x7f120679;

  public static final int settings_task_delete_calendar_account = 0x7f12067a;

  public static final int seven = 0x7f12067b;

  public static final int share_goods_fail_imported = 0x7f12067c;

  public static final int share_to_market = 0x7f12067d;

  public static final int shop_adapter_limit_number_per_day = 0x7f12067e;

  public static final int shop_adapter_limit_number_per_month = 0x7f12067f;

  public static final int shop_adapter_limit_number_per_week = 0x7f120680;

  public static final int shop_adapter_limit_number_per_year = 0x7f120681;

  public static final int shop_added_time = 0x7f120682;

  public static final int shop_asc_or_desc = 0x7f120683;

  public static final int shop_atm = 0x7f120684;

  public static final int shop_btn_buy = 0x7f120685;

  public static final int shop_dialog_title_add_limit = 0x7f120686;

  public static final int shop_effect_coin = 0x7f120687;

  public static final int shop_effect_custom = 0x7f120688;

  public static final int shop_effect_decrease_coins = 0x7f120689;

  public static final int shop_effect_exp = 0x7f12068a;

  public static final int shop_effect_increase_coins = 0x7f12068b;

  public static final int shop_effect_no_special_effect = 0x7f12068c;

  public static final int shop_effect_synthesis = 0x7f12068d;

  public static final int shop_effect_unusable = 0x7f12068e;

  public static final int shop_effect_unusable_desc = 0x7f12068f;

  public static final int shop_empty_text = 0x7f120690;

  public static final int shop_exp_effect_no_attributes_hint = 0x7f120691;

  public static final int shop_inventory_history = 0x7f120692;

  public static final int shop_item_add_failed = 0x7f120693;

  public static final int shop_item_delete_message = 0x7f120694;

  public static final int shop_item_delete_title = 0x7f120695;

  public static final int shop_item_detail_stock_quantity = 0x7f120696;

  public static final int shop_item_detail_title_effect = 0x7f120697;

  public static final int shop_item_edit_failed = 0x7f120698;

  public static final int shop_item_effect_countdown_action_close = 0x7f120699;

  public static final int shop_item_effect_countdown_action_end = 0x7f12069a;

  public static final int shop_item_effect_countdown_action_pause = 0x7f12069b;

  public static final int shop_item_effect_countdown_action_pause_but_stay = 0x7f12069c;

  public static final int shop_item_effect_countdown_action_resume = 0x7f12069d;

  public static final int shop_item_information = 0x7f12069e;

  public static final int shop_item_possess = 0x7f12069f;

  public static final int shop_item_possess_unlimited_stock = 0x7f1206a0;

  public static final int shop_item_select_input_hint_amount = 0x7f1206a1;

  public static final int shop_list_undeleteable = 0x7f1206a2;

  public static final int shop_purchase_and_use_succeed = 0x7f1206a3;

  public static final int shop_purchase_desc = 0x7f1206a4;

  public static final int shop_purchase_succeed = 0x7f1206a5;

  public static final int shop_search_nothing = 0x7f1206a6;

  public static final int shop_setting_title = 0x7f1206a7;

  public static final int shop_share_fail = 0x7f1206a8;

  public static final int shop_share_success = 0x7f1206a9;

  public static final int shop_statistics_lifetime = 0x7f1206aa;

  public static final int shop_statistics_this_month = 0x7f1206ab;

  public static final int shop_statistics_this_week = 0x7f1206ac;

  public static final int shop_statistics_this_year = 0x7f1206ad;

  public static final int shop_statistics_today = 0x7f1206ae;

  public static final int shop_title_purchase_limit = 0x7f1206af;

  public static final int shop_title_using_effects = 0x7f1206b0;

  public static final int shop_top_item_count = 0x7f1206b1;

  public static final int short_break_duration_key = 0x7f1206b2;

  public static final int show_all_time = 0x7f1206b3;

  public static final int show_archive = 0x7f1206b4;

  public static final int show_next_7_days = 0x7f1206b5;

  public static final int show_today_only = 0x7f1206b6;

  public static final int sign_in_with_qq = 0x7f1206b7;

  public static final int single = 0x7f1206b8;

  public static final int six = 0x7f1206b9;

  public static final int skip_break = 0x7f1206ba;

  public static final int skip_long_break = 0x7f1206bb;

  public static final int skip_short_break = 0x7f1206bc;

  public static final int small_break_minute_picker_summary = 0x7f1206bd;

  public static final int small_break_minute_picker_title = 0x7f1206be;

  public static final int small_break_time_minutes_default_value = 0x7f1206bf;

  public static final int sold_out = 0x7f1206c0;

  public static final int sold_out_tomatoes = 0x7f1206c1;

  public static final int sort_asc = 0x7f1206c2;

  public static final int sort_coin = 0x7f1206c3;

  public static final int sort_custom = 0x7f1206c4;

  public static final int sort_desc = 0x7f1206c5;

  public static final int sort_difficulty_degree = 0x7f1206c6;

  public static final int sort_exp = 0x7f1206c7;

  public static final int sort_price = 0x7f1206c8;

  public static final int sort_stock_num = 0x7f1206c9;

  public static final int sort_title = 0x7f1206ca;

  public static final int sort_urgency_degree = 0x7f1206cb;

  public static final int special_task_desc = 0x7f1206cc;

  public static final int special_task_desc_detail = 0x7f1206cd;

  public static final int splitties_views_dsl_ide_preview_package_name_suffix = 0x7f1206ce;

  public static final int start = 0x7f1206cf;

  public static final int start_long_break = 0x7f1206d0;

  public static final int start_long_break_after_key = 0x7f1206d1;

  public static final int start_short_break = 0x7f1206d2;

  public static final int start_tametu = 0x7f1206d3;

  public static final int starter_task_check_unstarted_task = 0x7f1206d4;

  public static final int starter_task_check_unstarted_task_desc = 0x7f1206d5;

  public static final int starter_task_compact_mode_content = 0x7f1206d6;

  public static final int starter_task_compact_mode_remark = 0x7f1206d7;

  public static final int starter_task_compatibility = 0x7f1206d8;

  public static final int starter_task_compatibility_desc = 0x7f1206d9;

  public static final int starter_task_content = 0x7f1206da;

  public static final int starter_task_remark = 0x7f1206db;

  public static final int starter_task_shop_content = 0x7f1206dc;

  public static final int starter_task_shop_remark = 0x7f1206dd;

  public static final int statistics_complete_count = 0x7f1206de;

  public static final int statistics_give_up_count = 0x7f1206df;

  public static final int statistics_no_data = 0x7f1206e0;

  public static final int statistics_overdue_count = 0x7f1206e1;

  public static final int statistics_time_1year = 0x7f1206e2;

  public static final int statistics_time_30days = 0x7f1206e3;

  public static final int statistics_time_3months = 0x7f1206e4;

  public static final int statistics_time_7days = 0x7f1206e5;

  public static final int statistics_time_all_time = 0x7f1206e6;

  public static final int statistics_time_several_days = 0x7f1206e7;

  public static final int statistics_toolbar_title = 0x7f1206e8;

  public static final int status_bar_notification_info_overflow = 0x7f1206e9;

  public static final int status_coin_card_title = 0x7f1206ea;

  public static final int status_coin_excepted_gain = 0x7f1206eb;

  public static final int status_coin_today_changed = 0x7f1206ec;

  public static final int status_coin_total_amount = 0x7f1206ed;

  public static final int status_finish_fore = 0x7f1206ee;

  public static final int status_input_steps = 0x7f1206ef;

  public static final int status_input_steps_failed = 0x7f1206f0;

  public static final int status_input_steps_success = 0x7f1206f1;

  public static final int status_pomodoro_card_title = 0x7f1206f2;

  public static final int status_pomodoros_today_focus = 0x7f1206f3;

  public static final int status_sport_step_cnt = 0x7f1206f4;

  public static final int status_sport_title = 0x7f1206f5;

  public static final int status_today_tomato_earned = 0x7f1206f6;

  public static final int status_tomato_total_amount = 0x7f1206f7;

  public static final int status_toolbar_title = 0x7f1206f8;

  public static final int status_total_level = 0x7f1206f9;

  public static final int step = 0x7f1206fa;

  public static final int step_bar = 0x7f1206fb;

  public static final int step_bar_chart_title = 0x7f1206fc;

  public static final int step_counter = 0x7f1206fd;

  public static final int step_to_str = 0x7f1206fe;

  public static final int stock_not_enough = 0x7f1206ff;

  public static final int sub_task_delete_message = 0x7f120700;

  public static final int submit = 0x7f120701;

  public static final int submit_activity = 0x7f120702;

  public static final int summary_collapsed_preference_list = 0x7f120703;

  /**
   * Lowercase sun, index 0x704 = 1796; the capitalised Sun is index 28.
   */
  public static final int sun = 0x7f120704;

  public static final int swipe_action_delete = 0x7f120705;

  public static final int swipe_action_edit = 0x7f120706;

  public static final int swipe_action_finish = 0x7f120707;

  public static final int swipe_action_finish_no_dialog = 0x7f120708;

  public static final int swipe_action_give_up = 0x7f120709;

  public static final int swipe_action_null = 0x7f12070a;

  public static final int swipe_action_timer = 0x7f12070b;

  public static final int switch_app_widget_simulate_dark_background = 0x7f12070c;

  public static final int switch_asc = 0x7f12070d;

  public static final int switch_auto_backup_to_download_dir = 0x7f12070e;

  public static final int switch_auto_use = 0x7f12070f;

  public static final int switch_auto_use_purchased_item = 0x7f120710;

  public static final int switch_cloud_auto_backup_ignore_media = 0x7f120711;

  public static final int switch_display_24_hours_display = 0x7f120712;

  public static final int switch_enable_cloud_auto_backup = 0x7f120713;

  public static final int switch_enable_webdav_auto_backup = 0x7f120714;

  public static final int synthesis_effects = 0x7f120715;

  public static final int synthesis_item_delete_message = 0x7f120716;

  public static final int synthesis_item_delete_title = 0x7f120717;

  public static final int synthesis_item_failed = 0x7f120718;

  public static final int synthesised_item = 0x7f120719;

  public static final int synthetic_formula_not_found = 0x7f12071a;

  public static final int system_achievement_list_undeleteable = 0x7f12071b;

  public static final int tab_board = 0x7f12071c;

  public static final int tab_inventory = 0x7f12071d;

  public static final int tab_market = 0x7f12071e;

  public static final int tab_moments = 0x7f12071f;

  public static final int tab_shop = 0x7f120720;

  public static final int tab_team = 0x7f120721;

  public static final int tag_deadline = 0x7f120722;

  public static final int tag_deadline_v2_relative = 0x7f120723;

  public static final int tag_deadline_v2_relative_special = 0x7f120724;

  public static final int tag_deadline_v2_with_date = 0x7f120725;

  public static final int tag_deadline_v2_with_time = 0x7f120726;

  public static final int tag_deadline_with_time = 0x7f120727;

  public static final int tag_every = 0x7f120728;

  public static final int tag_frozen = 0x7f120729;

  public static final int tag_local = 0x7f12072a;

  public static final int tag_local_daily = 0x7f12072b;

  public static final int tag_local_every_2_days = 0x7f12072c;

  public static final int tag_local_every_2_weeks = 0x7f12072d;

  public static final int tag_local_monthly = 0x7f12072e;

  public static final int tag_local_single = 0x7f12072f;

  public static final int tag_local_unlimited = 0x7f120730;

  public static final int tag_local_weekly = 0x7f120731;

  public static final int tag_repeat_custom_days = 0x7f120732;

  public static final int tag_start = 0x7f120733;

  public static final int tag_start_v2_relative = 0x7f120734;

  public static final int tag_start_v2_relative_special = 0x7f120735;

  public static final int tag_start_v2_with_date = 0x7f120736;

  public static final int tag_start_v2_with_time = 0x7f120737;

  public static final int tag_team = 0x7f120738;

  public static final int tag_team_daily = 0x7f120739;

  public static final int tag_team_every_2_days = 0x7f12073a;

  public static final int tag_team_every_2_weeks = 0x7f12073b;

  public static final int tag_team_monthly = 0x7f12073c;

  public static final int tag_team_single = 0x7f12073d;

  public static final int tag_team_weekly = 0x7f12073e;

  public static final int tametu_completion_alert_message = 0x7f12073f;

  public static final int tametu_completion_notification_message = 0x7f120740;

  public static final int target_edit_error = 0x7f120741;

  public static final int task_counter_process = 0x7f120742;

  public static final int task_detail_tomatoes_count_display_text = 0x7f120743;

  public static final int task_details_tap_to_view_feelings = 0x7f120744;

  public static final int task_line_chart_title = 0x7f120745;

  public static final int task_on_hand_count_key = 0x7f120746;

  public static final int task_restart = 0x7f120747;

  public static final int task_type_counter = 0x7f120748;

  public static final int task_type_normal = 0x7f120749;

  public static final int task_type_penalty = 0x7f12074a;

  public static final int tasks_statistic_current_streak = 0x7f12074b;

  public static final int team = 0x7f12074c;

  public static final int team_activity_create = 0x7f12074d;

  public static final int team_activity_finish = 0x7f12074e;

  public static final int team_activity_finish_and_submit = 0x7f12074f;

  public static final int team_add_attr_desc_title = 0x7f120750;

  public static final int team_add_cancel = 0x7f120751;

  public static final int team_add_change_head = 0x7f120752;

  public static final int team_add_choose_local_photo = 0x7f120753;

  public static final int team_add_choose_local_photo_document = 0x7f120754;

  public static final int team_add_not_repeat = 0x7f120755;

  public static final int team_add_photo_permission = 0x7f120756;

  public static final int team_add_remind_time_not_complete = 0x7f120757;

  public static final int team_add_repeat_day = 0x7f120758;

  public static final int team_add_repeat_month = 0x7f120759;

  public static final int team_add_repeat_two_day = 0x7f12075a;

  public static final int team_add_repeat_two_week = 0x7f12075b;

  public static final int team_add_repeat_week = 0x7f12075c;

  public static final int team_add_set_repeat = 0x7f12075d;

  public static final int team_add_take_photo = 0x7f12075e;

  public static final int team_add_time_error = 0x7f12075f;

  public static final int team_add_without_attr_toast = 0x7f120760;

  public static final int team_attr = 0x7f120761;

  public static final int team_base_information = 0x7f120762;

  public static final int team_coin_reward = 0x7f120763;

  public static final int team_cycle_end_time = 0x7f120764;

  public static final int team_cycle_start_time = 0x7f120765;

  public static final int team_ddl = 0x7f120766;

  public static final int team_dialog_report_title = 0x7f120767;

  public static final int team_end = 0x7f120768;

  public static final int team_exp = 0x7f120769;

  public static final int team_first_finishable_time = 0x7f12076a;

  public static final int team_get_next_task_already = 0x7f12076b;

  public static final int team_get_next_task_success = 0x7f12076c;

  public static final int team_joined = 0x7f12076d;

  public static final int team_like_text = 0x7f12076e;

  public static final int team_list_sort_by_rank = 0x7f12076f;

  public static final int team_list_sort_by_time = 0x7f120770;

  public static final int team_member = 0x7f120771;

  public static final int team_member_follow = 0x7f120772;

  public static final int team_member_follow_together = 0x7f120773;

  public static final int team_member_followed = 0x7f120774;

  public static final int team_menu_end = 0x7f120775;

  public static final int team_remark = 0x7f120776;

  public static final int team_repeat = 0x7f120777;

  public static final int team_search_empty_text = 0x7f120778;

  public static final int team_setting_dialog_category = 0x7f120779;

  public static final int team_sign_end = 0x7f12077a;

  public static final int team_start_time = 0x7f12077b;

  public static final int team_tag_empty_text = 0x7f12077c;

  public static final int team_task_can_not_get = 0x7f12077d;

  public static final int team_task_get = 0x7f12077e;

  public static final int team_task_got = 0x7f12077f;

  public static final int team_task_uneditable = 0x7f120780;

  public static final int team_time_end = 0x7f120781;

  public static final int team_to_do = 0x7f120782;

  public static final int team_toast_end_success = 0x7f120783;

  public static final int team_toast_join_success = 0x7f120784;

  public static final int team_toast_quit_success = 0x7f120785;

  public static final int test_connection = 0x7f120786;

  public static final int text_btn_hide = 0x7f120787;

  public static final int textview_placeholder_calculating = 0x7f120788;

  public static final int three = 0x7f120789;

  /**
   * Lowercase thu, index 0x78a = 1930, is spelled differently from the capitalised Thur (index
   * 0x1d = 29), so the two names do not pair up by case alone.
   */
  public static final int thu = 0x7f12078a;

  public static final int til_coin_hint = 0x7f12078b;

  public static final int til_coin_max_hint = 0x7f12078c;

  public static final int til_coin_min_hint = 0x7f12078d;

  public static final int til_import_price = 0x7f12078e;

  public static final int time_the_next_day = 0x7f12078f;

  public static final int timer_preference_category_title = 0x7f120790;

  public static final int timer_preference_misc_title = 0x7f120791;

  public static final int timer_preference_remind_title = 0x7f120792;

  public static final int timer_preference_reward_title = 0x7f120793;

  public static final int title_activity_YBLogin = 0x7f120794;

  public static final int title_activity_about = 0x7f120795;

  public static final int title_activity_achievement = 0x7f120796;

  public static final int title_activity_add_achievement_category = 0x7f120797;

  public static final int title_activity_add_category = 0x7f120798;

  public static final int title_activity_add_shop_item = 0x7f120799;

  public static final int title_activity_add_team_item = 0x7f12079a;

  public static final int title_activity_add_to_do_item = 0x7f12079b;

  public static final int title_activity_add_user_achievement = 0x7f12079c;

  public static final int title_activity_backup = 0x7f12079d;

  public static final int title_activity_backup_setting = 0x7f12079e;

  public static final int title_activity_coin = 0x7f12079f;

  public static final int title_activity_custom_attribute = 0x7f1207a0;

  public static final int title_activity_custom_sound_effect = 0x7f1207a1;

  public static final int title_activity_degree_desc = 0x7f1207a2;

  public static final int title_activity_edit_achievement_category = 0x7f1207a3;

  public static final int title_activity_edit_category = 0x7f1207a4;

  public static final int title_activity_edit_team_item = 0x7f1207a5;

  public static final int title_activity_edit_to_do_item = 0x7f1207a6;

  public static final int title_activity_edit_user_achievement = 0x7f1207a7;

  public static final int title_activity_exp = 0x7f1207a8;

  public static final int title_activity_feedback = 0x7f1207a9;

  public static final int title_activity_feelings = 0x7f1207aa;

  public static final int title_activity_history = 0x7f1207ab;

  public static final int title_activity_inventory_record = 0x7f1207ac;

  public static final int title_activity_login = 0x7f1207ad;

  public static final int title_activity_main = 0x7f1207ae;

  public static final int title_activity_new_default = 0x7f1207af;

  public static final int title_activity_pomodoro_record = 0x7f1207b0;

  public static final int title_activity_profile = 0x7f1207b1;

  public static final int title_activity_settings = 0x7f1207b2;

  public static final int title_activity_shop = 0x7f1207b3;

  public static final int title_activity_team = 0x7f1207b4;

  public static final int title_activity_team_member = 0x7f1207b5;

  public static final int title_activity_to_do_item_detail = 0x7f1207b6;

  public static final int title_activity_user = 0x7f1207b7;

  public static final int title_activity_user_mine = 0x7f1207b8;

  public static final int title_activity_user_team = 0x7f1207b9;

  public static final int title_add_team_dialog = 0x7f1207ba;

  public static final int title_auto_backup_interval = 0x7f1207bb;

  public static final int title_board = 0x7f1207bc;

  public static final int title_community = 0x7f1207bd;

  public static final int title_delete_account = 0x7f1207be;

  public static final int title_delete_local_data = 0x7f1207bf;

  public static final int title_dialog_default_coin_number_subtask = 0x7f1207c0;

  public static final int title_dialog_finish_times = 0x7f1207c1;

  public static final int title_dialog_synthesis = 0x7f1207c2;

  public static final int title_dialog_task_tag_color = 0x7f1207c3;

  public static final int title_dialog_unstarted_repeat_task = 0x7f1207c4;

  public static final int title_dialog_unstarted_task = 0x7f1207c5;

  public static final int title_fragment_add_user_achievement = 0x7f1207c6;

  public static final int title_fragment_user_achievement = 0x7f1207c7;

  public static final int title_input_item_reward = 0x7f1207c8;

  public static final int title_lab = 0x7f1207c9;

  public static final int title_lab_new = 0x7f1207ca;

  public static final int title_me = 0x7f1207cb;

  public static final int title_module_config = 0x7f1207cc;

  public static final int title_page_edit_synthesis_formula = 0x7f1207cd;

  public static final int title_page_new_synthesis_formula = 0x7f1207ce;

  public static final int title_searching_tab_market = 0x7f1207cf;

  public static final int title_searching_tab_team = 0x7f1207d0;

  public static final int title_searching_tab_user = 0x7f1207d1;

  public static final int title_settings_dialog = 0x7f1207d2;

  public static final int title_statistics = 0x7f1207d3;

  public static final int title_status = 0x7f1207d4;

  public static final int title_synthesis_page = 0x7f1207d5;

  public static final int title_synthetic_material = 0x7f1207d6;

  public static final int title_synthetic_result = 0x7f1207d7;

  public static final int title_web_dav_setting = 0x7f1207d8;

  public static final int to_create_a = 0x7f1207d9;

  public static final int to_do_adapter_not_start_yet = 0x7f1207da;

  public static final int to_do_adapter_team_task_cannot_give_up = 0x7f1207db;

  public static final int to_do_all_time = 0x7f1207dc;

  public static final int to_do_ask_repeat = 0x7f1207dd;

  public static final int to_do_ask_repeat_next_deadline = 0x7f1207de;

  public static final int to_do_content_unlimited_completed_times = 0x7f1207df;

  public static final int to_do_detail_delete_failed = 0x7f1207e0;

  public static final int to_do_detail_delete_history = 0x7f1207e1;

  public static final int to_do_detail_delete_history_failed = 0x7f1207e2;

  public static final int to_do_detail_delete_history_success = 0x7f1207e3;

  public static final int to_do_detail_delete_message = 0x7f1207e4;

  public static final int to_do_detail_delete_multiply_message = 0x7f1207e5;

  public static final int to_do_detail_delete_success = 0x7f1207e6;

  public static final int to_do_detail_delete_title = 0x7f1207e7;

  public static final int to_do_detail_end_at = 0x7f1207e8;

  public static final int to_do_detail_remind = 0x7f1207e9;

  public static final int to_do_detail_reward = 0x7f1207ea;

  public static final int to_do_detail_set_to_finish = 0x7f1207eb;

  public static final int to_do_detail_set_to_finish_message = 0x7f1207ec;

  public static final int to_do_detail_start = 0x7f1207ed;

  public static final int to_do_detail_status_completed = 0x7f1207ee;

  public static final int to_do_detail_status_gave_up = 0x7f1207ef;

  public static final int to_do_detail_status_out_of_date = 0x7f1207f0;

  public static final int to_do_detail_status_uncompleted = 0x7f1207f1;

  public static final int to_do_detail_target_times = 0x7f1207f2;

  public static final int to_do_detail_type = 0x7f1207f3;

  public static final int to_do_detail_type_local = 0x7f1207f4;

  public static final int to_do_detail_type_local_count_type = 0x7f1207f5;

  public static final int to_do_detail_type_team = 0x7f1207f6;

  public static final int to_do_exp = 0x7f1207f7;

  public static final int to_do_filter_apply_only_to_cur_list = 0x7f1207f8;

  public static final int to_do_filter_do_not_fold_any_tasks = 0x7f1207f9;

  public static final int to_do_filter_fold_in_7_days = 0x7f1207fa;

  public static final int to_do_filter_fold_today = 0x7f1207fb;

  public static final int to_do_finish_target_times = 0x7f1207fc;

  public static final int to_do_get_coins = 0x7f1207fd;

  public static final int to_do_got_exp = 0x7f1207fe;

  public static final int to_do_item_action_deadline = 0x7f1207ff;

  public static final int to_do_item_detail_coin_reward = 0x7f120800;

  public static final int to_do_item_detail_coin_reward_var = 0x7f120801;

  public static final int to_do_item_detail_complete_reward = 0x7f120802;

  public static final int to_do_item_detail_completed_times = 0x7f120803;

  public static final int to_do_item_detail_edit_team_task = 0x7f120804;

  public static final int to_do_item_detail_give_up_message = 0x7f120805;

  public static final int to_do_item_detail_give_up_team_task = 0x7f120806;

  public static final int to_do_item_detail_give_up_title = 0x7f120807;

  public static final int to_do_item_detail_pushiment_give_up_message = 0x7f120808;

  public static final int to_do_item_overdue = 0x7f120809;

  public static final int to_do_list = 0x7f12080a;

  public static final int to_do_list_content = 0x7f12080b;

  public static final int to_do_more = 0x7f12080c;

  public static final int to_do_more_content = 0x7f12080d;

  public static final int to_do_next_7_days = 0x7f12080e;

  public static final int to_do_passed_finishable_time = 0x7f12080f;

  public static final int to_do_remark_auto_overdue = 0x7f120810;

  public static final int to_do_selecting_card = 0x7f120811;

  public static final int to_do_slide_bar = 0x7f120812;

  public static final int to_do_slide_bar_content = 0x7f120813;

  public static final int to_do_taptarget_content = 0x7f120814;

  public static final int to_do_taptarget_nav = 0x7f120815;

  public static final int to_do_taptarget_nav_content = 0x7f120816;

  public static final int to_do_taptarget_new = 0x7f120817;

  public static final int to_do_team_task_finish_success = 0x7f120818;

  public static final int to_do_toast_reshow_header = 0x7f120819;

  public static final int to_do_unstart_hint = 0x7f12081a;

  public static final int toast_clear_achievement_success = 0x7f12081b;

  public static final int toast_clear_history_success = 0x7f12081c;

  public static final int toast_got_coins = 0x7f12081d;

  public static final int toast_hint_not_enough_tomatoes = 0x7f12081e;

  public static final int toast_message = 0x7f12081f;

  public static final int toast_message_failed_to_call_email_app = 0x7f120820;

  public static final int toast_reset_coin_success = 0x7f120821;

  public static final int toast_show_check_repeat_failed = 0x7f120822;

  public static final int toast_tomato_earned = 0x7f120823;

  public static final int today = 0x7f120824;

  public static final int today_finished = 0x7f120825;

  public static final int today_with_time = 0x7f120826;

  public static final int tomato_total_count = 0x7f120827;

  public static final int tomatoes_action_eat = 0x7f120828;

  public static final int tomatoes_action_sell = 0x7f120829;

  public static final int tomatoes_eat_reward_desc = 0x7f12082a;

  public static final int tomatoes_sell_reward_desc = 0x7f12082b;

  public static final int tomorrow = 0x7f12082c;

  public static final int tomorrow_with_time = 0x7f12082d;

  public static final int top = 0x7f12082e;

  public static final int total_exp = 0x7f12082f;

  public static final int translator_credit = 0x7f120830;

  /**
   * Lowercase tue, index 0x831 = 2097; the capitalised Tue is index 30.
   */
  public static final int tue = 0x7f120831;

  public static final int two = 0x7f120832;

  public static final int u_finished = 0x7f120833;

  public static final int ucrop_crop = 0x7f120834;

  public static final int ucrop_error_input_data_is_absent = 0x7f120835;

  public static final int ucrop_label_edit_photo = 0x7f120836;

  public static final int ucrop_label_original = 0x7f120837;

  public static final int ucrop_menu_crop = 0x7f120838;

  public static final int ucrop_mutate_exception_hint = 0x7f120839;

  public static final int ucrop_rotate = 0x7f12083a;

  public static final int ucrop_scale = 0x7f12083b;

  public static final int undo = 0x7f12083c;

  public static final int undo_complete_sub_task = 0x7f12083d;

  public static final int undo_finish = 0x7f12083e;

  public static final int undo_share_to_market = 0x7f12083f;

  public static final int undo_success = 0x7f120840;

  public static final int unfreeze = 0x7f120841;

  public static final int unknown = 0x7f120842;

  public static final int unlimited = 0x7f120843;

  public static final int unlock_achievement_time_desc = 0x7f120844;

  public static final int unlock_user_achievement = 0x7f120845;

  public static final int update_time = 0x7f120846;

  public static final int upload_failed_message = 0x7f120847;

  public static final int uploading_picture = 0x7f120848;

  public static final int upsdk_app_download_info_new = 0x7f120849;

  public static final int upsdk_app_download_installing = 0x7f12084a;

  public static final int upsdk_app_size = 0x7f12084b;

  public static final int upsdk_app_version = 0x7f12084c;

  public static final int upsdk_appstore_install = 0x7f12084d;

  public static final int upsdk_apptouch_store_url = 0x7f12084e;

  public static final int upsdk_cancel = 0x7f12084f;

  public static final int upsdk_checking_update_prompt = 0x7f120850;

  public static final int upsdk_choice_update = 0x7f120851;

  public static final int upsdk_detail = 0x7f120852;

  public static final int upsdk_getting_message_fail_prompt_toast = 0x7f120853;

  public static final int upsdk_mobile_dld_warn = 0x7f120854;

  public static final int upsdk_no_available_network_prompt_toast = 0x7f120855;

  public static final int upsdk_ota_app_name = 0x7f120856;

  public static final int upsdk_ota_cancel = 0x7f120857;

  public static final int upsdk_ota_force_cancel_new = 0x7f120858;

  public static final int upsdk_ota_notify_updatebtn = 0x7f120859;

  public static final int upsdk_ota_title = 0x7f12085a;

  public static final int upsdk_storage_utils = 0x7f12085b;

  public static final int upsdk_store_url = 0x7f12085c;

  public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 0x7f12085d;

  public static final int upsdk_third_app_dl_install_failed = 0x7f12085e;

  public static final int upsdk_third_app_dl_sure_cancel_download = 0x7f12085f;

  public static final int upsdk_update_check_no_new_version = 0x7f120860;

  public static final int urgency_degree = 0x7f120861;

  public static final int used_item = 0x7f120862;

  public static final int user_achievement_category_delete_success = 0x7f120863;

  public static final int user_achievement_category_desc = 0x7f120864;

  public static final int user_achievement_category_empty_text = 0x7f120865;

  public static final int user_achievement_category_name = 0x7f120866;

  public static final int user_achievement_delete_message = 0x7f120867;

  public static final int user_achievement_delete_title = 0x7f120868;

  public static final int user_achievement_empty_text = 0x7f120869;

  public static final int user_achievement_name = 0x7f12086a;

  public static final int user_achievement_not_empty_list_undeleteable = 0x7f12086b;

  public static final int user_achievement_shop_item_reward_title = 0x7f12086c;

  public static final int user_achievemnt_category_info = 0x7f12086d;

  public static final int user_activity_empty_hint = 0x7f12086e;

  public static final int user_activity_shop_empty_hint = 0x7f12086f;

  public static final int user_activity_shop_title = 0x7f120870;

  public static final int user_follow = 0x7f120871;

  public static final int user_follow_list = 0x7f120872;

  public static final int user_follower_list = 0x7f120873;

  public static final int user_not_found_activites = 0x7f120874;

  public static final int user_not_found_team = 0x7f120875;

  public static final int user_search_empty_text = 0x7f120876;

  public static final int user_team = 0x7f120877;

  public static final int user_team_doing = 0x7f120878;

  public static final int user_team_ended = 0x7f120879;

  public static final int user_team_hide_ended = 0x7f12087a;

  public static final int user_team_show_all = 0x7f12087b;

  public static final int using_days_streaks_exchange_endurance = 0x7f12087c;

  public static final int v7_preference_off = 0x7f12087d;

  public static final int v7_preference_on = 0x7f12087e;

  public static final int vibrate_custom = 0x7f12087f;

  public static final int vibrate_custom_desc = 0x7f120880;

  public static final int vibrate_disable = 0x7f120881;

  public static final int vibrate_long = 0x7f120882;

  public static final int vibrate_mode = 0x7f120883;

  public static final int vibrate_short = 0x7f120884;

  public static final int view_creator = 0x7f120885;

  public static final int view_team = 0x7f120886;

  public static final int vip = 0x7f120887;

  public static final int vip_extension_theme_color = 0x7f120888;

  public static final int vip_version = 0x7f120889;

  public static final int warning_switch_timer_mode_when_pomodoro_counting = 0x7f12088a;

  public static final int warning_switch_timer_mode_when_timing = 0x7f12088b;

  public static final int web_dav_account = 0x7f12088c;

  public static final int web_dav_create_directory_failed = 0x7f12088d;

  public static final int web_dav_create_file_failed = 0x7f12088e;

  public static final int web_dav_password = 0x7f12088f;

  public static final int web_dav_test_failed = 0x7f120890;

  public static final int web_dav_test_success = 0x7f120891;

  public static final int web_dav_url = 0x7f120892;

  public static final int webdav_account = 0x7f120893;

  public static final int webdav_configuration = 0x7f120894;

  public static final int webdav_lifeup_hint = 0x7f120895;

  public static final int webdav_password = 0x7f120896;

  public static final int webdav_url = 0x7f120897;

  /**
   * Lowercase wed, index 0x898 = 2200; the capitalised Wed is index 31.
   */
  public static final int wed = 0x7f120898;

  public static final int weekday_task_desc_detail = 0x7f120899;

  public static final int weekdays = 0x7f12089a;

  public static final int weekly = 0x7f12089b;

  public static final int weekly_task_desc = 0x7f12089c;

  public static final int weekly_task_desc_detail = 0x7f12089d;

  public static final int welcome = 0x7f12089e;

  public static final int welcome_page = 0x7f12089f;

  public static final int welcome_to_shop = 0x7f1208a0;

  public static final int welcome_to_shop_desc = 0x7f1208a1;

  public static final int widget_empty = 0x7f1208a2;

  public static final int widget_init_state_desc = 0x7f1208a3;

  public static final int widget_refresh_failed = 0x7f1208a4;

  public static final int widget_refresh_success = 0x7f1208a5;

  public static final int widget_today_progress = 0x7f1208a6;

  public static final int withdrawal_desc = 0x7f1208a7;

  public static final int withdrawal_fail = 0x7f1208a8;

  public static final int withdrawal_success = 0x7f1208a9;

  public static final int work_minute_picker_summary = 0x7f1208aa;

  public static final int work_minute_picker_title = 0x7f1208ab;

  public static final int work_session_count_key = 0x7f1208ac;

  public static final int work_time_minutes_default_value = 0x7f1208ad;

  public static final int workday_task_desc = 0x7f1208ae;

  public static final int xml_add_to_content = 0x7f1208af;

  public static final int xml_add_to_do_attrs = 0x7f1208b0;

  public static final int xml_add_to_do_basic_header = 0x7f1208b1;

  public static final int xml_add_to_do_bouns_header = 0x7f1208b2;

  public static final int xml_add_to_do_coins_title = 0x7f1208b3;

  public static final int xml_add_to_do_complete_reward = 0x7f1208b4;

  public static final int xml_add_to_do_deadline = 0x7f1208b5;

  public static final int xml_add_to_do_difficulty = 0x7f1208b6;

  public static final int xml_add_to_do_exp_title = 0x7f1208b7;

  public static final int xml_add_to_do_extra_header = 0x7f1208b8;

  public static final int xml_add_to_do_more_options = 0x7f1208b9;

  public static final int xml_add_to_do_remark = 0x7f1208ba;

  public static final int xml_add_to_do_remind_date = 0x7f1208bb;

  public static final int xml_add_to_do_repeat = 0x7f1208bc;

  public static final int xml_add_to_do_set_ignore = 0x7f1208bd;

  public static final int xml_add_to_do_set_time = 0x7f1208be;

  public static final int xml_add_to_do_start_time = 0x7f1208bf;

  public static final int xml_add_to_do_target_times = 0x7f1208c0;

  public static final int xml_add_to_do_task_type = 0x7f1208c1;

  public static final int xml_add_to_do_urgency = 0x7f1208c2;

  public static final int xml_add_user_achievment_complete_reward = 0x7f1208c3;

  public static final int xml_backup_backup = 0x7f1208c4;

  public static final int xml_backup_cloud_setting = 0x7f1208c5;

  public static final int xml_backup_cloud_setting_desc = 0x7f1208c6;

  public static final int xml_backup_desc = 0x7f1208c7;

  public static final int xml_backup_restore = 0x7f1208c8;

  public static final int xml_backup_restore_desc = 0x7f1208c9;

  public static final int xml_category_add = 0x7f1208ca;

  public static final int xml_clear_achievements = 0x7f1208cb;

  public static final int xml_clear_achievements_desc = 0x7f1208cc;

  public static final int xml_clear_coin = 0x7f1208cd;

  public static final int xml_clear_coin_desc = 0x7f1208ce;

  public static final int xml_clear_exp = 0x7f1208cf;

  public static final int xml_clear_exp_desc = 0x7f1208d0;

  public static final int xml_clear_history = 0x7f1208d1;

  public static final int xml_clear_history_desc = 0x7f1208d2;

  public static final int xml_clear_system_achievements = 0x7f1208d3;

  public static final int xml_clear_system_achievements_desc = 0x7f1208d4;

  public static final int xml_history_edit_completed_time = 0x7f1208d5;

  public static final int xml_login_third_login = 0x7f1208d6;

  public static final int xml_repeat = 0x7f1208d7;

  public static final int xml_reset = 0x7f1208d8;

  public static final int xml_team_attrs = 0x7f1208d9;

  public static final int xml_team_basic_header = 0x7f1208da;

  public static final int xml_team_bouns_header = 0x7f1208db;

  public static final int xml_team_difficulty = 0x7f1208dc;

  public static final int xml_team_end_date = 0x7f1208dd;

  public static final int xml_team_extra_header = 0x7f1208de;

  public static final int xml_team_first_end_time = 0x7f1208df;

  public static final int xml_team_first_start_time = 0x7f1208e0;

  public static final int xml_team_join_end_time = 0x7f1208e1;

  public static final int xml_team_remark = 0x7f1208e2;

  public static final int xml_team_start_date = 0x7f1208e3;

  public static final int xml_team_to_do = 0x7f1208e4;

  public static final int xml_team_urgency = 0x7f1208e5;

  public static final int xml_user_activity_title = 0x7f1208e6;

  public static final int xml_user_attribution_header = 0x7f1208e7;

  public static final int yb_network_problem = 0x7f1208e8;

  /**
   * yearly, index 0x8e9 = 2281. With yesterday and the last few names it fills the top of the
   * range.
   */
  public static final int yearly = 0x7f1208e9;

  public static final int yesterday = 0x7f1208ea;

  public static final int yesterday_with_time = 0x7f1208eb;

  public static final int zh_feedback_method = 0x7f1208ec;

  public static final int zh_feedback_method_internal = 0x7f1208ed;

  /**
   * Highest index here, 0x8ee = 2286, or 2131886080 + 2286 = 2131888366 as a decimal int. Because
   * indices are not consecutive, 2285 constants are declared below this top index. Because the top
   * byte is 0x7f, every value stays a positive int.
   */
  public static final int zh_feedback_method_txc = 0x7f1208ee;

  /**
   * A private constructor, together with the final class modifier, means the class is never
   * instantiated or subclassed, so its constants are reached only through static access.
   */
  private R$string() {}
}

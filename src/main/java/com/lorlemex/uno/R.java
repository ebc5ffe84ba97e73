package com.lorlemex.uno;

public final class R {
    public static final class array {
        public static final int players_count=0x7f0a0000;
    }
    public static final class attr {
        public static final int adSize=0x7f010000;
        public static final int adSizes=0x7f010001;
        public static final int adUnitId=0x7f010002;
        public static final int customFont=0x7f010003;
        public static final int imageAspectRatioAdjust=0x7f010004;
        public static final int imageAspectRatio=0x7f010005;
        public static final int circleCrop=0x7f010006;
        public static final int buttonSize=0x7f010007;
        public static final int colorScheme=0x7f010008;
        public static final int scopeUris=0x7f010009;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f0b0000;
        public static final int common_google_signin_btn_text_dark=0x7f0b001d;
        public static final int common_google_signin_btn_text_dark_default=0x7f0b0001;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f0b0002;
        public static final int common_google_signin_btn_text_dark_focused=0x7f0b0003;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f0b0004;
        public static final int common_google_signin_btn_text_light=0x7f0b001e;
        public static final int common_google_signin_btn_text_light_default=0x7f0b0005;
        public static final int common_google_signin_btn_text_light_disabled=0x7f0b0006;
        public static final int common_google_signin_btn_text_light_focused=0x7f0b0007;
        public static final int common_google_signin_btn_text_light_pressed=0x7f0b0008;
        public static final int common_plus_signin_btn_text_dark=0x7f0b001f;
        public static final int common_plus_signin_btn_text_dark_default=0x7f0b0009;
        public static final int common_plus_signin_btn_text_dark_disabled=0x7f0b000a;
        public static final int common_plus_signin_btn_text_dark_focused=0x7f0b000b;
        public static final int common_plus_signin_btn_text_dark_pressed=0x7f0b000c;
        public static final int common_plus_signin_btn_text_light=0x7f0b0020;
        public static final int common_plus_signin_btn_text_light_default=0x7f0b000d;
        public static final int common_plus_signin_btn_text_light_disabled=0x7f0b000e;
        public static final int common_plus_signin_btn_text_light_focused=0x7f0b000f;
        public static final int common_plus_signin_btn_text_light_pressed=0x7f0b0010;
        public static final int vk_black=0x7f0b0011;
        public static final int vk_black_pressed=0x7f0b0012;
        public static final int vk_clear=0x7f0b0013;
        public static final int vk_color=0x7f0b0014;
        public static final int vk_grey_color=0x7f0b0015;
        public static final int vk_light_color=0x7f0b0016;
        public static final int vk_share_blue_color=0x7f0b0017;
        public static final int vk_share_gray_line=0x7f0b0018;
        public static final int vk_share_link_color=0x7f0b0019;
        public static final int vk_share_link_title_color=0x7f0b001a;
        public static final int vk_share_top_blue_color=0x7f0b001b;
        public static final int vk_white=0x7f0b001c;
    }
    public static final class dimen {
        public static final int vk_share_dialog_padding=0x7f090001;
        public static final int vk_share_dialog_padding_top=0x7f090002;
        public static final int vk_share_dialog_view_padding=0x7f090000;
        public static final int vk_share_link_top_margin=0x7f090003;
        public static final int vk_share_send_text_size=0x7f090004;
        public static final int vk_share_settings_button_min_height=0x7f090005;
        public static final int vk_share_title_link_host_size=0x7f090006;
        public static final int vk_share_title_link_title_size=0x7f090007;
        public static final int vk_share_title_text_size=0x7f090008;
        public static final int vk_share_top_button_padding_left=0x7f090009;
        public static final int vk_share_top_button_padding_right=0x7f09000a;
        public static final int vk_share_top_image_margin=0x7f09000b;
        public static final int vk_share_top_line_margin=0x7f09000c;
        public static final int vk_share_top_panel_height=0x7f09000d;
        public static final int vk_share_top_title_margin=0x7f09000e;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone=0x7f020000;
        public static final int common_google_signin_btn_icon_dark=0x7f020001;
        public static final int common_google_signin_btn_icon_dark_disabled=0x7f020002;
        public static final int common_google_signin_btn_icon_dark_focused=0x7f020003;
        public static final int common_google_signin_btn_icon_dark_normal=0x7f020004;
        public static final int common_google_signin_btn_icon_dark_pressed=0x7f020005;
        public static final int common_google_signin_btn_icon_light=0x7f020006;
        public static final int common_google_signin_btn_icon_light_disabled=0x7f020007;
        public static final int common_google_signin_btn_icon_light_focused=0x7f020008;
        public static final int common_google_signin_btn_icon_light_normal=0x7f020009;
        public static final int common_google_signin_btn_icon_light_pressed=0x7f02000a;
        public static final int common_google_signin_btn_text_dark=0x7f02000b;
        public static final int common_google_signin_btn_text_dark_disabled=0x7f02000c;
        public static final int common_google_signin_btn_text_dark_focused=0x7f02000d;
        public static final int common_google_signin_btn_text_dark_normal=0x7f02000e;
        public static final int common_google_signin_btn_text_dark_pressed=0x7f02000f;
        public static final int common_google_signin_btn_text_light=0x7f020010;
        public static final int common_google_signin_btn_text_light_disabled=0x7f020011;
        public static final int common_google_signin_btn_text_light_focused=0x7f020012;
        public static final int common_google_signin_btn_text_light_normal=0x7f020013;
        public static final int common_google_signin_btn_text_light_pressed=0x7f020014;
        public static final int common_ic_googleplayservices=0x7f020015;
        public static final int common_plus_signin_btn_icon_dark=0x7f020016;
        public static final int common_plus_signin_btn_icon_dark_disabled=0x7f020017;
        public static final int common_plus_signin_btn_icon_dark_focused=0x7f020018;
        public static final int common_plus_signin_btn_icon_dark_normal=0x7f020019;
        public static final int common_plus_signin_btn_icon_dark_pressed=0x7f02001a;
        public static final int common_plus_signin_btn_icon_light=0x7f02001b;
        public static final int common_plus_signin_btn_icon_light_disabled=0x7f02001c;
        public static final int common_plus_signin_btn_icon_light_focused=0x7f02001d;
        public static final int common_plus_signin_btn_icon_light_normal=0x7f02001e;
        public static final int common_plus_signin_btn_icon_light_pressed=0x7f02001f;
        public static final int common_plus_signin_btn_text_dark=0x7f020020;
        public static final int common_plus_signin_btn_text_dark_disabled=0x7f020021;
        public static final int common_plus_signin_btn_text_dark_focused=0x7f020022;
        public static final int common_plus_signin_btn_text_dark_normal=0x7f020023;
        public static final int common_plus_signin_btn_text_dark_pressed=0x7f020024;
        public static final int common_plus_signin_btn_text_light=0x7f020025;
        public static final int common_plus_signin_btn_text_light_disabled=0x7f020026;
        public static final int common_plus_signin_btn_text_light_focused=0x7f020027;
        public static final int common_plus_signin_btn_text_light_normal=0x7f020028;
        public static final int common_plus_signin_btn_text_light_pressed=0x7f020029;
        public static final int ic_ab_app=0x7f02002a;
        public static final int ic_ab_done=0x7f02002b;
        public static final int vk_clear_shape=0x7f02002c;
        public static final int vk_gray_transparent_shape=0x7f02002d;
        public static final int vk_share_send_button_background=0x7f02002e;
    }
    public static final class id {
        public static final int adjust_height=0x7f0d0000;
        public static final int adjust_width=0x7f0d0001;
        public static final int none=0x7f0d0002;
        public static final int icon_only=0x7f0d0003;
        public static final int standard=0x7f0d0004;
        public static final int wide=0x7f0d0005;
        public static final int light=0x7f0d0008;
        public static final int dark=0x7f0d0007;
        public static final int auto=0x7f0d0006;
        public static final int layout_root=0x7f0d0009;
        public static final int gdxDialogsEnterTitle=0x7f0d000a;
        public static final int gdxDialogsEnterMessage=0x7f0d000b;
        public static final int gdxDialogsEditTextInput=0x7f0d000c;
        public static final int captcha_container=0x7f0d000d;
        public static final int progressBar=0x7f0d000e;
        public static final int imageView=0x7f0d000f;
        public static final int captchaAnswer=0x7f0d0010;
        public static final int progress=0x7f0d0011;
        public static final int copyUrl=0x7f0d0012;
        public static final int topBarLayout=0x7f0d0013;
        public static final int sendButtonLayout=0x7f0d0014;
        public static final int sendProgress=0x7f0d0015;
        public static final int sendButton=0x7f0d0016;
        public static final int postContentLayout=0x7f0d0017;
        public static final int shareText=0x7f0d0018;
        public static final int imagesScrollView=0x7f0d0019;
        public static final int imagesContainer=0x7f0d001a;
        public static final int attachmentLinkLayout=0x7f0d001b;
        public static final int linkTitle=0x7f0d001c;
        public static final int linkHost=0x7f0d001d;
        public static final int postSettingsLayout=0x7f0d001e;
    }
    public static final class integer {
        public static final int google_play_services_version=0x7f0c0000;
    }
    public static final class layout {
        public static final int gdxdialogs_inputtext=0x7f040000;
        public static final int vk_captcha_dialog=0x7f040001;
        public static final int vk_open_auth_dialog=0x7f040002;
        public static final int vk_share_dialog=0x7f040003;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class raw {
        public static final int gtm_analytics=0x7f060000;
    }
    public static final class string {
        public static final int _wins=0x7f070020;
        public static final int acra_toast=0x7f070021;
        public static final int an_error_occured_try_again=0x7f070022;
        public static final int app_name=0x7f070023;
        public static final int app_not_installed=0x7f070024;
        public static final int avatar_change_in_progress=0x7f070025;
        public static final int avatar_setup_label=0x7f070026;
        public static final int avatar_updated=0x7f070027;
        public static final int bet=0x7f070028;
        public static final int button_play=0x7f070029;
        public static final int button_rules=0x7f07002a;
        public static final int button_settings=0x7f07002b;
        public static final int by_games=0x7f07002c;
        public static final int by_reward=0x7f07002d;
        public static final int cancel=0x7f07002e;
        public static final int cannot_find_application_to_pick_image=0x7f07002f;
        public static final int change_avatar=0x7f070030;
        public static final int change_name=0x7f070031;
        public static final int chat=0x7f070032;
        public static final int chat_language=0x7f070033;
        public static final int check_inet_connection=0x7f070034;
        public static final int choose_color=0x7f070035;
        public static final int choose_image=0x7f070036;
        public static final int close=0x7f070037;
        public static final int coins=0x7f070038;
        public static final int coins_free=0x7f070039;
        public static final int colorpicker_dialog_button_cancel=0x7f07003a;
        public static final int complain=0x7f07003b;
        public static final int complain_sendt=0x7f07003c;
        public static final int contact_us=0x7f07003d;
        public static final int create_game=0x7f07003e;
        public static final int create_game_option_speed=0x7f07003f;
        public static final int dialog_create_game_invite_btn=0x7f070040;
        public static final int dialog_invite_play=0x7f070041;
        public static final int dialog_invited_accept=0x7f070042;
        public static final int dialog_invited_decline=0x7f070043;
        public static final int dialog_show_profile=0x7f070044;
        public static final int done=0x7f070045;
        public static final int err_no_connection=0x7f070046;
        public static final int err_room_join=0x7f070047;
        public static final int error_=0x7f070048;
        public static final int error_avatar_crop=0x7f070049;
        public static final int error_avatar_identify=0x7f07004a;
        public static final int error_avatar_resize=0x7f07004b;
        public static final int error_during_avatar_update=0x7f07004c;
        public static final int error_during_name_update=0x7f07004d;
        public static final int error_while_loading_friends_list=0x7f07004e;
        public static final int exit_game=0x7f07004f;
        public static final int exiting_app=0x7f070050;
        public static final int failed_to_retrieve_leaderboard=0x7f070051;
        public static final int fast_access_panel_chat=0x7f070052;
        public static final int fast_access_panel_menu=0x7f070053;
        public static final int fast_access_panel_newgame=0x7f070054;
        public static final int feedback=0x7f070055;
        public static final int find_friends=0x7f070056;
        public static final int friend_req_sendt=0x7f070057;
        public static final int friends=0x7f070058;
        public static final int from_camera=0x7f070059;
        public static final int from_gallery=0x7f07005a;
        public static final int game_not_found_or_ended=0x7f07005b;
        public static final int game_starts=0x7f07005c;
        public static final int gameoption_intervention_disabled=0x7f07005d;
        public static final int gameoption_intervention_enabled=0x7f07005e;
        public static final int gameoption_penalties_disabled=0x7f07005f;
        public static final int gameoption_penalties_enabled=0x7f070060;
        public static final int gameoption_players_count=0x7f070061;
        public static final int games_lastweek=0x7f070062;
        public static final int games_overall=0x7f070063;
        public static final int gamescreen_button_ready=0x7f070064;
        public static final int gamescreen_err_code_empty_deck=0x7f070065;
        public static final int gamescreen_err_code_queue=0x7f070066;
        public static final int gamescreen_err_code_take_not_allowed=0x7f070067;
        public static final int gamescreen_err_code_takes_already=0x7f070068;
        public static final int gamescreen_penalty_label=0x7f070069;
        public static final int gamescreen_uno_label=0x7f07006a;
        public static final int gamescreen_wrong_item=0x7f07006b;
        public static final int gameserver_connection_lost=0x7f07006c;
        public static final int gdx_version=0x7f07006d;
        public static final int get_coins=0x7f07006e;
        public static final int get_gift=0x7f07006f;
        public static final int get_ruby=0x7f070070;
        public static final int getting_servers_list=0x7f070071;
        public static final int interventions=0x7f070072;
        public static final int invitation_to_game=0x7f070073;
        public static final int leaderboard=0x7f070074;
        public static final int listview_empty_label=0x7f070075;
        public static final int logo=0x7f070076;
        public static final int my_request=0x7f070077;
        public static final int name_cannot_be_empty=0x7f070078;
        public static final int name_updated=0x7f070079;
        public static final int need_signin=0x7f07007a;
        public static final int next=0x7f07007b;
        public static final int no=0x7f07007c;
        public static final int no_connection_to_internet=0x7f07007d;
        public static final int no_data=0x7f07007e;
        public static final int no_email_clients_installed=0x7f07007f;
        public static final int not_now=0x7f070080;
        public static final int penalties=0x7f070081;
        public static final int play=0x7f070082;
        public static final int player_joined_to_game=0x7f070083;
        public static final int player_loose=0x7f070084;
        public static final int players=0x7f070085;
        public static final int please_wait=0x7f070086;
        public static final int popup_invite_list_choose_users_to_invite=0x7f070087;
        public static final int popup_profile_confirm_friendship=0x7f070088;
        public static final int popup_profile_friends_already=0x7f070089;
        public static final int popup_profile_send_friend_request=0x7f07008a;
        public static final int popup_profile_waiting_for_other_confirmation=0x7f07008b;
        public static final int press_again_to_exit=0x7f07008c;
        public static final int processing_auth=0x7f07008d;
        public static final int rate=0x7f07008e;
        public static final int rate_app_dialog_caption=0x7f07008f;
        public static final int rate_app_dialog_message=0x7f070090;
        public static final int rating=0x7f070091;
        public static final int ratingscreen_coinscount=0x7f070092;
        public static final int ratingscreen_gamescount=0x7f070093;
        public static final int ratingscreen_playername=0x7f070094;
        public static final int results_screen_header=0x7f070095;
        public static final int search=0x7f070096;
        public static final int send_button=0x7f070097;
        public static final int send_feedback=0x7f070098;
        public static final int sending_message=0x7f070099;
        public static final int settingsscreen_notifications=0x7f07009a;
        public static final int settingsscreen_sound=0x7f07009b;
        public static final int share=0x7f07009c;
        public static final int share_facebook=0x7f07009d;
        public static final int share_odnoklassniki=0x7f07009e;
        public static final int share_playmarket=0x7f07009f;
        public static final int share_text=0x7f0700a0;
        public static final int share_vk=0x7f0700a1;
        public static final int share_whatsapp=0x7f0700a2;
        public static final int share_with_friends=0x7f0700a3;
        public static final int signin_dialog_label=0x7f0700a4;
        public static final int signin_vk=0x7f0700a5;
        public static final int signing_in_with=0x7f0700a6;
        public static final int skip=0x7f0700a7;
        public static final int state_friend_request_from_other=0x7f0700a8;
        public static final int state_friend_request_my=0x7f0700a9;
        public static final int state_friends=0x7f0700aa;
        public static final int state_off=0x7f0700ab;
        public static final int state_on=0x7f0700ac;
        public static final int text_rules=0x7f0700ad;
        public static final int turn_of=0x7f0700ae;
        public static final int uno_rules=0x7f0700af;
        public static final int unos_0_7=0x7f0700b0;
        public static final int update=0x7f0700b1;
        public static final int userrelations_list_status_friend=0x7f0700b2;
        public static final int version=0x7f0700b3;
        public static final int vk=0x7f0700b4;
        public static final int wait_one_day=0x7f0700b5;
        public static final int wait_until_ad_loaded=0x7f0700b6;
        public static final int waiting_for_approve=0x7f0700b7;
        public static final int watch_ad=0x7f0700b8;
        public static final int welcome_string=0x7f0700b9;
        public static final int whats_new_sharedchat=0x7f0700ba;
        public static final int yes=0x7f0700bb;
        public static final int you_accepted_user_as_friend=0x7f0700bc;
        public static final int you_are_lucky=0x7f0700bd;
        public static final int you_become=0x7f0700be;
        public static final int you_become_100coins=0x7f0700bf;
        public static final int you_become_1ruby=0x7f0700c0;
        public static final int you_become_dayly_gift=0x7f0700c1;
        public static final int you_can_invite_only_cnt_users_max=0x7f0700c2;
        public static final int you_loose=0x7f0700c3;
        public static final int you_win=0x7f0700c4;
        public static final int your_turn=0x7f0700c5;
        public static final int vk_enter_captcha_text=0x7f0700c6;
        public static final int vk_name=0x7f0700c7;
        public static final int vk_new_message_text=0x7f0700c8;
        public static final int vk_new_post_settings=0x7f0700c9;
        public static final int vk_retry=0x7f0700ca;
        public static final int vk_send=0x7f0700cb;
        public static final int vk_share=0x7f0700cc;
        public static final int auth_google_play_services_client_facebook_display_name=0x7f0700ce;
        public static final int auth_google_play_services_client_google_display_name=0x7f0700cf;
        public static final int common_android_wear_notification_needs_update_text=0x7f070000;
        public static final int common_android_wear_update_text=0x7f070001;
        public static final int common_android_wear_update_title=0x7f070002;
        public static final int common_google_play_services_api_unavailable_text=0x7f070003;
        public static final int common_google_play_services_enable_button=0x7f070004;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_enable_title=0x7f070006;
        public static final int common_google_play_services_error_notification_requested_by_msg=0x7f070007;
        public static final int common_google_play_services_install_button=0x7f070008;
        public static final int common_google_play_services_install_text_phone=0x7f070009;
        public static final int common_google_play_services_install_text_tablet=0x7f07000a;
        public static final int common_google_play_services_install_title=0x7f07000b;
        public static final int common_google_play_services_invalid_account_text=0x7f07000c;
        public static final int common_google_play_services_invalid_account_title=0x7f07000d;
        public static final int common_google_play_services_needs_enabling_title=0x7f07000e;
        public static final int common_google_play_services_network_error_text=0x7f07000f;
        public static final int common_google_play_services_network_error_title=0x7f070010;
        public static final int common_google_play_services_notification_needs_update_title=0x7f070011;
        public static final int common_google_play_services_notification_ticker=0x7f070012;
        public static final int common_google_play_services_sign_in_failed_text=0x7f070013;
        public static final int common_google_play_services_sign_in_failed_title=0x7f070014;
        public static final int common_google_play_services_unknown_issue=0x7f070015;
        public static final int common_google_play_services_unsupported_text=0x7f070016;
        public static final int common_google_play_services_unsupported_title=0x7f070017;
        public static final int common_google_play_services_update_button=0x7f070018;
        public static final int common_google_play_services_update_text=0x7f070019;
        public static final int common_google_play_services_update_title=0x7f07001a;
        public static final int common_google_play_services_updating_text=0x7f07001b;
        public static final int common_google_play_services_updating_title=0x7f07001c;
        public static final int common_open_on_phone=0x7f07001d;
        public static final int common_signin_button_text=0x7f07001e;
        public static final int common_signin_button_text_long=0x7f07001f;
        public static final int accept=0x7f0700cd;
        public static final int decline=0x7f0700d2;
        public static final int create_calendar_message=0x7f0700d0;
        public static final int create_calendar_title=0x7f0700d1;
        public static final int gcm_defaultSenderId=0x7f0700d3;
        public static final int google=0x7f0700d4;
        public static final int problem_using_google_auth=0x7f0700d5;
        public static final int register_problem_using_vk_auth=0x7f0700d6;
        public static final int reports_email=0x7f0700d7;
        public static final int store_picture_message=0x7f0700d8;
        public static final int store_picture_title=0x7f0700d9;
        public static final int user_not_exists=0x7f0700da;
    }
    public static final class style {
        public static final int GdxTheme=0x7f080000;
        public static final int VK_Transparent=0x7f080001;
        public static final int VKAlertDialog=0x7f080002;
        public static final int Theme_IAPTheme=0x7f080003;
    }
    public static final class styleable {
        /** Attributes that can be used with a AdsAttrs.
           @see #AdsAttrs_adSize
           @see #AdsAttrs_adSizes
           @see #AdsAttrs_adUnitId
         */
        public static final int[] AdsAttrs = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.lorlemex.uno.R.attr#adSize}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.lorlemex.uno:adSize
        */
        public static final int AdsAttrs_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.lorlemex.uno.R.attr#adSizes}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.lorlemex.uno:adSizes
        */
        public static final int AdsAttrs_adSizes = 1;
        /**
          <p>This symbol is the offset where the {@link com.lorlemex.uno.R.attr#adUnitId}
          attribute's value can be found in the {@link #AdsAttrs} array.

          @attr name com.lorlemex.uno:adUnitId
        */
        public static final int AdsAttrs_adUnitId = 2;
        /** Attributes that can be used with a CustomFontTextView.
           @see #CustomFontTextView_customFont
         */
        public static final int[] CustomFontTextView = {
            0x7f010003
        };
        /**
          <p>This symbol is the offset where the {@link com.lorlemex.uno.R.attr#customFont}
          attribute's value can be found in the {@link #CustomFontTextView} array.

          @attr name com.lorlemex.uno:customFont
        */
        public static final int CustomFontTextView_customFont = 0;
        /** Attributes that can be used with a LoadingImageView.
           @see #LoadingImageView_circleCrop
           @see #LoadingImageView_imageAspectRatio
           @see #LoadingImageView_imageAspectRatioAdjust
         */
        public static final int[] LoadingImageView = {
            0x7f010004, 0x7f010005, 0x7f010006
        };
        /**
          <p>This symbol is the offset where the {@link com.lorlemex.uno.R.attr#circleCrop}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name com.lorlemex.uno:circleCrop
        */
        public static final int LoadingImageView_circleCrop = 2;
        /**
          <p>This symbol is the offset where the {@link com.lorlemex.uno.R.attr#imageAspectRatio}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name com.lorlemex.uno:imageAspectRatio
        */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
          <p>This symbol is the offset where the {@link com.lorlemex.uno.R.attr#imageAspectRatioAdjust}
          attribute's value can be found in the {@link #LoadingImageView} array.

          @attr name com.lorlemex.uno:imageAspectRatioAdjust
        */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /** Attributes that can be used with a SignInButton.
           @see #SignInButton_buttonSize
           @see #SignInButton_colorScheme
           @see #SignInButton_scopeUris
         */
        public static final int[] SignInButton = {
            0x7f010007, 0x7f010008, 0x7f010009
        };
        /**
          <p>This symbol is the offset where the {@link com.lorlemex.uno.R.attr#buttonSize}
          attribute's value can be found in the {@link #SignInButton} array.

          @attr name com.lorlemex.uno:buttonSize
        */
        public static final int SignInButton_buttonSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.lorlemex.uno.R.attr#colorScheme}
          attribute's value can be found in the {@link #SignInButton} array.

          @attr name com.lorlemex.uno:colorScheme
        */
        public static final int SignInButton_colorScheme = 1;
        /**
          <p>This symbol is the offset where the {@link com.lorlemex.uno.R.attr#scopeUris}
          attribute's value can be found in the {@link #SignInButton} array.

          @attr name com.lorlemex.uno:scopeUris
        */
        public static final int SignInButton_scopeUris = 2;
    }
    public static final class xml {
        public static final int global_tracker=0x7f050000;
    }
}

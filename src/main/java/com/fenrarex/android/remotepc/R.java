package com.fenrarex.android.remotepc;

/**
 * Resource identifiers of the application.
 */
public final class R {

  public static final class anim {
	    public static final int nav_title_menu_hidden = 0x7f040000;
	    public static final int nav_title_menu_show = 0x7f040001;
	  }

  public static final class array {
    public static final int country_codes = 0x7f0a0000;
  }

  public static final class attr {
    public static final int adId = 0x7f010001;
    public static final int adSize = 0x7f010000;
  }

  public static final class color {
    public static final int ChattingSenderTextColor = 0x7f07000d;
    public static final int ConversationVoiceTextColor = 0x7f07000e;
    public static final int add_btn_text_color = 0x7f070018;
    public static final int add_state_color_added = 0x7f070016;
    public static final int add_state_color_waiting = 0x7f070017;
    public static final int black = 0x7f070001;
    public static final int blue = 0x7f070004;
    public static final int chat_card_seperator_color = 0x7f070033;
    public static final int chatting_bg_purecolor = 0x7f070012;
    public static final int conatct_info_summary_color = 0x7f070031;
    public static final int conatct_info_weibo_link_color = 0x7f070030;
    public static final int contents_text = 0x7f070041;
    public static final int dark_bg_color = 0x7f070010;
    public static final int darkgrey = 0x7f070007;
    public static final int default_background_color = 0x7f070032;
    public static final int encode_view = 0x7f070042;
    public static final int general_background_color = 0x7f070035;
    public static final int general_sub_background_color = 0x7f070036;
    public static final int grey = 0x7f070006;
    public static final int half_alpha_black = 0x7f070002;
    public static final int help_button_view = 0x7f070043;
    public static final int help_view = 0x7f070044;
    public static final int invite_btn_text_color = 0x7f070019;
    public static final int light_grey = 0x7f07000a;
    public static final int lightgrey = 0x7f070009;
    public static final int lightransparent = 0x7f07000c;
    public static final int mass_send_message_title = 0x7f070040;
    public static final int media_explorer_bg_color = 0x7f070034;
    public static final int navpage = 0x7f07000f;
    public static final int plugin_mail_grey = 0x7f070013;
    public static final int plugin_readerapp_header_color_news = 0x7f070014;
    public static final int plugin_readerapp_header_color_weibo = 0x7f070015;
    public static final int possible_result_points = 0x7f070045;
    public static final int qrcode_info_text_gb_white = 0x7f070003;
    public static final int readerapp_item_content_color = 0x7f07002d;
    public static final int readerapp_item_date_color = 0x7f07002c;
    public static final int readerapp_item_divider_color = 0x7f07002f;
    public static final int readerapp_item_time_color = 0x7f07002e;
    public static final int red = 0x7f070005;
    public static final int result_image_border = 0x7f070046;
    public static final int result_minor_text = 0x7f070047;
    public static final int result_points = 0x7f070048;
    public static final int result_text = 0x7f070049;
    public static final int result_view = 0x7f07004a;
    public static final int sbc_header_text = 0x7f07004b;
    public static final int sbc_header_view = 0x7f07004c;
    public static final int sbc_layout_view = 0x7f07004e;
    public static final int sbc_list_item = 0x7f07004d;
    public static final int sbc_page_number_text = 0x7f07004f;
    public static final int sbc_snippet_text = 0x7f070050;
    public static final int semitransparent = 0x7f07000b;
    public static final int shake_info_text = 0x7f070011;
    public static final int share_text = 0x7f070051;
    public static final int sns_artist_background = 0x7f07002b;
    public static final int sns_artist_bg = 0x7f070025;
    public static final int sns_artist_desc = 0x7f07002a;
    public static final int sns_bg_color = 0x7f070024;
    public static final int sns_comment_color = 0x7f070023;
    public static final int sns_detail_normal_bg = 0x7f070029;
    public static final int sns_detail_pressed_bg = 0x7f070028;
    public static final int sns_dialog_transparent = 0x7f070037;
    public static final int sns_like_color = 0x7f070027;
    public static final int sns_line = 0x7f07001e;
    public static final int sns_link_bg_color = 0x7f07001d;
    public static final int sns_link_color = 0x7f07001c;
    public static final int sns_loading_img = 0x7f07001a;
    public static final int sns_sign = 0x7f070026;
    public static final int sns_upload_dialog_transparent = 0x7f070038;
    public static final int sns_upload_text_normal = 0x7f07001f;
    public static final int sns_upload_text_select = 0x7f070020;
    public static final int sns_upload_word_color = 0x7f070022;
    public static final int sns_word_color = 0x7f070021;
    public static final int status_text = 0x7f070052;
    public static final int toasterro = 0x7f070008;
    public static final int transparent = 0x7f070053;
    public static final int viewfinder_frame = 0x7f070054;
    public static final int viewfinder_laser = 0x7f070055;
    public static final int viewfinder_mask = 0x7f070056;
    public static final int voip_invite_message_color = 0x7f07003b;
    public static final int voip_talk_bg_color = 0x7f07003e;
    public static final int voip_tip_bg_color = 0x7f07003d;
    public static final int voip_tip_color = 0x7f07003c;
    public static final int voip_translucent_background = 0x7f070039;
    public static final int voip_voice_bg_color = 0x7f07003a;
    public static final int web_wei_xin_login_bg_color = 0x7f07003f;
    public static final int white = 0x7f070000;
    public static final int with_username = 0x7f07001b;
  }

  public static final class drawable {
	    public static final int back = 0x7f020000;
	    public static final int download_file_icon = 0x7f020001;
	    public static final int drive = 0x7f020002;
	    public static final int expand = 0x7f020003;
	    public static final int file = 0x7f020004;
	    public static final int folder = 0x7f020005;
	    public static final int foldermange = 0x7f020006;
	    public static final int folderopen = 0x7f020007;
	    public static final int folderselect = 0x7f020008;
	    public static final int footer_bg = 0x7f020009;
	    public static final int ic_action_search = 0x7f02000a;
	    public static final int ic_launcher = 0x7f02000b;
	    public static final int install_title_bg = 0x7f02000c;
	    public static final int loadopenfile = 0x7f02000d;
	    public static final int mainbk = 0x7f02000e;
	    public static final int nav_tips_bg = 0x7f02000f;
	    public static final int nav_tips_btnbg = 0x7f020010;
	    public static final int nav_title_menu_left = 0x7f020011;
	    public static final int nav_title_menu_right = 0x7f020012;
	    public static final int paste = 0x7f020013;
	    public static final int radius_btn = 0x7f020014;
	    public static final int radius_shap = 0x7f020015;
	    public static final int select = 0x7f020016;
	    public static final int tab_bg = 0x7f020017;
	    public static final int tab_btn_bg = 0x7f020018;
	    public static final int tab_btn_trans = 0x7f020019;
	    public static final int tab_btn_txtcolor = 0x7f02001a;
	    public static final int tab_down = 0x7f02001b;
	    public static final int tab_down_normal = 0x7f02001c;
	    public static final int tab_down_press = 0x7f02001d;
	    public static final int tab_fileexplore = 0x7f02001e;
	    public static final int tab_fileexplorer_normal = 0x7f02001f;
	    public static final int tab_fileexplorer_press = 0x7f020020;
	    public static final int tab_settings = 0x7f020021;
	    public static final int tab_settings_normal = 0x7f020022;
	    public static final int tab_settings_press = 0x7f020023;
	    public static final int tab_tools = 0x7f020024;
	    public static final int tab_tools_normal = 0x7f020025;
	    public static final int tab_tools_press = 0x7f020026;
	    public static final int tab_unread_bg = 0x7f020027;
	    public static final int title_bg = 0x7f020028;
	    public static final int title_btn_back = 0x7f020029;
	    public static final int title_btn_bg = 0x7f02002a;
	    public static final int title_btn_focused = 0x7f02002b;
	    public static final int title_btn_list = 0x7f02002c;
	    public static final int title_btn_normal = 0x7f02002d;
	    public static final int title_btn_pressed = 0x7f02002e;
	    public static final int title_btn_refresh_normal = 0x7f02002f;
	    public static final int title_btn_refresh_pressed = 0x7f020030;
	    public static final int title_btn_set_normal = 0x7f020031;
	    public static final int title_refresh_selector = 0x7f020032;
	    public static final int tools_cmd = 0x7f020033;
	    public static final int tools_input = 0x7f020034;
	    public static final int tools_location = 0x7f020035;
	    public static final int tools_mouse = 0x7f020036;
	    public static final int tools_qr = 0x7f020037;
	    public static final int tools_shortcut = 0x7f020038;
	    public static final int tools_software = 0x7f020039;
	    public static final int zxing_qr = 0x7f02003a;
	    public static final int zxing_qrmask = 0x7f02003b;
	  }
  @SuppressWarnings("all")
  public static final class layout {
    public static final int activity_cmd = 0x7f030000;
    public static final int fileexplore = 0x7f030001;
    public static final int fileitem = 0x7f030002;
    public static final int fileprogress = 0x7f030003;
    public static final int help = 0x7f030004;
    public static final int historyitem = 0x7f030005;
    public static final int loadfile = 0x7f030006;
    public static final int location = 0x7f030007;
    public static final int main_tab = 0x7f030008;
    public static final int mouse = 0x7f030009;
    public static final int nav_tip = 0x7f03000a;
    public static final int nav_title = 0x7f03000b;
    public static final int nav_title_menu = 0x7f03000c;
    public static final int nav_title_menu_aitem = 0x7f03000d;
    public static final int navpage = 0x7f03000e;
    public static final int optionlistitem = 0x7f03000f;
    public static final int remoteinstall = 0x7f030010;
    public static final int scanqr = 0x7f030011;
    public static final int scanservice = 0x7f030012;
    public static final int setting = 0x7f030013;
    public static final int settinglistitem = 0x7f030014;
    public static final int shortcut = 0x7f030015;
    public static final int simplelistitem = 0x7f030016;
    public static final int textinput = 0x7f030017;
    public static final int tools = 0x7f030018;
    public static final int zxing_capture = 0x7f030019;
  }
  
  public static final class xml {
    public static final int zxing_preferences = 0x7f050000;
  }
  
  public static final class string {
	    public static final int app_name = 0x7f080005;
	    public static final int app_picker_name = 0x7f080006;
	    public static final int bookmark_picker_name = 0x7f080007;
	    public static final int button_add_calendar = 0x7f080008;
	    public static final int button_add_contact = 0x7f080009;
	    public static final int button_back = 0x7f08000a;
	    public static final int button_book_search = 0x7f08000b;
	    public static final int button_cancel = 0x7f08000c;
	    public static final int button_clipboard_empty = 0x7f08000d;
	    public static final int button_custom_product_search = 0x7f08000e;
	    public static final int button_dial = 0x7f08000f;
	    public static final int button_done = 0x7f080010;
	    public static final int button_email = 0x7f080011;
	    public static final int button_get_directions = 0x7f080012;
	    public static final int button_google_shopper = 0x7f080013;
	    public static final int button_mms = 0x7f080014;
	    public static final int button_ok = 0x7f080015;
	    public static final int button_open_browser = 0x7f080016;
	    public static final int button_product_search = 0x7f080017;
	    public static final int button_search_book_contents = 0x7f080018;
	    public static final int button_share_app = 0x7f080019;
	    public static final int button_share_bookmark = 0x7f08001a;
	    public static final int button_share_by_email = 0x7f08001b;
	    public static final int button_share_by_sms = 0x7f08001c;
	    public static final int button_share_clipboard = 0x7f08001d;
	    public static final int button_share_contact = 0x7f08001e;
	    public static final int button_show_map = 0x7f08001f;
	    public static final int button_sms = 0x7f080020;
	    public static final int button_web_search = 0x7f080021;
	    public static final int button_wifi = 0x7f080022;
	    public static final int contents_contact = 0x7f080023;
	    public static final int contents_email = 0x7f080024;
	    public static final int contents_location = 0x7f080025;
	    public static final int contents_phone = 0x7f080026;
	    public static final int contents_sms = 0x7f080027;
	    public static final int contents_text = 0x7f080028;
	    public static final int hello_world = 0x7f080000;
	    public static final int history_clear_one_history_text = 0x7f080029;
	    public static final int history_clear_text = 0x7f08002a;
	    public static final int history_email_title = 0x7f08002b;
	    public static final int history_empty = 0x7f08002c;
	    public static final int history_empty_detail = 0x7f08002d;
	    public static final int history_send = 0x7f08002e;
	    public static final int history_title = 0x7f08002f;
	    public static final int ipok = 0x7f080002;
	    public static final int main_setting = 0x7f080004;
	    public static final int main_title = 0x7f080003;
	    public static final int menu_about = 0x7f080030;
	    public static final int menu_encode_mecard = 0x7f080031;
	    public static final int menu_encode_vcard = 0x7f080032;
	    public static final int menu_help = 0x7f080033;
	    public static final int menu_history = 0x7f080034;
	    public static final int menu_settings = 0x7f080035;
	    public static final int menu_share = 0x7f080036;
	    public static final int msg_about = 0x7f080037;
	    public static final int msg_bulk_mode_scanned = 0x7f080038;
	    public static final int msg_camera_framework_bug = 0x7f080039;
	    public static final int msg_default_format = 0x7f08003a;
	    public static final int msg_default_meta = 0x7f08003b;
	    public static final int msg_default_mms_subject = 0x7f08003c;
	    public static final int msg_default_status = 0x7f08003d;
	    public static final int msg_default_time = 0x7f08003e;
	    public static final int msg_default_type = 0x7f08003f;
	    public static final int msg_encode_contents_failed = 0x7f080040;
	    public static final int msg_google_books = 0x7f080041;
	    public static final int msg_google_product = 0x7f080042;
	    public static final int msg_google_shopper_missing = 0x7f080043;
	    public static final int msg_install_google_shopper = 0x7f080044;
	    public static final int msg_intent_failed = 0x7f080045;
	    public static final int msg_redirect = 0x7f080046;
	    public static final int msg_sbc_book_not_searchable = 0x7f080047;
	    public static final int msg_sbc_failed = 0x7f080048;
	    public static final int msg_sbc_no_page_returned = 0x7f080049;
	    public static final int msg_sbc_page = 0x7f08004a;
	    public static final int msg_sbc_searching_book = 0x7f08004b;
	    public static final int msg_sbc_snippet_unavailable = 0x7f08004c;
	    public static final int msg_sbc_unknown_page = 0x7f08004d;
	    public static final int msg_share_explanation = 0x7f08004e;
	    public static final int msg_share_subject_line = 0x7f08004f;
	    public static final int msg_share_text = 0x7f080050;
	    public static final int msg_sure = 0x7f080051;
	    public static final int msg_unmount_usb = 0x7f080052;
	    public static final int preferences_actions_title = 0x7f080053;
	    public static final int preferences_bulk_mode_summary = 0x7f080054;
	    public static final int preferences_bulk_mode_title = 0x7f080055;
	    public static final int preferences_copy_to_clipboard_title = 0x7f080056;
	    public static final int preferences_custom_product_search_summary = 0x7f080057;
	    public static final int preferences_custom_product_search_title = 0x7f080058;
	    public static final int preferences_decode_1D_title = 0x7f080059;
	    public static final int preferences_decode_Data_Matrix_title = 0x7f08005a;
	    public static final int preferences_decode_QR_title = 0x7f08005b;
	    public static final int preferences_front_light_summary = 0x7f08005c;
	    public static final int preferences_front_light_title = 0x7f08005d;
	    public static final int preferences_general_title = 0x7f08005e;
	    public static final int preferences_name = 0x7f08005f;
	    public static final int preferences_play_beep_title = 0x7f080060;
	    public static final int preferences_remember_duplicates_summary = 0x7f080061;
	    public static final int preferences_remember_duplicates_title = 0x7f080062;
	    public static final int preferences_result_title = 0x7f080063;
	    public static final int preferences_reverse_image_summary = 0x7f080064;
	    public static final int preferences_reverse_image_title = 0x7f080065;
	    public static final int preferences_scanning_title = 0x7f080066;
	    public static final int preferences_search_country = 0x7f080067;
	    public static final int preferences_supplemental_summary = 0x7f080068;
	    public static final int preferences_supplemental_title = 0x7f080069;
	    public static final int preferences_vibrate_title = 0x7f08006a;
	    public static final int result_address_book = 0x7f08006b;
	    public static final int result_calendar = 0x7f08006c;
	    public static final int result_email_address = 0x7f08006d;
	    public static final int result_geo = 0x7f08006e;
	    public static final int result_isbn = 0x7f08006f;
	    public static final int result_product = 0x7f080070;
	    public static final int result_sms = 0x7f080071;
	    public static final int result_tel = 0x7f080072;
	    public static final int result_text = 0x7f080073;
	    public static final int result_uri = 0x7f080074;
	    public static final int result_wifi = 0x7f080075;
	    public static final int sbc_name = 0x7f080076;
	    public static final int share_name = 0x7f080077;
	    public static final int title_about = 0x7f080078;
	    public static final int title_activity_main = 0x7f080001;
	    public static final int wifi_changing_network = 0x7f080079;
	    public static final int wifi_ssid_label = 0x7f08007a;
	    public static final int wifi_type_label = 0x7f08007b;
	    public static final int zxing_url = 0x7f08007c;
	  }

	  public static final class id {
	    public static final int cmdEdit = 0x7f0b000a;
	    public static final int cmdok = 0x7f0b000b;
	    public static final int cmdResult = 0x7f0b000c;
	    public static final int fileExploreTitle = 0x7f0b000d;
	    public static final int LinearLayout01 = 0x7f0b000e;
	    public static final int FileType = 0x7f0b000f;
	    public static final int FileName = 0x7f0b0010;
	    public static final int filedownico = 0x7f0b0011;
	    public static final int downfilename = 0x7f0b0012;
	    public static final int downfilesize = 0x7f0b0013;
	    public static final int downfileok = 0x7f0b0014;
	    public static final int downfileopen = 0x7f0b0015;
	    public static final int webview = 0x7f0b0016;
	    public static final int QrInfo = 0x7f0b0017;
	    public static final int progressBarloadFile = 0x7f0b0018;
	    public static final int openloadFile = 0x7f0b0019;
	    public static final int uploadSizeing = 0x7f0b001a;
	    public static final int adView = 0x7f0b001b;
	    public static final int startLocation = 0x7f0b001c;
	    public static final int locationlist = 0x7f0b001d;
	    public static final int main_tab_group = 0x7f0b001e;
	    public static final int main_tab_remoteinstall = 0x7f0b001f;
	    public static final int main_tab_unread_tv = 0x7f0b0020;
	    public static final int main_tab_tools = 0x7f0b0021;
	    public static final int main_tab_fileexplore = 0x7f0b0022;
	    public static final int main_tab_settings = 0x7f0b0023;
	    public static final int mouseLeft = 0x7f0b0024;
	    public static final int mouseRight = 0x7f0b0025;
	    public static final int mouseTouch = 0x7f0b0026;
	    public static final int mouseMode = 0x7f0b0027;
	    public static final int input = 0x7f0b0028;
	    public static final int nav_tip = 0x7f0b0029;
	    public static final int nap_tip_tv = 0x7f0b002a;
	    public static final int navp_tip_btn = 0x7f0b002b;
	    public static final int title_btn_left = 0x7f0b002d;
	    public static final int nav_title = 0x7f0b002c;
	    public static final int title = 0x7f0b002e;
	    public static final int sub_title = 0x7f0b002f;
	    public static final int nav_title_menu_list = 0x7f0b0031;
	    public static final int title_btn_right = 0x7f0b0030;
	    public static final int navpage = 0x7f0b0034;
	    public static final int TitleMenuIco = 0x7f0b0032;
	    public static final int TitleMenuName = 0x7f0b0033;
	    public static final int OptioIco = 0x7f0b0035;
	    public static final int OptionName = 0x7f0b0036;
	    public static final int ExpandOptioIco = 0x7f0b0037;
	    public static final int scoketShowInfo = 0x7f0b0038;
	    public static final int remoteinstall = 0x7f0b0039;
	    public static final int startQr = 0x7f0b003a;
	    public static final int historylist = 0x7f0b003b;
	    public static final int serviceName = 0x7f0b003c;
	    public static final int setting_list_top = 0x7f0b003d;
	    public static final int SettingName = 0x7f0b003e;
	    public static final int shutdown = 0x7f0b003f;
	    public static final int logoff = 0x7f0b0040;
	    public static final int await = 0x7f0b0041;
	    public static final int restart = 0x7f0b0042;
	    public static final int ItemInfo = 0x7f0b0043;
	    public static final int enter = 0x7f0b0046;
	    public static final int textEdit = 0x7f0b0044;
	    public static final int sendOk = 0x7f0b0045;
	    public static final int tools_list_top = 0x7f0b0047;
	    public static final int tools_list_middle = 0x7f0b0048;
	    public static final int menu_settings = 0x7f0b004c;
	    public static final int auto_focus = 0x7f0b0000;
	    public static final int decode = 0x7f0b0001;
	    public static final int decode_failed = 0x7f0b0002;
	    public static final int decode_succeeded = 0x7f0b0003;
	    public static final int launch_product_query = 0x7f0b0004;
	    public static final int quit = 0x7f0b0005;
	    public static final int restart_preview = 0x7f0b0006;
	    public static final int return_scan_result = 0x7f0b0007;
	    public static final int search_book_contents_failed = 0x7f0b0008;
	    public static final int search_book_contents_succeeded = 0x7f0b0009;
	    public static final int zxing_title = 0x7f0b0049;
	    public static final int preview_view = 0x7f0b004a;
	    public static final int viewfinder_view = 0x7f0b004b;
	  }

  public static final class menu {
    public static final int activity_main = 0x7f0c0000;
  }

  public static final class raw {
    public static final int beep = 0x7f060000;
  }

  public static final class style {
    public static final int AppTheme = 0x7f090000;
    public static final int OptionListView = 0x7f090007;
    public static final int TabButton = 0x7f090003;
    public static final int Title = 0x7f090004;
    public static final int TitleButton = 0x7f090005;
    public static final int editStyle = 0x7f090001;
    public static final int nav_title_menu_anim = 0x7f090006;
    public static final int textViewStyle = 0x7f090002;
  }

  public static final class styleable {
    public static final int com_baidu_mobads_AdView_adId = 1;
    public static final int com_baidu_mobads_AdView_adSize = 0;
    public static final int[] com_baidu_mobads_AdView = {0x7f010000, 0x7f010001};
  }
}

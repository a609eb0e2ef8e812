package com.google.android.apps.authenticator2;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int type = 2130903049;

        private array() {
        }
    }

    public static final class xml {
        public static final int preferences = 2132017154;
        public static final int preferences_about = 2132017155;
        public static final int preferences_time_correction = 2132017156;

        private xml() {
        }
    }

    public static final class drawable {
        public static final int btn_dir_next_disabled_focused_holo_dark = 2131230851;
        public static final int btn_dir_next_disabled_holo_dark = 2131230852;
        public static final int btn_dir_next_focused_holo_dark = 2131230853;
        public static final int btn_dir_next_holo_dark = 2131230854;
        public static final int btn_dir_next_normal_holo_dark = 2131230855;
        public static final int btn_dir_next_pressed_holo_dark = 2131230856;
        public static final int btn_dir_prev_disabled_focused_holo_dark = 2131230857;
        public static final int btn_dir_prev_disabled_holo_dark = 2131230858;
        public static final int btn_dir_prev_focused_holo_dark = 2131230859;
        public static final int btn_dir_prev_holo_dark = 2131230860;
        public static final int btn_dir_prev_normal_holo_dark = 2131230861;
        public static final int btn_dir_prev_pressed_holo_dark = 2131230862;
        public static final int howitworks_enter_code = 2131230961;
        public static final int howitworks_enter_password = 2131230962;
        public static final int howitworks_verify_device = 2131230963;
        public static final int ic_btn_back = 2131230965;
        public static final int ic_btn_next = 2131230966;
        public static final int ic_launcher_authenticator = 2131230971;
        public static final int ic_stat_notify_bt = 2131230979;
        public static final int refresh = 2131231112;
        public static final int refresh_button = 2131231113;
        public static final int refresh_disabled = 2131231114;
        public static final int refresh_pressed = 2131231115;

        private drawable() {
        }
    }

    public static final class id {
        public static final int account_name = 2131296340;
        public static final int add_account = 2131296366;
        public static final int add_account_button = 2131296367;
        public static final int bt1 = 2131296418;
        public static final int bt2 = 2131296419;
        public static final int button_bar_cancel_only = 2131296436;
        public static final int button_bar_left_right_buttons = 2131296437;
        public static final int button_bar_middle_button_only = 2131296438;
        public static final int button_cancel = 2131296439;
        public static final int button_left = 2131296440;
        public static final int button_middle = 2131296441;
        public static final int button_right = 2131296442;
        public static final int check_code = 2131296464;
        public static final int code_area = 2131296475;
        public static final int code_value = 2131296476;
        public static final int content_accounts_present = 2131296495;
        public static final int content_no_accounts = 2131296500;
        public static final int countdown_icon = 2131296505;
        public static final int counter_area = 2131296506;
        public static final int counter_value = 2131296507;
        public static final int current_user = 2131296509;
        public static final int details = 2131296532;
        public static final int enter_pin_prompt = 2131296568;
        public static final int how_it_works = 2131296649;
        public static final int how_it_works_button = 2131296650;
        public static final int inline_progress = 2131296669;
        public static final int key = 2131296714;
        public static final int key_value = 2131296715;
        public static final int manually_add_account = 2131296803;
        public static final int next_otp = 2131296862;
        public static final int page_content = 2131296913;
        public static final int pin_value = 2131296933;
        public static final int rename_edittext = 2131297049;
        public static final int rename_root = 2131297050;
        public static final int scan_barcode = 2131297101;
        public static final int settings = 2131297145;
        public static final int type_choice = 2131297712;
        public static final int userName = 2131297723;
        public static final int user_list = 2131297724;
        public static final int web_view = 2131297754;
        public static final int normal_grp = 2131296874;
        public static final int pin_area = 2131296932;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_authenticator_demo = 2131492922;
        public static final int add_other_account = 2131493054;
        public static final int check_code = 2131493075;
        public static final int enter_key = 2131493105;
        public static final int howitworks_enter_code = 2131493143;
        public static final int howitworks_enter_password = 2131493144;
        public static final int howitworks_verify_device = 2131493145;
        public static final int main = 2131493306;
        public static final int remove_account_prompt = 2131493356;
        public static final int rename = 2131493357;
        public static final int timesync_about = 2131493370;
        public static final int user_row = 2131493372;
        public static final int wizard_page = 2131493396;

        private layout() {
        }
    }

    public static final class menu {
        public static final int main = 2131558406;

        private menu() {
        }
    }

    public static final class string {
        public static final int about_preference_screen_title = 2131820585;
        public static final int about_preference_title = 2131820586;
        public static final int add_account_menu_item = 2131820589;
        public static final int app_name_short = 2131820626;
        public static final int app_package_name = 2131820627;
        public static final int button_add_account = 2131820657;
        public static final int button_add_account_manual_entry = 2131820658;
        public static final int button_add_account_scan_barcode = 2131820659;
        public static final int button_back = 2131820662;
        public static final int button_how_it_works = 2131820670;
        public static final int button_next = 2131820672;
        public static final int check_code_menu_item = 2131820694;
        public static final int check_code_title = 2131820695;
        public static final int enter_account_label = 2131820752;
        public static final int enter_key_hint = 2131820753;
        public static final int enter_key_title = 2131820756;
        public static final int enter_pin = 2131820758;
        public static final int how_it_works_menu_item = 2131820794;
        public static final int howitworks_page_enter_code_title = 2131820796;
        public static final int howitworks_page_enter_password_title = 2131820798;
        public static final int howitworks_page_verify_device_title = 2131820800;
        public static final int main_preference_screen_title = 2131820822;
        public static final int opensource_page_url = 2131820874;
        public static final int opensource_preference_title = 2131820875;
        public static final int pic_demo = 2131820907;
        public static final int privacy_page_url = 2131820963;
        public static final int privacy_preference_title = 2131820964;
        public static final int settings_menu_item = 2131821031;
        public static final int terms_page_url = 2131821063;
        public static final int terms_preference_title = 2131821064;
        public static final int timesync_about_feature_preference_title = 2131821065;
        public static final int timesync_about_feature_screen_title = 2131821067;
        public static final int timesync_preference_screen_summary = 2131821068;
        public static final int timesync_preference_screen_title = 2131821069;
        public static final int timesync_sync_now_preference_title = 2131821072;
        public static final int timesync_sync_now_screen_title = 2131821075;
        public static final int type_prompt = 2131821099;
        public static final int version_preference_title = 2131821112;
        public static final int welcome_page_title = 2131821116;
        public static final int app_name = 2131820625;
        public static final int button_exit_howitworks_flow = 2131820668;
        public static final int button_uninstall_old_app = 2131820685;
        public static final int cancel = 2131820690;
        public static final int check_code = 2131820693;
        public static final int context_menu_remove_account = 2131820718;
        public static final int copy_to_clipboard = 2131820719;
        public static final int counter_pin = 2131820723;
        public static final int dataimport_import_succeeded_uninstall_dialog_prompt = 2131820735;
        public static final int dataimport_import_succeeded_uninstall_dialog_title = 2131820736;
        public static final int decoding_exception = 2131820737;
        public static final int empty_pin = 2131820750;
        public static final int enter_key_illegal_char = 2131820754;
        public static final int enter_key_page_add_button = 2131820755;
        public static final int enter_key_too_short = 2131820757;
        public static final int error_empty_secret = 2131820759;
        public static final int error_exists = 2131820760;
        public static final int error_qr = 2131820761;
        public static final int error_title = 2131820762;
        public static final int error_uri = 2131820763;
        public static final int general_security_exception = 2131820779;
        public static final int howitworks_page_enter_code_details = 2131820795;
        public static final int howitworks_page_enter_password_details = 2131820797;
        public static final int howitworks_page_verify_device_details = 2131820799;
        public static final int install_button = 2131820804;
        public static final int install_dialog_message = 2131820805;
        public static final int install_dialog_title = 2131820806;
        public static final int ok = 2131820872;
        public static final int remove_account_dialog_button_remove = 2131820988;
        public static final int remove_account_dialog_message = 2131820989;
        public static final int remove_account_dialog_title = 2131820990;
        public static final int remove_google_account_dialog_message = 2131820991;
        public static final int rename = 2131820992;
        public static final int rename_message = 2131820993;
        public static final int save_key_message = 2131821020;
        public static final int secret_saved = 2131821028;
        public static final int submit = 2131821042;
        public static final int timesync_about_feature_screen_details = 2131821066;
        public static final int timesync_sync_now_connectivity_error_dialog_details = 2131821070;
        public static final int timesync_sync_now_connectivity_error_dialog_title = 2131821071;
        public static final int timesync_sync_now_progress_dialog_details = 2131821073;
        public static final int timesync_sync_now_progress_dialog_title = 2131821074;
        public static final int timesync_sync_now_time_already_correct_dialog_details = 2131821076;
        public static final int timesync_sync_now_time_already_correct_dialog_title = 2131821077;
        public static final int timesync_sync_now_time_corrected_dialog_details = 2131821078;
        public static final int timesync_sync_now_time_corrected_dialog_title = 2131821079;
        public static final int welcome_page_details = 2131821115;

        private string() {
        }
    }

    public static final class style {
        public static final int AccountListWithVerificationCodes = 2131886083;
        public static final int AccountListWithVerificationCodesRowAccountName = 2131886084;
        public static final int AccountListWithVerificationCodesRowCountdownIndicator = 2131886085;
        public static final int AccountListWithVerificationCodesRowVerificationCode = 2131886086;
        public static final int AuthenticatorTheme = 2131886137;
        public static final int AuthenticatorTheme_NoTitleBar = 2131886138;
        public static final int DirectionalButtonLeft = 2131886351;
        public static final int DirectionalButtonRight = 2131886352;
        public static final int WizardButtonBar = 2131886710;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CountdownIndicator;
        public static final int CountdownIndicator_color2 = 0;
        public static final int[] Theme;
        public static final int Theme_accountListWithVerificationCodes = 0;
        public static final int Theme_accountListWithVerificationCodesRowAccountName = 1;
        public static final int Theme_accountListWithVerificationCodesRowCountdownIndicator = 2;
        public static final int Theme_accountListWithVerificationCodesRowVerificationCode = 3;
        public static final int Theme_directionalButtonLeftStyle = 4;
        public static final int Theme_directionalButtonRightStyle = 5;
        public static final int Theme_enrollmentWizardDividerHorizontal = 6;
        public static final int Theme_wizardButtonBarStyle = 7;

        private styleable() {
        }

        static {
            int[] countdownIndicatorAttrs = new int[1];
            countdownIndicatorAttrs[0] = 2130968741;
            CountdownIndicator = countdownIndicatorAttrs;
            int[] themeAttrs = new int[8];
            themeAttrs[0] = 2130968576;
            themeAttrs[1] = 2130968577;
            themeAttrs[2] = 2130968578;
            themeAttrs[3] = 2130968579;
            themeAttrs[4] = 2130968803;
            themeAttrs[5] = 2130968804;
            themeAttrs[6] = 2130968825;
            themeAttrs[7] = 2130969424;
            Theme = themeAttrs;
        }
    }

    public static final class color {
        public static final int countdown_indicator = 2131099746;

        private color() {
        }
    }

    public static final class attr {
        public static final int accountListWithVerificationCodes = 2130968576;
        public static final int accountListWithVerificationCodesRowAccountName = 2130968577;
        public static final int accountListWithVerificationCodesRowCountdownIndicator = 2130968578;
        public static final int accountListWithVerificationCodesRowVerificationCode = 2130968579;
        public static final int color2 = 2130968741;
        public static final int directionalButtonLeftStyle = 2130968803;
        public static final int directionalButtonRightStyle = 2130968804;
        public static final int enrollmentWizardDividerHorizontal = 2130968825;
        public static final int wizardButtonBarStyle = 2130969424;

        private attr() {
        }
    }
}

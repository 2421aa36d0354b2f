package drarorel.valdano.com.temaplatestickers;

public final class R {

    public static final class anim {
        public static int open_menu = 0x7f01001d;

        private anim() {
        }
    }

    public static final class array {
        public static int drawer_navigator_items = 0x7f030000;

        private array() {
        }
    }

    public static final class color {
        public static int _333333 = 0x7f060000;
        public static int background_selected_image = 0x7f060022;
        public static int text_aqua = 0x7f060096;
        public static int text_black = 0x7f060097;
        public static int text_blue = 0x7f060098;
        public static int text_fuchsia = 0x7f060099;
        public static int text_gray = 0x7f06009a;
        public static int text_green = 0x7f06009b;
        public static int text_lime = 0x7f06009c;
        public static int text_maroon = 0x7f06009d;
        public static int text_navy = 0x7f06009e;
        public static int text_olive = 0x7f06009f;
        public static int text_orange = 0x7f0600a0;
        public static int text_orange_var = 0x7f0600a1;
        public static int text_purple = 0x7f0600a2;
        public static int text_red = 0x7f0600a3;
        public static int text_silver = 0x7f0600a4;
        public static int text_teal = 0x7f0600a5;
        public static int text_white = 0x7f0600a6;
        public static int text_yellow = 0x7f0600a7;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f070051;
        public static int activity_vertical_margin = 0x7f070052;
        public static int appbar_padding_top = 0x7f070053;
        public static int fab_margin = 0x7f07008e;
        public static int navigation_drawer_width = 0x7f0700ce;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int a_open_menu = 0x7f080006;
        public static int background = 0x7f08005b;
        public static int bg_transparent = 0x7f08005c;
        public static int border = 0x7f08005d;
        public static int border_text = 0x7f08005e;
        public static int button_menu = 0x7f080067;
        public static int button_menu_hidden = 0x7f080068;
        public static int compartir = 0x7f08007c;
        public static int desplazar = 0x7f080083;
        public static int drawer_shadow = 0x7f080084;
        public static int estrella = 0x7f080085;
        public static int flecha = 0x7f080086;
        public static int home = 0x7f080089;
        public static int ic_drawer = 0x7f080090;
        public static int ic_launcher = 0x7f080091;
        public static int icon_backgrounds_140 = 0x7f080095;
        public static int icon_backgrounds_512 = 0x7f080096;
        public static int icon_camera = 0x7f080097;
        public static int icon_camera_256 = 0x7f080098;
        public static int icon_camera_64 = 0x7f080099;
        public static int icon_client2_512 = 0x7f08009a;
        public static int icon_gallery_100 = 0x7f08009b;
        public static int icon_gallery_256 = 0x7f08009c;
        public static int icon_gallery_512 = 0x7f08009d;
        public static int icon_photo = 0x7f08009e;
        public static int icon_photo_256 = 0x7f08009f;
        public static int icon_photo_64 = 0x7f0800a0;
        public static int icon_speechbubble73_512 = 0x7f0800a1;
        public static int icon_star129_512 = 0x7f0800a2;
        public static int icon_stars56_100 = 0x7f0800a3;
        public static int icon_stars56_512 = 0x7f0800a4;
        public static int icon_stars_80 = 0x7f0800a5;
        public static int loading_spinner = 0x7f0800a6;
        public static int loading_sprite = 0x7f0800a7;
        public static int mini_hero_bg = 0x7f0800a8;
        public static int more_apps = 0x7f0800a9;
        public static int no_ads_icon = 0x7f0800ad;
        public static int no_ads_icon_border = 0x7f0800ae;
        public static int no_ads_icon_no_border = 0x7f0800af;
        public static int plus = 0x7f0800be;
        public static int watermark = 0x7f0800c2;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_edit = 0x7f090031;
        public static int action_share = 0x7f090039;
        public static int appbar = 0x7f090043;
        public static int banner_small = 0x7f090046;
        public static int banner_small_intro = 0x7f090047;
        public static int button_backgrounds = 0x7f090051;
        public static int button_gallery = 0x7f090052;
        public static int button_gallery_text = 0x7f090053;
        public static int button_go_to_download = 0x7f090054;
        public static int button_photo = 0x7f090055;
        public static int button_photo_text = 0x7f090056;
        public static int button_rate_app = 0x7f090057;
        public static int button_share = 0x7f090058;
        public static int container = 0x7f090062;
        public static int container_img_stickers = 0x7f090063;
        public static int container_img_stickers_wrapper = 0x7f090064;
        public static int container_list = 0x7f090065;
        public static int container_viewer = 0x7f090066;
        public static int drawer_layout = 0x7f090076;
        public static int edit_text_text = 0x7f090078;
        public static int fab_action_1 = 0x7f09007f;
        public static int fab_action_2 = 0x7f090080;
        public static int fab_action_3 = 0x7f090081;
        public static int fab_add_image = 0x7f090082;
        public static int fab_container = 0x7f090083;
        public static int fab_delete = 0x7f090084;
        public static int fab_deselect = 0x7f090085;
        public static int fab_fantasma = 0x7f090086;
        public static int fab_menu = 0x7f090087;
        public static int fab_no_ads = 0x7f090088;
        public static int fab_rotate = 0x7f090089;
        public static int fab_send_back = 0x7f09008a;
        public static int fragment_main_scrollview = 0x7f090092;
        public static int gccl_app_name = 0x7f090093;
        public static int gccl_icon = 0x7f090094;
        public static int gridView = 0x7f090097;
        public static int grid_chooser = 0x7f090098;
        public static int icon_rate_app = 0x7f09009f;
        public static int image = 0x7f0900a1;
        public static int image_background = 0x7f0900a2;
        public static int img_viewer = 0x7f0900a3;
        public static int info_ok_button = 0x7f0900a5;
        public static int item_background = 0x7f0900a7;
        public static int item_background_viewer = 0x7f0900a8;
        public static int main_content = 0x7f0900b3;
        public static int main_relative = 0x7f0900b4;
        public static int my_stickers = 0x7f0900bc;
        public static int navigation_drawer = 0x7f0900bd;
        public static int progressbar_reload_sticker_apps = 0x7f0900d1;
        public static int recycler_list_viewer = 0x7f0900d3;
        public static int recycler_viewer = 0x7f0900d4;
        public static int reload_sticker_apps = 0x7f0900d5;
        public static int scrollView = 0x7f0900e0;
        public static int section_label = 0x7f0900ec;
        public static int sticker_apps_framelayout = 0x7f090100;
        public static int table_color_list = 0x7f090105;
        public static int tabs = 0x7f090106;
        public static int textView3 = 0x7f090119;
        public static int text_font_1 = 0x7f09011a;
        public static int text_font_2 = 0x7f09011b;
        public static int text_font_3 = 0x7f09011c;
        public static int text_font_4 = 0x7f09011d;
        public static int text_font_5 = 0x7f09011e;
        public static int text_font_6 = 0x7f09011f;
        public static int text_font_selector = 0x7f090120;
        public static int thumbnail = 0x7f090125;
        public static int toolbar = 0x7f09012a;
        public static int watermark = 0x7f09013f;

        private id() {
        }
    }

    public static final class layout {
        public static int action_bar_lay_out = 0x7f0c001c;
        public static int activity_gallery_viewer = 0x7f0c001e;
        public static int activity_main = 0x7f0c001f;
        public static int activity_tab_sticker = 0x7f0c0020;
        public static int content_main2 = 0x7f0c0024;
        public static int fab = 0x7f0c0034;
        public static int fragment_download_stickers = 0x7f0c0035;
        public static int fragment_external_stickers = 0x7f0c0036;
        public static int fragment_list_viewer = 0x7f0c0037;
        public static int fragment_main = 0x7f0c0038;
        public static int fragment_main_background = 0x7f0c0039;
        public static int fragment_navigation_drawer = 0x7f0c003a;
        public static int fragment_sticker = 0x7f0c003b;
        public static int fragment_sticker_xml_bak = 0x7f0c003c;
        public static int fragment_tab_sticker = 0x7f0c003d;
        public static int fragment_text_options = 0x7f0c003e;
        public static int fragment_viewer = 0x7f0c003f;
        public static int grid_activity = 0x7f0c0041;
        public static int grid_cell_chooser_layout = 0x7f0c0042;
        public static int grid_cell_download_layout = 0x7f0c0043;
        public static int grid_cell_layout = 0x7f0c0044;
        public static int list_item_thumbnail = 0x7f0c0045;
        public static int list_item_viewer = 0x7f0c0046;

        private layout() {
        }
    }

    public static final class menu {
        public static int menu_gallery = 0x7f0d0003;

        private menu() {
        }
    }

    public static final class string {
        public static int APP_parse_id = 0x7f0f0000;
        public static int APP_parse_key = 0x7f0f0001;
        public static int PLM_url_add_view = 0x7f0f0002;
        public static int PLM_url_contact_us = 0x7f0f0003;
        public static int URL_PALMERA = 0x7f0f0004;
        public static int action_settings = 0x7f0f0020;
        public static int admob_banner = 0x7f0f0024;
        public static int admob_interstitial = 0x7f0f0025;
        public static int api_palmera_address = 0x7f0f0027;
        public static int app_name = 0x7f0f0028;
        public static int app_name_plm = 0x7f0f002a;
        public static int app_name_plutil = 0x7f0f002b;
        public static int boton_ok = 0x7f0f002d;
        public static int check_saved_pictures = 0x7f0f0038;
        public static int click_here_to_edit = 0x7f0f0039;
        public static int download_app = 0x7f0f004d;
        public static int download_new_stickers = 0x7f0f004e;
        public static int drawer_contact_us = 0x7f0f004f;
        public static int drawer_more_apps = 0x7f0f0050;
        public static int drawer_palmeras = 0x7f0f0051;
        public static int drawer_rating_app = 0x7f0f0052;
        public static int drawer_share_app = 0x7f0f0053;
        public static int edit_your_text = 0x7f0f0054;
        public static int go_to_gallery = 0x7f0f005a;
        public static int hello_blank_fragment = 0x7f0f005b;
        public static int hello_world = 0x7f0f005c;
        public static int imagen_guardada = 0x7f0f005e;
        public static int intent_add_stickers = 0x7f0f005f;
        public static int more_app = 0x7f0f0060;
        public static int navigation_drawer_close = 0x7f0f0065;
        public static int navigation_drawer_open = 0x7f0f0066;
        public static int no_se_ha_podido_compartir = 0x7f0f0067;
        public static int no_se_pudo_guardar_imagen = 0x7f0f0068;
        public static int quieres_salir_imagen = 0x7f0f0079;
        public static int quieres_valorar_app = 0x7f0f007a;
        public static int rate_app = 0x7f0f007b;
        public static int rating_me = 0x7f0f0080;
        public static int reload_sticker_packages = 0x7f0f0081;
        public static int reload_sticker_packages_error = 0x7f0f0082;
        public static int section_format = 0x7f0f008b;
        public static int select_picture = 0x7f0f008c;
        public static int select_picture_backgrounds = 0x7f0f008d;
        public static int send_message = 0x7f0f008e;
        public static int share = 0x7f0f008f;
        public static int share_me = 0x7f0f0090;
        public static int share_message = 0x7f0f0091;
        public static int share_picture_text = 0x7f0f0092;
        public static int share_text = 0x7f0f0093;
        public static int share_url = 0x7f0f0094;
        public static int shate_title = 0x7f0f0095;
        public static int storage_needed_perms = 0x7f0f0097;
        public static int storage_needed_perms_camera = 0x7f0f0098;
        public static int swipe_intro = 0x7f0f0099;
        public static int take_picture = 0x7f0f009a;
        public static int title_activity_main = 0x7f0f009c;
        public static int title_activity_main2 = 0x7f0f009d;
        public static int title_activity_tab_sticker = 0x7f0f009e;
        public static int todavia_no_hay_imagenes = 0x7f0f009f;
        public static int url_app_palmera = 0x7f0f00a1;

        private string() {
        }
    }

    public static final class style {
        public static int FloatingActionButton = 0x7f1000c6;
        public static int FloatingActionButton_Mini = 0x7f1000c7;
        public static int GaleriaActionBar = 0x7f1000c8;
        public static int TemplateTheme = 0x7f1000e8;
        public static int TemplateTheme_AppBarOverlay = 0x7f1000e9;
        public static int TemplateTheme_NoActionBar = 0x7f1000ea;
        public static int TemplateTheme_PopupOverlay = 0x7f1000eb;

        private style() {
        }
    }

    public static final class xml {
        public static int app_global_tracker = 0x7f120000;

        private xml() {
        }
    }

    private R() {
    }
}

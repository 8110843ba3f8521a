package com.solsabex.sharifier;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int exampleColor = 0x7f03017b;

    public static final int exampleDimension = 0x7f03017c;

    public static final int exampleDrawable = 0x7f03017d;

    public static final int exampleString = 0x7f03017e;
  }

  public static final class color {
    private color() {}

    public static final int black = 0x7f050021;

    public static final int gray_200 = 0x7f05005d;

    public static final int gray_400 = 0x7f05005e;

    public static final int gray_600 = 0x7f05005f;

    public static final int gray_800 = 0x7f050060;

    public static final int orange_1 = 0x7f050237;

    public static final int orange_2 = 0x7f050238;

    public static final int orange_3 = 0x7f050239;

    public static final int orange_4 = 0x7f05023a;

    public static final int orange_5 = 0x7f05023b;

    public static final int white = 0x7f050256;
  }

  public static final class drawable {
    private drawable() {}

    public static final int ic_baseline_menu_24 = 0x7f070065;

    public static final int ic_baseline_open_in_full_24 = 0x7f070066;

    public static final int ic_launcher_background = 0x7f070069;

    public static final int ic_launcher_foreground = 0x7f07006a;

    public static final int ic_placeholder_img = 0x7f070072;

    public static final int ic_select_none = 0x7f070073;
  }

  public static final class id {
    private id() {}

    public static final int add_friend = 0x7f080047;

    public static final int add_friend_button = 0x7f080048;

    public static final int checkBox = 0x7f08006f;

    public static final int clear_selection = 0x7f080079;

    public static final int drawer_layout = 0x7f0800ab;

    public static final int edit_friend_name = 0x7f0800b1;

    public static final int expandButton = 0x7f0800b9;

    public static final int fileIcon = 0x7f0800bd;

    public static final int friends_group = 0x7f0800c8;

    public static final int left_drawer = 0x7f0800f0;

    public static final int linearLayout = 0x7f0800f5;

    public static final int linearLayout2 = 0x7f0800f6;

    public static final int mark_selection_sent = 0x7f0800f9;

    public static final int preview_image_view = 0x7f080158;

    public static final int preview_video_view = 0x7f080159;

    public static final int recents_list = 0x7f08015e;

    public static final int sentStatus = 0x7f08017e;

    public static final int share_button = 0x7f08017f;

    public static final int swipe_container = 0x7f0801a6;

    public static final int toolbar = 0x7f0801ce;

    public static final int unsend_selection = 0x7f0801dd;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main = 0x7f0b001c;

    public static final int add_friend_popup = 0x7f0b001d;

    public static final int drawer = 0x7f0b002e;

    public static final int file_item_view = 0x7f0b002f;

    public static final int image_preview_popup = 0x7f0b0030;
  }

  public static final class menu {
    private menu() {}

    public static final int drawer_menu = 0x7f0c0000;

    public static final int kebab_menu = 0x7f0c0003;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 0x7f0d0000;

    public static final int ic_launcher_round = 0x7f0d0001;
  }

  public static final class string {
    private string() {}

    public static final int add_friend = 0x7f0f001b;

    public static final int app_name = 0x7f0f001d;

    public static final int clear_selection = 0x7f0f0025;

    public static final int mark_selection_sent = 0x7f0f0047;

    public static final int unsend_selection = 0x7f0f0087;
  }

  public static final class style {
    private style() {}

    public static final int PopupMenu = 0x7f100136;

    public static final int Theme_Sharifier = 0x7f10023e;

    public static final int Widget_Theme_Sharifier_MyView = 0x7f1003fc;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] FileItemView = { 0x7f03017b,
    0x7f03017c, 0x7f03017d, 0x7f03017e };

    public static final int FileItemView_exampleColor = 0;

    public static final int FileItemView_exampleDimension = 1;

    public static final int FileItemView_exampleDrawable = 2;

    public static final int FileItemView_exampleString = 3;
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f120000;

    public static final int data_extraction_rules = 0x7f120001;

    public static final int provider_paths = 0x7f120002;
  }
}

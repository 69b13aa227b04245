package com.soldavex.mmt;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 0x7f060021;

    public static int main_color = 0x7f060227;

    public static int purple_200 = 0x7f06030f;

    public static int purple_500 = 0x7f060310;

    public static int purple_700 = 0x7f060311;

    public static int teal_200 = 0x7f060327;

    public static int teal_700 = 0x7f060328;

    public static int white = 0x7f06032e;

    private color() {}
  }

  public static final class drawable {
    public static int baseline_navigate_before_24 = 0x7f080151;

    public static int camera = 0x7f080082;

    public static int cart = 0x7f080083;

    public static int date = 0x7f080097;

    public static int date_expire = 0x7f080098;

    public static int date_product = 0x7f080099;

    public static int feedback = 0x7f08009f;

    public static int flash_off = 0x7f0800a0;

    public static int flash_on_white = 0x7f0800a1;

    public static int ic_active_code = 0x7f0800a4;

    public static int ic_customer_services = 0x7f0800ae;

    public static int ic_dealer = 0x7f0800af;

    public static int ic_employee = 0x7f0800b0;

    public static int ic_exit = 0x7f0800b1;

    public static int ic_feedback = 0x7f0800b2;

    public static int ic_friend = 0x7f0800b3;

    public static int ic_gift = 0x7f0800b4;

    public static int ic_image = 0x7f0800b5;

    public static int ic_keyboard = 0x7f0800b6;

    public static int ic_launcher_background = 0x7f0800b8;

    public static int ic_launcher_foreground = 0x7f0800b9;

    public static int ic_logo_256 = 0x7f0800ba;

    public static int ic_manager = 0x7f0800be;

    public static int ic_mobile = 0x7f0800bf;

    public static int ic_notice = 0x7f0800c4;

    public static int ic_period_config = 0x7f0800c5;

    public static int ic_price_purchase = 0x7f0800c6;

    public static int ic_privacy = 0x7f0800c7;

    public static int ic_reboot = 0x7f0800c8;

    public static int ic_recycle = 0x7f0800c9;

    public static int ic_scan = 0x7f0800ca;

    public static int ic_settings = 0x7f0800cc;

    public static int ic_shelves = 0x7f0800cd;

    public static int ic_size = 0x7f0800ce;

    public static int ic_statistics = 0x7f0800cf;

    public static int ic_status_gw = 0x7f0800d0;

    public static int ic_status_onsale = 0x7f0800d1;

    public static int ic_status_soldout = 0x7f0800d2;

    public static int ic_status_withdrawn = 0x7f0800d3;

    public static int ic_status_xj = 0x7f0800d4;

    public static int ic_status_ysw = 0x7f0800d5;

    public static int ic_storage = 0x7f0800d6;

    public static int ic_store = 0x7f0800d7;

    public static int ic_supplier = 0x7f0800d8;

    public static int ic_teaching = 0x7f0800d9;

    public static int ic_website = 0x7f0800da;

    public static int ic_wechat = 0x7f0800db;

    public static int micphone_black = 0x7f0800f2;

    public static int micphone_disable = 0x7f0800f3;

    public static int micphone_white = 0x7f0800f4;

    public static int price_purchase = 0x7f080129;

    public static int price_retail = 0x7f08012a;

    public static int scroll_top1 = 0x7f080141;

    public static int zoom_in_black = 0x7f080145;

    public static int zoom_in_white = 0x7f080146;

    public static int zoom_out_black = 0x7f080147;

    public static int zoom_out_white = 0x7f080148;

    public static int ic_auto = 0x7f080149;

    public static int ic_barcode = 0x7f08014a;

    public static int ic_cost = 0x7f08014b;

    public static int ic_date = 0x7f08014c;

    public static int ic_location_3 = 0x7f08014d;

    public static int ic_more = 0x7f08014e;

    public static int ic_price = 0x7f08014f;

    public static int ic_supplier_1 = 0x7f080150;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_round = 0x7f0e0001;

    private mipmap() {}
  }

  public static final class raw {
    public static int warning_check_period_correct = 0x7f100000;

    public static int warning_import_code = 0x7f100001;

    public static int warning_unknown_code = 0x7f100002;

    private raw() {}
  }

  public static final class string {
    public static int all = 0x7f11001b;

    public static int all_batches = 0x7f11001c;

    public static int all_shelves = 0x7f11001d;

    public static int all_suppliers = 0x7f11001e;

    public static int app_name = 0x7f110020;

    public static int expired = 0x7f110072;

    public static int login = 0x7f110081;

    public static int new_entry = 0x7f1100e9;

    public static int password = 0x7f1100ed;

    public static int personal_center = 0x7f1100f3;

    public static int phone_number = 0x7f1100f4;

    public static int query_period = 0x7f1100f5;

    public static int register = 0x7f1100f8;

    public static int search = 0x7f110101;

    public static int search_hint = 0x7f110103;

    public static int store = 0x7f11010d;

    public static int wechat_login = 0x7f110120;

    private string() {}
  }

  public static final class style {
    public static int Theme_MMT = 0x7f12022c;

    private style() {}
  }

  public static final class xml {
    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;

    public static int file_paths = 0x7f140002;

    public static int network_security_config = 0x7f140003;

    private xml() {}
  }
}

package com.seldetra.android;

public final class R {
  public static final class xml {
    /** XML resources
     */
    public static final int ecommerce_tracker=0x7f0d0000;
    public static final int global_tracker=0x7f0d0001;
  }
  public static final class styleable {
    /** Attributes that can be used with the AdsAttrs.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #AdsAttrs_adSize com.seldetra.android:adSize}</code></td><td></td></tr>
       <tr><td><code>{@link #AdsAttrs_adSizes com.seldetra.android:adSizes}</code></td><td></td></tr>
       <tr><td><code>{@link #AdsAttrs_adUnitId com.seldetra.android:adUnitId}</code></td><td></td></tr>
       </table>
       @see #AdsAttrs_adSize
       @see #AdsAttrs_adSizes
       @see #AdsAttrs_adUnitId
     */
    public static final int[] AdsAttrs={
      0x7f010000, 0x7f010001, 0x7f010002
    };
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:adSize
    */
    public static final int AdsAttrs_adSize=0;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:adSizes
    */
    public static final int AdsAttrs_adSizes=1;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:adUnitId
    */
    public static final int AdsAttrs_adUnitId=2;
    /** Attributes that can be used with the AppTheme.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #AppTheme_buttonDelete com.seldetra.android:buttonDelete}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_buttonDownload com.seldetra.android:buttonDownload}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_buttonPause com.seldetra.android:buttonPause}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_buttonPlay com.seldetra.android:buttonPlay}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_buttonRecord com.seldetra.android:buttonRecord}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_buttonStop com.seldetra.android:buttonStop}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_buttonUpload com.seldetra.android:buttonUpload}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_contentBackground com.seldetra.android:contentBackground}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_contentTextColor com.seldetra.android:contentTextColor}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_listIconAudio com.seldetra.android:listIconAudio}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_listIconText com.seldetra.android:listIconText}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_listIconVideo com.seldetra.android:listIconVideo}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_menuIconChar com.seldetra.android:menuIconChar}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_menuIconFavourite com.seldetra.android:menuIconFavourite}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_menuIconFavouriteNo com.seldetra.android:menuIconFavouriteNo}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_menuIconHelp com.seldetra.android:menuIconHelp}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_menuIconLink com.seldetra.android:menuIconLink}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_menuIconRemoveAds com.seldetra.android:menuIconRemoveAds}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_menuIconSearch com.seldetra.android:menuIconSearch}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_menuIconShare com.seldetra.android:menuIconShare}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_menuIconToggle com.seldetra.android:menuIconToggle}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_menuIconUpdate com.seldetra.android:menuIconUpdate}</code></td><td></td></tr>
       <tr><td><code>{@link #AppTheme_secondaryTextColor com.seldetra.android:secondaryTextColor}</code></td><td></td></tr>
       </table>
       @see #AppTheme_buttonDelete
       @see #AppTheme_buttonDownload
       @see #AppTheme_buttonPause
       @see #AppTheme_buttonPlay
       @see #AppTheme_buttonRecord
       @see #AppTheme_buttonStop
       @see #AppTheme_buttonUpload
       @see #AppTheme_contentBackground
       @see #AppTheme_contentTextColor
       @see #AppTheme_listIconAudio
       @see #AppTheme_listIconText
       @see #AppTheme_listIconVideo
       @see #AppTheme_menuIconChar
       @see #AppTheme_menuIconFavourite
       @see #AppTheme_menuIconFavouriteNo
       @see #AppTheme_menuIconHelp
       @see #AppTheme_menuIconLink
       @see #AppTheme_menuIconRemoveAds
       @see #AppTheme_menuIconSearch
       @see #AppTheme_menuIconShare
       @see #AppTheme_menuIconToggle
       @see #AppTheme_menuIconUpdate
       @see #AppTheme_secondaryTextColor
     */
    public static final int[] AppTheme={
      0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
      0x7f010007, 0x7f010009, 0x7f01000a, 0x7f01000d,
      0x7f01000e, 0x7f010011, 0x7f010012, 0x7f010013,
      0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017,
      0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
      0x7f01001c, 0x7f01001d, 0x7f01001f
    };
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:buttonDelete
    */
    public static final int AppTheme_buttonDelete=0;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:buttonDownload
    */
    public static final int AppTheme_buttonDownload=1;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:buttonPause
    */
    public static final int AppTheme_buttonPause=2;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:buttonPlay
    */
    public static final int AppTheme_buttonPlay=3;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:buttonRecord
    */
    public static final int AppTheme_buttonRecord=4;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:buttonStop
    */
    public static final int AppTheme_buttonStop=5;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:buttonUpload
    */
    public static final int AppTheme_buttonUpload=6;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:contentBackground
    */
    public static final int AppTheme_contentBackground=7;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:contentTextColor
    */
    public static final int AppTheme_contentTextColor=8;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:listIconAudio
    */
    public static final int AppTheme_listIconAudio=9;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:listIconText
    */
    public static final int AppTheme_listIconText=10;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:listIconVideo
    */
    public static final int AppTheme_listIconVideo=11;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:menuIconChar
    */
    public static final int AppTheme_menuIconChar=12;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:menuIconFavourite
    */
    public static final int AppTheme_menuIconFavourite=13;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:menuIconFavouriteNo
    */
    public static final int AppTheme_menuIconFavouriteNo=14;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:menuIconHelp
    */
    public static final int AppTheme_menuIconHelp=15;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:menuIconLink
    */
    public static final int AppTheme_menuIconLink=16;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:menuIconRemoveAds
    */
    public static final int AppTheme_menuIconRemoveAds=17;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:menuIconSearch
    */
    public static final int AppTheme_menuIconSearch=18;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:menuIconShare
    */
    public static final int AppTheme_menuIconShare=19;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:menuIconToggle
    */
    public static final int AppTheme_menuIconToggle=20;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:menuIconUpdate
    */
    public static final int AppTheme_menuIconUpdate=21;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:secondaryTextColor
    */
    public static final int AppTheme_secondaryTextColor=22;
    /** Attributes that can be used with the LoadingImageView.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #LoadingImageView_circleCrop com.seldetra.android:circleCrop}</code></td><td></td></tr>
       <tr><td><code>{@link #LoadingImageView_imageAspectRatio com.seldetra.android:imageAspectRatio}</code></td><td></td></tr>
       <tr><td><code>{@link #LoadingImageView_imageAspectRatioAdjust com.seldetra.android:imageAspectRatioAdjust}</code></td><td></td></tr>
       </table>
       @see #LoadingImageView_circleCrop
       @see #LoadingImageView_imageAspectRatio
       @see #LoadingImageView_imageAspectRatioAdjust
     */
    public static final int[] LoadingImageView={
      0x7f01000b, 0x7f01000f, 0x7f010010
    };
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:circleCrop
    */
    public static final int LoadingImageView_circleCrop=0;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:imageAspectRatio
    */
    public static final int LoadingImageView_imageAspectRatio=1;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:imageAspectRatioAdjust
    */
    public static final int LoadingImageView_imageAspectRatioAdjust=2;
    /** Attributes that can be used with the SignInButton.
       <p>Includes the following attributes:</p>
       <table>
       <colgroup align="left" />
       <colgroup align="left" />
       <tr><th>Attribute</th><th>Description</th></tr>
       <tr><td><code>{@link #SignInButton_buttonSize com.seldetra.android:buttonSize}</code></td><td></td></tr>
       <tr><td><code>{@link #SignInButton_colorScheme com.seldetra.android:colorScheme}</code></td><td></td></tr>
       <tr><td><code>{@link #SignInButton_scopeUris com.seldetra.android:scopeUris}</code></td><td></td></tr>
       </table>
       @see #SignInButton_buttonSize
       @see #SignInButton_colorScheme
       @see #SignInButton_scopeUris
     */
    public static final int[] SignInButton={
      0x7f010008, 0x7f01000c, 0x7f01001e
    };
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:buttonSize
    */
    public static final int SignInButton_buttonSize=0;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:colorScheme
    */
    public static final int SignInButton_colorScheme=1;
    /**
      <p>
      @attr description
      @attr name com.seldetra.android:scopeUris
    */
    public static final int SignInButton_scopeUris=2;
  };
  public static final class style {
    public static final int ActionBar=0x7f0b0000;
    public static final int ActionBar_Dark=0x7f0b0001;
    public static final int ActionBar_Light=0x7f0b0002;
    public static final int AppTheme_Dark=0x7f0b0003;
    public static final int AppTheme_Light=0x7f0b0004;
    public static final int Theme_AppInvite_Preview=0x7f0b0005;
    public static final int Theme_AppInvite_Preview_Base=0x7f0b0006;
    public static final int Theme_IAPTheme=0x7f0b0007;
  };
  public static final class string {
    public static final int acc_downloadMultimedia=0x7f0a0000;
    public static final int acc_playMultimedia=0x7f0a0001;
    public static final int action_settings=0x7f0a0002;
    public static final int adMob_unitID=0x7f0a0003;
    public static final int app_name=0x7f0a0004;
    public static final int basic_notification=0x7f0a0005;
    public static final int chardimension=0x7f0a0006;
    public static final int common_google_play_services_enable_button=0x7f0a0007;
    public static final int common_google_play_services_enable_text=0x7f0a0008;
    public static final int common_google_play_services_enable_title=0x7f0a0009;
    public static final int common_google_play_services_install_button=0x7f0a000a;
    public static final int common_google_play_services_install_text=0x7f0a000b;
    public static final int common_google_play_services_install_title=0x7f0a000c;
    public static final int common_google_play_services_notification_ticker=0x7f0a000d;
    public static final int common_google_play_services_unknown_issue=0x7f0a000e;
    public static final int common_google_play_services_unsupported_text=0x7f0a000f;
    public static final int common_google_play_services_update_button=0x7f0a0010;
    public static final int common_google_play_services_update_text=0x7f0a0011;
    public static final int common_google_play_services_update_title=0x7f0a0012;
    public static final int common_google_play_services_updating_text=0x7f0a0013;
    public static final int common_google_play_services_wear_update_text=0x7f0a0014;
    public static final int common_open_on_phone=0x7f0a0015;
    public static final int common_signin_button_text=0x7f0a0016;
    public static final int common_signin_button_text_long=0x7f0a0017;
    public static final int custom_notification=0x7f0a0018;
    public static final int day_night=0x7f0a0019;
    public static final int default_web_client_id=0x7f0a001a;
    public static final int dialog_cancel=0x7f0a001b;
    public static final int dialog_ok=0x7f0a001c;
    public static final int dialog_update_wait=0x7f0a001d;
    public static final int favourite=0x7f0a001e;
    public static final int firebase_database_url=0x7f0a001f;
    public static final int gcm_defaultSenderId=0x7f0a0020;
    public static final int google_api_key=0x7f0a0021;
    public static final int google_app_id=0x7f0a0022;
    public static final int google_crash_reporting_api_key=0x7f0a0023;
    public static final int google_storage_bucket=0x7f0a0024;
    public static final int hello_world=0x7f0a0025;
    public static final int help=0x7f0a0026;
    public static final int help_buttonChar=0x7f0a0027;
    public static final int help_buttonDelete=0x7f0a0028;
    public static final int help_buttonDownload=0x7f0a0029;
    public static final int help_buttonRecord=0x7f0a002a;
    public static final int help_buttonUpload=0x7f0a002b;
    public static final int help_menuIconFavourite=0x7f0a002c;
    public static final int help_menuIconLink=0x7f0a002d;
    public static final int help_menuIconShare=0x7f0a002e;
    public static final int help_menuIconToggle=0x7f0a002f;
    public static final int help_menusearch=0x7f0a0030;
    public static final int help_menuupdate=0x7f0a0031;
    public static final int idAudio=0x7f0a0032;
    public static final int idVideo=0x7f0a0033;
    public static final int label_download_Title=0x7f0a0034;
    public static final int label_multimedia_delete=0x7f0a0035;
    public static final int label_multimedia_download=0x7f0a0036;
    public static final int label_multimedia_noconnection=0x7f0a0037;
    public static final int label_multimedia_youtube=0x7f0a0038;
    public static final int label_readmore_1=0x7f0a0039;
    public static final int label_readmore_2=0x7f0a003a;
    public static final int label_uploadmessage_disclaimer=0x7f0a003b;
    public static final int label_uploadmessage_title=0x7f0a003c;
    public static final int label_user_record=0x7f0a003d;
    public static final int label_user_upload=0x7f0a003e;
    public static final int language=0x7f0a003f;
    public static final int link=0x7f0a0040;
    public static final int menu_share_1=0x7f0a0041;
    public static final int menu_share_2=0x7f0a0042;
    public static final int menu_share_title=0x7f0a0043;
    public static final int par_baseURL=0x7f0a0044;
    public static final int payapp=0x7f0a0045;
    public static final int project_id=0x7f0a0046;
    public static final int removeads=0x7f0a0047;
    public static final int s1=0x7f0a0048;
    public static final int s2=0x7f0a0049;
    public static final int s3=0x7f0a004a;
    public static final int s4=0x7f0a004b;
    public static final int s5=0x7f0a004c;
    public static final int s6=0x7f0a004d;
    public static final int sc_client_id=0x7f0a004e;
    public static final int sc_client_secret=0x7f0a004f;
    public static final int search=0x7f0a0050;
    public static final int search_message=0x7f0a0051;
    public static final int search_nofound=0x7f0a0052;
    public static final int search_title=0x7f0a0053;
    public static final int section_all=0x7f0a0054;
    public static final int section_classics=0x7f0a0055;
    public static final int section_favourite=0x7f0a0056;
    public static final int section_multimedia=0x7f0a0057;
    public static final int section_search=0x7f0a0058;
    public static final int share=0x7f0a0059;
    public static final int shareapp=0x7f0a005a;
    public static final int show_dialog=0x7f0a005b;
    public static final int switch_camera=0x7f0a005c;
    public static final int tab_all=0x7f0a005d;
    public static final int tab_clasics=0x7f0a005e;
    public static final int tab_favourite=0x7f0a005f;
    public static final int tab_multimedia=0x7f0a0060;
    public static final int tab_search=0x7f0a0061;
    public static final int title_activity_help=0x7f0a0062;
    public static final int toast_noGooglePlayInstalled=0x7f0a0063;
    public static final int toast_updateNoconnection=0x7f0a0064;
    public static final int toggle_titles=0x7f0a0065;
    public static final int update=0x7f0a0066;
    public static final int update_story=0x7f0a0067;
    public static final int user_delete=0x7f0a0068;
    public static final int user_play=0x7f0a0069;
    public static final int user_record=0x7f0a006a;
    public static final int user_upload=0x7f0a006b;
  }
  public static final class menu {
    public static final int help=0x7f090000;
    /** Main section menu actionbar
     */
    public static final int main_menu=0x7f090001;
  }
  public static final class layout {
    public static final int help=0x7f080000;
    public static final int main=0x7f080001;
    public static final int story_activity=0x7f080002;
    public static final int story_layout=0x7f080003;
    /** Story multimedia
     */
    public static final int story_layout_multimedia=0x7f080004;
    public static final int story_list=0x7f080005;
  }
  public static final class integer {
    public static final int google_play_services_version=0x7f070000;
  }
  public static final class id {
    public static final int FIABA_BODY=0x7f060000;
    public static final int FIABA_adLayout=0x7f060001;
    public static final int FIABA_body_layout=0x7f060002;
    /** Layout multimedia
     */
    public static final int FIABA_download_multimedia=0x7f060003;
    public static final int FIABA_download_multimedia_label=0x7f060004;
    public static final int FIABA_fillerTop=0x7f060005;
    public static final int FIABA_layout=0x7f060006;
    public static final int FIABA_multimedia_section=0x7f060007;
    public static final int FIABA_play_multimedia=0x7f060008;
    public static final int FIABA_scroll=0x7f060009;
    public static final int FIABA_user_delete=0x7f06000a;
    public static final int FIABA_user_play=0x7f06000b;
    public static final int FIABA_user_record=0x7f06000c;
    public static final int FIABA_user_record_label=0x7f06000d;
    public static final int FIABA_user_upload=0x7f06000e;
    public static final int action_settings=0x7f06000f;
    public static final int adView=0x7f060010;
    public static final int adView_story=0x7f060011;
    public static final int adjust_height=0x7f060012;
    public static final int adjust_width=0x7f060013;
    public static final int auto=0x7f060014;
    public static final int content_frag=0x7f060015;
    public static final int dark=0x7f060016;
    public static final int frags=0x7f060017;
    public static final int icon_only=0x7f060018;
    public static final int light=0x7f060019;
    public static final int linearLayout1=0x7f06001a;
    public static final int list_author=0x7f06001b;
    public static final int list_image=0x7f06001c;
    public static final int list_title=0x7f06001d;
    public static final int menu_char=0x7f06001e;
    public static final int menu_favourite=0x7f06001f;
    public static final int menu_help=0x7f060020;
    public static final int menu_link=0x7f060021;
    public static final int menu_removeads=0x7f060022;
    public static final int menu_search=0x7f060023;
    public static final int menu_share=0x7f060024;
    public static final int menu_toggleTheme=0x7f060025;
    public static final int menu_toggleTitles=0x7f060026;
    public static final int menu_update=0x7f060027;
    public static final int none=0x7f060028;
    public static final int standard=0x7f060029;
    public static final int titles_frag=0x7f06002a;
    public static final int titles_frame=0x7f06002b;
    public static final int wide=0x7f06002c;
  }
  public static final class drawable {
    public static final int btn_notification_ic_example_default=0x7f050000;
    public static final int btn_notification_ic_example_pressed=0x7f050001;
    public static final int common_full_open_on_phone=0x7f050002;
    public static final int common_google_signin_btn_icon_dark=0x7f050003;
    public static final int common_google_signin_btn_icon_dark_focused=0x7f050004;
    public static final int common_google_signin_btn_icon_dark_normal=0x7f050005;
    public static final int common_google_signin_btn_icon_dark_normal_background=0x7f050006;
    public static final int common_google_signin_btn_icon_disabled=0x7f050007;
    public static final int common_google_signin_btn_icon_light=0x7f050008;
    public static final int common_google_signin_btn_icon_light_focused=0x7f050009;
    public static final int common_google_signin_btn_icon_light_normal=0x7f05000a;
    public static final int common_google_signin_btn_icon_light_normal_background=0x7f05000b;
    public static final int common_google_signin_btn_text_dark=0x7f05000c;
    public static final int common_google_signin_btn_text_dark_focused=0x7f05000d;
    public static final int common_google_signin_btn_text_dark_normal=0x7f05000e;
    public static final int common_google_signin_btn_text_dark_normal_background=0x7f05000f;
    public static final int common_google_signin_btn_text_disabled=0x7f050010;
    public static final int common_google_signin_btn_text_light=0x7f050011;
    public static final int common_google_signin_btn_text_light_focused=0x7f050012;
    public static final int common_google_signin_btn_text_light_normal=0x7f050013;
    public static final int common_google_signin_btn_text_light_normal_background=0x7f050014;
    public static final int googleg_disabled_color_18=0x7f050015;
    public static final int googleg_standard_color_18=0x7f050016;
    public static final int ic_action_done=0x7f050017;
    public static final int ic_button_char_holo_dark=0x7f050018;
    public static final int ic_button_char_holo_light=0x7f050019;
    public static final int ic_button_delete_holo_dark=0x7f05001a;
    public static final int ic_button_delete_holo_light=0x7f05001b;
    public static final int ic_button_download_holo_dark=0x7f05001c;
    public static final int ic_button_download_holo_light=0x7f05001d;
    public static final int ic_button_help_holo_dark=0x7f05001e;
    public static final int ic_button_help_holo_light=0x7f05001f;
    public static final int ic_button_upload_holo_dark=0x7f050020;
    public static final int ic_button_upload_holo_light=0x7f050021;
    public static final int ic_list_audio_holo_dark=0x7f050022;
    public static final int ic_list_audio_holo_light=0x7f050023;
    public static final int ic_list_text_holo_dark=0x7f050024;
    public static final int ic_list_text_holo_light=0x7f050025;
    public static final int ic_list_video_holo_dark=0x7f050026;
    public static final int ic_list_video_holo_light=0x7f050027;
    public static final int ic_menu_camera_holo_dark=0x7f050028;
    public static final int ic_menu_camera_holo_light=0x7f050029;
    public static final int ic_menu_favourite_holo_dark=0x7f05002a;
    public static final int ic_menu_favourite_holo_light=0x7f05002b;
    public static final int ic_menu_favourite_no_holo_dark=0x7f05002c;
    public static final int ic_menu_favourite_no_holo_light=0x7f05002d;
    public static final int ic_menu_link_holo_dark=0x7f05002e;
    public static final int ic_menu_link_holo_light=0x7f05002f;
    public static final int ic_menu_pause_holo_dark=0x7f050030;
    public static final int ic_menu_pause_holo_light=0x7f050031;
    public static final int ic_menu_play_holo_dark=0x7f050032;
    public static final int ic_menu_play_holo_light=0x7f050033;
    public static final int ic_menu_rec_holo_dark=0x7f050034;
    public static final int ic_menu_rec_holo_light=0x7f050035;
    public static final int ic_menu_search_holo_dark=0x7f050036;
    public static final int ic_menu_search_holo_light=0x7f050037;
    public static final int ic_menu_share_holo_dark=0x7f050038;
    public static final int ic_menu_share_holo_light=0x7f050039;
    public static final int ic_menu_stop_holo_dark=0x7f05003a;
    public static final int ic_menu_stop_holo_light=0x7f05003b;
    public static final int ic_menu_toggle_holo_dark=0x7f05003c;
    public static final int ic_menu_toggle_holo_light=0x7f05003d;
    public static final int ic_menu_tostart_holo_dark=0x7f05003e;
    public static final int ic_menu_tostart_holo_light=0x7f05003f;
    public static final int ic_refresh_holo_dark=0x7f050040;
    public static final int ic_refresh_holo_light=0x7f050041;
    public static final int ic_removeads_holo_dark=0x7f050042;
    public static final int ic_removeads_holo_light=0x7f050043;
    public static final int ic_stat_notify_example=0x7f050044;
    public static final int icon=0x7f050045;
    public static final int logo=0x7f050046;
  }
  public static final class dimen {
    public static final int activity_horizontal_margin=0x7f040000;
    public static final int activity_vertical_margin=0x7f040001;
    public static final int titles_size=0x7f040002;
  }
  public static final class color {
    public static final int actionbar_background_dark=0x7f030000;
    public static final int actionbar_background_light=0x7f030001;
    public static final int color_background_dark=0x7f030002;
    public static final int color_background_light=0x7f030003;
    public static final int color_text_dark=0x7f030004;
    public static final int color_text_light=0x7f030005;
    public static final int common_google_signin_btn_text_dark=0x7f030006;
    public static final int common_google_signin_btn_text_dark_default=0x7f030007;
    public static final int common_google_signin_btn_text_dark_disabled=0x7f030008;
    public static final int common_google_signin_btn_text_dark_focused=0x7f030009;
    public static final int common_google_signin_btn_text_dark_pressed=0x7f03000a;
    public static final int common_google_signin_btn_text_light=0x7f03000b;
    public static final int common_google_signin_btn_text_light_default=0x7f03000c;
    public static final int common_google_signin_btn_text_light_disabled=0x7f03000d;
    public static final int common_google_signin_btn_text_light_focused=0x7f03000e;
    public static final int common_google_signin_btn_text_light_pressed=0x7f03000f;
    public static final int common_google_signin_btn_tint=0x7f030010;
  }
  public static final class bool {
    public static final int advFlag=0x7f020000;
    public static final int removeads=0x7f020001;
    public static final int samsungFlag=0x7f020002;
    public static final int xiaomiFlag=0x7f020003;
  }
  public static final class attr {
    public static final int adSize=0x7f010000;
    public static final int adSizes=0x7f010001;
    public static final int adUnitId=0x7f010002;
    public static final int buttonDelete=0x7f010003;
    public static final int buttonDownload=0x7f010004;
    public static final int buttonPause=0x7f010005;
    public static final int buttonPlay=0x7f010006;
    public static final int buttonRecord=0x7f010007;
    public static final int buttonSize=0x7f010008;
    public static final int buttonStop=0x7f010009;
    public static final int buttonUpload=0x7f01000a;
    public static final int circleCrop=0x7f01000b;
    public static final int colorScheme=0x7f01000c;
    public static final int contentBackground=0x7f01000d;
    public static final int contentTextColor=0x7f01000e;
    public static final int imageAspectRatio=0x7f01000f;
    public static final int imageAspectRatioAdjust=0x7f010010;
    public static final int listIconAudio=0x7f010011;
    public static final int listIconText=0x7f010012;
    public static final int listIconVideo=0x7f010013;
    public static final int menuIconChar=0x7f010014;
    public static final int menuIconFavourite=0x7f010015;
    public static final int menuIconFavouriteNo=0x7f010016;
    public static final int menuIconHelp=0x7f010017;
    public static final int menuIconLink=0x7f010018;
    public static final int menuIconRemoveAds=0x7f010019;
    public static final int menuIconSearch=0x7f01001a;
    public static final int menuIconShare=0x7f01001b;
    public static final int menuIconToggle=0x7f01001c;
    public static final int menuIconUpdate=0x7f01001d;
    public static final int scopeUris=0x7f01001e;
    public static final int secondaryTextColor=0x7f01001f;
  }
}

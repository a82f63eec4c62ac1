package com.pridevan.mappilotproandroid;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int base_map_options_titles = 2130903040;

    public static int base_map_options_values = 2130903041;

    public static int camera_models = 2130903042;

    public static int camera_models_strs = 2130903043;

    public static int data_capture_formats = 2130903044;

    public static int data_capture_formats_values = 2130903045;

    public static int ground_smear_limit_strs = 2130903047;

    public static int ground_smear_limit_value_strs = 2130903048;

    public static int image_frame_rates = 2130903049;

    public static int image_frame_rates_L1_Lidar = 2130903050;

    public static int image_frame_rates_L1_Lidar_values = 2130903051;

    public static int image_frame_rates_p1 = 2130903052;

    public static int image_frame_rates_p1_values = 2130903053;

    public static int image_frame_rates_raw = 2130903054;

    public static int image_frame_rates_raw_values = 2130903055;

    public static int image_frame_rates_values = 2130903056;

    public static int rth_offsets = 2130903057;

    public static int rth_offsets_values = 2130903058;

    public static int service_level_strs = 2130903059;

    public static int setting_H20Zoom_focal_lengths = 2130903060;

    public static int setting_H20Zoom_focal_lengths_values = 2130903061;

    public static int setting_M30Zoom_focal_lengths = 2130903062;

    public static int setting_M30Zoom_focal_lengths_values = 2130903063;

    public static int setting_a7_focal_lengths = 2130903064;

    public static int setting_a7_focal_lengths_values = 2130903065;

    public static int setting_mavic_2_zoom_focal_lengths = 2130903066;

    public static int setting_mavic_2_zoom_focal_lengths_values = 2130903067;

    public static int setting_p1_focal_lengths = 2130903068;

    public static int setting_p1_focal_lengths_values = 2130903069;

    public static int setting_pro_focal_lengths = 2130903070;

    public static int setting_pro_focal_lengths_values = 2130903071;

    public static int setting_x7_focal_lengths = 2130903072;

    public static int setting_x7_focal_lengths_values = 2130903073;

    public static int setting_xt2_focal_lengths = 2130903074;

    public static int setting_xt2_focal_lengths_values = 2130903075;

    public static int setting_xt2_resolutions = 2130903076;

    public static int setting_xt2_resolutions_values = 2130903077;

    public static int settings_export_remote_control_titles = 2130903078;

    public static int settings_export_remote_control_values = 2130903079;

    public static int turn_mode_strs = 2130903080;

    public static int turn_mode_values = 2130903081;

    public static int virtual_stick_speed_options_titles = 2130903082;

    public static int virtual_stick_speed_options_values = 2130903083;
  }

  public static final class color {
    private color() {}

    public static int black = 2131099681;

    public static int ic_launcher_mpp_background = 2131099762;

    public static int ic_launcher_mpp_big_background = 2131099763;

    public static int purple_200 = 2131100605;

    public static int purple_500 = 2131100606;

    public static int purple_700 = 2131100607;

    public static int teal_200 = 2131100620;

    public static int teal_700 = 2131100621;

    public static int white = 2131100624;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 2131165265;

    public static int activity_vertical_margin = 2131165266;

    public static int fab_margin = 2131165369;
  }

  public static final class drawable {
    private drawable() {}

    public static int abandon_point_elected = 2131230760;

    public static int airdata_icon = 2131230840;

    public static int airplane_icon = 2131230841;

    public static int alert_icon = 2131230842;

    public static int alert_icon_orange = 2131230843;

    public static int angle = 2131230846;

    public static int angle_orange = 2131230847;

    public static int arrow = 2131230848;

    public static int auto_focus_af_green = 2131230849;

    public static int auto_focus_mf_green = 2131230850;

    public static int auto_focus_white = 2131230851;

    public static int auto_white_balance = 2131230852;

    public static int auto_white_balance_orange = 2131230853;

    public static int basemap_overlap_stack_icon_orange = 2131230856;

    public static int basemap_overlay_stack_icon = 2131230857;

    public static int batt = 2131230858;

    public static int big_icon = 2131230859;

    public static int bisection_annotation_icon = 2131230860;

    public static int camera_icon = 2131230871;

    public static int check_box_checked = 2131230873;

    public static int check_box_unchecked = 2131230874;

    public static int checkmark_icon = 2131230875;

    public static int chevron_white = 2131230876;

    public static int circle_arrows = 2131230877;

    public static int circle_arrows_orange = 2131230878;

    public static int cloudy_white_balance = 2131230879;

    public static int cloudy_white_balance_orange = 2131230880;

    public static int compass_icon = 2131230900;

    public static int compass_icon_orange = 2131230901;

    public static int controller = 2131230904;

    public static int cross_hairs = 2131230905;

    public static int crosshairs_yellow = 2131230906;

    public static int data_transfer_icon = 2131230907;

    public static int deselected_image_background = 2131230908;

    public static int direction_indicator_icon = 2131230914;

    public static int direction_indicator_icon_orange = 2131230915;

    public static int distance_between_orbits = 2131230916;

    public static int distance_between_orbits_orange = 2131230917;

    public static int dji_0499 = 2131230918;

    public static int dji_0500 = 2131230919;

    public static int dji_0501 = 2131230920;

    public static int dji_0502 = 2131230921;

    public static int dji_0503 = 2131230922;

    public static int dji_0504 = 2131230923;

    public static int dji_0505 = 2131230924;

    public static int dji_0506 = 2131230925;

    public static int dji_0507 = 2131230926;

    public static int dji_0508 = 2131230927;

    public static int dji_0509 = 2131230928;

    public static int dji_0510 = 2131230929;

    public static int dji_0511 = 2131230930;

    public static int dji_0512 = 2131230931;

    public static int dji_0513 = 2131230932;

    public static int dji_0514 = 2131230933;

    public static int dji_0515 = 2131230934;

    public static int dji_0516 = 2131230935;

    public static int draggable_annotation_icon = 2131230936;

    public static int drone_logbook_logo = 2131230937;

    public static int dronebattery = 2131230938;

    public static int editpoly = 2131230939;

    public static int elevation_point = 2131230940;

    public static int exposure_settings = 2131231022;

    public static int file_manager_icon = 2131231023;

    public static int flight_end_point = 2131231024;

    public static int flight_start_point = 2131231025;

    public static int flightpath = 2131231026;

    public static int full_indicator = 2131231027;

    public static int geojson_annotation_icon = 2131231028;

    public static int glyphicons_164_iphone = 2131231029;

    public static int glyphicons_17_bin = 2131231030;

    public static int glyphicons_191_plus_sign = 2131231031;

    public static int glyphicons_192_minus_sign = 2131231032;

    public static int glyphicons_204_lock = 2131231033;

    public static int glyphicons_205_unlock = 2131231034;

    public static int glyphicons_33_wifi_alt = 2131231035;

    public static int glyphicons_33_wifi_alt_slash = 2131231036;

    public static int glyphicons_447_floppy_save = 2131231037;

    public static int glyphicons_503_map = 2131231038;

    public static int glyphicons_616_mountains = 2131231039;

    public static int glyphicons_735_nearby_circle = 2131231040;

    public static int glyphicons_735_nearby_circle_orange = 2131231041;

    public static int glyphicons_98_vector_path_line = 2131231042;

    public static int grid_mission_icon = 2131231045;

    public static int grid_mission_icon_orange = 2131231046;

    public static int gsd_icon = 2131231047;

    public static int gsd_icon_orange = 2131231048;

    public static int home_annotation_icon = 2131231049;

    public static int horizontal = 2131231050;

    public static int horizontal_orange = 2131231051;

    public static int image_black_background = 2131231079;

    public static int image_point = 2131231080;

    public static int images_per_orbit = 2131231081;

    public static int images_per_orbit_orange = 2131231082;

    public static int indicator_0 = 2131231083;

    public static int indicator_l1 = 2131231084;

    public static int indicator_l2 = 2131231085;

    public static int indicator_l3 = 2131231086;

    public static int indicator_r1 = 2131231087;

    public static int indicator_r2 = 2131231088;

    public static int indicator_r3 = 2131231089;

    public static int infinity = 2131231091;

    public static int insert = 2131231092;

    public static int leaf_icon = 2131231093;

    public static int linear_mission_icon_orange = 2131231094;

    public static int macro = 2131231109;

    public static int maximum_speed_icon = 2131231143;

    public static int maximum_speed_icon_orange = 2131231144;

    public static int maximum_time_icon = 2131231145;

    public static int maximum_time_icon_orange = 2131231146;

    public static int med_icon = 2131231147;

    public static int medd_icon = 2131231148;

    public static int mission_plans_icon = 2131231149;

    public static int mme_logo_splash = 2131231150;

    public static int mme_logo_tall = 2131231151;

    public static int mp_logo_diamond = 2131231154;

    public static int new_mission = 2131231194;

    public static int non_draggable_annotation_icon = 2131231196;

    public static int non_draggable_home_annotation_icon = 2131231197;

    public static int normal_mission_icon = 2131231198;

    public static int normal_mission_icon_orange = 2131231199;

    public static int number_of_orbits = 2131231213;

    public static int number_of_orbits_orange = 2131231214;

    public static int number_of_passes_icon = 2131231215;

    public static int number_of_passes_icon_orange = 2131231216;

    public static int offset_icon = 2131231217;

    public static int offset_icon_orange = 2131231218;

    public static int one_twenty_icon = 2131231219;

    public static int overlap_icon = 2131231224;

    public static int overlap_icon_orange = 2131231225;

    public static int powerlines_icon = 2131231227;

    public static int quick_map_icon = 2131231230;

    public static int restart_icon = 2131231231;

    public static int restart_icon_orange = 2131231232;

    public static int return_home_icon = 2131231233;

    public static int return_home_icon_orange = 2131231234;

    public static int rhr_left = 2131231235;

    public static int rhr_left_orange = 2131231236;

    public static int rhr_right = 2131231237;

    public static int rhr_right_orange = 2131231238;

    public static int right_arrow = 2131231239;

    public static int right_arrow_orange = 2131231240;

    public static int rotation_icon = 2131231241;

    public static int rotation_icon_orange = 2131231242;

    public static int rounded_corner = 2131231244;

    public static int rounded_corner_alert = 2131231245;

    public static int rounded_corner_black = 2131231246;

    public static int rounded_corner_row_background = 2131231247;

    public static int rounder_corner = 2131231248;

    public static int safe_height_icon = 2131231249;

    public static int safe_height_icon_orange = 2131231250;

    public static int sampling_mission = 2131231251;

    public static int sampling_mission_icon_orange = 2131231252;

    public static int sat = 2131231253;

    public static int sat_map_type = 2131231254;

    public static int selected_image_background = 2131231255;

    public static int serach_icon = 2131231256;

    public static int settings_icon = 2131231257;

    public static int simulator_icon = 2131231260;

    public static int simulator_icon_orange = 2131231261;

    public static int sliders_icon = 2131231262;

    public static int sliders_icon_orange = 2131231263;

    public static int small_icon = 2131231264;

    public static int spot_check_mission = 2131231265;

    public static int spot_check_mission_orange = 2131231266;

    public static int stop_icon = 2131231267;

    public static int stop_icon_orange = 2131231268;

    public static int streets_map_type = 2131231269;

    public static int suitecase_orange = 2131231270;

    public static int suitecase_white = 2131231271;

    public static int sunny_white_balance = 2131231272;

    public static int sunny_white_balance_orange = 2131231273;

    public static int surface_distance = 2131231274;

    public static int surface_distance_orange = 2131231275;

    public static int survey_area_icon = 2131231276;

    public static int survey_area_icon_orange = 2131231277;

    public static int take_off_icon = 2131231278;

    public static int takeoff_annotation_icon = 2131231279;

    public static int takeoff_annotation_icon_orange = 2131231280;

    public static int target_icon = 2131231281;

    public static int thirdparty_map_type = 2131231283;

    public static int threestackhighlighted = 2131231284;

    public static int triangle_icon_orange = 2131231287;

    public static int tutorial_orange = 2131231288;

    public static int user_location_icon = 2131231290;

    public static int user_location_icon_orange = 2131231291;

    public static int vertical = 2131231292;

    public static int vertical_altitude_range = 2131231293;

    public static int vertical_altitude_range_orange = 2131231294;

    public static int vertical_mission_type = 2131231295;

    public static int vertical_mission_type_orange = 2131231296;

    public static int vertical_orange = 2131231297;

    public static int video = 2131231298;

    public static int video_record_icon = 2131231299;

    public static int virtual_target_point = 2131231300;

    public static int white_dot = 2131231301;

    public static int white_triangle = 2131231302;
  }

  public static final class id {
    private id() {}

    public static int ActiveConnectImageView = 2131361793;

    public static int ActiveConnectTitleLabel = 2131361794;

    public static int AltitudeImageView = 2131361795;

    public static int AltitudeTitleLabel = 2131361796;

    public static int AltitudeTitleTextView = 2131361797;

    public static int AltitudeValueTextView = 2131361798;

    public static int AreaTitleLabel = 2131361799;

    public static int BackTextView = 2131361802;

    public static int BatteriesTextView = 2131361803;

    public static int BatteryCountTitleLabel = 2131361804;

    public static int BoundaryGroupDescriptionLabel = 2131361805;

    public static int BoundaryGroupTitleView = 2131361806;

    public static int BoundaryTitle = 2131361807;

    public static int ContinueImageView = 2131361809;

    public static int ContinueTextView = 2131361810;

    public static int CurrentCameraLabel = 2131361811;

    public static int DataTransferMissionTitleView = 2131361812;

    public static int DataTransferTitleView = 2131361813;

    public static int DistanceBetweenOrbitsImageView = 2131361814;

    public static int DistanceBetweenOrbitsTextView = 2131361815;

    public static int DistanceFlownTitleTextView = 2131361816;

    public static int DistanceFlownValueTextView = 2131361817;

    public static int DistanceTitleLabel = 2131361818;

    public static int DurationTextView = 2131361819;

    public static int DurationTitleLabel = 2131361820;

    public static int ExportButtonImageView = 2131361821;

    public static int ExportTextView = 2131361822;

    public static int FirstFragment = 2131361824;

    public static int GimbalAngleImageView = 2131361825;

    public static int GimbalAngleTextView = 2131361826;

    public static int ISOPickerView = 2131361827;

    public static int ImageCountTitleTextView = 2131361828;

    public static int ImageCountValueTextView = 2131361829;

    public static int ImagesTextView = 2131361830;

    public static int ImagesTitleTitleLabel = 2131361831;

    public static int KmlBoundaryGroupBackTextView = 2131361832;

    public static int KmlBoundaryGroupTitleView = 2131361833;

    public static int LogFilesTitleView = 2131361834;

    public static int MMEBoundaryGroupBackTextView = 2131361836;

    public static int MMEBoundaryGroupListView = 2131361837;

    public static int MMEBoundaryGroupTitleView = 2131361838;

    public static int MaxTimeImageView = 2131361839;

    public static int MaxTimeTitleLabel = 2131361840;

    public static int MissionTypeImageView = 2131361841;

    public static int MissionTypeTitleLabel = 2131361842;

    public static int MotionBlurTitleTextView = 2131361843;

    public static int MotionBlurValueTextView = 2131361844;

    public static int NumberOfImagesPerOrbitImageView = 2131361846;

    public static int NumberOfImagesPerOrbitTextView = 2131361847;

    public static int NumberOfOrbitsImageView = 2131361848;

    public static int NumberOfOrbitsTextView = 2131361849;

    public static int NumberOfPassesImageView = 2131361850;

    public static int OffsetImageView = 2131361851;

    public static int OffsetTitleLabel = 2131361852;

    public static int OrbitImagesImageView = 2131361853;

    public static int OrbitImagesTextView = 2131361854;

    public static int OverlapImageView = 2131361855;

    public static int OverlapTitleLabel = 2131361856;

    public static int PathSpeedTextView = 2131361857;

    public static int PathSpeedTitleLabel = 2131361858;

    public static int PauseImageView = 2131361859;

    public static int PauseTextView = 2131361860;

    public static int PointsTextView = 2131361861;

    public static int PointsTitleLabel = 2131361862;

    public static int ProcessingPointsTitleView = 2131361863;

    public static int QuickMapImagesListView = 2131361864;

    public static int ReturnHomeImageView = 2131361865;

    public static int ReturnHomeTextView = 2131361866;

    public static int RotationImageView = 2131361867;

    public static int RotationTitleLabel = 2131361868;

    public static int SafeHeightImageView = 2131361874;

    public static int SecondFragment = 2131361875;

    public static int SimulateImageView = 2131361876;

    public static int SimulatorTextView = 2131361877;

    public static int SpeedImageView = 2131361878;

    public static int SpeedTitleLabel = 2131361879;

    public static int SpeedTitleTextView = 2131361880;

    public static int SpeedValueTextView = 2131361881;

    public static int StorageTextView = 2131361882;

    public static int StorageTitleLabel = 2131361883;

    public static int SurfaceDistanceImageView = 2131361884;

    public static int SurfaceDistanceTextView = 2131361885;

    public static int SurfacePointDirectionImageView = 2131361886;

    public static int SurfacePointDirectionTextView = 2131361887;

    public static int SyncTextView = 2131361888;

    public static int TableHeader = 2131361891;

    public static int TakeOffImageView = 2131361892;

    public static int TakeOffTextView = 2131361893;

    public static int TimeTitleTextView = 2131361894;

    public static int TimeValueTextView = 2131361895;

    public static int TitleView = 2131361896;

    public static int TopTextView = 2131361897;

    public static int TutorialVideoTitleTextView = 2131361898;

    public static int UploadImageView = 2131361899;

    public static int UploadTextView = 2131361900;

    public static int VerticalAltitudeImageView = 2131361901;

    public static int VerticalAltitudeRangeImageView = 2131361902;

    public static int VerticalAltitudeRangeTextView = 2131361903;

    public static int VerticalAltitudeTextView = 2131361904;

    public static int VerticalHorizontalImagePassToggleImageView = 2131361905;

    public static int VerticalHorizontalImagePassToggleTextView = 2131361906;

    public static int VerticalOrientationImageView = 2131361907;

    public static int VerticalOrientationTextView = 2131361908;

    public static int acceptButton = 2131361910;

    public static int acrossTrackInfoLabel = 2131361944;

    public static int acrossTrackMinusImageView = 2131361945;

    public static int acrossTrackPlusImageView = 2131361946;

    public static int acrossTrackRateInfoLabel = 2131361947;

    public static int acrossTrackRateMinusImageView = 2131361948;

    public static int acrossTrackRatePlusImageView = 2131361949;

    public static int acrossTrackRateSeekBar = 2131361950;

    public static int acrossTrackSeekBar = 2131361951;

    public static int actionButton1 = 2131361952;

    public static int actionButton2 = 2131361953;

    public static int actionButton3 = 2131361954;

    public static int action_FirstFragment_to_SecondFragment = 2131361958;

    public static int action_SecondFragment_to_FirstFragment = 2131361959;

    public static int activeConnectToggleView = 2131361978;

    public static int adCancelTextView = 2131361980;

    public static int adLoginButton = 2131361981;

    public static int airDataSyncCheckMark = 2131361986;

    public static int airDataSyncTextView = 2131361987;

    public static int aircraftErrorImageView = 2131361988;

    public static int aircraftErrorListView = 2131361989;

    public static int aircraftErrorPanel = 2131361990;

    public static int alertDoNotShowMessage = 2131361991;

    public static int alertLoginView = 2131361992;

    public static int alertMessage = 2131361993;

    public static int alertTextInputView = 2131361994;

    public static int alongTrackInfoLabel = 2131362000;

    public static int alongTrackMinusImageView = 2131362001;

    public static int alongTrackPlusImageView = 2131362002;

    public static int alongTrackRateInfoLabel = 2131362003;

    public static int alongTrackRateMinusImageView = 2131362004;

    public static int alongTrackRatePlusImageView = 2131362005;

    public static int alongTrackRateSeekBar = 2131362006;

    public static int alongTrackSeekBar = 2131362007;

    public static int altitudeLimitButton = 2131362008;

    public static int altitudeSatelliteInfoLabel = 2131362009;

    public static int altitudeSatelliteView = 2131362010;

    public static int apTextView = 2131362018;

    public static int aperturePickerView = 2131362019;

    public static int areaFollowImageView = 2131362021;

    public static int areaFollowTextView = 2131362022;

    public static int areaTextView = 2131362023;

    public static int authorizationButton = 2131362026;

    public static int autoFocusImageView = 2131362031;

    public static int autoFocusSettingsImageView = 2131362032;

    public static int autoWhiteBalanceImageView = 2131362035;

    public static int autoWhiteBalanceTextView = 2131362036;

    public static int backToFPVImageView = 2131362038;

    public static int baseMapImageView = 2131362040;

    public static int basemapTextView = 2131362042;

    public static int batteryLimitedLabel = 2131362043;

    public static int borderToggleImageView = 2131362048;

    public static int bottomButtonsLinearLayout = 2131362050;

    public static int bottomLabelsLinearLayout = 2131362051;

    public static int bottomTextView = 2131362052;

    public static int boudaryGroupArrow = 2131362053;

    public static int boundaryGroupInfoLabel = 2131362058;

    public static int boundaryGroupNameTextView = 2131362059;

    public static int buttonLinearLayout = 2131362066;

    public static int cancelTextView = 2131362070;

    public static int changeMapTypeInfoView = 2131362081;

    public static int changeMapTypePanel = 2131362082;

    public static int changeMapTypePullView = 2131362083;

    public static int checkBoxDescriptionTextView = 2131362084;

    public static int checkBoxImageView = 2131362085;

    public static int checkMarkImageview = 2131362086;

    public static int chevron = 2131362089;

    public static int clearTextView = 2131362092;

    public static int cloudyWhiteBalanceImageView = 2131362098;

    public static int cloudyWhiteBalanceTextView = 2131362099;

    public static int comingSoonImageView = 2131362101;

    public static int comingSoonLabel = 2131362102;

    public static int connectedTextView = 2131362106;

    public static int constraintLayout = 2131362108;

    public static int currentCameraTextView = 2131362119;

    public static int currentGimbalAltitudeLabel = 2131362120;

    public static int currentGimbalAngleLabel = 2131362121;

    public static int customMessage = 2131362124;

    public static int customMessageScrollView = 2131362125;

    public static int customMessageScrollViewText = 2131362126;

    public static int customNetworkInputView = 2131362127;

    public static int customNetworkTextView = 2131362128;

    public static int customTitle = 2131362130;

    public static int customURLTextField = 2131362131;

    public static int dataCheckBoxImageView = 2131362134;

    public static int dataSourceInfoLabel = 2131362135;

    public static int dataTransferImageCheckBox = 2131362136;

    public static int dataTransferImageThumbnail = 2131362137;

    public static int dataTransferImageTitle = 2131362138;

    public static int dataTransferImageView = 2131362139;

    public static int dataTransferInformationLinearLayout = 2131362140;

    public static int dataTransferListView = 2131362141;

    public static int dataTransferLoadingSymbol = 2131362142;

    public static int dataTransferMissionDateTextView = 2131362143;

    public static int dataTransferMissionDescriptionTextView = 2131362144;

    public static int dataTransferMissionImagesCountTextView = 2131362145;

    public static int dataTransferMissionListView = 2131362146;

    public static int dataTransferMissionTitle = 2131362147;

    public static int dataTransferRowViewMiniMapView = 2131362148;

    public static int dataTransferTextView = 2131362149;

    public static int defineSurveyAreaInfoLabel = 2131362156;

    public static int directionIndicatorView = 2131362167;

    public static int discountSectionTitleView = 2131362172;

    public static int dismissButton = 2131362174;

    public static int distanceBetweenOrbitsLabel = 2131362175;

    public static int distanceBetweenOrbitsSatelliteView = 2131362176;

    public static int distanceTextView = 2131362177;

    public static int dlbCustomURLTextField = 2131362178;

    public static int dlbEmailTextField = 2131362179;

    public static int dlbLoginButton = 2131362180;

    public static int dlbPasswordTextField = 2131362181;

    public static int doNotShowScrollView = 2131362182;

    public static int doneTextView = 2131362183;

    public static int doubleInfoFirstInfoTextView = 2131362184;

    public static int doubleInfoSecondInfoTextView = 2131362185;

    public static int doubleInfoTitleText = 2131362186;

    public static int doubleTapToFocusHelpMessage = 2131362187;

    public static int downArrowTab = 2131362188;

    public static int downloadImageButton = 2131362189;

    public static int droneBatteryIconView = 2131362199;

    public static int droneBatteryPercentageTextView = 2131362200;

    public static int droneFollowImageView = 2131362201;

    public static int droneFollowTextView = 2131362202;

    public static int droneLogBookSyncCheckMark = 2131362203;

    public static int droneLogbookSyncTextView = 2131362204;

    public static int droneStatusTextView = 2131362205;

    public static int emailTextField = 2131362215;

    public static int emailTitle = 2131362216;

    public static int enhancedWarningButton = 2131362220;

    public static int errorCountTextView = 2131362224;

    public static int errorMessageTextView = 2131362225;

    public static int exitInfoView = 2131362227;

    public static int exitPanel = 2131362228;

    public static int exitPullView = 2131362229;

    public static int exposureModePickerView = 2131362283;

    public static int exposureModeTextView = 2131362284;

    public static int exposureSettingsImageView = 2131362285;

    public static int exposureSettingsView = 2131362286;

    public static int exposureTextView = 2131362287;

    public static int fileManagerImageView = 2131362289;

    public static int fileManagerListView = 2131362290;

    public static int fileManagerTextView = 2131362291;

    public static int flightControlInfoView = 2131362305;

    public static int flightControlPanel = 2131362306;

    public static int flightControlPullView = 2131362307;

    public static int flightStatsInfoView = 2131362308;

    public static int flightStatsPanel = 2131362309;

    public static int flightStatsPullView = 2131362310;

    public static int focusRingValueLabel = 2131362314;

    public static int focusSliderBar = 2131362315;

    public static int focusSliderSettingsView = 2131362316;

    public static int followImageView = 2131362317;

    public static int followModeSatelliteview = 2131362318;

    public static int followTextView = 2131362319;

    public static int fpvInfoView = 2131362322;

    public static int fpvPanel = 2131362323;

    public static int fpvPullView = 2131362324;

    public static int gaussianBackground = 2131362328;

    public static int geoZonesToggle = 2131362329;

    public static int gimbalAngleContainerTitle = 2131362332;

    public static int gimbalAngleMinusButton = 2131362333;

    public static int gimbalAnglePlusButton = 2131362334;

    public static int gimbalAngleSatelliteInfo = 2131362335;

    public static int gimbalAngleSatelliteView = 2131362336;

    public static int gimbalAngleSlider = 2131362337;

    public static int gimbalAngleSlidersLinearLayout = 2131362338;

    public static int gimbalAngleTextView = 2131362339;

    public static int gimbalAnglesButton = 2131362340;

    public static int gimbalAnglesContainer = 2131362341;

    public static int gimbalAnglesDoneButton = 2131362342;

    public static int googleMapView = 2131362344;

    public static int googleMapView_fragment = 2131362345;

    public static int gridLabel = 2131362348;

    public static int gridMissionImageView = 2131362349;

    public static int headerText = 2131362354;

    public static int horizontalOrientationImageView = 2131362365;

    public static int horizontalOrientationLabel = 2131362366;

    public static int imageView = 2131362379;

    public static int imageView10 = 2131362380;

    public static int imageView11 = 2131362381;

    public static int imageView12 = 2131362382;

    public static int imageView13 = 2131362383;

    public static int imageView2 = 2131362384;

    public static int imageView3 = 2131362385;

    public static int imageView4 = 2131362386;

    public static int imageView5 = 2131362387;

    public static int imageView6 = 2131362388;

    public static int imageView7 = 2131362389;

    public static int imageView8 = 2131362390;

    public static int imageView9 = 2131362391;

    public static int imagesPerOrbitLabel = 2131362392;

    public static int imagesPerOrbitSeekBar = 2131362393;

    public static int importTextView = 2131362395;

    public static int indicatorView = 2131362398;

    public static int infinityImageView = 2131362399;

    public static int isoTextView = 2131362404;

    public static int kmlBoundaryGroupInfoLabel = 2131362409;

    public static int kmlBoundaryGroupListView = 2131362410;

    public static int kmlBoundaryGroupMiniMapView = 2131362411;

    public static int kmlBoundaryGroupNameTextView = 2131362412;

    public static int labelLinearLayout = 2131362413;

    public static int layoutDetailInfoView = 2131362416;

    public static int layoutDetailPanel = 2131362417;

    public static int layoutDetailPullView = 2131362418;

    public static int lhrImageView = 2131362423;

    public static int lhrOrientationLabel = 2131362424;

    public static int lineChart = 2131362428;

    public static int linearLabel = 2131362430;

    public static int linearLayout = 2131362431;

    public static int linearLayout10 = 2131362432;

    public static int linearLayout3 = 2131362433;

    public static int linearLayout4 = 2131362434;

    public static int linearLayout5 = 2131362435;

    public static int linearLayout6 = 2131362436;

    public static int linearLayout7 = 2131362437;

    public static int linearLayout8 = 2131362438;

    public static int linearLayout9 = 2131362439;

    public static int linearMissionImageView = 2131362440;

    public static int lockImageView = 2131362446;

    public static int logFilesListView = 2131362447;

    public static int loginTextInputField = 2131362448;

    public static int logoImage = 2131362449;

    public static int macroImageView = 2131362452;

    public static int mapBoxMapView = 2131362454;

    public static int mapContainer = 2131362455;

    public static int mapSurfaceView = 2131362456;

    public static int mapTextureView = 2131362457;

    public static int mapTypeSatellliteView = 2131362458;

    public static int maxAcrossTrackLabel = 2131362485;

    public static int maxAcrossTrackRateLabel = 2131362486;

    public static int maxAlongTrackLabel = 2131362487;

    public static int maxAlongTrackRateLabel = 2131362488;

    public static int maxAltitudeLabel = 2131362489;

    public static int maxDistanceBetweenOrbitLabel = 2131362490;

    public static int maxGimbalAngleLabel = 2131362491;

    public static int maxImagesPerOrbitLabel = 2131362492;

    public static int maxNumberOfOrbitsLabel = 2131362493;

    public static int maxNumberOfPassesLabel = 2131362494;

    public static int maxOffsetLabel = 2131362495;

    public static int maxSafeHeightLabel = 2131362496;

    public static int maxSpeedInfoLabel = 2131362497;

    public static int maxSpeedLabel = 2131362498;

    public static int maxSpeedSatelliteView = 2131362499;

    public static int maxSurfaceDistanceLabel = 2131362500;

    public static int maxSurveyAltitudeLabel = 2131362501;

    public static int maxTimeInfoLabel = 2131362502;

    public static int maxTimeSatelliteView = 2131362503;

    public static int maxTimeSeekBar = 2131362504;

    public static int maxVerticalAltitudeLabel = 2131362505;

    public static int messageTextView = 2131362507;

    public static int middleTextView = 2131362509;

    public static int minAcrossTrackLabel = 2131362510;

    public static int minAcrossTrackRateLabel = 2131362511;

    public static int minAlongTrackLabel = 2131362512;

    public static int minAlongTrackRateLabel = 2131362513;

    public static int minAltitudeLabel = 2131362514;

    public static int minDistanceBetweenOrbitLabel = 2131362515;

    public static int minFlightTimeLabel = 2131362516;

    public static int minGimbalAngleLabel = 2131362517;

    public static int minImagesPerOrbitLabel = 2131362518;

    public static int minNumberOfOrbitsLabel = 2131362519;

    public static int minNumberOfPassesLabel = 2131362520;

    public static int minOffsetLabel = 2131362521;

    public static int minSafeHeightLabel = 2131362522;

    public static int minSpeedLabel = 2131362523;

    public static int minSurfaceDistanceLabel = 2131362524;

    public static int minSurveyAltitudeLabel = 2131362525;

    public static int minVerticalAltitudeLabel = 2131362526;

    public static int miniMapView = 2131362528;

    public static int minusAltitudeImageView = 2131362529;

    public static int minusButtonTextView = 2131362530;

    public static int minusDistanceBetweenOrbitImageView = 2131362531;

    public static int minusGimbalAngleImageView = 2131362532;

    public static int minusGimbalImageView = 2131362533;

    public static int minusImagesPerOrbitImageView = 2131362534;

    public static int minusMaximumVerticalAltitudeImageView = 2131362535;

    public static int minusMinimumVerticalAltitudeImageView = 2131362536;

    public static int minusNumberOfOrbitsImageView = 2131362537;

    public static int minusNumberOfPassesImageView = 2131362538;

    public static int minusOffsetImageView = 2131362539;

    public static int minusSafeHeightImageView = 2131362540;

    public static int minusSurfaceDistanceImageView = 2131362541;

    public static int minusSurveyAltitudeImageView = 2131362542;

    public static int minusTimeImageView = 2131362543;

    public static int minusVerticalAltitudeImageView = 2131362544;

    public static int missionPlanDateTextView = 2131362545;

    public static int missionPlanDescriptionTextView = 2131362546;

    public static int missionPlanImportTextView = 2131362547;

    public static int missionPlanLocationTextView = 2131362548;

    public static int missionPlanNameTextView2 = 2131362549;

    public static int missionPlansDoneTextView = 2131362550;

    public static int missionPlansImageView = 2131362551;

    public static int missionPlansList = 2131362552;

    public static int missionPlansSyncTextView = 2131362553;

    public static int missionPlansTextView = 2131362554;

    public static int missionTypeSatelliteView = 2131362555;

    public static int mmeFlightSyncTextView = 2131362556;

    public static int mmeGoogleMapView = 2131362557;

    public static int mmeLogoSplash = 2131362558;

    public static int mmeSyncCheckMark = 2131362559;

    public static int mountPointTextInputField = 2131362567;

    public static int myLayout = 2131362591;

    public static int myNumberPicker = 2131362592;

    public static int nav_graph = 2131362594;

    public static int newMissionImageview = 2131362609;

    public static int newMissionLoadingSymbol = 2131362610;

    public static int newMissionLoadingTextView = 2131362611;

    public static int newMissionTextView = 2131362612;

    public static int normalLabel = 2131362618;

    public static int normalMissionImageView = 2131362619;

    public static int ntripCloseButton = 2131362624;

    public static int ntripStartButton = 2131362625;

    public static int numberOfOrbitsLabel = 2131362626;

    public static int numberOfOrbitsSeekBar = 2131362627;

    public static int numberOfPassesInfoLabel = 2131362628;

    public static int numberOfPassesSatelliteView = 2131362629;

    public static int numberOfPassesSeekBar = 2131362630;

    public static int numberOfPassesTextView = 2131362631;

    public static int offsetInfoLabel = 2131362633;

    public static int offsetSatelliteView = 2131362634;

    public static int offsetSeekBar = 2131362635;

    public static int optionsMenuInfoView = 2131362656;

    public static int optionsMenuPanel = 2131362657;

    public static int optionsMenuPullView = 2131362658;

    public static int orbitImagesSatelliteView = 2131362659;

    public static int orbitInfoView = 2131362660;

    public static int orbitLabel = 2131362661;

    public static int orbitMissionImageView = 2131362662;

    public static int orbitPullView = 2131362663;

    public static int orbitViewerPanel = 2131362664;

    public static int overlapInfoLabel = 2131362667;

    public static int overlapRateImageView = 2131362668;

    public static int overlapRateInfoLabel = 2131362669;

    public static int overlapRateSatelliteView = 2131362670;

    public static int overlapRateTitleLabel = 2131362671;

    public static int overlapSatelliteView = 2131362672;

    public static int overlayFileNameTextView = 2131362673;

    public static int overlayFileTrashCanImageView = 2131362674;

    public static int packItUpButton = 2131362676;

    public static int passwordTextField = 2131362683;

    public static int passwordTextInputField = 2131362684;

    public static int passwordTitle = 2131362685;

    public static int phoneBatteryIconView = 2131362691;

    public static int phoneBatteryPercentageTextView = 2131362692;

    public static int planeLabelsContainer = 2131362694;

    public static int planeLinesContainer = 2131362695;

    public static int playerView = 2131362696;

    public static int plotContainer = 2131362697;

    public static int plusAltitudeImageView = 2131362698;

    public static int plusButtonTextView = 2131362699;

    public static int plusDistanceBetweenOrbitImageView = 2131362700;

    public static int plusGimbalAngleImageView = 2131362701;

    public static int plusGimbalImageView = 2131362702;

    public static int plusImagesPerOrbitImageView = 2131362703;

    public static int plusMaximumVerticalAltitudeImageView = 2131362704;

    public static int plusMinimumVerticalAltitudeImageView = 2131362705;

    public static int plusNumberOfOrbitsImageView = 2131362706;

    public static int plusNumberOfPassesImageView = 2131362707;

    public static int plusOffsetImageView = 2131362708;

    public static int plusSafeHeightImageView = 2131362709;

    public static int plusSurfaceDistanceImageView = 2131362710;

    public static int plusSurveyAltitudeImageView = 2131362711;

    public static int plusTimeImageView = 2131362712;

    public static int plusVerticalAltitudeImageView = 2131362713;

    public static int pointsActivityListView = 2131362714;

    public static int pointsProgressCircle = 2131362715;

    public static int pointsProgressDescriptionText = 2131362716;

    public static int portNumberTextInputField = 2131362718;

    public static int processCancelButton = 2131362725;

    public static int processProgressBarr = 2131362726;

    public static int processingMissionDataDescriptionTextView = 2131362727;

    public static int processingMissionDataProgressTextView = 2131362728;

    public static int processingMissionDateTextView = 2131362729;

    public static int processingMissionTitleView = 2131362730;

    public static int profileButton = 2131362731;

    public static int profileTextView = 2131362732;

    public static int profileTitleContainer = 2131362733;

    public static int profilingStatusLabel = 2131362734;

    public static int progressBar = 2131362735;

    public static int progressBar2 = 2131362736;

    public static int quickMapDownloadImageButton = 2131362739;

    public static int quickMapImageTitle = 2131362740;

    public static int quickMapImageView = 2131362741;

    public static int quickMapInformationLinearLayout = 2131362742;

    public static int quickMapLoadingSymbol = 2131362743;

    public static int quickMapMapButton = 2131362744;

    public static int quickMapMissionDateTextView = 2131362745;

    public static int quickMapMissionDescriptionTextView = 2131362746;

    public static int quickMapMissionImagesCountTextView = 2131362747;

    public static int quickMapMissionTitle = 2131362748;

    public static int quickMapRowViewMiniMapView = 2131362749;

    public static int quickMapTextView = 2131362750;

    public static int quickMapsListView = 2131362751;

    public static int quickMapsLoadingSymbol = 2131362752;

    public static int quickMapsTitleView = 2131362753;

    public static int rangeSlider = 2131362755;

    public static int rangeTextView = 2131362756;

    public static int recordIcon = 2131362758;

    public static int rejectButton = 2131362761;

    public static int restrictedButton = 2131362763;

    public static int rhrImageView = 2131362766;

    public static int rhrOrientationLabel = 2131362767;

    public static int rotationMinusImageView = 2131362773;

    public static int rotationPlusImageView = 2131362774;

    public static int rotationSatelliteInfoLabel = 2131362775;

    public static int rotationSatelliteView = 2131362776;

    public static int rotationSeekBar = 2131362777;

    public static int rtkInfoView = 2131362780;

    public static int rtkItemTitle = 2131362781;

    public static int rtkItemValue = 2131362782;

    public static int rtkLinearLayout = 2131362783;

    public static int rtkList = 2131362784;

    public static int rtkPanel = 2131362785;

    public static int rtkPullView = 2131362786;

    public static int safeHeightSatelliteInfoLabel = 2131362788;

    public static int safeHeightSatelliteView = 2131362789;

    public static int safeHeightSeekBar = 2131362790;

    public static int safeHeightTextView = 2131362791;

    public static int samplingLabel = 2131362792;

    public static int samplingMissionImageView = 2131362793;

    public static int satImageView = 2131362794;

    public static int satTextView = 2131362795;

    public static int satelliteCountIconView = 2131362797;

    public static int satelliteCountTextView = 2131362798;

    public static int saveImageView = 2131362799;

    public static int searchImageView = 2131362811;

    public static int searchTextView = 2131362812;

    public static int seekBar = 2131362823;

    public static int segmentedControl = 2131362826;

    public static int serverAddressTextInputField = 2131362830;

    public static int settings = 2131362831;

    public static int settingsGaussianBackground = 2131362832;

    public static int settingsImageView = 2131362833;

    public static int settingsLoadingSymbol = 2131362834;

    public static int settingsLoadingTextView = 2131362835;

    public static int settingsSatelliteView = 2131362836;

    public static int settingsTextView = 2131362837;

    public static int shareImageView = 2131362838;

    public static int showKMLSwitch = 2131362845;

    public static int shutterSpeedPickerView = 2131362847;

    public static int signalStrengthIconView = 2131362848;

    public static int signalStrengthTextView = 2131362849;

    public static int singleInfoFirstInfoTextView = 2131362851;

    public static int singleInfoTitleText = 2131362852;

    public static int sourcePathTextView = 2131362862;

    public static int speedMinusButton = 2131362866;

    public static int speedPlusButton = 2131362867;

    public static int speedSeekBar = 2131362868;

    public static int spotCheckMissionImageView = 2131362874;

    public static int spotLabel = 2131362875;

    public static int startProcessingOnMMEButton = 2131362886;

    public static int stitchReCenterImageView = 2131362892;

    public static int stitchZoomMinusImageView = 2131362893;

    public static int stitchZoomPlusImageView = 2131362894;

    public static int stopToImageToggle = 2131362896;

    public static int stopToImageToggleView = 2131362897;

    public static int streetTextView = 2131362898;

    public static int streetsImageView = 2131362899;

    public static int submittingDataRequiresPointsTextView = 2131362903;

    public static int sunnyWhiteBalanceImageView = 2131362904;

    public static int sunnyWhiteBalanceTextView = 2131362905;

    public static int surfaceDistanceSatelliteInfoLabel = 2131362907;

    public static int surfaceDistanceSatelliteView = 2131362908;

    public static int surfaceDistanceSeekBar = 2131362909;

    public static int surfaceView = 2131362910;

    public static int surveyAltitudeImageView = 2131362912;

    public static int surveyAltitudeSatelliteInfoLabel = 2131362913;

    public static int surveyAltitudeSeekBar = 2131362914;

    public static int surveyAltitudeTitleLabel = 2131362915;

    public static int switch1 = 2131362916;

    public static int tableToggleImageView = 2131362919;

    public static int terrainDataSourceLabel = 2131362936;

    public static int terrainDateTextView = 2131362937;

    public static int terrainInfoView = 2131362938;

    public static int terrainList = 2131362939;

    public static int terrainPanel = 2131362940;

    public static int terrainPercisionTextView = 2131362941;

    public static int terrainPullView = 2131362942;

    public static int terrainTitleTextView = 2131362943;

    public static int textInputEditText = 2131362947;

    public static int textInputLayout = 2131362948;

    public static int textInputTitleTextView = 2131362949;

    public static int textView = 2131362954;

    public static int textView10 = 2131362955;

    public static int textView11 = 2131362956;

    public static int textView12 = 2131362957;

    public static int textView13 = 2131362958;

    public static int textView17 = 2131362959;

    public static int textView18 = 2131362960;

    public static int textView19 = 2131362961;

    public static int textView2 = 2131362962;

    public static int textView20 = 2131362963;

    public static int textView21 = 2131362964;

    public static int textView22 = 2131362965;

    public static int textView3 = 2131362966;

    public static int textView4 = 2131362967;

    public static int textView5 = 2131362968;

    public static int textView6 = 2131362969;

    public static int textView7 = 2131362970;

    public static int textView9 = 2131362971;

    public static int textureView = 2131362981;

    public static int theMainConstraintLayout = 2131362983;

    public static int thirdParthImageView = 2131362984;

    public static int thirdPartyTextView = 2131362985;

    public static int tieredDiscountAmountTitleView = 2131362986;

    public static int tieredDiscountTextView = 2131362987;

    public static int tieredDiscountTitleView = 2131362988;

    public static int timeStampTextView = 2131362990;

    public static int titleTextView = 2131362993;

    public static int toggleButton = 2131362996;

    public static int toggleCameraViewButton = 2131362997;

    public static int toggleLabel = 2131362998;

    public static int topButtonsLinearLayout = 2131363000;

    public static int topLabelsLinearLayout = 2131363001;

    public static int trashCanImageView = 2131363015;

    public static int trashImageView = 2131363016;

    public static int tripleInfoFirstInfoTextView = 2131363018;

    public static int tripleInfoSecondInfoTextView = 2131363019;

    public static int tripleInfoThirdInfoTextView = 2131363020;

    public static int tripleInfoTitleText = 2131363021;

    public static int tutorialImageView = 2131363022;

    public static int uploadToMMEButton = 2131363028;

    public static int uploadTokenTextInput = 2131363029;

    public static int uploadTokenTextInputLayout = 2131363030;

    public static int userFollowImageView = 2131363033;

    public static int userFollowTextView = 2131363034;

    public static int userNameTextInputField = 2131363035;

    public static int verticalAltitudeLabel = 2131363037;

    public static int verticalAltitudeRangeSatelliteView = 2131363038;

    public static int verticalInfoView = 2131363039;

    public static int verticalLabel = 2131363040;

    public static int verticalLabelsContainer = 2131363041;

    public static int verticalLinesContainer = 2131363042;

    public static int verticalMissionImageView = 2131363043;

    public static int verticalOrientationImageView = 2131363044;

    public static int verticalOrientationLabel = 2131363045;

    public static int verticalOrientationSatelliteView = 2131363046;

    public static int verticalPullView = 2131363047;

    public static int verticalViewer = 2131363048;

    public static int verticalViewerPanel = 2131363049;

    public static int videoLoadingBar = 2131363051;

    public static int view_info_orbit = 2131363053;

    public static int view_info_terrain = 2131363054;

    public static int warningButton = 2131363065;

    public static int whiteBalanceSettingsImageView = 2131363069;

    public static int whiteBalanceSettingsView = 2131363070;

    public static int zoneControlImageView = 2131363082;

    public static int zoneControlSatelliteView = 2131363083;

    public static int zoneControlTextView = 2131363084;
  }

  public static final class layout {
    private layout() {}

    public static int abandonment_point_anntation = 2131558400;

    public static int activity_air_data_login = 2131558429;

    public static int activity_boundary_group = 2131558430;

    public static int activity_boundary_group_kml = 2131558431;

    public static int activity_data_process = 2131558432;

    public static int activity_drone_log_book_login = 2131558433;

    public static int activity_file_manager = 2131558435;

    public static int activity_logs_flight = 2131558436;

    public static int activity_logs_mission = 2131558437;

    public static int activity_main = 2131558438;

    public static int activity_map_quick = 2131558439;

    public static int activity_maps_quick = 2131558440;

    public static int activity_mission_plans = 2131558441;

    public static int activity_mission_transfer_data = 2131558442;

    public static int activity_new_mission = 2131558443;

    public static int activity_points = 2131558444;

    public static int activity_test = 2131558445;

    public static int activity_transfer_data = 2131558446;

    public static int activity_video_tutorial = 2131558447;

    public static int airplane_annotation_view = 2131558448;

    public static int bisection_annotation = 2131558452;

    public static int custom_view_layout = 2131558455;

    public static int elevation_point_annotation = 2131558472;

    public static int flight_end_annotation = 2131558484;

    public static int flight_start_annotation = 2131558485;

    public static int gaussian_background = 2131558486;

    public static int google_map_container = 2131558487;

    public static int google_map_container_test = 2131558488;

    public static int home_point_annotation = 2131558489;

    public static int image_annotation = 2131558490;

    public static int input_text_alert_mme = 2131558494;

    public static int item_boundary = 2131558495;

    public static int item_boundary_group = 2131558496;

    public static int item_header = 2131558497;

    public static int kiosk_login_alert_mme = 2131558498;

    public static int login_dlb_alert_mme = 2131558499;

    public static int map_box_map_container = 2131558507;

    public static int message_alert_do_not_show = 2131558523;

    public static int message_alert_login = 2131558524;

    public static int message_alert_mme = 2131558525;

    public static int mission_plan_list = 2131558526;

    public static int non_draggable_home_point_annotation = 2131558559;

    public static int non_draggable_survey_boundary_annotation = 2131558560;

    public static int panel_control_flight = 2131558567;

    public static int panel_detail_layout = 2131558568;

    public static int panel_exit = 2131558569;

    public static int panel_fpv = 2131558570;

    public static int panel_menu_options = 2131558571;

    public static int panel_orbit = 2131558572;

    public static int panel_rtk = 2131558573;

    public static int panel_stats_flight = 2131558574;

    public static int panel_terrain = 2131558575;

    public static int panel_type_map_change = 2131558576;

    public static int panel_vertical = 2131558577;

    public static int plot_container = 2131558578;

    public static int preferences_category_layout = 2131558595;

    public static int row_button_process = 2131558596;

    public static int row_checks_mme_data = 2131558597;

    public static int row_image_transfer_data = 2131558598;

    public static int row_information_double = 2131558599;

    public static int row_information_single = 2131558600;

    public static int row_information_triple = 2131558601;

    public static int row_input_text = 2131558602;

    public static int row_points_discount = 2131558603;

    public static int row_statement_points = 2131558604;

    public static int rtk_list = 2131558605;

    public static int section_header = 2131558606;

    public static int settings_activity = 2131558610;

    public static int spinner_list = 2131558611;

    public static int survey_boundary_annotation = 2131558614;

    public static int take_off_annotation = 2131558615;

    public static int terrain_list = 2131558616;

    public static int view_angles_gimbal = 2131558617;

    public static int view_error_aircraft = 2131558618;

    public static int view_info_control_flight = 2131558619;

    public static int view_info_control_zone = 2131558620;

    public static int view_info_detail_layout = 2131558621;

    public static int view_info_exit = 2131558622;

    public static int view_info_fpv = 2131558623;

    public static int view_info_menu_options = 2131558624;

    public static int view_info_orbit = 2131558625;

    public static int view_info_rtk = 2131558626;

    public static int view_info_stats_flight = 2131558627;

    public static int view_info_terrain = 2131558628;

    public static int view_info_type_map_change = 2131558629;

    public static int view_info_vertical = 2131558630;

    public static int view_input_network_custom = 2131558631;

    public static int view_overlay_file = 2131558632;

    public static int view_picker_number_mode_exposure = 2131558633;

    public static int view_pull_control_flight = 2131558634;

    public static int view_pull_control_zone = 2131558635;

    public static int view_pull_detail_layout = 2131558636;

    public static int view_pull_exit = 2131558637;

    public static int view_pull_fpv = 2131558638;

    public static int view_pull_menu_options = 2131558639;

    public static int view_pull_orbit = 2131558640;

    public static int view_pull_rtk = 2131558641;

    public static int view_pull_stats_flight = 2131558642;

    public static int view_pull_terrain = 2131558643;

    public static int view_pull_type_map_chnage = 2131558644;

    public static int view_pull_vertical = 2131558645;

    public static int view_row_error_aircraft = 2131558646;

    public static int view_row_group_boundary = 2131558647;

    public static int view_row_group_boundary_kml = 2131558648;

    public static int view_row_image_map_quick = 2131558649;

    public static int view_row_log_flight = 2131558650;

    public static int view_row_log_mission = 2131558651;

    public static int view_row_logs_mission = 2131558652;

    public static int view_row_mission_maps_quick = 2131558653;

    public static int view_row_transfer_data = 2131558654;

    public static int view_satellite_altitude = 2131558655;

    public static int view_satellite_altitude_survey = 2131558656;

    public static int view_satellite_altitude_vertical = 2131558657;

    public static int view_satellite_angle_gimbal = 2131558658;

    public static int view_satellite_distance_surface = 2131558659;

    public static int view_satellite_height_safe = 2131558660;

    public static int view_satellite_images_orbit = 2131558661;

    public static int view_satellite_indicator_direction = 2131558662;

    public static int view_satellite_mode_follow = 2131558663;

    public static int view_satellite_offset = 2131558664;

    public static int view_satellite_orbit_distance = 2131558665;

    public static int view_satellite_orbit_per_images = 2131558666;

    public static int view_satellite_orbits_of_number = 2131558667;

    public static int view_satellite_orientation_vertical = 2131558668;

    public static int view_satellite_overlap = 2131558669;

    public static int view_satellite_passes_of_number = 2131558670;

    public static int view_satellite_range_altitude_vertical = 2131558671;

    public static int view_satellite_rate_overlap = 2131558672;

    public static int view_satellite_rotation = 2131558673;

    public static int view_satellite_settings = 2131558674;

    public static int view_satellite_speed_max = 2131558675;

    public static int view_satellite_time_max = 2131558676;

    public static int view_satellite_type_map = 2131558677;

    public static int view_satellite_type_mission = 2131558678;

    public static int view_settings_balance_white = 2131558679;

    public static int view_settings_exposure = 2131558680;

    public static int view_settings_gimbal = 2131558681;

    public static int view_settings_slider_focus = 2131558682;

    public static int view_slider_angle_gimbal = 2131558683;

    public static int view_toggle_image_to_stop = 2131558684;

    public static int viewer_vertical = 2131558685;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher_mpp_apk_letter = 2131689472;

    public static int ic_launcher_mpp_apk_letter_b = 2131689473;

    public static int ic_launcher_mpp_apk_letter_b_foreground = 2131689474;

    public static int ic_launcher_mpp_apk_letter_b_round = 2131689475;

    public static int ic_launcher_mpp_apk_letter_foreground = 2131689476;

    public static int ic_launcher_mpp_apk_letter_round = 2131689477;

    public static int ic_launcher_mpp_big = 2131689478;

    public static int ic_launcher_mpp_big_foreground = 2131689479;

    public static int ic_launcher_mpp_big_round = 2131689480;
  }

  public static final class navigation {
    private navigation() {}

    public static int nav_graph = 2131755008;
  }

  public static final class raw {
    private raw() {}

    public static int foundation_tutorial = 2131886082;

    public static int mission_data_log_to_share = 2131886095;

    public static int mission_preview_data_to_share = 2131886096;
  }

  public static final class string {
    private string() {}

    public static int ac_and_data_req_for_unlocking_zones_label = 2131951649;

    public static int acceptButtonTitle = 2131951652;

    public static int advanced_information_header = 2131951728;

    public static int advanced_information_toggle = 2131951729;

    public static int aircraft_connected = 2131951787;

    public static int aircraft_disconnected = 2131951788;

    public static int aircraft_errors_title = 2131951789;

    public static int airdata_error_flight_log_message = 2131951824;

    public static int airdata_error_mission_log_message = 2131951825;

    public static int airdata_error_title = 2131951826;

    public static int airdata_file_update_alert_message = 2131951827;

    public static int airdata_log_out_alert_message = 2131951828;

    public static int airdata_log_out_alert_title = 2131951829;

    public static int airdata_title = 2131951830;

    public static int airdata_upload_token_title = 2131951831;

    public static int altitude_satellite_view_info_label_imperial_res1place = 2131951878;

    public static int altitude_satellite_view_info_label_imperial_res1place_nooffset = 2131951879;

    public static int altitude_satellite_view_info_label_imperial_res2places = 2131951880;

    public static int altitude_satellite_view_info_label_imperial_res2places_nooffset = 2131951881;

    public static int altitude_satellite_view_info_label_metric_res1place = 2131951882;

    public static int altitude_satellite_view_info_label_metric_res1place_nooffset = 2131951883;

    public static int altitude_satellite_view_info_label_metric_res2places = 2131951884;

    public static int altitude_satellite_view_info_label_metric_res2places_nooffset = 2131951885;

    public static int app_name = 2131951912;

    public static int application_information_header = 2131951940;

    public static int archiver_previous_progress_warning_message = 2131951941;

    public static int archiver_previous_progress_warning_title = 2131951942;

    public static int authorization_failed_message = 2131951946;

    public static int authorization_failed_title = 2131951947;

    public static int authorization_label = 2131951948;

    public static int authorization_successful_message = 2131951949;

    public static int authorization_zone_description = 2131951950;

    public static int authorizing_insert_name = 2131951952;

    public static int auto_clear_image_points_title = 2131951953;

    public static int auto_delete_synced_flight_logs_title = 2131951954;

    public static int auto_deletion_disabled_alert_message = 2131951955;

    public static int auto_deletion_disabled_alert_title = 2131951956;

    public static int auto_deletion_enabled_alert_message = 2131951957;

    public static int auto_deletion_enabled_alert_title = 2131951958;

    public static int backButtonTitle = 2131951963;

    public static int base_map_selection_title = 2131951968;

    public static int base_station_header = 2131951970;

    public static int base_station_location_type_auto = 2131951971;

    public static int base_station_location_type_manual = 2131951972;

    public static int base_station_location_unknown = 2131951973;

    public static int battery_status_header = 2131952024;

    public static int batterypfstate_not_enough_battery_alert_message = 2131952032;

    public static int batterypfstate_not_enough_battery_alert_title = 2131952033;

    public static int black_list_device_crash_fail_message = 2131952035;

    public static int black_list_message = 2131952036;

    public static int black_list_title = 2131952037;

    public static int blacklist_ram_message = 2131952038;

    public static int blacklist_ram_title = 2131952039;

    public static int bottom_down = 2131952055;

    public static int boundary_groups_section_header = 2131952061;

    public static int boundary_sync_alert_title = 2131952062;

    public static int boundary_sync_currently_syncing_alert_message = 2131952063;

    public static int boundary_sync_error_alert_message = 2131952064;

    public static int boundary_sync_error_alert_title = 2131952065;

    public static int boundary_sync_summary = 2131952066;

    public static int boundary_sync_title = 2131952067;

    public static int camera_is_busy_error_message = 2131952114;

    public static int camera_model_title = 2131952121;

    public static int camera_selection_error_alert_message_apk = 2131952124;

    public static int camera_selection_error_alert_message_enterprise = 2131952125;

    public static int camera_selection_error_alert_message_mini3Pro_error = 2131952126;

    public static int camera_selection_error_alert_title = 2131952127;

    public static int camera_selection_export_only_alert_message = 2131952128;

    public static int camera_selection_export_only_alert_title = 2131952129;

    public static int camerapfstate_currently_formatting_completed_message = 2131952181;

    public static int camerapfstate_currently_formatting_completed_title = 2131952182;

    public static int camerapfstate_currently_formatting_error_title = 2131952183;

    public static int camerapfstate_currently_formatting_message = 2131952184;

    public static int camerapfstate_currently_formatting_title = 2131952185;

    public static int camerapfstate_format_sd_card_button = 2131952186;

    public static int camerapfstate_on_board_computer_alert_message = 2131952187;

    public static int camerapfstate_on_board_computer_alert_title = 2131952188;

    public static int camerapfstate_sd_card_error_title = 2131952189;

    public static int camerapfstate_sd_card_has_error = 2131952190;

    public static int camerapfstate_sd_card_is_read_only = 2131952191;

    public static int camerapfstate_sd_card_not_found_message = 2131952192;

    public static int camerapfstate_sd_card_state_not_read = 2131952193;

    public static int camerapfstate_sd_card_state_not_sd_card = 2131952194;

    public static int camerapfstate_you_need_more_space = 2131952195;

    public static int change_map_info_view_basemap = 2131952216;

    public static int change_map_info_view_follow = 2131952217;

    public static int change_map_info_view_search = 2131952218;

    public static int change_map_info_view_zone_control = 2131952219;

    public static int change_map_location_search_mapbox_broken_message = 2131952220;

    public static int change_map_location_search_message = 2131952221;

    public static int change_map_location_search_title = 2131952222;

    public static int check_gimbal_angle_setting_title = 2131952229;

    public static int checking_authorization_status = 2131952236;

    public static int checklowaltitudepfstate_low_message_imperial = 2131952331;

    public static int checklowaltitudepfstate_low_message_metric = 2131952332;

    public static int checklowaltitudepfstate_low_title = 2131952333;

    public static int checkmaxflightheightpfstate_over_maxaltitude_error_message = 2131952334;

    public static int checkmaxflightheightpfstate_over_maxaltitude_error_title = 2131952335;

    public static int checkmaxflightheightpfstate_over_maxaltitude_message = 2131952336;

    public static int checkmaxflightheightpfstate_over_maxaltitude_title = 2131952337;

    public static int checkmaxradiuspfstate_outside_radius_error_message = 2131952338;

    public static int checkmaxradiuspfstate_outside_radius_error_title = 2131952339;

    public static int checkmaxradiuspfstate_outside_radius_message = 2131952340;

    public static int checkmaxradiuspfstate_outside_radius_title = 2131952341;

    public static int choose_how_to_share_your_csv_file = 2131952345;

    public static int clearButtonTitle = 2131952362;

    public static int clearOfflineBasemapStorageButtonTitle = 2131952363;

    public static int clearOfflineTerrainStorageButtonTitle = 2131952364;

    public static int clear_cached_data_message = 2131952365;

    public static int clear_cached_data_title = 2131952366;

    public static int clear_offline_basemap_storage = 2131952367;

    public static int clear_offline_basemap_storage_alert_message = 2131952368;

    public static int clear_offline_basemap_storage_alert_title = 2131952369;

    public static int clear_offline_terrain_storage_alert_message = 2131952370;

    public static int clear_offline_terrain_storage_alert_title = 2131952371;

    public static int clear_offline_terrain_tiles = 2131952372;

    public static int clear_storage_title = 2131952374;

    public static int close_connected_drone_app_setting_summary = 2131952376;

    public static int close_connected_drone_app_setting_title = 2131952377;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131952381;

    public static int com_google_firebase_crashlytics_version_control_info = 2131952382;

    public static int coming_soon = 2131952383;

    public static int company_account_preflight_required = 2131952407;

    public static int company_account_required = 2131952408;

    public static int company_account_startup_required = 2131952409;

    public static int compass_calibration_message = 2131952411;

    public static int compass_calibration_title = 2131952412;

    public static int compass_error_message = 2131952413;

    public static int compass_error_title = 2131952414;

    public static int componentcheckpfstate_issue_alert_message = 2131952415;

    public static int componentcheckpfstate_issue_alert_title = 2131952416;

    public static int confirm_data_recommendations = 2131952417;

    public static int confirm_points_withrdrawn = 2131952419;

    public static int connecting_to_aircraft = 2131952422;

    public static int connectionless_disabled_alert_autel_message = 2131952423;

    public static int connectionless_disabled_alert_m300_message = 2131952424;

    public static int connectionless_disabled_alert_title = 2131952425;

    public static int connectionless_disabled_alert_virtual_message = 2131952426;

    public static int continueButtonTitle = 2131952429;

    public static int continueToLogOutButtonTitle = 2131952430;

    public static int copyright_title = 2131952433;

    public static int create_KMZ_title = 2131952436;

    public static int currently_syncing_alert_message = 2131952441;

    public static int currently_syncing_alert_title = 2131952442;

    public static int currently_syncing_with_airdata = 2131952443;

    public static int currently_syncing_with_dronelogbook = 2131952444;

    public static int custom_network_error_message = 2131952454;

    public static int custom_network_error_title = 2131952455;

    public static int custom_network_settings_title = 2131952456;

    public static int custom_network_started_message = 2131952457;

    public static int custom_network_started_title = 2131952458;

    public static int custom_rtk_close_button_title = 2131952459;

    public static int custom_rtk_mount_point = 2131952460;

    public static int custom_rtk_password = 2131952461;

    public static int custom_rtk_port_number = 2131952462;

    public static int custom_rtk_server_address = 2131952463;

    public static int custom_rtk_start_button_title = 2131952464;

    public static int custom_rtk_title = 2131952465;

    public static int custom_rtk_username = 2131952466;

    public static int data_capture_format_title = 2131952468;

    public static int data_previews_section_header = 2131952469;

    public static int data_transfer_download_error = 2131952478;

    public static int data_transfer_downloading_status_ellipse = 2131952479;

    public static int data_transfer_error_title = 2131952480;

    public static int data_transfer_no_found_images = 2131952481;

    public static int data_transfer_requires_aircraft = 2131952482;

    public static int data_transfer_title_view = 2131952483;

    public static int default_web_client_id = 2131952491;

    public static int deleteButtonTitle = 2131952495;

    public static int deleteMultipleButtonTitle = 2131952496;

    public static int delete_action_label = 2131952497;

    public static int delete_file_alert_message = 2131952500;

    public static int delete_file_alert_title = 2131952501;

    public static int delete_flight_log_alert_message = 2131952502;

    public static int delete_flight_log_alert_title = 2131952503;

    public static int delete_kml_boundary_alert_title = 2131952504;

    public static int delete_mission_log_alert_title = 2131952505;

    public static int delete_mission_log_flights_alert_message = 2131952506;

    public static int delete_mission_log_flights_alert_title = 2131952507;

    public static int delete_mme_boundary_alert_title = 2131952508;

    public static int delete_mme_boundary_group_alert_title = 2131952509;

    public static int deleting_files_alert_message = 2131952512;

    public static int denyButtonTitle = 2131952513;

    public static int detected_camera_mismatch_message = 2131952525;

    public static int detected_camera_mismatch_title = 2131952526;

    public static int devices_remaining_title = 2131952534;

    public static int dismissButtonTitle = 2131952556;

    public static int doNotShowAgainButtonTitle = 2131953063;

    public static int doneButtonTitle = 2131954118;

    public static int downloadButtonTitle = 2131954122;

    public static int download_images_left = 2131954123;

    public static int drone_handler_connection_timeout_message = 2131954251;

    public static int drone_handler_connection_timeout_title = 2131954252;

    public static int drone_handler_denied_for_internet_message = 2131954253;

    public static int drone_handler_denied_for_internet_title = 2131954254;

    public static int drone_handler_not_found_alert_message = 2131954255;

    public static int drone_handler_not_found_alert_title = 2131954256;

    public static int drone_name_and_images_in_n_flights = 2131954259;

    public static int drone_name_and_images_in_one_flights = 2131954260;

    public static int dronelogbook_custom_url_input_title = 2131954263;

    public static int dronelogbook_error_title = 2131954264;

    public static int dronelogbook_file_update_alert_message = 2131954265;

    public static int dronelogbook_log_out_alert_message = 2131954266;

    public static int dronelogbook_log_out_alert_title = 2131954267;

    public static int editButtonTitle = 2131954306;

    public static int enableButtonTitle = 2131954313;

    public static int enable_radius_guide_title = 2131954314;

    public static int enhanced_warning_zone_description = 2131954316;

    public static int enhanced_warning_zone_label = 2131954317;

    public static int exitButtonTitle = 2131954359;

    public static int exiting_virtual_mission_alert_message_manual_control = 2131954360;

    public static int exiting_virtual_mission_alert_message_next_target = 2131954361;

    public static int exiting_virtual_mission_alert_title = 2131954362;

    public static int expires_title = 2131954416;

    public static int export_create_dummy_mission = 2131954417;

    public static int export_drone_found = 2131954418;

    public static int export_error_mission_type_error = 2131954419;

    public static int export_error_not_dji_fly_folder = 2131954420;

    public static int export_error_selection_wayline_mission_error = 2131954421;

    public static int export_error_title = 2131954422;

    public static int export_error_unable_to_access_folder = 2131954423;

    public static int export_file_name_message = 2131954424;

    public static int export_file_name_title = 2131954425;

    public static int export_find_file_button_title = 2131954426;

    public static int export_find_folder_button_title = 2131954427;

    public static int export_finished_message = 2131954428;

    public static int export_finished_message_downloads_folder = 2131954429;

    public static int export_finished_title = 2131954430;

    public static int export_kmz_find_waypoint_folder_message = 2131954431;

    public static int export_kmz_title = 2131954432;

    public static int export_mission_name_already_exists = 2131954433;

    public static int export_mission_unable_to_create_wayline_folder_from_scratch = 2131954434;

    public static int export_only_title = 2131954435;

    public static int export_save_to_files_button_title = 2131954436;

    public static int export_simple_kmz_title = 2131954437;

    public static int export_title = 2131954438;

    public static int export_wayline_mission_folder_save_message = 2131954439;

    public static int export_wayline_mission_folder_select_message = 2131954440;

    public static int export_wayline_mission_folder_title = 2131954441;

    public static int exporting = 2131954442;

    public static int exposure_modes_alert_title = 2131954445;

    public static int exposure_modes_not_supported_message_autel = 2131954446;

    public static int failsafepf_get_error_message = 2131954451;

    public static int failsafepf_get_error_title = 2131954452;

    public static int failsafepf_set_successful_message = 2131954453;

    public static int failsafepf_set_successful_title = 2131954454;

    public static int failsafepf_unable_to_set_mode_error_message = 2131954455;

    public static int file_import_error_alert_message = 2131955391;

    public static int file_import_error_alert_message_file_is_not_supported = 2131955392;

    public static int file_import_error_alert_message_file_is_virtual = 2131955393;

    public static int file_import_error_alert_message_unable_to_find_name = 2131955394;

    public static int file_import_error_alert_message_unable_to_read_data = 2131955395;

    public static int file_import_error_alert_title = 2131955396;

    public static int file_manager_title = 2131955397;

    public static int file_selection_max_reached_message = 2131955405;

    public static int file_selection_max_reached_title = 2131955406;

    public static int file_successfully_shared = 2131955407;

    public static int first_fragment_label = 2131955447;

    public static int flat_map_north_60_error_message = 2131955464;

    public static int flat_map_north_60_error_title = 2131955465;

    public static int flat_maps_section_header = 2131955466;

    public static int flatmappfstate_cloudy = 2131955467;

    public static int flatmappfstate_sunny = 2131955468;

    public static int flatmappfstate_white_balance_alert_message = 2131955469;

    public static int flatmappfstate_white_balance_alert_title = 2131955470;

    public static int flight_camera_header = 2131955471;

    public static int flight_control_header = 2131955472;

    public static int flight_control_info_view_continue = 2131955473;

    public static int flight_control_info_view_pause = 2131955474;

    public static int flight_control_info_view_return = 2131955475;

    public static int flight_control_info_view_simulator = 2131955476;

    public static int flight_control_info_view_take_off = 2131955477;

    public static int flight_control_info_view_upload = 2131955478;

    public static int flight_control_on_rth_error_title = 2131955479;

    public static int flight_control_on_rth_message = 2131955480;

    public static int flight_control_on_rth_title = 2131955481;

    public static int flight_control_on_takeoff_feature_in_preview_message = 2131955482;

    public static int flight_control_on_takeoff_feature_in_preview_title = 2131955483;

    public static int flight_control_on_takeoff_feature_not_compatible_with_virtual_message = 2131955484;

    public static int flight_control_on_takeoff_hardware_not_supported = 2131955485;

    public static int flight_control_on_upload_while_flying_not_allowed_message = 2131955486;

    public static int flight_control_on_upload_while_flying_not_allowed_title = 2131955487;

    public static int flight_control_start_simulator_error_message_no_aircraft = 2131955488;

    public static int flight_control_start_simulator_error_title = 2131955489;

    public static int flight_control_start_simulator_message = 2131955490;

    public static int flight_control_start_simulator_title = 2131955491;

    public static int flight_logs_section_header = 2131955537;

    public static int flight_stats_info_view_altitude = 2131955643;

    public static int flight_stats_info_view_distance_flown = 2131955644;

    public static int flight_stats_info_view_images = 2131955645;

    public static int flight_stats_info_view_motion_blur = 2131955646;

    public static int flight_stats_info_view_speed = 2131955647;

    public static int flight_stats_info_view_time_limit = 2131955648;

    public static int flight_sync_complete_alert_message = 2131955649;

    public static int flight_sync_complete_alert_title = 2131955650;

    public static int flight_sync_currently_syncing_alert_message = 2131955651;

    public static int flight_sync_error_alert_message = 2131955652;

    public static int flight_sync_error_alert_title = 2131955653;

    public static int flight_sync_error_with_message = 2131955654;

    public static int flight_sync_file_update_alert_message = 2131955655;

    public static int flight_sync_summary = 2131955656;

    public static int flight_sync_title = 2131955657;

    public static int flilght_speed_set_for_triggering_imperial = 2131955660;

    public static int flilght_speed_set_for_triggering_metric = 2131955661;

    public static int focal_length_input_title = 2131955779;

    public static int focal_length_title = 2131955780;

    public static int focus_modes_alert_title = 2131955784;

    public static int focus_modes_not_supported_message_autel = 2131955785;

    public static int follow_mode_satellite_view_area = 2131955786;

    public static int follow_mode_satellite_view_drone = 2131955787;

    public static int follow_mode_satellite_view_user = 2131955788;

    public static int force_virtual_stick_toggle = 2131955791;

    public static int forced_virtual_control_setting_summary = 2131955792;

    public static int forced_virtual_control_setting_title = 2131955793;

    public static int format_sd_card_are_you_sure = 2131955806;

    public static int fpv_panel_double_tap_to_focus_missing_drone_error_message = 2131956944;

    public static int fpv_panel_double_tap_to_focus_while_in_motion_error_message = 2131956945;

    public static int fpv_panel_inspection_view_double_tap_message = 2131956946;

    public static int free_processing_gigapixels_for_tier = 2131960531;

    public static int gcm_defaultSenderId = 2131960544;

    public static int getAPKButtonTitle = 2131960615;

    public static int gigapixel_calculation_title = 2131960617;

    public static int gigapixels_total = 2131960618;

    public static int gimbal_angle_label = 2131960621;

    public static int gimbal_angle_title = 2131960622;

    public static int gimbalpfstate_error_alert_title = 2131960628;

    public static int gimbalpfstate_error_not_detected_alert_message = 2131960629;

    public static int gimbalpfstate_error_not_detected_alert_title = 2131960630;

    public static int gimbalpfstate_remember_to_point_alert_message = 2131960631;

    public static int gimbalpfstate_remember_to_point_alert_title = 2131960632;

    public static int gohomeheightpfstate_rth_alert_title = 2131960634;

    public static int gohomeheightpfstate_rth_offset_error_message = 2131960635;

    public static int gohomeheightpfstate_rth_offset_error_title = 2131960636;

    public static int gohomeheightpfstate_rth_offset_set_error_message = 2131960637;

    public static int gohomeheightpfstate_rth_would_you_like_to_adjust_imperial_message = 2131960638;

    public static int gohomeheightpfstate_rth_would_you_like_to_adjust_metric_message = 2131960639;

    public static int google_api_key = 2131960640;

    public static int google_app_id = 2131960641;

    public static int google_crash_reporting_api_key = 2131960642;

    public static int google_storage_bucket = 2131960643;

    public static int gps_drift_message = 2131960646;

    public static int gps_drift_title = 2131960647;

    public static int gps_per_image = 2131960656;

    public static int grid_overlap_alert_message = 2131960657;

    public static int grid_overlap_alert_title = 2131960658;

    public static int ground_offset_satellite_view_info_label_imperial_res1place = 2131960659;

    public static int ground_offset_satellite_view_info_label_imperial_res2places = 2131960660;

    public static int ground_offset_satellite_view_info_label_metric_res1place = 2131960661;

    public static int ground_offset_satellite_view_info_label_metric_res2places = 2131960662;

    public static int ground_reference_message = 2131960663;

    public static int ground_reference_title = 2131960664;

    public static int ground_smear_limit_title = 2131960665;

    public static int h20_focal_lengths = 2131960727;

    public static int hardware_title = 2131960728;

    public static int heading_mode_title = 2131960733;

    public static int hideDEMButtonTitle = 2131960738;

    public static int high_res_setting_title = 2131960740;

    public static int high_visibility_title = 2131960741;

    public static int home_activity_data_transfer_button_title = 2131964735;

    public static int home_activity_file_manager_button_title = 2131964736;

    public static int home_activity_new_mission_button_title = 2131964737;

    public static int home_activity_quick_map_button_title = 2131964738;

    public static int home_activity_saved_mission_plans_button_title = 2131964739;

    public static int home_activity_settings_button_title = 2131964740;

    public static int home_activity_storage_warning_message = 2131964741;

    public static int home_activity_storage_warning_title = 2131964742;

    public static int home_point_not_set = 2131964841;

    public static int home_point_not_set_message = 2131964842;

    public static int homepointpfstate_error_alert_aircaft_loc_message = 2131964916;

    public static int homepointpfstate_error_alert_homepoint_message = 2131964917;

    public static int homepointpfstate_error_alert_loc_not_valid_with_numbers = 2131964918;

    public static int homepointpfstate_error_alert_title = 2131964919;

    public static int homepointpfstate_error_must_be_on_ground = 2131964920;

    public static int homepointpfstate_inairrestart_home_point_is_purple_dot = 2131964921;

    public static int homepointpfstate_inairrestart_unable_to_find_home_location = 2131964922;

    public static int homepointpfstate_inairrestart_unable_while_moving = 2131964923;

    public static int homepointpfstate_movable_hp_error_alert_rc_loc_not_valid_for_movable_homepoint = 2131964924;

    public static int homepointpfstate_movable_hp_error_alert_rc_no_gps = 2131964925;

    public static int homepointpfstate_movable_hp_error_alert_title = 2131964926;

    public static int homepointpfstate_successful_alert_title = 2131964927;

    public static int homepointpfstate_warning_alert_homepoint_outside_range = 2131964928;

    public static int homepointpfstate_warning_alert_loc_not_valid = 2131964929;

    public static int homepointpfstate_warning_alert_loc_not_valid_for_movable_homepoint = 2131964930;

    public static int homepointpfstate_warning_alert_title = 2131964931;

    public static int horizonal = 2131964932;

    public static int i_understand_button_title = 2131964962;

    public static int image_upload_error_alert_message = 2131964964;

    public static int image_upload_error_alert_title = 2131964965;

    public static int images_per_orbit_Label = 2131964968;

    public static int images_per_orbit_title = 2131964969;

    public static int imaging_frame_rate_title = 2131964970;

    public static int importButtonTitle = 2131964971;

    public static int imported_button_title = 2131964972;

    public static int imported_geo_files_section_header = 2131964973;

    public static int imported_kml_file_section_header = 2131964974;

    public static int imu_calibration_message = 2131964975;

    public static int imu_calibration_title = 2131964976;

    public static int inherit_camera_settings_summary = 2131964982;

    public static int inherit_camera_settings_title = 2131964983;

    public static int initiating_sync_alert_message = 2131964984;

    public static int insert_name_of_authorized = 2131964989;

    public static int insert_name_of_unknown_authorization = 2131964990;

    public static int just_passes_label = 2131965023;

    public static int just_safe_label_imperial = 2131965024;

    public static int just_safe_label_metric = 2131965025;

    public static int keepButtonTitle = 2131965026;

    public static int kml_boundary_group_info_label = 2131965029;

    public static int kml_boundary_groups_section_header = 2131965030;

    public static int kml_layouts_section_title = 2131965031;

    public static int later_button_title = 2131965054;

    public static int layout_button_title = 2131965056;

    public static int layout_detail_clear_boundary_message = 2131965057;

    public static int layout_detail_clear_boundary_title = 2131965058;

    public static int layout_detail_info_view_area = 2131965059;

    public static int layout_detail_info_view_batteries = 2131965060;

    public static int layout_detail_info_view_distance = 2131965061;

    public static int layout_detail_info_view_duration = 2131965062;

    public static int layout_detail_info_view_images = 2131965063;

    public static int layout_detail_info_view_path_speed = 2131965064;

    public static int layout_detail_info_view_points = 2131965065;

    public static int layout_detail_info_view_storage = 2131965066;

    public static int left_down = 2131965077;

    public static int left_hand_label = 2131965078;

    public static int legalpfstate_altitude_warning_alert_message = 2131965079;

    public static int legalpfstate_altitude_warning_alert_title = 2131965080;

    public static int lens_focal_length_title = 2131965086;

    public static int lens_zoom_focal_length_title = 2131965087;

    public static int loading_saved_quick_maps_label = 2131965250;

    public static int location_service_disabled_message = 2131965255;

    public static int log_in_error_alert_message = 2131965302;

    public static int log_in_error_alert_title = 2131965303;

    public static int log_out_warning_alert_message = 2131965383;

    public static int log_out_warning_alert_title = 2131965384;

    public static int logfile_prefix_title = 2131965410;

    public static int logging_out_label = 2131965411;

    public static int login_button_title = 2131965413;

    public static int logoutButtonTitle = 2131965416;

    public static int logout_button_title = 2131965417;

    public static int looking_for_aircraft = 2131965421;

    public static int lower_upper_altitude_range_label_imperial = 2131965423;

    public static int lower_upper_altitude_range_label_metric = 2131965424;

    public static int m30_focal_lengths = 2131965467;

    public static int maketerrainpfstate_go_home_height_error_message = 2131965490;

    public static int maketerrainpfstate_go_home_height_error_title = 2131965491;

    public static int maketerrainpfstate_go_home_height_setting_error_message = 2131965492;

    public static int maketerrainpfstate_go_home_height_setting_error_over_max_message = 2131965493;

    public static int maketerrainpfstate_maxwaypoints_alert_message = 2131965494;

    public static int maketerrainpfstate_maxwaypoints_alert_title = 2131965495;

    public static int maketerrainpfstate_maxwaypoints_exceeded_alert_message = 2131965496;

    public static int maketerrainpfstate_maxwaypoints_exceeded_alert_title = 2131965497;

    public static int maketerrainpfstate_maxwaypoints_exporting_alert_message = 2131965498;

    public static int maketerrainpfstate_potential_gohome_height_danger_alert_message_overFAA_imperial = 2131965499;

    public static int maketerrainpfstate_potential_gohome_height_danger_alert_message_overFAA_metric = 2131965500;

    public static int maketerrainpfstate_potential_gohome_height_danger_alert_message_underFAA_imperial = 2131965501;

    public static int maketerrainpfstate_potential_gohome_height_danger_alert_message_underFAA_metric = 2131965502;

    public static int maketerrainpfstate_potential_gohome_height_danger_alert_title = 2131965503;

    public static int maketerrainpfstate_rth_height_above_faa_imperial = 2131965504;

    public static int maketerrainpfstate_rth_height_above_faa_metric = 2131965505;

    public static int makewaypointpfstate_drone_location_error_message = 2131965506;

    public static int makewaypointpfstate_drone_location_error_title = 2131965507;

    public static int makewaypointpfstate_invalid_index_error_message = 2131965508;

    public static int makewaypointpfstate_invalid_index_error_title = 2131965509;

    public static int makewaypointpfstate_mapping_is_already_complete_message = 2131965510;

    public static int makewaypointpfstate_mapping_is_already_complete_message_with_optional_manual_restart = 2131965511;

    public static int makewaypointpfstate_mapping_is_already_complete_title = 2131965512;

    public static int makewaypointpfstate_restarting_mission_alert_message = 2131965513;

    public static int makewaypointpfstate_restarting_mission_alert_title = 2131965514;

    public static int map_grid_mission = 2131965529;

    public static int map_job_data_delete_error_message = 2131965530;

    public static int map_job_data_delete_error_title = 2131965531;

    public static int map_job_data_deletion_message = 2131965532;

    public static int map_job_data_deletion_title = 2131965533;

    public static int map_job_deletion_loading_message = 2131965534;

    public static int map_job_file_inconsistency_alert_message = 2131965535;

    public static int map_job_image_inconsistency_alert_message = 2131965536;

    public static int map_job_kickoff_error_alert_message = 2131965537;

    public static int map_job_kickoff_error_alert_title = 2131965538;

    public static int map_job_kickoff_success_alert_message = 2131965539;

    public static int map_job_kickoff_success_alert_title = 2131965540;

    public static int map_linear_mission = 2131965564;

    public static int map_name_text_input_hint = 2131965567;

    public static int map_name_text_intput_title = 2131965568;

    public static int map_normal_mission = 2131965577;

    public static int map_processing_for_free = 2131965579;

    public static int map_processing_mission_has_finished_title = 2131965580;

    public static int map_processing_promo_points = 2131965581;

    public static int map_sampling_mission = 2131965582;

    public static int map_spot_mission = 2131965586;

    public static int map_type_satellite_view_satellite = 2131965587;

    public static int map_type_satellite_view_street = 2131965588;

    public static int map_type_satellite_view_third_party = 2131965589;

    public static int map_type_satellite_view_third_party_maps_error_message = 2131965590;

    public static int map_type_satellite_view_third_party_maps_title = 2131965591;

    public static int map_view_double_tap_home_point_add_while_connected_alert_message = 2131965592;

    public static int map_view_double_tap_home_point_add_while_connected_alert_title = 2131965593;

    public static int map_view_flight_plan_locked_alert_message = 2131965594;

    public static int map_view_flight_plan_locked_alert_title = 2131965595;

    public static int map_view_more_boundary_points_message = 2131965596;

    public static int map_view_more_boundary_points_title = 2131965597;

    public static int map_view_too_close_alert_message = 2131965598;

    public static int map_view_too_close_alert_title = 2131965599;

    public static int map_view_too_far_alert_message = 2131965600;

    public static int map_view_too_far_alert_title = 2131965601;

    public static int mapbox_access_token = 2131965603;

    public static int maps_made_easy_header = 2131965772;

    public static int mavic2_zoom_lens_focal_length_title = 2131965827;

    public static int max_duration_satellite_view_info_label = 2131965829;

    public static int max_duration_satellite_view_info_label_battery_limited = 2131965830;

    public static int max_frame_rate_input_title = 2131965833;

    public static int max_frame_rate_title = 2131965834;

    public static int metric_title = 2131965850;

    public static int mission_Saver_saving_mission_has_been_saved_alert_message = 2131965869;

    public static int mission_images_title = 2131966291;

    public static int mission_logs_section_header = 2131966401;

    public static int mission_plan_successfully_shared = 2131966573;

    public static int mission_plan_sync_summary = 2131966574;

    public static int mission_plan_sync_title = 2131966575;

    public static int mission_planner_adjusted_speed_alert_for_enterprise_message = 2131966576;

    public static int mission_planner_adjusted_speed_alert_title = 2131966577;

    public static int mission_planner_adjusted_speed_error_alert_title = 2131966578;

    public static int mission_planner_aircraft_battery_almost_dead_returning_home_alert_message = 2131966579;

    public static int mission_planner_aircraft_cant_fly_slow_enough_alert_message = 2131966580;

    public static int mission_planner_aircraft_cant_fly_slow_enough_alert_previous_altitude_message = 2131966581;

    public static int mission_planner_aircraft_cant_fly_slow_enough_alert_title = 2131966582;

    public static int mission_planner_aircraft_exited_programmed_flight_alert_title = 2131966583;

    public static int mission_planner_aircraft_going_home_flight_timer_title = 2131966584;

    public static int mission_planner_aircraft_returning_home_alert_message = 2131966585;

    public static int mission_planner_aircraft_returning_home_alert_title = 2131966586;

    public static int mission_planner_battery_change_alert_message = 2131966587;

    public static int mission_planner_battery_change_alert_ninja_message = 2131966588;

    public static int mission_planner_battery_change_alert_title = 2131966589;

    public static int mission_planner_battery_change_button = 2131966590;

    public static int mission_planner_battery_low_return_home_alert_message = 2131966591;

    public static int mission_planner_battery_low_return_home_alert_title = 2131966592;

    public static int mission_planner_define_survey_area_message_ios = 2131966593;

    public static int mission_planner_define_survey_area_title = 2131966594;

    public static int mission_planner_flight_start_error_alert_missing_waypoints_message = 2131966595;

    public static int mission_planner_flight_start_error_alert_title = 2131966596;

    public static int mission_planner_flight_start_error_message_rid_status_error = 2131966597;

    public static int mission_planner_flight_start_error_message_rtk_home_point_error = 2131966598;

    public static int mission_planner_mission_complete_alert_message = 2131966599;

    public static int mission_planner_mission_complete_alert_title = 2131966600;

    public static int mission_planner_mission_exit_in_air_restart_message = 2131966601;

    public static int mission_planner_mission_exit_title = 2131966602;

    public static int mission_planner_toast_error_movable_goHome = 2131966603;

    public static int mission_planner_toast_movable_gohome = 2131966604;

    public static int mission_plans_choose_how_to_share_message = 2131966605;

    public static int mission_plans_delete_mission_plan_alert_message = 2131966606;

    public static int mission_plans_delete_mission_plan_alert_message_warning = 2131966607;

    public static int mission_plans_delete_mission_plan_alert_title = 2131966608;

    public static int mission_plans_delete_multiple_mission_plans_alert_message_warning = 2131966609;

    public static int mission_plans_delete_multiple_mission_plans_alert_title = 2131966610;

    public static int mission_plans_edit_alert_error_message = 2131966611;

    public static int mission_plans_edit_alert_error_title = 2131966612;

    public static int mission_plans_edit_alert_message = 2131966613;

    public static int mission_plans_edit_alert_title = 2131966614;

    public static int mission_plans_import_error_alert_message = 2131966615;

    public static int mission_plans_import_error_alert_message_cant_data = 2131966616;

    public static int mission_plans_import_error_alert_message_generic_error = 2131966617;

    public static int mission_plans_import_error_alert_message_name_of_file = 2131966618;

    public static int mission_plans_import_error_alert_title = 2131966619;

    public static int mission_plans_loading_message = 2131966620;

    public static int mission_plans_mission_plan_description_info_label_imperial = 2131966621;

    public static int mission_plans_mission_plan_description_info_label_metric = 2131966622;

    public static int mission_plans_pre_loading_message = 2131966623;

    public static int mission_plans_search_scope = 2131966624;

    public static int mission_plans_search_scope_by_location = 2131966625;

    public static int mission_plans_search_scope_near_me = 2131966626;

    public static int mission_plans_share_mission_plan_alert_message = 2131966627;

    public static int mission_plans_share_mission_plan_alert_title = 2131966628;

    public static int mission_plans_sync_error_alert_generic_message = 2131966629;

    public static int mission_plans_sync_error_alert_generic_message_with_addon = 2131966630;

    public static int mission_plans_sync_error_alert_message_missing_token = 2131966631;

    public static int mission_plans_sync_error_alert_message_need_to_refresh = 2131966632;

    public static int mission_plans_sync_error_alert_title = 2131966633;

    public static int mission_plans_sync_log_out_error_message = 2131966634;

    public static int mission_plans_sync_off_alert_message = 2131966635;

    public static int mission_plans_sync_off_alert_title = 2131966636;

    public static int mission_plans_sync_update_message = 2131966637;

    public static int mission_plans_title = 2131966638;

    public static int mission_saver_saved_mission_plan_alert_message = 2131966728;

    public static int mission_saver_saved_mission_plan_alert_title = 2131966729;

    public static int mission_saver_saving_error_alert_message = 2131966730;

    public static int mission_saver_saving_error_alert_title = 2131966731;

    public static int mission_saver_saving_mission_plan_alert_message = 2131966732;

    public static int mission_saver_saving_mission_plan_alert_title = 2131966733;

    public static int mission_saver_saving_mission_with_terrain_plan_alert_message = 2131966734;

    public static int mission_type_satellite_view_coming_soon = 2131966876;

    public static int mission_type_satellite_view_grid = 2131966877;

    public static int mission_type_satellite_view_linear = 2131966878;

    public static int mission_type_satellite_view_normal = 2131966879;

    public static int mission_type_satellite_view_orbital = 2131966880;

    public static int mission_type_satellite_view_sampling = 2131966881;

    public static int mission_type_satellite_view_sampling_mission_not_available_message = 2131966882;

    public static int mission_type_satellite_view_sampling_mission_not_available_title = 2131966883;

    public static int mission_type_satellite_view_spot = 2131966884;

    public static int mission_type_satellite_view_spot_check_mission_not_compat_with_m300 = 2131966885;

    public static int mission_type_satellite_view_spot_check_mission_not_compat_with_vc_message = 2131966886;

    public static int mission_type_satellite_view_spot_check_mission_not_compat_with_vc_title = 2131966887;

    public static int mission_type_satellite_view_vertical = 2131966888;

    public static int mme_boundary_group_info_label = 2131967073;

    public static int mme_boundary_sync_off_alert_message = 2131967074;

    public static int mme_boundary_sync_off_alert_title = 2131967075;

    public static int mme_login_alert_login_title = 2131967076;

    public static int mme_login_alert_password_title = 2131967077;

    public static int more_sats_required = 2131967129;

    public static int movable_home_point_summary = 2131967137;

    public static int movable_home_point_title = 2131967138;

    public static int multivalue_footer = 2131967262;

    public static int name_required_prior_to_process_message = 2131967266;

    public static int name_required_prior_to_process_title = 2131967267;

    public static int newtempappfstate_alert_message = 2131967312;

    public static int newtempappfstate_alert_title = 2131967313;

    public static int newtempappfstate_alert_warning_message = 2131967314;

    public static int nextButtonTitle = 2131967315;

    public static int noThanksButtonTitle = 2131967466;

    public static int no_content_message = 2131967467;

    public static int no_mission_logs_alert_message = 2131967472;

    public static int no_mission_logs_alert_title = 2131967473;

    public static int no_zones_in_area_label = 2131967474;

    public static int none_data_source_option = 2131967476;

    public static int none_selected_label = 2131967477;

    public static int nose_down = 2131967479;

    public static int num_of_images = 2131967484;

    public static int number_of_orbits_label = 2131967485;

    public static int number_of_passes_label = 2131967486;

    public static int offset_to_survey_description_label = 2131967527;

    public static int openButtonTitle = 2131967594;

    public static int options_menu_connection_label_NOT_connected = 2131967601;

    public static int options_menu_connection_label_aircraft_detected = 2131967602;

    public static int options_menu_connection_label_connected = 2131967603;

    public static int options_menu_connection_label_looking_for_drone = 2131967604;

    public static int options_menu_connection_label_product_disconnected = 2131967605;

    public static int options_menu_connection_label_registration_error = 2131967606;

    public static int options_menu_connection_label_simulator_off = 2131967607;

    public static int options_menu_connection_label_simulator_off_colon = 2131967608;

    public static int options_menu_connection_label_simulator_on = 2131967609;

    public static int options_menu_connection_label_simulator_on_colon = 2131967610;

    public static int options_menu_info_view_active_connect = 2131967611;

    public static int options_menu_info_view_altitude_title_label_imperial = 2131967612;

    public static int options_menu_info_view_altitude_title_label_metric = 2131967613;

    public static int options_menu_info_view_altitude_unit_imperial = 2131967614;

    public static int options_menu_info_view_altitude_unit_metric = 2131967615;

    public static int options_menu_info_view_battery_limited = 2131967616;

    public static int options_menu_info_view_connectionless = 2131967617;

    public static int options_menu_info_view_duration_time = 2131967618;

    public static int options_menu_info_view_gimbal_title_label = 2131967619;

    public static int options_menu_info_view_grid_mission = 2131967620;

    public static int options_menu_info_view_linear_mission = 2131967621;

    public static int options_menu_info_view_normal_mission = 2131967622;

    public static int options_menu_info_view_offset_imperial = 2131967623;

    public static int options_menu_info_view_offset_metric = 2131967624;

    public static int options_menu_info_view_orbit_mission = 2131967625;

    public static int options_menu_info_view_overlap_title_label = 2131967626;

    public static int options_menu_info_view_rotation_title_label = 2131967627;

    public static int options_menu_info_view_sampling_mission = 2131967628;

    public static int options_menu_info_view_speed_imperial_title_label = 2131967629;

    public static int options_menu_info_view_speed_metric_title_label = 2131967630;

    public static int options_menu_info_view_spot_mission = 2131967631;

    public static int options_menu_info_view_stop_to_image_title = 2131967632;

    public static int options_menu_info_view_survey_altitude_title_label_imperial = 2131967633;

    public static int options_menu_info_view_survey_altitude_title_label_metric = 2131967634;

    public static int options_menu_info_view_vertical_mission = 2131967635;

    public static int options_menu_more_sats_req = 2131967636;

    public static int options_menu_range_default_null = 2131967637;

    public static int options_menu_range_home_not_set_message = 2131967638;

    public static int options_menu_range_label_imperial = 2131967639;

    public static int options_menu_range_label_metric = 2131967640;

    public static int options_menu_stop_to_image_toggle_error_not_compat_with_autel = 2131967641;

    public static int options_menu_stop_to_image_toggle_error_not_compat_with_vc_message = 2131967642;

    public static int options_menu_stop_to_image_toggle_error_title = 2131967643;

    public static int orbit_altitude_label_imperial = 2131967644;

    public static int orbit_altitude_label_metric = 2131967645;

    public static int orbit_mission_type_name = 2131967646;

    public static int orbit_separation_label_imperial = 2131967647;

    public static int orbit_separation_label_metric = 2131967648;

    public static int orbit_separation_title_imperial = 2131967649;

    public static int orbit_separation_title_metric = 2131967650;

    public static int orbits_title = 2131967651;

    public static int orientation_button_title = 2131967653;

    public static int outside_range_alert_message = 2131967735;

    public static int outside_range_alert_title = 2131967736;

    public static int overlap_rate_satellite_view_across_track_label = 2131967738;

    public static int overlap_rate_satellite_view_along_track_label = 2131967739;

    public static int overlap_rate_view_description = 2131967740;

    public static int overlap_rate_view_total_sampling_rate = 2131967741;

    public static int overlap_satellite_view_across_track_label = 2131967742;

    public static int overlap_satellite_view_along_track_label = 2131967743;

    public static int overlap_satellite_view_description = 2131967744;

    public static int overlapcheckpfstate_alert_message = 2131967745;

    public static int overlapcheckpfstate_alert_title = 2131967746;

    public static int overrideButtonTitle = 2131967747;

    public static int p1_lens_focal_length_title = 2131967748;

    public static int packitup_already_packed_alert_message_basemap = 2131967749;

    public static int packitup_already_packed_alert_message_no_basemap = 2131967750;

    public static int packitup_already_packed_alert_title = 2131967751;

    public static int packitup_downloadiner_error_alert_title = 2131967752;

    public static int packitup_downloading_alert_message_expected_current = 2131967753;

    public static int packitup_downloading_alert_message_first = 2131967754;

    public static int packitup_downloading_completed_alert_message = 2131967755;

    public static int packitup_downloading_completed_alert_title = 2131967756;

    public static int packitup_downloading_error_alert_message = 2131967757;

    public static int packitup_downloading_offline_base_map_tiles = 2131967758;

    public static int packitup_downloading_offline_terrain_tiles = 2131967759;

    public static int packitup_downloading_terrain_tiles_message = 2131967760;

    public static int packitup_offline_basemap_download_error = 2131967761;

    public static int packitup_only_downloaded_basemap = 2131967762;

    public static int packitup_only_downloaded_terrain = 2131967763;

    public static int packitup_pack_complete = 2131967764;

    public static int packitup_pack_complete_message = 2131967765;

    public static int packitup_pack_for_offline_failed = 2131967766;

    public static int packitup_pack_for_offline_incomplete = 2131967767;

    public static int packitup_plase_try_again_with_better_network = 2131967768;

    public static int packitup_start_alert_title = 2131967769;

    public static int packitup_terrain_download_error = 2131967770;

    public static int packitup_terrain_download_error_message = 2131967771;

    public static int packitup_there_was_an_error_download_request = 2131967772;

    public static int packitup_unable_to_download_both = 2131967773;

    public static int panel_presenter_show_flight_control_panel_error_message = 2131967774;

    public static int panel_presenter_show_flight_control_panel_error_title = 2131967775;

    public static int pause_mission_error = 2131967787;

    public static int pixel_pitch_input_title = 2131967938;

    public static int pixel_pitch_title = 2131967939;

    public static int place_action_label = 2131967940;

    public static int please_check_network_connection_and_try_again = 2131967979;

    public static int point_calculation_loading_message = 2131968030;

    public static int point_calculation_title = 2131968031;

    public static int points = 2131968061;

    public static int points_required = 2131968062;

    public static int postpfstate_attempt_failed_title = 2131968067;

    public static int postpfstate_flight_mode_switch_title = 2131968068;

    public static int postpfstate_invalid_drone_location_title = 2131968069;

    public static int postpfstate_movable_homepoint_message = 2131968070;

    public static int postpfstate_movable_homepoint_title = 2131968071;

    public static int postpfstate_path_verification_message = 2131968072;

    public static int postpfstate_path_verification_title = 2131968073;

    public static int postpfstate_prepare_mission_failure = 2131968074;

    public static int postpfstate_prepare_mission_failure_corner_message = 2131968075;

    public static int postpfstate_sdk_error_message = 2131968076;

    public static int postpfstate_sdk_error_title = 2131968077;

    public static int postpfstate_uploading_error_message = 2131968078;

    public static int postpfstate_uploading_error_title = 2131968079;

    public static int postpfstate_uploading_message = 2131968080;

    public static int postpfstate_uploading_title = 2131968081;

    public static int postpfstate_waypoint_distance_limit_message = 2131968082;

    public static int postpfstate_waypoint_distance_limit_title = 2131968083;

    public static int postpfstate_waypoint_flyzone_error_message = 2131968084;

    public static int postpfstate_waypoint_flyzone_error_title = 2131968085;

    public static int postpfstate_waypoint_uploading_timeout_message = 2131968086;

    public static int postpfstate_waypoint_uploading_timeout_title = 2131968087;

    public static int potential_camera_mismatch_message = 2131968088;

    public static int potential_camera_mismatch_title = 2131968089;

    public static int preflightstatemachine_missing_fc_error_alert_message = 2131968092;

    public static int preflightstatemachine_missing_fc_error_alert_title = 2131968093;

    public static int preflightstatemachine_start_upload_error_alert_message = 2131968094;

    public static int preflightstatemachine_start_upload_error_alert_title = 2131968095;

    public static int previousButtonTitle = 2131968097;

    public static int proceedButtonTitle = 2131968195;

    public static int process_sending_info_label = 2131968196;

    public static int processing_error_message = 2131968197;

    public static int processing_quota_title = 2131968198;

    public static int profileButtonTitle = 2131968200;

    public static int project_id = 2131968201;

    public static int quick_map_button = 2131968232;

    public static int quick_map_error_message_elevation_info = 2131968233;

    public static int quick_map_error_missing_ground_photo = 2131968234;

    public static int quick_map_error_no_terrain_data = 2131968235;

    public static int quick_map_error_title = 2131968236;

    public static int quick_map_feature_limit_message = 2131968237;

    public static int quick_map_feature_limit_title = 2131968238;

    public static int radius_guide_input_title = 2131968245;

    public static int rcpfstate_title = 2131968312;

    public static int refreshButtonTitle = 2131968347;

    public static int rejectButtonTitle = 2131968348;

    public static int resetting_sync = 2131968540;

    public static int restricted_label = 2131968542;

    public static int restricted_zone_description = 2131968543;

    public static int resume_mission_error = 2131968544;

    public static int right_down = 2131968545;

    public static int right_hand_label = 2131968546;

    public static int rth_check_error_message = 2131968612;

    public static int rth_check_error_title = 2131968613;

    public static int rth_offset_title = 2131968614;

    public static int rtk_base_altitude_title = 2131968648;

    public static int rtk_base_satellites_title = 2131968649;

    public static int rtk_being_used_title = 2131968655;

    public static int rtk_capacity_title = 2131968657;

    public static int rtk_location_type_title = 2131968680;

    public static int rtk_lost_fixed_solution_status_message = 2131968681;

    public static int rtk_mobile_altitude_title = 2131968682;

    public static int rtk_mobile_satellites_title = 2131968683;

    public static int rtk_network_state_title = 2131968684;

    public static int rtk_panel_custom_netowrk_started_message = 2131968686;

    public static int rtk_panel_custom_network_error_title = 2131968687;

    public static int rtk_panel_custom_network_started_title = 2131968688;

    public static int rtk_panel_custom_network_starting_error_message = 2131968689;

    public static int rtk_reference_station_title = 2131968694;

    public static int rtk_solution_state_fixed = 2131968698;

    public static int rtk_solution_state_float = 2131968699;

    public static int rtk_solution_state_none = 2131968700;

    public static int rtk_solution_state_single = 2131968701;

    public static int rtk_solution_state_unknown = 2131968702;

    public static int rtk_solution_status_title = 2131968703;

    public static int rtk_status_header = 2131968718;

    public static int rtk_temperature_title = 2131968720;

    public static int rtk_use_allowed_title = 2131968721;

    public static int rtk_used_no = 2131968722;

    public static int rtk_used_yes = 2131968723;

    public static int safe_height_label_imperial = 2131968730;

    public static int safe_height_label_metric = 2131968731;

    public static int sample_mission_data_set = 2131968732;

    public static int sample_mission_data_set_no_upload = 2131968733;

    public static int scope_data_previews = 2131968736;

    public static int scope_flat_maps = 2131968737;

    public static int searchButtonTitle = 2131968744;

    public static int search_files_title = 2131968745;

    public static int search_flights_title = 2131968746;

    public static int search_missions_title = 2131968749;

    public static int search_quick_maps_placeholder = 2131968750;

    public static int search_scope_all = 2131968751;

    public static int search_scope_date = 2131968752;

    public static int search_scope_imported = 2131968753;

    public static int search_scope_kml_boundaries = 2131968754;

    public static int search_scope_location = 2131968755;

    public static int search_scope_mission_plan = 2131968756;

    public static int search_scope_mme_boundaries = 2131968757;

    public static int search_scope_prefix = 2131968758;

    public static int second_fragment_label = 2131968766;

    public static int selectAllButtonTitle = 2131968876;

    public static int selectButtonTitle = 2131968877;

    public static int sendEmailButtonTitle = 2131968879;

    public static int service_level_alert_title = 2131968885;

    public static int service_level_error_alert_message_please_login_again = 2131968886;

    public static int service_level_error_alert_message_unable_to_find_service = 2131968887;

    public static int service_level_error_alert_title = 2131968888;

    public static int service_level_error_log_in_alert_message = 2131968889;

    public static int service_level_sync_alert_title = 2131968896;

    public static int service_level_title = 2131968901;

    public static int shareButtonTitle = 2131970404;

    public static int share_flight_log_alert_message = 2131970405;

    public static int share_flight_log_alert_title = 2131970406;

    public static int share_mission_log_alert_message = 2131970408;

    public static int share_mission_log_alert_title = 2131970409;

    public static int showDEMButtonTitle = 2131970412;

    public static int show_image_footprint_title = 2131970414;

    public static int show_nearby_mission_title = 2131970416;

    public static int sideways_flight_forbidden_error_message = 2131970419;

    public static int sideways_flight_forbidden_error_title = 2131970420;

    public static int sideways_flight_forbidden_message = 2131970421;

    public static int sideways_flight_forbidden_title = 2131970422;

    public static int simulator_start_failed = 2131970430;

    public static int simulator_stop_failed = 2131970431;

    public static int skipButtonTitle = 2131970434;

    public static int slow_aircraft_title = 2131970438;

    public static int solarnoonpfstate_message = 2131970469;

    public static int solarnoonpfstate_title = 2131970470;

    public static int source_aircraft_label = 2131970473;

    public static int speed_adjustment_alert_title = 2131970564;

    public static int speed_satellite_view_info_label_imperial = 2131970565;

    public static int speed_satellite_view_info_label_metric = 2131970566;

    public static int start_processing_on_mme = 2131970588;

    public static int submitting_data_will_require = 2131970978;

    public static int subscription_information_title = 2131970980;

    public static int sun_angle_warning_title = 2131970982;

    public static int surface_distance_label_imperial = 2131970990;

    public static int surface_distance_label_metric = 2131970991;

    public static int surface_distance_title_imperial = 2131970992;

    public static int surface_distance_title_metric = 2131970993;

    public static int survey_altitude_satellite_view_info_label_imperial_res1place = 2131970994;

    public static int survey_altitude_satellite_view_info_label_imperial_res1place_nooffset = 2131970995;

    public static int survey_altitude_satellite_view_info_label_imperial_res2places = 2131970996;

    public static int survey_altitude_satellite_view_info_label_imperial_res2places_nooffset = 2131970997;

    public static int survey_altitude_satellite_view_info_label_metric_res1place = 2131970998;

    public static int survey_altitude_satellite_view_info_label_metric_res1place_nooffset = 2131970999;

    public static int survey_altitude_satellite_view_info_label_metric_res2places = 2131971000;

    public static int survey_altitude_satellite_view_info_label_metric_res2places_nooffset = 2131971001;

    public static int sus_camera_storage_error_title = 2131971002;

    public static int sus_camera_work_mode_error_title = 2131971003;

    public static int sus_drone_registration_force_stop_message = 2131971004;

    public static int sus_drone_registration_force_stop_title = 2131971005;

    public static int sus_important_liability_alert_message = 2131971006;

    public static int sus_important_liability_alert_title = 2131971007;

    public static int sus_kml_error_general_error_message = 2131971008;

    public static int sus_kml_error_general_error_message_with_name = 2131971009;

    public static int sus_kml_error_message = 2131971010;

    public static int sus_kml_error_message_more_files_left = 2131971011;

    public static int sus_kml_error_title = 2131971012;

    public static int sus_kml_error_xsi_namespace_message = 2131971013;

    public static int sus_mini3_connection_warning_alert_message = 2131971014;

    public static int sus_mini3_connection_warning_alert_title = 2131971015;

    public static int sus_missing_components_alert_message = 2131971016;

    public static int sus_missing_components_alert_title = 2131971017;

    public static int sus_product_connected_alert_title = 2131971018;

    public static int sus_third_party_camera_error_alert_message = 2131971019;

    public static int sus_third_party_camera_error_alert_title = 2131971020;

    public static int swipe_left_on_row_message = 2131971021;

    public static int syncButtonTitle = 2131971023;

    public static int sync_button_title = 2131971024;

    public static int syncing_account_info_alert_title = 2131971025;

    public static int syncing_mission_plans_alert_initiating_message = 2131971026;

    public static int syncing_mission_plans_alert_message = 2131971027;

    public static int syncing_mission_plans_alert_title = 2131971028;

    public static int syncing_subscription_label = 2131971029;

    public static int tail_down = 2131971031;

    public static int take_photo_error_title = 2131971054;

    public static int thermalButtonTitle = 2131971149;

    public static int third_party_arc_error_title = 2131971158;

    public static int third_party_basemap_error_message = 2131971159;

    public static int third_party_data_source_title = 2131971160;

    public static int third_party_error_message = 2131971161;

    public static int third_party_error_title = 2131971162;

    public static int third_party_mapbox_error_title = 2131971163;

    public static int tiered_discount_title = 2131971165;

    public static int time_estimation_minutes_label = 2131971167;

    public static int toast_file_imported_successful = 2131971240;

    public static int toast_geo_search_failed = 2131971242;

    public static int toast_import_cancelled = 2131971244;

    public static int toast_log_in_successful = 2131971245;

    public static int toast_no_application_can_handle_this_link = 2131971246;

    public static int toast_permission_denied = 2131971247;

    public static int toast_permission_granted = 2131971248;

    public static int toast_unable_to_find_file_path = 2131971250;

    public static int toast_zero_results_found = 2131971251;

    public static int toggle_error_title = 2131971252;

    public static int top_down = 2131971256;

    public static int total_gigapixels_count = 2131971259;

    public static int tracker_sort_question = 2131971260;

    public static int transfer_data_to_use_label = 2131971261;

    public static int trigger_imperial_label = 2131971262;

    public static int trigger_metric_label = 2131971263;

    public static int turn_mode_curved = 2131971269;

    public static int turn_mode_selection = 2131971270;

    public static int turn_mode_straight = 2131971271;

    public static int tutorial_show_alert_later_button = 2131971272;

    public static int tutorial_show_alert_message = 2131971273;

    public static int tutorial_show_alert_title = 2131971274;

    public static int tutorial_show_alert_watch_button = 2131971275;

    public static int tutorial_title = 2131971276;

    public static int unable_to_read_mme_file = 2131971290;

    public static int units_header = 2131971306;

    public static int unknown_label = 2131971309;

    public static int unlockButtonTitle = 2131971310;

    public static int unlockable_label = 2131971361;

    public static int unlocked_label = 2131971362;

    public static int updateButtonTitle = 2131971367;

    public static int uploadButtonTitle = 2131971609;

    public static int upload_image_count = 2131971611;

    public static int upload_to_mme_button_title = 2131971612;

    public static int upload_to_mme_error = 2131971613;

    public static int upload_to_mme_images = 2131971614;

    public static int use_google_maps_title = 2131971621;

    public static int use_high_res_images_summary = 2131971622;

    public static int use_log_file_prefix_title = 2131971623;

    public static int user_interface_header = 2131971624;

    public static int user_log_file_prefix_entry = 2131971626;

    public static int username_or_email = 2131971631;

    public static int username_title = 2131971632;

    public static int version_title = 2131971738;

    public static int vertical = 2131971741;

    public static int vertical_mission_preflight_warning_message = 2131971742;

    public static int vertical_mission_type_name = 2131971743;

    public static int vertical_mission_type_name_full = 2131971744;

    public static int victory_lap_setting_feature_not_allowed = 2131971745;

    public static int victory_lap_setting_summary = 2131971746;

    public static int victory_lap_setting_title = 2131971747;

    public static int virtual_control_feature_alert_message = 2131971753;

    public static int virtual_stick_speed_normal = 2131971754;

    public static int virtual_stick_speed_set_speed_message_imperial = 2131971755;

    public static int virtual_stick_speed_set_speed_message_metric = 2131971756;

    public static int virtual_stick_speed_sport = 2131971757;

    public static int virtual_stick_speed_title = 2131971758;

    public static int virtualstickpfstate_error_message_stop_to_image = 2131971759;

    public static int virtualstickpfstate_error_title = 2131971760;

    public static int virtualstickpfstate_important_warning_message = 2131971761;

    public static int virtualstickpfstate_important_warning_title = 2131971762;

    public static int visualButtonTitle = 2131971773;

    public static int visual_or_thermal_message = 2131971774;

    public static int visual_or_thermal_title = 2131971775;

    public static int warning_label = 2131971794;

    public static int warning_zone_description = 2131971801;

    public static int welcome_message_alert_message = 2131971932;

    public static int welcome_message_alert_title = 2131971933;

    public static int x5_lens_focal_length_title = 2131971934;

    public static int x7_lens_focal_length_title = 2131971935;

    public static int x_resolution_pixels_input_title = 2131971936;

    public static int x_resolution_pixels_title = 2131971937;

    public static int xt2_focal_length_title = 2131971943;

    public static int xt2_resolution = 2131971952;

    public static int y_resolution_pixels_input_title = 2131971953;

    public static int y_resolution_pixels_title = 2131971954;

    public static int yaw_degree_label = 2131971955;

    public static int yaw_trigger_together_description_label = 2131971956;

    public static int yesButtonTitle = 2131971957;
  }

  public static final class style {
    private style() {}

    public static int SliderStyle = 2132017664;

    public static int ThemeOverlay_Slider = 2132018051;

    public static int Theme_CustomForListViews = 2132017837;

    public static int Theme_CustomSplashScreenTheme = 2132017838;

    public static int Theme_CustomSplashScreenThemeForPro = 2132017839;

    public static int Theme_MapPilotProAndroid = 2132017846;

    public static int Theme_MapPilotProAndroid_AppBarOverlay = 2132017847;

    public static int Theme_MapPilotProAndroid_NoActionBar = 2132017848;

    public static int Theme_MapPilotProAndroid_PopupOverlay = 2132017849;

    public static int TooltipStyle = 2132018052;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] FPVInfoView = new int[] {
    };

    public static int[] FPVPanel = new int[] {
    };

    public static int[] FPVPullView = new int[] {
    };

    public static int[] FlightControlInfoView = new int[] {
    };

    public static int[] FlightControlPanel = new int[] {
    };

    public static int[] FlightControlPullView = new int[] {
    };

    public static int[] LayoutDetailInfoView = new int[] {
    };

    public static int[] LayoutDetailPanel = new int[] {
    };

    public static int[] LayoutDetailPullView = new int[] {
    };

    public static int[] MMEGoogleMapView = new int[] {
    };

    public static int[] MMEMapView = new int[] {
    };

    public static int[] OptionsMenuInfoView = new int[] {
    };

    public static int[] OptionsMenuPanel = new int[] {
    };

    public static int[] OptionsMenuPullView = new int[] {
    };

    public static int[] PlotContainer = new int[] {
    };

    public static int[] TerrainInfoView = new int[] {
    };

    public static int[] TerrainPanel = new int[] {
    };

    public static int[] TerrainPullView = new int[] {
    };
  }

  public static final class xml {
    private xml() {}

    public static int accessory_filter = 2132148224;

    public static int file_provider_paths = 2132148225;

    public static int root_preferences = 2132148231;
  }
}

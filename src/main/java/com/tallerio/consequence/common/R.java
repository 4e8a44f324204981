package com.tallerio.consequence.common;

public final class R
{
	public static final class drawable
	{
		public static final int acs_logo = 2130837504;
		public static final int background = 2130837505;
		public static final int ball_symbol_1 = 2130837506;
		public static final int ball_symbol_2 = 2130837507;
		public static final int ball_symbol_3 = 2130837508;
		public static final int ball_symbol_4 = 2130837509;
		public static final int ball_symbol_5 = 2130837510;
		public static final int ball_symbol_6 = 2130837511;
		public static final int ball_symbol_7 = 2130837512;
		public static final int btn_toggle_off = 2130837513;
		public static final int btn_toggle_on = 2130837514;
		public static final int consequence_title = 2130837515;
		public static final int hb_logo = 2130837516;
		public static final int hole = 2130837517;
		public static final int logo_consequence = 2130837518;
		public static final int logo_consequence_lite = 2130837519;
		public static final int pill_blue = 2130837520;
		public static final int pill_blue_focused = 2130837521;
		public static final int pill_blue_pressed = 2130837522;
		public static final int pill_button_selector = 2130837523;
		public static final int pill_button_small_selector = 2130837524;
		public static final int pill_small = 2130837525;
		public static final int pill_small_disabled = 2130837526;
		public static final int pill_small_focused = 2130837527;
		public static final int pill_small_pressed = 2130837528;
		public static final int solid_ball_large = 2130837529;
		public static final int tab_icon_editor = 2130837530;
		public static final int tab_icon_game = 2130837531;
		public static final int transparent_ball_large = 2130837532;
		public static final int trashcan = 2130837533;
		public static final int trashcan_red = 2130837534;
	}

	public static final class id
	{
		public static final int ad = 2131296282;
		public static final int btn_exit = 2131296261;
		public static final int btn_instructions = 2131296259;
		public static final int btn_level_editor = 2131296260;
		public static final int btn_new_game = 2131296257;
		public static final int btn_new_game_online_levels = 2131296258;
		public static final int builtInInfoBarText = 2131296263;
		public static final int dontShowAgain = 2131296256;
		public static final int editorInfoBarText = 2131296264;
		public static final int editorInstructionsScroll = 2131296269;
		public static final int finishButton = 2131296279;
		public static final int gameInstructionsScroll = 2131296268;
		public static final int gameView = 2131296270;
		public static final int howToButton = 2131296278;
		public static final int inflateme = 2131296283;
		public static final int infoBar = 2131296280;
		public static final int instructionsTabHost = 2131296267;
		public static final int level_number_label = 2131296275;
		public static final int level_picker_listview = 2131296273;
		public static final int level_view = 2131296274;
		public static final int locked_level_overlay = 2131296276;
		public static final int menu_music = 2131296288;
		public static final int menu_sounds = 2131296287;
		public static final int menu_symbols = 2131296290;
		public static final int menu_vibration = 2131296289;
		public static final int mobclix_banner_adview = 2131296262;
		public static final int mobclix_dialog_banner = 2131296281;
		public static final int onlineInfoBarText = 2131296266;
		public static final int resetUploadButton = 2131296265;
		public static final int runButton = 2131296277;
		public static final int time_delay_seekbar = 2131296286;
		public static final int tryButton = 2131296271;
		public static final int uploadButton = 2131296272;
		public static final int velocity_seekbar = 2131296285;
		public static final int velocity_seekbar_label = 2131296284;
	}

	public static final class layout
	{
		public static final int dummy = 2130903040;
		public static final int homepage = 2130903041;
		public static final int info_bar_builtin = 2130903042;
		public static final int info_bar_editor = 2130903043;
		public static final int info_bar_online = 2130903044;
		public static final int instructions = 2130903045;
		public static final int level_editor = 2130903046;
		public static final int level_picker = 2130903047;
		public static final int level_picker_loading_view = 2130903048;
		public static final int level_picker_no_levels_view = 2130903049;
		public static final int level_picker_view = 2130903050;
		public static final int main = 2130903051;
		public static final int message_view = 2130903052;
		public static final int message_view_admob = 2130903053;
		public static final int message_view_checkbox = 2130903054;
		public static final int velocity_factor_dialog = 2130903055;
	}

	public static final class attr
	{
		public static final int backgroundColor = 2130771968;
		public static final int keywords = 2130771971;
		public static final int primaryTextColor = 2130771969;
		public static final int refreshInterval = 2130771972;
		public static final int secondaryTextColor = 2130771970;
	}

	public static final class color
	{
		public static final int background = 2131099648;
		public static final int blackHole = 2131099655;
		public static final int discard = 2131099665;
		public static final int editorBarBackgroundGreen = 2131099661;
		public static final int editorBarBackgroundRed = 2131099662;
		public static final int editorPanelBackground = 2131099659;
		public static final int fixedBall = 2131099652;
		public static final int infoBarBackground = 2131099660;
		public static final int infoBarBorder = 2131099664;
		public static final int infoBarTextColor = 2131099663;
		public static final int insideBall = 2131099653;
		public static final int level_number_label_color = 2131099668;
		public static final int locked_level_overlay_color = 2131099669;
		public static final int neutralBall = 2131099651;
		public static final int presetBall = 2131099657;
		public static final int sourceBall = 2131099649;
		public static final int targetBall = 2131099650;
		public static final int timeDelay = 2131099658;
		public static final int transparent = 2131099656;
		public static final int velocityEdge = 2131099666;
		public static final int velocityMiddle = 2131099667;
		public static final int whiteHole = 2131099654;
	}

	public static final class raw
	{
		public static final int click = 2130968576;
		public static final int hit1 = 2130968577;
		public static final int hit2 = 2130968578;
		public static final int hit3 = 2130968579;
		public static final int music = 2130968580;
	}

	public static final class style
	{
		public static final int info_bar_text = 2131034112;
		public static final int pill_button = 2131034114;
		public static final int pill_button_small = 2131034113;
	}

	public static final class string
	{
		public static final int buy_button = 2131165196;
		public static final int checkInternetConnection = 2131165200;
		public static final int didYouKnow = 2131165204;
		public static final int editorInstructions = 2131165185;
		public static final int gameComplete = 2131165187;
		public static final int gameInstructions = 2131165184;
		public static final int invalidLevel = 2131165203;
		public static final int levelComplete = 2131165188;
		public static final int levelCompleteShort = 2131165191;
		public static final int levelFailedGreenOut = 2131165190;
		public static final int levelFailedGreenOutShort = 2131165193;
		public static final int levelFailedRedIn = 2131165189;
		public static final int levelFailedRedInShort = 2131165192;
		public static final int noLevelsFound = 2131165201;
		public static final int quit_button = 2131165197;
		public static final int unexpected_licensing_error = 2131165198;
		public static final int unexpected_licensing_error_message = 2131165199;
		public static final int unlicensed_dialog_body = 2131165195;
		public static final int unlicensed_dialog_title = 2131165194;
		public static final int uploadDisclaimer = 2131165186;
		public static final int uploadInsideEditor = 2131165202;
	}

	public static final class menu
	{
		public static final int menu = 2131230720;
	}

	public static final class styleable
	{
		public static final int[] com_admob_android_ads_AdView = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972 };
		public static final int com_admob_android_ads_AdView_backgroundColor = 0;
		public static final int com_admob_android_ads_AdView_keywords = 3;
		public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
		public static final int com_admob_android_ads_AdView_refreshInterval = 4;
		public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
	}
}

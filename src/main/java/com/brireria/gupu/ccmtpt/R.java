package com.brireria.gupu.ccmtpt;

public final class R {
	public static final class attr {
	}

	public static final class color {

		public static final int dark = 0x7f060000;
		
		public static final int blue_user = 0x7f060004;
		
		public static final int detail_point = 0x7f060001;

		public static final int detail_main_text = 0x7f060002;

		public static final int dark_404040 = 0x7f060005;
		
		public static final int title_fouse = 0x7f060006;

		public static final int title_fouse_n = 0x7f060007;

		public static final int title_top = 0x7f060008;

		public static final int title_top_n = 0x7f060009;

		public static final int player_back = 0x7f06000a;

		public static final int configuration_turn_on = 0x7f06000b;

		public static final int configuration_turn_off = 0x7f06000c;

		public static final int text_focus = 0x7f06000d;

		public static final int text_normal = 0x7f06000e;

		public static final int white = 0x7f06000f;

		public static final int ivory = 0x7f060010;

		public static final int lightyellow = 0x7f060011;

		public static final int yellow = 0x7f060012;

		public static final int snow = 0x7f060013;

		public static final int floralwhite = 0x7f060014;

		public static final int lemonchiffon = 0x7f060015;

		public static final int cornsilk = 0x7f060016;

		public static final int seashell = 0x7f060017;

		public static final int lavenderblush = 0x7f060018;

		public static final int papayawhip = 0x7f060019;

		public static final int blanchedalmond = 0x7f06001a;

		public static final int mistyrose = 0x7f06001b;

		public static final int bisque = 0x7f06001c;

		public static final int moccasin = 0x7f06001d;

		public static final int navajowhite = 0x7f06001e;

		public static final int peachpuff = 0x7f06001f;

		public static final int gold = 0x7f060020;

		public static final int pink = 0x7f060021;

		public static final int lightpink = 0x7f060022;

		public static final int orange = 0x7f060023;

		public static final int lightsalmon = 0x7f060024;

		public static final int darkorange = 0x7f060025;

		public static final int coral = 0x7f060026;

		public static final int hotpink = 0x7f060027;

		public static final int tomato = 0x7f060028;

		public static final int orangered = 0x7f060029;

		public static final int deeppink = 0x7f06002a;

		public static final int fuchsia = 0x7f06002b;
		
		public static final int magenta = 0x7f06002c;

		public static final int red = 0x7f06002d;

		public static final int oldlace = 0x7f06002e;

		public static final int lightgoldenrodyellow = 0x7f06002f;

		public static final int linen = 0x7f060030;

		public static final int antiquewhite = 0x7f060031;

		public static final int salmon = 0x7f060032;

		public static final int ghostwhite = 0x7f060033;

		public static final int mintcream = 0x7f060034;

		public static final int whitesmoke = 0x7f060035;

		public static final int beige = 0x7f060036;

		public static final int wheat = 0x7f060037;

		public static final int sandybrown = 0x7f060038;

		public static final int azure = 0x7f060039;

		public static final int honeydew = 0x7f06003a;

		public static final int aliceblue = 0x7f06003b;

		public static final int khaki = 0x7f06003c;

		public static final int lightcoral = 0x7f06003d;

		public static final int palegoldenrod = 0x7f06003e;

		public static final int violet = 0x7f06003f;

		public static final int darksalmon = 0x7f060040;

		public static final int lavender = 0x7f060041;

		public static final int lightcyan = 0x7f060042;

		public static final int burlywood = 0x7f060043;

		public static final int plum = 0x7f060044;

		public static final int gainsboro = 0x7f060045;

		public static final int crimson = 0x7f060046;

		public static final int palevioletred = 0x7f060047;

		public static final int goldenrod = 0x7f060048;

		public static final int orchid = 0x7f060049;

		public static final int thistle = 0x7f06004a;

		public static final int lightgray = 0x7f06004b;

		public static final int lightgrey = 0x7f06004c;

		public static final int tan = 0x7f06004d;

		public static final int chocolate = 0x7f06004e;

		public static final int peru = 0x7f06004f;

		public static final int indianred = 0x7f060050;

		public static final int mediumvioletred = 0x7f060051;

		public static final int silver = 0x7f060052;

		public static final int darkkhaki = 0x7f060053;

		public static final int rosybrown = 0x7f060054;

		public static final int mediumorchid = 0x7f060055;

		public static final int darkgoldenrod = 0x7f060056;

		public static final int firebrick = 0x7f060057;

		public static final int powderblue = 0x7f060058;

		public static final int lightsteelblue = 0x7f060059;

		public static final int paleturquoise = 0x7f06005a;

		public static final int greenyellow = 0x7f06005b;

		public static final int lightblue = 0x7f06005c;

		public static final int darkgrey = 0x7f06005e;

		public static final int darkgray = 0x7f06005d;

		public static final int brown = 0x7f06005f;

		public static final int sienna = 0x7f060060;

		public static final int darkorchid = 0x7f060061;

		public static final int palegreen = 0x7f060062;

		public static final int darkviolet = 0x7f060063;

		public static final int mediumpurple = 0x7f060064;

		public static final int lightgreen = 0x7f060065;
		
		public static final int darkseagreen = 0x7f060066;
		
		public static final int saddlebrown = 0x7f060067;
		
		public static final int darkmagenta = 0x7f060068;
		
		public static final int darkred = 0x7f060069;
		
		public static final int blueviolet = 0x7f06006a;
		
		public static final int lightskyblue = 0x7f06006b;
		
		public static final int skyblue = 0x7f06006c;
		
		public static final int gray = 0x7f06006d;
		
		public static final int grey = 0x7f06006e;
		
		public static final int olive = 0x7f06006f;
		
		public static final int purple = 0x7f060070;
		
		public static final int maroon = 0x7f060071;
		
		public static final int aquamarine = 0x7f060072;

		public static final int chartreuse = 0x7f060073;

		public static final int lawngreen = 0x7f060074;

		public static final int mediumslateblue = 0x7f060075;

		public static final int lightslategray = 0x7f060076;

		public static final int lightslategrey = 0x7f060077;

		public static final int slategray = 0x7f060078;

		public static final int slategrey = 0x7f060079;

		public static final int olivedrab = 0x7f06007a;

		public static final int slateblue = 0x7f06007b;

		public static final int dimgray = 0x7f06007c;

		public static final int dimgrey = 0x7f06007d;

		public static final int mediumaquamarine = 0x7f06007e;

		public static final int cornflowerblue = 0x7f06007f;

		public static final int cadetblue = 0x7f060080;

		public static final int darkolivegreen = 0x7f060081;

		public static final int indigo = 0x7f060082;

		public static final int mediumturquoise = 0x7f060083;

		public static final int darkslateblue = 0x7f060084;

		public static final int steelblue = 0x7f060085;

		public static final int royalblue = 0x7f060086;

		public static final int turquoise = 0x7f060087;

		public static final int mediumseagreen = 0x7f060088;

		public static final int limegreen = 0x7f060089;

		public static final int darkslategray = 0x7f06008a;

		public static final int darkslategrey = 0x7f06008b;

		public static final int seagreen = 0x7f06008c;

		public static final int forestgreen = 0x7f06008d;

		public static final int lightseagreen = 0x7f06008e;

		public static final int dodgerblue = 0x7f06008f;

		public static final int midnightblue = 0x7f060090;

		public static final int aqua = 0x7f060091;

		public static final int cyan = 0x7f060092;

		public static final int springgreen = 0x7f060093;

		public static final int lime = 0x7f060094;

		public static final int mediumspringgreen = 0x7f060095;

		public static final int darkturquoise = 0x7f060096;

		public static final int deepskyblue = 0x7f060097;

		public static final int darkcyan = 0x7f060098;

		public static final int teal = 0x7f060099;

		public static final int green = 0x7f06009a;

		public static final int darkgreen = 0x7f06009b;

		public static final int blue = 0x7f06009c;

		public static final int mediumblue = 0x7f06009d;

		public static final int darkblue = 0x7f06009e;

		public static final int navy = 0x7f06009f;

		public static final int tm = 0x7f0600a0;

		public static final int text_background = 0x7f0600a1;

		public static final int text_background1 = 0x7f0600a2;

		public static final int ll_time_background = 0x7f0600a3;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f070000;

		public static final int activity_vertical_margin = 0x7f070001;

		public static final int videowidth_3 = 0x7f070003;
		
		public static final int videoheight_3 = 0x7f070002;
		
		public static final int videowidth_4 = 0x7f070005;
		
		public static final int videoheight_4 = 0x7f070004;
		
		public static final int imagewidth_3 = 0x7f070006;
		
		public static final int imageheight_3 = 0x7f070007;

		public static final int imagewidth_4 = 0x7f070008;

		public static final int imageheight_4 = 0x7f070009;
		
		public static final int imagewidth_4_1 = 0x7f07000a;
		
		public static final int imageheight_4_1 = 0x7f07000b;

		public static final int netimage_width = 0x7f07000c;

		public static final int netimage_height = 0x7f07000d;

		public static final int sm_0 = 0x7f0700ae;

		public static final int sm_1 = 0x7f0700a0;

		public static final int sm_2 = 0x7f070089;

		public static final int text_width = 0x7f07000e;

		public static final int text_height = 0x7f07000f;

		public static final int text_height_gun = 0x7f070010;

		public static final int text_Size = 0x7f070011;

		public static final int text_top = 0x7f070012;

		public static final int text_Bottom = 0x7f070013;

		public static final int text_top1 = 0x7f070014;

		public static final int text_Bottom1 = 0x7f070015;

		public static final int text_width1 = 0x7f070016;

		public static final int text_height1 = 0x7f070017;
		
		public static final int text_Size1 = 0x7f070018;

		public static final int ll_time_width = 0x7f070019;
		
		public static final int ll_time_height = 0x7f07001a;
	    
		public static final int ll_time_Size = 0x7f07001b;

		public static final int sm_220 = 0x7f07001f;

		public static final int sm_16 = 0x7f07001c;

		public static final int sm_13 = 0x7f07001e;

		public static final int sm_36 = 0x7f070025;

		public static final int sm_290 = 0x7f070026;

		public static final int sm_285 = 0x7f070027;

		public static final int sm_43 = 0x7f07002a;

		public static final int sm_45 = 0x7f070028;

		public static final int sm_264 = 0x7f070029;

		public static final int sm_40 = 0x7f07002d;
		
		public static final int sm_200 = 0x7f07002b;
		
		public static final int sm_180 = 0x7f070038;
		
		public static final int sm_544 = 0x7f07002e;
		
		public static final int sm_232 = 0x7f070054;

		public static final int sm_125 = 0x7f07003f;
		
		public static final int sm_445 = 0x7f07003b;
		
		public static final int sm_230 = 0x7f070068;
		
		public static final int sm_110 = 0x7f07003c;
		
		public static final int sm_770 = 0x7f07003e;
		
		public static final int sm_195 = 0x7f070100;
		
		public static final int sm_280 = 0x7f070048;

		public static final int sm_250 = 0x7f0700dd;

		public static final int sm_198 = 0x7f0700ec;
		
		public static final int sm_5 = 0x7f070037;
		
		public static final int sm_345 = 0x7f0700bf;
		
		public static final int sm_56 = 0x7f070036;
		
		public static final int sm_144 = 0x7f0700b9;
		
		public static final int sm_112 = 0x7f07005e;
		
		public static final int sm_115 = 0x7f0700e4;

		public static final int sm_134 = 0x7f0700fe;

		public static final int sm_1000 = 0x7f070023;

		public static final int sm_985 = 0x7f07002c;

		public static final int sm_400 = 0x7f070034;

		public static final int sm_346 = 0x7f070031;

		public static final int sm_31 = 0x7f070032;

		public static final int sm_240 = 0x7f0700c9;

		public static final int sm_41 = 0x7f070120;

		public static final int sm_425 = 0x7f070049;

		public static final int sm_390 = 0x7f070124;

		public static final int sm_746 = 0x7f070123;

		public static final int sm_612 = 0x7f070098;

		public static final int sm_894 = 0x7f070043;

		public static final int sm_58 = 0x7f0700bb;

		public static final int sm_150 = 0x7f070030;

		public static final int sm_229 = 0x7f0700ab;
		
		public static final int sm_239 = 0x7f070126;
		
		public static final int sm_820 = 0x7f0700b6;
		
		public static final int sm_50 = 0x7f07007a;
		
		public static final int sm_205 = 0x7f0700b1;
		
		public static final int sm_533 = 0x7f070040;
		
		public static final int sm_1092 = 0x7f07004f;
		
		public static final int sm_353 = 0x7f0700e2;
		
		public static final int sm_209 = 0x7f070024;
		
		public static final int sm_459 = 0x7f070122;
		
		public static final int sm_1319 = 0x7f07006e;
		
		public static final int sm_120 = 0x7f0700db;

		public static final int sm_481 = 0x7f0700e0;
		
		public static final int sm_170 = 0x7f0700d8;
		
		public static final int sm_22 = 0x7f070035;
		
		public static final int sm_259 = 0x7f07011e;
		
		public static final int sm_525 = 0x7f0700c3;

		public static final int sm_320 = 0x7f070081;
		
		public static final int sm_26 = 0x7f070084;
		
		public static final int sm_23 = 0x7f07008c;
		
		public static final int sm_540 = 0x7f0700da;
		
		public static final int sm_54 = 0x7f070066;
		
		public static final int sm_147 = 0x7f07010d;
		
		public static final int sm_350 = 0x7f0700c0;
		
		public static final int sm_490 = 0x7f07008e;
		
		public static final int sm_24 = 0x7f0700d2;
		
		public static final int sm_64 = 0x7f070051;
		  
		public static final int sm_385 = 0x7f0700de;
		
		public static final int sm_399 = 0x7f0700d1;
		
		public static final int sm_750 = 0x7f070022;
		
		public static final int sm_359 = 0x7f0700fa;
		
		public static final int sm_1301 = 0x7f070094;
		
		public static final int sm_595 = 0x7f070132;
		
		public static final int sm_850 = 0x7f070063;
		
		public static final int sm_552 = 0x7f0700f4;
		
		public static final int sm_172 = 0x7f07011d;
		
		public static final int sm_435 = 0x7f0700d5;
		
		public static final int sm_69 = 0x7f0700cd;
		
		public static final int sm_520 = 0x7f070067;
		
		public static final int sm_42 = 0x7f0700a4;
		
		public static final int sm_199 = 0x7f070125;
		
		public static final int sm_455 = 0x7f0700f5;

		public static final int sm_20 = 0x7f070087;

		public static final int sm_25 = 0x7f070062;

		public static final int sm_9 = 0x7f070052;

		public static final int sm_168 = 0x7f070097;

		public static final int sm_336 = 0x7f07008a;

		public static final int sm_272 = 0x7f07006d;

		public static final int sm_108 = 0x7f0700d6;

		public static final int sm_100 = 0x7f070096;

		public static final int sm_361 = 0x7f07011b;

		public static final int sm_12 = 0x7f0700df;

		public static final int sm_397 = 0x7f0700c6;

		public static final int sm_7 = 0x7f07006b;

		public static final int sm_340 = 0x7f07008b;

		public static final int sm_18 = 0x7f07004e;

		public static final int sm_30 = 0x7f070082;
		
		public static final int sm_306 = 0x7f070116;

		public static final int sm_415 = 0x7f07001d;
		public static final int sm_80 = 0x7f070020;
		public static final int sm_724 = 0x7f070021;
		public static final int sm_190 = 0x7f07002f;
		public static final int sm_185 = 0x7f070033;
		public static final int sm_256 = 0x7f070039;
		public static final int sm_389 = 0x7f07003a;
		public static final int sm_338 = 0x7f07003d;
		public static final int sm_500 = 0x7f070041;
		public static final int sm_260 = 0x7f070042;
		public static final int sm_292 = 0x7f070044;
		public static final int sm_866 = 0x7f070045;
		public static final int sm_911 = 0x7f070046;
		public static final int sm_34 = 0x7f070047;
		public static final int sm_194 = 0x7f07004a;
		public static final int sm_276 = 0x7f07004b;
		public static final int sm_521 = 0x7f07004c;
		public static final int sm_145 = 0x7f07004d;
		public static final int sm_148 = 0x7f070050;
		public static final int sm_570 = 0x7f070053;
		public static final int sm_480 = 0x7f070055;
		public static final int sm_76 = 0x7f070056;
		public static final int sm_181 = 0x7f070057;
		public static final int sm_740 = 0x7f070058;
		public static final int sm_235 = 0x7f070059;
		public static final int sm_1225 = 0x7f07005a;
		public static final int sm_65 = 0x7f07005b;
		public static final int sm_48 = 0x7f07005c;
		public static final int sm_1152 = 0x7f07005d;
		public static final int sm_4 = 0x7f07005f;
		public static final int sm_114 = 0x7f070060;
		public static final int sm_105 = 0x7f070061;
		public static final int sm_370 = 0x7f070064;
		public static final int sm_377 = 0x7f070065;
		public static final int sm_179 = 0x7f070069;
		public static final int sm_605 = 0x7f07006a;
		public static final int sm_640 = 0x7f07006c;
		public static final int sm_160 = 0x7f07006f;
		public static final int sm_130 = 0x7f070070;
		public static final int sm_28 = 0x7f070071;
		public static final int sm_14 = 0x7f070072;
		public static final int sm_624 = 0x7f070073;
		public static final int sm_122 = 0x7f070074;
		public static final int sm_787 = 0x7f070075;
		public static final int sm_49 = 0x7f070076;
		public static final int sm_446 = 0x7f070077;
		public static final int sm_349 = 0x7f070078;
		public static final int sm_270 = 0x7f070079;
		public static final int sm_286 = 0x7f07007b;
		public static final int sm_55 = 0x7f07007c;
		public static final int sm_456 = 0x7f07007d;
		public static final int sm_380 = 0x7f07007e;
		public static final int sm_634 = 0x7f07007f;
		public static final int sm_600 = 0x7f070080;
		public static final int sm_278 = 0x7f070083;
		public static final int sm_152 = 0x7f070085;
		public static final int sm_162 = 0x7f070086;
		public static final int sm_622 = 0x7f070088;
		public static final int sm_32 = 0x7f07008d;
		public static final int sm_470 = 0x7f07008f;
		public static final int sm_555 = 0x7f070090;
		public static final int sm_440 = 0x7f070091;
		public static final int sm_53 = 0x7f070092;
		public static final int sm_106 = 0x7f070093;
		public static final int sm_530 = 0x7f070095;
		public static final int sm_275 = 0x7f070099;
		public static final int sm_249 = 0x7f07009a;
		public static final int sm_564 = 0x7f07009b;
		public static final int sm_550 = 0x7f07009c;
		public static final int sm_420 = 0x7f07009d;
		public static final int sm_395 = 0x7f07009e;
		public static final int sm_215 = 0x7f07009f;
		public static final int sm_182 = 0x7f0700a1;
		public static final int sm_300 = 0x7f0700a2;
		public static final int sm_35 = 0x7f0700a3;
		public static final int sm_57 = 0x7f0700a5;
		public static final int sm_164 = 0x7f0700a6;
		public static final int sm_554 = 0x7f0700a7;
		public static final int sm_96 = 0x7f0700a8;
		public static final int sm_169 = 0x7f0700a9;
		public static final int sm_52 = 0x7f0700aa;
		public static final int sm_21 = 0x7f0700ac;
		public static final int sm_6 = 0x7f0700ad;
		public static final int sm_46 = 0x7f0700af;
		public static final int sm_175 = 0x7f0700b0;
		public static final int sm_10 = 0x7f0700b2;
		public static final int sm_881 = 0x7f0700b3;
		public static final int sm_650 = 0x7f0700b4;
		public static final int sm_813 = 0x7f0700b5;
		public static final int sm_60 = 0x7f0700b7;
		public static final int sm_360 = 0x7f0700b8;
		public static final int sm_15 = 0x7f0700ba;
		public static final int sm_8 = 0x7f0700bc;
		public static final int sm_193 = 0x7f0700bd;
		public static final int sm_3 = 0x7f0700be;
		public static final int sm_753 = 0x7f0700c1;
		public static final int sm_450 = 0x7f0700c2;
		public static final int sm_374 = 0x7f0700c4;
		public static final int sm_184 = 0x7f0700c5;
		public static final int sm_128 = 0x7f0700c7;
		public static final int sm_587 = 0x7f0700c8;
		public static final int sm_405 = 0x7f0700ca;
		public static final int sm_70 = 0x7f0700cb;
		public static final int sm_140 = 0x7f0700cc;
		public static final int sm_214 = 0x7f0700ce;
		public static final int sm_257 = 0x7f0700cf;
		public static final int sm_216 = 0x7f0700d0;
		public static final int sm_133 = 0x7f0700d3;
		public static final int sm_38 = 0x7f0700d4;
		public static final int sm_176 = 0x7f0700d7;
		public static final int sm_543 = 0x7f0700d9;
		public static final int sm_33 = 0x7f0700dc;
		public static final int sm_383 = 0x7f0700e1;
		public static final int sm_620 = 0x7f0700e3;
		public static final int sm_618 = 0x7f0700e5;
		public static final int sm_755 = 0x7f0700e6;
		public static final int sm_438 = 0x7f0700e7;
		public static final int sm_89 = 0x7f0700e8;
		public static final int sm_925 = 0x7f0700e9;
		public static final int sm_457 = 0x7f0700ea;
		public static final int sm_720 = 0x7f0700eb;
		public static final int sm_90 = 0x7f0700ed;
		public static final int sm_333 = 0x7f0700ee;
		public static final int sm_538 = 0x7f0700ef;
		public static final int sm_743 = 0x7f0700f0;
		public static final int sm_948 = 0x7f0700f1;
		public static final int sm_142 = 0x7f0700f2;
		public static final int sm_899 = 0x7f0700f3;
		public static final int sm_132 = 0x7f0700f6;
		public static final int sm_379 = 0x7f0700f7;
		public static final int sm_126 = 0x7f0700f8;
		public static final int sm_580 = 0x7f0700f9;
		public static final int sm_458 = 0x7f0700fb;
		public static final int sm_267 = 0x7f0700fc;
		public static final int sm_224 = 0x7f0700fd;
		public static final int sm_310 = 0x7f0700ff;
		public static final int sm_246 = 0x7f070101;
		public static final int sm_241 = 0x7f070102;
		public static final int sm_210 = 0x7f070103;
		public static final int sm_719 = 0x7f070104;
		public static final int sm_892 = 0x7f070105;
		public static final int sm_258 = 0x7f070106;
		public static final int sm_396 = 0x7f070107;
		public static final int sm_261 = 0x7f070108;
		public static final int sm_309 = 0x7f070109;
		public static final int sm_251 = 0x7f07010a;
		public static final int sm_252 = 0x7f07010b;
		public static final int sm_197 = 0x7f07010c;
		public static final int sm_680 = 0x7f07010e;
		public static final int sm_943 = 0x7f07010f;
		public static final int sm_201 = 0x7f070110;
		public static final int sm_373 = 0x7f070111;
		public static final int sm_546 = 0x7f070112;
		public static final int sm_348 = 0x7f070113;
		public static final int sm_19 = 0x7f070114;
		public static final int sm_213 = 0x7f070115;
		public static final int sm_492 = 0x7f070117;
		public static final int sm_566 = 0x7f070118;
		public static final int sm_763 = 0x7f070119;
		public static final int sm_294 = 0x7f07011a;
		public static final int sm_498 = 0x7f07011c;
		public static final int sm_51 = 0x7f07011f;
		public static final int sm_398 = 0x7f070121;
		public static final int sm_785 = 0x7f070127;
		public static final int sm_590 = 0x7f070128;
		public static final int sm_295 = 0x7f070129;
		public static final int sm_265 = 0x7f07012a;
		public static final int sm_700 = 0x7f07012b;
		public static final int sm_900 = 0x7f07012c;
		public static final int sm_203 = 0x7f07012d;
		public static final int sm_75 = 0x7f07012e;
		public static final int sm_465 = 0x7f07012f;
		public static final int sm_660 = 0x7f070130;
		public static final int sm_585 = 0x7f070131;

		public static final int devqrimage_width = 0x7f070133;

		public static final int devqrimage_height = 0x7f070134;

	}

	public static final class drawable {

		public static final int bg_button_focused = 0x7f020001;

		public static final int bg_button_normal = 0x7f020002;

		public static final int bg_edittext = 0x7f020003;

		public static final int bg_edittext_focused = 0x7f020004;

		public static final int bg_edittext_normal = 0x7f020005;

		public static final int bg_button = 0x7f020000;

		public static final int failed = 0x7f020006;

		public static final int launcher = 0x7f02000a;

		public static final int wifi_on = 0x7f02000e;
		
		public static final int wifi_off = 0x7f02000d;

		public static final int yunbo = 0x7f02000f;
		
		public static final int yunbo2 = 0x7f020010;
		
		public static final int yunbo3 = 0x7f020011;

		public static final int yunbo_portrait = 0x7f020012;
		
		public static final int failed_ys = 0x7f020008;
		public static final int failed_xg = 0x7f020007;
		public static final int ic_launcher = 0x7f020009;
		public static final int load_source = 0x7f02000c;

		public static final int load = 0x7f02000b;
	}

	public static final class id {

		public static final int pager = 0x7f0b0000;
		
		public static final int ll_btn = 0x7f0b0002;

		public static final int button1 = 0x7f0b0003;

		public static final int button2 = 0x7f0b0004;

		public static final int button3 = 0x7f0b0005;

		public static final int button5 = 0x7f0b0006;

		public static final int button6 = 0x7f0b0007;

		public static final int button21 = 0x7f0b0009;

		public static final int button10 = 0x7f0b0008;

		public static final int button11 = 0x7f0b000a;

		public static final int button12 = 0x7f0b000b;

		public static final int button13 = 0x7f0b000c;

		public static final int button20 = 0x7f0b000d;

		public static final int button14 = 0x7f0b000e;

		public static final int button15 = 0x7f0b000f;

		public static final int button16 = 0x7f0b0010;

		public static final int button17 = 0x7f0b0011;

		public static final int button18 = 0x7f0b0012;

		public static final int button19 = 0x7f0b0013;

		public static final int buttonTest = 0x7f0b0014;

		public static final int ll_wifi = 0x7f0b0015;

		public static final int imag_net = 0x7f0b0016;

		public static final int text_id_wifi = 0x7f0b0017;

		public static final int ll_time = 0x7f0b0018;

		public static final int app_id = 0x7f0b001a;

		public static final int text_id = 0x7f0b0019;
		
		public static final int data_id = 0x7f0b001b;
		
		public static final int date = 0x7f0b001c;
		public static final int hhmm = 0x7f0b001d;
		public static final int text3 = 0x7f0b001e;
		public static final int text2 = 0x7f0b001f;

		public static final int txt1 = 0x7f0b0020;
		
		public static final int cp = 0x7f0b0021;

		public static final int button4 = 0x7f0b0022;
		
		public static final int imageview_yunbo = 0x7f0b0001;

		public static final int meidaSurfaceview = 0x7f0b0037;

		public static final int meidaSurfaceview1 = 0x7f0b0023;

		public static final int meidaSurfaceview2 = 0x7f0b0025;

		public static final int meidaSurfaceview3 = 0x7f0b0027;

		public static final int meidaSurfaceview4 = 0x7f0b0029;

		public static final int imageview1 = 0x7f0b0024;

		public static final int imageview2 = 0x7f0b0026;

		public static final int imageview3 = 0x7f0b0028;

		public static final int imageview4 = 0x7f0b002a;

		public static final int livebroadcastwebview = 0x7f0b002b;

		public static final int img_devqr = 0x7f0b002c;

		public static final int txt_device = 0x7f0b002d;

		public static final int txt_url = 0x7f0b002e;

		public static final int url_edit = 0x7f0b002f;

		public static final int txt_phone = 0x7f0b0030;

		public static final int username_edit = 0x7f0b0031;

		public static final int txt_password = 0x7f0b0032;

		public static final int password_edit = 0x7f0b0033;

		public static final int rb_prompt1 = 0x7f0b0034;

		public static final int btn_login = 0x7f0b0035;

		public static final int btn_wifi = 0x7f0b0036;

		public static final int imageview = 0x7f0b0038;
		public static final int vitamioSurfaceview = 0x7f0b0039;

		public static final int action_settings = 0x7f0b003a;
	}

	public static final class layout {
		public static final int activity_main = 0x7f030001;

		public static final int three_screen_1 = 0x7f030010;

		public static final int single_screen = 0x7f03000a;

		public static final int two_screen = 0x7f030013;

		public static final int custom_screen = 0x7f030003;

		public static final int four_screen = 0x7f030004;

		public static final int three_screen = 0x7f03000e;

		public static final int livebroadcast_screen = 0x7f030008;

		public static final int three_screen_a83 = 0x7f030012;

		public static final int single_screen_jm6 = 0x7f03000d;

		public static final int two_screen_jm6 = 0x7f030017;

		public static final int single_screen_a83_1 = 0x7f03000c;

		public static final int three_screen3 = 0x7f03000f;

		public static final int two_screen_a83 = 0x7f030016;

		public static final int four_screen_1_a83 = 0x7f030007;

		public static final int single_screen1 = 0x7f03000b;

		public static final int accessibility_service_config = 0x7f030000;
		
		public static final int three_screen_1_a20 = 0x7f030011;
		
		public static final int four_screen_1_a20 = 0x7f030006;
		
		public static final int four_screen_1 = 0x7f030005;
		
		public static final int two_screen4_3 = 0x7f030015;
		
		public static final int activity_main1 = 0x7f030002;
		
		public static final int welcome = 0x7f030018;

		public static final int two_screen16_9 = 0x7f030014;

		public static final int login_activity = 0x7f030009;
	}

	public static final class menu {
		public static final int main = 0x7f0a0000;
	}

	public static final class string {
		public static final int app_name = 0x7f080000;

		public static final int action_settings = 0x7f080002;

		public static final int hello_world = 0x7f080001;

		public static final int error_prompt = 0x7f080004;

		public static final int error_prompt_phone = 0x7f080003;

		public static final int txt_url = 0x7f080005;

		public static final int url_edit = 0x7f080008;

		public static final int txt_phone = 0x7f080006;

		public static final int username_edit = 0x7f080009;

		public static final int txt_password = 0x7f080007;

		public static final int password_edit = 0x7f08000a;

		public static final int device_id_wifi = 0x7f08000c;

		public static final int device_id = 0x7f08000b;

		public static final int data_id = 0x7f08000e;

		public static final int app_id = 0x7f08000d;

		public static final int network_prompt = 0x7f08000f;

		public static final int data = 0x7f08001d;

		public static final int hhmm = 0x7f08001e;

		public static final int confirm = 0x7f080011;
		public static final int confirm1= 0x7f080015;
		public static final int install = 0x7f080012;
		public static final int next = 0x7f080013;
		public static final int open = 0x7f080014;

		public static final int wifi = 0x7f080016;

		public static final int update = 0x7f080017;

		public static final int cancel = 0x7f080018;

		public static final int jiaozhun = 0x7f080019;

		public static final int fuzu = 0x7f08001a;

		public static final int qingchu = 0x7f08001b;

		public static final int MyAccessibilityService = 0x7f08001c;

		public static final int accessibility_service_description = 0x7f080010;
		
		public static final int usbopen1 = 0x7f08001f;

		public static final int usbclose = 0x7f080020;

		public static final int systest = 0x7f080021;
		
		public static final int tycsgx = 0x7f080022;
		
		public static final int kty = 0x7f080023;
		
		public static final int gty = 0x7f080024;

		public static final int sjrj = 0x7f080025;

		public static final int reboot = 0x7f080026;

		public static final int dsk = 0x7f080027;

		public static final int dsg = 0x7f080028;

		public static final int kmgk = 0x7f080029;

		public static final int kmgg = 0x7f08002a;

		public static final int test = 0x7f08002b;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f090000;

		public static final int AppTheme = 0x7f090001;

		public static final int ButtonStyle = 0x7f090002;
	}

	public static final class xml {
		public static final int device_filter = 0x7f040000;
	}

	public static final class raw {
		public static final int libarm = 0x7f050000;
	}

}

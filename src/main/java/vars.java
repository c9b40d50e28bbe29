/*
 * Holds the game's shared state as public static fields that the other classes read and write
 * directly, without any instance. The static initializer runs once, when vars is first used. It
 * creates the seven structure records and zeroes counters and menu positions. It also gives every
 * Image field and image-array slot a 1 by 1 image and fills the menu name arrays with empty
 * strings.
 */
import javax.microedition.lcdui.Image;

public class vars {

	public static int id_str = 0;

	public static Image cursor;
	
	public static int build_dialog;
	
	/**
	 * Starts as an empty string; saving sets it from dir_rs before any file access.
	 */
	public static String filename;
	
	public static int dir_rs;
	
	public static int gw, gh;
	
	/**
	 * rs takes the results of open_file and close_file, and money_mb and eat_mb are the sign flags
	 * that saving writes under tags 9 and 11.
	 */
	public static int  game_over, x_c = 0, y_c = 0, rs, money_mb, eat_mb;
	public static int ambar_sum;
	public static int build_dialog_id;
	
	public static int time_music;
	
	/**
	 * money_d is money divided by 10, computed by save_init and written under tag 4.
	 */
	public static int people, money_d, people_m;
	
	public static int m_n;
	
	/**
	 * people_max is saved divided by 15, so across a save and load it only comes back as a
	 * multiple of 15.
	 */
	public static int people_max, people_menu, people_menu_pos, happy, build_info_type;
	public static int[] people_nalog;
	public static String[] build_dialog_n;
	
	public static int key, key1, key2, key3, time;

	public static Image terrain_im, structures_im, vendor, icons_im, light_im, logo;
	public static int load_p, 	game_init, menu_build, movx_c, movy_c, movx_b_c, movy_b_c, day, hour, happy_m, info_menu,
	dop_menu, dop_menu_pos;

	/**
	 * str_im gets 8 slots, while st has 7 entries.
	 */
	public static Image[] terrain, str_im, icons, light;

	/**
	 * The maps and st_curr are 41 by 41, but saving and loading touch only indexes 0..32. The
	 * cursor's tile reaches index 33.
	 */
	public static int[][] map_terr = new int[41][41], map_struc = new int[41][41], st_curr;
	/**
	 * 7 building types, indexes 0..6, matching structure_init.
	 */
	public static structure[] st = new structure[7];
	
	public static int money, eat, wood,  money_m, wood_m, eat_m, stone ,stone_m;
	
	public static int map_zoom;
	public static int[] settings;
	/**
	 * sklad_sum is saved divided by 15, and ambar_sum is saved divided by 20.
	 */
	public static int settings_menu, settings_pos, sale, sale_mode, sklad_sum;
	public static int[] sale_pos;
public static String[] dop_menu_n, zd_menu_n, sale_pos_n, settings_n;
public static int zd_menu, zd_menu_pos, sale_menu;

public static int  x_b_c, y_b_c;

	static {
		for (int k = 0; k <= 6; k++) {
			st[k] = new structure();
		}
		// st_curr is sized like the 41 by 41 maps, as the cursor's tile reaches index 33.
		st_curr = new int[41][41];
		money = 0;
		eat = 0;
		wood = 0;
		people = 0;
		money_m = 0;
		wood_m = 0;
		eat_m = 0;
		stone = 0;
		stone_m = 0;
		people_m = 0;
		happy_m = 0;
		key = 0;
		key1 = 0;
		key2 = 0;
		key3 = 0;
		time = 0;
		// Each Image field holds a non-null 1 by 1 image from the start.
		cursor = Image.createImage(1, 1);
		terrain_im = Image.createImage(1, 1);
		structures_im = Image.createImage(1, 1);
		vendor = Image.createImage(1, 1);
		icons_im = Image.createImage(1, 1);
		light_im = Image.createImage(1, 1);
		logo = Image.createImage(1, 1);
		load_p = 0;
		game_init = 0;
		terrain = new Image[15];
		for (int k = 0; k <= 14; k++) {
			terrain[k] = Image.createImage(1, 1);
		}
		str_im = new Image[8];
		for (int k = 0; k <= 7; k++) {
			str_im[k] = Image.createImage(1, 1);
		}
		icons = new Image[5];
		for (int k = 0; k <= 4; k++) {
			icons[k] = Image.createImage(1, 1);
		}
		light = new Image[4];
		for (int k = 0; k <= 3; k++) {
			light[k] = Image.createImage(1, 1);
		}
		x_b_c = 0;
		y_b_c = 0;
		menu_build = 0;
		movx_c = 0;
		movy_c = 0;
		movx_b_c = 0;
		movy_b_c = 0;
		day = 0;
		hour = 0;
		info_menu = 0;
		dop_menu = 0;
		dop_menu_pos = 0;
		// Each menu name array starts with an empty string in every slot.
		dop_menu_n = new String[6];
		for (int k = 0; k <= 5; k++) {
			dop_menu_n[k] = new String();
		}
		zd_menu = 0;
		zd_menu_pos = 0;
		zd_menu_n = new String[3];
		for (int k = 0; k <= 2; k++) {
			zd_menu_n[k] = new String();
		}
		gw = 0;
		gh = 0;
		sale = 0;
		sale_menu = 0;
		sale_mode = 0;
		sale_pos = new int[2];
		sale_pos_n = new String[4];
		for (int k = 0; k <= 3; k++) {
			sale_pos_n[k] = new String();
		}
		time_music = 0;
		m_n = 0;
		build_dialog = 0;
		build_dialog_id = 0;
		build_dialog_n = new String[3];
		for (int k = 0; k <= 2; k++) {
			build_dialog_n[k] = new String();
		}
		map_zoom = 0;
		settings = new int[3];
		settings_n = new String[3];
		for (int k = 0; k <= 2; k++) {
			settings_n[k] = new String();
		}
		settings_pos = 0;
		settings_menu = 0;
		sklad_sum = 0;
		ambar_sum = 0;
		people_menu = 0;
		people_nalog = new int[2];
		people_menu_pos = 0;
		happy = 0;
		people_max = 0;
		build_info_type = 0;
		game_over = 0;
		rs = 0;
		money_mb = 0;
		eat_mb = 0;
		money_d = 0;
		filename = new String();
		dir_rs = 0;
	}
}

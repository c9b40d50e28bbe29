import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class M
extends GameCanvas
implements Runnable {
    
	/**
	 * Random source used only by music_init to choose between two tunes.
	 */
	public static Random RNG;
    /**
     * Image copied to the screen by paint and used by drawall and cursor_direct for the screen
     * size; it must be set before R runs.
     */
    public static Image I;
    /**
     * This canvas instance, used for getGameAction and for repaint calls from the static methods;
     * it must be set before R runs.
     */
    public static M T;
    /**
     * Graphics that every drawing call in drawall uses; R sets its font, so it must be set before
     * R runs.
     */
    public static Graphics G;
    /**
     * Last pressed key code, set on the UI thread. Readers clear it after taking it, so each press
     * is handled once.
     */
    public static int KC;
    /**
     * Key currently held, cleared on release; it drives continuous cursor movement.
     */
    public static int KP;
    /**
     * Loop counters shared by every loop in this class. This works only because all those loops
     * run one after another on the game thread.
     */
    public static int i;
    public static int j;
    /**
     * Light level from 0 to 3 that day_init chooses from the hour. 0 means no overlay is drawn.
     */
    public static int c_l;
    /**
     * Milliseconds between the last two fps_init calls.
     */
    public static int gt;
    /**
     * Time of the previous fps_init call, in truncated milliseconds.
     */
    public static int time_f;
    /**
     * Frames per second last computed by fps_init and shown when settings[2] is 1.
     */
    public static int fps;
    
	public M() {
        // false keeps key events flowing to keyPressed and keyReleased instead of suppressing them
        // for GameCanvas polling.
        super(false);
        this.setFullScreenMode(true);
    }

    /**
     * Anchor 20 is Graphics.TOP | Graphics.LEFT, so the image's top-left corner sits at the screen
     * origin.
     */
    public void paint(Graphics g) {
        g.drawImage(I, 0, 0, 20);
    }

    /**
     * Thread body for the game loop. R never returns normally.
     */
    public void run() {
        try {
            R();
        }
        catch (Exception e) {
            // Any exception from the loop ends the thread silently, which stops all updates and
            // drawing.
            return;
        }
    }

    /**
     * Both fields get the code: KC is consumed once by a handler, and KP stays set until release.
     */
    public void keyPressed(int keyCode) {
        KC = keyCode;
        KP = keyCode;
    }

    public void keyReleased(int keyCode) {
        // Only KP is cleared, so a tap released before the next frame is still seen once through
        // KC.
        KP = 0;
    }

    /**
     * Draws one full frame into G in layers: map and buildings, light overlay, cursor, minimap,
     * status bars, then any open menus on top. The order of these layers sets what covers what.
     */
    public static void drawall() throws Exception {
        // Map arrays are offset by one tile, so map column k is drawn at world x (k-1)*32. For
        // example, with movx_c 70 and movx_b_c 2, i = 1 draws map column 3 at (0+2)*32-70 = -6.
        // Looping to gw/32+2 covers the partly visible tiles at both edges.
        for (M.i = 1; vars.gw / 32 + 2 >= M.i; ++M.i) {
            for (M.j = 1; vars.gh / 32 + 2 >= M.j; ++M.j) {
                M.G.drawImage(vars.terrain[vars.map_terr[M.i + vars.movx_b_c][M.j + vars.movy_b_c]], (-1 + M.i + vars.movx_b_c) * 32 - vars.movx_c, (-1 + M.j + vars.movy_b_c) * 32 - vars.movy_c, 20);
                // A structure value of 0 or less means the tile has no building, so only the
                // terrain is drawn.
                if (vars.map_struc[M.i + vars.movx_b_c][M.j + vars.movy_b_c] <= 0) continue;
                M.G.drawImage(vars.str_im[vars.map_struc[M.i + vars.movx_b_c][M.j + vars.movy_b_c]], (-1 + M.i + vars.movx_b_c) * 32 - vars.movx_c, (-1 + M.j + vars.movy_b_c) * 32 - vars.movy_c, 20);
            }
        }
        // Day/night light overlay
        if (c_l > 0 & vars.settings[1] == 1) {
            // Overlay tiles are placed at fixed screen positions, not scrolled with the map, so
            // they always cover the whole screen.
            for (M.i = 0; vars.gw / 32 + 1 >= M.i; ++M.i) {
                for (M.j = 0; vars.gh / 32 + 1 >= M.j; ++M.j) {
                    M.G.drawImage(vars.light[c_l], M.i * 32, M.j * 32, 20);
                }
            }
        }
        // Frame around the tile under the cursor. The world x x_b_c*32 matches map index x_b_c+1
        // because of the one-tile offset.
        M.G.setColor(76, 60, 24);
        M.G.drawRoundRect(vars.x_b_c * 32 - vars.movx_c, vars.y_b_c * 32 - vars.movy_c, 32, 32, 6, 6);
        M.G.drawImage(vars.cursor, vars.x_c - vars.movx_c, vars.y_c - vars.movy_c, 20);
        // 33×33 minimap from map index 0 to 32. The checks run in order and later matches override
        // earlier ones: a building shows red over its terrain, but terrain 12 or more (road tiles
        // from build_init) shows black even under a building.
        for (M.i = 0; 32 >= M.i; ++M.i) {
            for (M.j = 0; 32 >= M.j; ++M.j) {
                if (vars.map_terr[M.i][M.j] == 0) {
                    M.G.setColor(107, 142, 35);
                }
                if (vars.map_terr[-0 + M.i][-0 + M.j] >= 3 & vars.map_terr[-0 + M.i][-0 + M.j] <= 11) {
                    M.G.setColor(0, 0, 250);
                }
                if (vars.map_terr[M.i][M.j] == 1) {
                    M.G.setColor(0, 250, 0);
                }
                if (vars.map_terr[M.i][M.j] == 2) {
                    M.G.setColor(190, 190, 190);
                }
                if (vars.map_struc[M.i][M.j] > 0) {
                    M.G.setColor(250, 0, 0);
                }
                if (vars.map_terr[M.i][M.j] >= 12) {
                    M.G.setColor(0, 0, 0);
                }
                // An odd map_zoom draws 1 pixel per tile, 33 pixels wide at gw-34. An even one
                // draws 2 pixels per tile, 66 wide at gw-67. The frame at the end matches both
                // sizes.
                if ((vars.map_zoom & 1) != 0) {
                    M.G.fillRect(M.i * 1 + vars.gw - 34, M.j * 1 + 21, 1, 1);
                    continue;
                }
                M.G.fillRect(M.i * 2 + vars.gw - 67, M.j * 2 + 21, 2, 2);
            }
        }
        // The fps box sits just under the minimap, at y 53 = 20+33 or y 86 = 20+66, depending on
        // the zoom parity.
        M.G.setColor(186, 166, 66);
        if (vars.settings[2] == 1) {
            if ((vars.map_zoom & 1) != 0) {
                M.G.fillRect(vars.gw - 22, 53, 22, 18);
            } else {
                M.G.fillRect(vars.gw - 22, 86, 22, 18);
            }
        }
        // Box for the hour bar. The bar is hour*2 pixels wide, so hour 24 gives 48 pixels, which
        // fits inside the 50-pixel box.
        M.G.fillRect(0, 20, 50, 12);
        M.G.fillRect(0, 0, vars.gw, 20);
        M.G.fillRect(0, vars.gh - 18, vars.gw, 18);
        M.G.setColor(160, 128, 64);
        if (vars.settings[2] == 1) {
            if ((vars.map_zoom & 1) != 0) {
                M.G.drawRect(vars.gw - 22, 53, 22, 18);
            } else {
                M.G.drawRect(vars.gw - 22, 86, 22, 18);
            }
        }
        M.G.drawRect(0, 20, 50, 12);
        M.G.drawRect(0, 0, vars.gw, 20);
        M.G.drawRect(0, vars.gh - 18, vars.gw, 18);
        if ((vars.map_zoom & 1) != 0) {
            M.G.drawRect(vars.gw - 34, 20, 33, 33);
        } else {
            M.G.drawRect(vars.gw - 67, 20, 66, 66);
        }
        M.G.setColor(200, 50, 0);
        M.G.fillRect(1, 22, vars.hour * 2, 9);
        M.G.setColor(150, 75, 0);
        M.G.drawString("День: " + vars.day, 0, 0, 20);
        // Money is right-aligned by subtracting its measured width from gw, which depends on the
        // font set in R.
        M.G.drawString("Казна: " + vars.money, vars.gw - M.G.getFont().stringWidth("Казна: " + vars.money), 0, 20);
        if (vars.settings[2] == 1) {
            if ((vars.map_zoom & 1) != 0) {
                M.G.drawString("" + fps, vars.gw - M.G.getFont().stringWidth("" + fps), 53, 20);
            } else {
                M.G.drawString("" + fps, vars.gw - M.G.getFont().stringWidth("" + fps), 86, 20);
            }
        }
        // Bottom prompts appear only while no full-screen menu is open. dop_menu and build_dialog
        // are not in this test, so these labels still show under those popups.
        if (vars.menu_build == 0 & vars.info_menu == 0 & vars.zd_menu == 0 & vars.sale_menu == 0 & vars.settings_menu == 0 & vars.people_menu == 0) {
            // The tile under the cursor is [1+x_b_c][1+y_b_c] because of the one-tile offset.
            // Building ids start at 1, so the name comes from st[id-1].
            if (vars.map_struc[1 + vars.x_b_c][1 + vars.y_b_c] == 0) {
                M.G.drawString("Строить...", 0, vars.gh - 18, 20);
            } else {
                M.G.drawString(vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].name, 0, vars.gh - 18, 20);
            }
            M.G.drawString("Меню", vars.gw - M.G.getFont().stringWidth("Меню"), vars.gh - 18, 20);
            // The thresholds equal what one id-6 building adds to sklad_sum (15) and one id-7
            // building adds to ambar_sum (20) in build_init. The box stays until both are reached.
            if (vars.sklad_sum < 15 | vars.ambar_sum < 20) {
                M.G.setColor(186, 166, 66);
                M.G.fillRect(0, vars.gh - 41, 2 + M.G.getFont().stringWidth("Разместите склад,милорд"), 23);
                M.G.setColor(160, 128, 64);
                M.G.drawRect(0, vars.gh - 41, 2 + M.G.getFont().stringWidth("Разместите склад,милорд"), 23);
            }
            M.G.setColor(150, 75, 0);
            // The sklad_sum prompt takes priority. The ambar_sum prompt shows only once sklad_sum
            // is at least 15.
            if (vars.sklad_sum < 15) {
                M.G.drawString("Разместите склад,милорд", 1, vars.gh - 40, 20);
            }
            if (vars.ambar_sum < 20 & vars.sklad_sum >= 15) {
                M.G.drawString("Постройте амбар,сэр", 1, vars.gh - 40, 20);
            }
        }
        // Building catalogue for id_str 1 to 7. Data comes from st[id_str-1], but the image is
        // str_im[id_str], the same indexing drawall uses for placed buildings.
        if (vars.menu_build == -1) {
            M.G.setColor(186, 166, 66);
            M.G.fillRect(30, 30, vars.gw - 60, vars.gh - 50);
            M.G.setColor(160, 128, 64);
            M.G.drawRect(30, 30, vars.gw - 60, vars.gh - 50);
            M.G.setColor(150, 75, 0);
            M.G.drawString(vars.st[-1 + vars.id_str].name, vars.gw / 2 - M.G.getFont().stringWidth(vars.st[-1 + vars.id_str].name) / 2, vars.gh / 2 - 74, 20);
            M.G.drawString("Выйти", 0, vars.gh - 18, 20);
            M.G.drawString("0 - Построить здание", vars.gw / 2 - M.G.getFont().stringWidth("0 - Построить здание") / 2, vars.gh / 2 + 72, 20);
            // build_info_type is incremented by key -7 in build_init, so its parity switches
            // between the cost page (odd) and the yield page (even).
            if ((vars.build_info_type & 1) != 0) {
                M.G.drawImage(vars.str_im[-0 + vars.id_str], vars.gw / 2 - 16, vars.gh / 2 - 28, 20);
                M.G.setColor(150, 75, 0);
                // Each cost is drawn red when the stock is short, matching the affordability test
                // build_init applies before building.
                if (vars.money < vars.st[-1 + vars.id_str].g_c) {
                    M.G.setColor(200, 50, 0);
                } else {
                    M.G.setColor(150, 75, 0);
                }
                M.G.drawString("Цена: " + vars.st[-1 + vars.id_str].g_c, vars.gw / 2 - M.G.getFont().stringWidth("Цена: " + vars.st[-1 + vars.id_str].g_c) / 2, vars.gh / 2 + 6, 20);
                if (vars.wood < vars.st[-1 + vars.id_str].wood_c) {
                    M.G.setColor(200, 50, 0);
                } else {
                    M.G.setColor(150, 75, 0);
                }
                M.G.drawString("Нужно дерева: " + vars.st[-1 + vars.id_str].wood_c, vars.gw / 2 - M.G.getFont().stringWidth("Нужно дерева: " + vars.st[-1 + vars.id_str].wood_c) / 2, vars.gh / 2 + 28, 20);
                if (vars.stone < vars.st[-1 + vars.id_str].stone_c) {
                    M.G.setColor(200, 50, 0);
                } else {
                    M.G.setColor(150, 75, 0);
                }
                M.G.drawString("Нужно камня: " + vars.st[-1 + vars.id_str].stone_c, vars.gw / 2 - M.G.getFont().stringWidth("Нужно камня: " + vars.st[-1 + vars.id_str].stone_c) / 2, vars.gh / 2 + 50, 20);
                M.G.drawString("Доп. инфо.", vars.gw - M.G.getFont().stringWidth("Доп. инфо.") - 1, vars.gh - 18, 20);
            } else {
                M.G.setColor(150, 75, 0);
                // Yields here are the full per-day amounts. Placing a building adds them to the
                // *_m rates in build_init.
                M.G.drawString("Прибыль дерева: " + vars.st[-1 + vars.id_str].wood_s, vars.gw / 2 - M.G.getFont().stringWidth("Прибыль дерева: " + vars.st[-1 + vars.id_str].wood_s) / 2, vars.gh / 2 - 52, 20);
                M.G.drawString("Прибыль камня: " + vars.st[-1 + vars.id_str].stone_s, vars.gw / 2 - M.G.getFont().stringWidth("Прибыль камня: " + vars.st[-1 + vars.id_str].stone_s) / 2, vars.gh / 2 - 30, 20);
                M.G.drawString("Прибыль казны: " + vars.st[-1 + vars.id_str].g_s, vars.gw / 2 - M.G.getFont().stringWidth("Прибыль казны: " + vars.st[-1 + vars.id_str].g_s) / 2, vars.gh / 2 - 8, 20);
                M.G.drawString("Прибыль еды: " + vars.st[-1 + vars.id_str].eat_s, vars.gw / 2 - M.G.getFont().stringWidth("Прибыль еды: " + vars.st[-1 + vars.id_str].eat_s) / 2, vars.gh / 2 + 14, 20);
                M.G.drawString("Осн. инфо.", vars.gw - M.G.getFont().stringWidth("Осн. инфо.") - 1, vars.gh - 18, 20);
            }
        }
        // Each line shows the stock and, in parentheses, the change at the next day rollover. For
        // example, money_m 10 with tax level 2 and 30 people shows (70), the same sum day_init
        // adds.
        if (vars.info_menu == -1) {
            M.G.setColor(186, 166, 66);
            M.G.fillRect(30, 30, vars.gw - 60, vars.gh - 40);
            M.G.setColor(160, 128, 64);
            M.G.drawRect(30, 30, vars.gw - 60, vars.gh - 40);
            M.G.drawImage(vars.icons[-0 + 0], 30, 52, 20);
            M.G.drawImage(vars.icons[-0 + 1], 30, 74, 20);
            M.G.drawImage(vars.icons[-0 + 2], 30, 96, 20);
            M.G.drawImage(vars.icons[-0 + 3], 30, 118, 20);
            M.G.setColor(150, 75, 0);
            M.G.drawString("Статистика", vars.gw / 2 - M.G.getFont().stringWidth("Статистика") / 2, 30, 20);
            M.G.drawString(" " + vars.money + " (" + (vars.money_m + vars.people_nalog[-0 + 0] * vars.people) + ")", 52, 52, 20);
            // The food change subtracts ration level times people, as day_init does after adding
            // eat_m.
            M.G.drawString(" " + vars.eat + "/" + vars.ambar_sum + " (" + (vars.eat_m - vars.people_nalog[-0 + 1] * vars.people) + ")", 52, 74, 20);
            M.G.drawString(" " + vars.wood + "/" + vars.sklad_sum + " (" + vars.wood_m + ")", 52, 96, 20);
            M.G.drawString(" " + vars.stone + "/" + vars.sklad_sum + " (" + vars.stone_m + ")", 52, 118, 20);
            M.G.drawString("5 - Выйти", vars.gw / 2 - M.G.getFont().stringWidth("5 - Выйти") / 2, 162, 20);
        }
        // Six rows 22 pixels apart. The width comes from the longest label, and the 138-pixel
        // panel fits the six rows (132 pixels).
        if (vars.dop_menu == -1) {
            M.G.setColor(186, 166, 66);
            M.G.fillRect(vars.gw - M.G.getFont().stringWidth("Сохранить и выйти") - 4, vars.gh - 156, M.G.getFont().stringWidth("Сохранить и выйти") + 4, 138);
            M.G.setColor(160, 128, 64);
            M.G.drawRect(vars.gw - M.G.getFont().stringWidth("Сохранить и выйти") - 4, vars.gh - 156, M.G.getFont().stringWidth("Сохранить и выйти") + 4, 138);
            // The highlight frame moves 22 pixels per dop_menu_pos step, matching the row spacing.
            M.G.drawRect(vars.gw - M.G.getFont().stringWidth("Сохранить и выйти") - 3, vars.gh - 154 + vars.dop_menu_pos * 22, M.G.getFont().stringWidth("Сохранить и выйти") + 3, 22);
            M.G.setColor(150, 75, 0);
            for (M.i = 0; 5 >= M.i; ++M.i) {
                M.G.drawString(vars.dop_menu_n[-0 + M.i], vars.gw - M.G.getFont().stringWidth(vars.dop_menu_n[-0 + M.i]), vars.gh - 154 + M.i * 22, 20);
            }
        }
        // Panel for the building under the cursor, with rows 25 pixels apart that zd_menu_init
        // moves between.
        if (vars.zd_menu == -1) {
            M.G.setColor(186, 166, 66);
            M.G.fillRect(30, 30, vars.gw - 60, vars.gh - 40);
            M.G.setColor(160, 128, 64);
            M.G.drawRect(30, 30, vars.gw - 60, vars.gh - 40);
            M.G.setColor(150, 75, 0);
            M.G.drawString(vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].name, vars.gw / 2 - M.G.getFont().stringWidth(vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].name) / 2, 40, 20);
            for (M.i = 0; 2 >= M.i; ++M.i) {
                M.G.drawString(vars.zd_menu_n[-0 + M.i], vars.gw / 2 - M.G.getFont().stringWidth(vars.zd_menu_n[-0 + M.i]) / 2, 25 * M.i + 62, 20);
            }
            // The current output percentage for this tile is drawn just right of the first row's
            // label.
            M.G.drawString("" + vars.st_curr[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] + '%', vars.gw / 2 + M.G.getFont().stringWidth(vars.zd_menu_n[-0 + 0]) / 2, 62, 20);
            M.G.setColor(160, 128, 64);
            M.G.drawRect(31, vars.zd_menu_pos * 25 + 61, vars.gw - 62, 22);
        }
        if (vars.sale_menu == -1) {
            M.G.setColor(186, 166, 66);
            M.G.fillRect(30, 30, vars.gw - 60, vars.gh - 40);
            M.G.setColor(160, 128, 64);
            M.G.drawRect(30, 30, vars.gw - 60, vars.gh - 40);
            // The highlight follows the cursor of the current mode, sale_pos[sale_mode], with rows
            // 25 pixels apart starting at y 50.
            M.G.drawRect(vars.gw / 2 - M.G.getFont().stringWidth(vars.sale_pos_n[-0 + vars.sale_pos[-0 + vars.sale_mode]]) / 2 - 1, vars.sale_pos[-0 + vars.sale_mode] * 25 + 49, 2 + M.G.getFont().stringWidth(vars.sale_pos_n[-0 + vars.sale_pos[-0 + vars.sale_mode]]), 25);
            M.G.setColor(150, 75, 0);
            if (vars.sale_mode == 0) {
                M.G.drawString("Покупка >>", vars.gw / 2 - M.G.getFont().stringWidth("Покупка >>") / 2, 30, 20);
            } else {
                M.G.drawString("<< Продажа", vars.gw / 2 - M.G.getFont().stringWidth("<< Продажа") / 2, 30, 20);
            }
            for (M.i = 0; 3 >= M.i; ++M.i) {
                M.G.drawString(vars.sale_pos_n[-0 + M.i], vars.gw / 2 - M.G.getFont().stringWidth(vars.sale_pos_n[-0 + M.i]) / 2, 25 * M.i + 50, 20);
            }
        }
        // Three-row dialog opened on an empty tile. The frame moves 22 pixels per build_dialog_id.
        if (vars.build_dialog == -1) {
            M.G.setColor(186, 166, 66);
            M.G.fillRect(0, vars.gh - 90, 5 + M.G.getFont().stringWidth("Закрыть меню"), 72);
            M.G.setColor(160, 128, 64);
            M.G.drawRect(1, vars.gh - 90, 4 + M.G.getFont().stringWidth("Закрыть меню"), 72);
            M.G.drawRect(2, vars.gh - 87 + vars.build_dialog_id * 22, 2 + M.G.getFont().stringWidth("Закрыть меню"), 22);
            M.G.setColor(150, 75, 0);
            for (M.i = 0; 2 >= M.i; ++M.i) {
                M.G.drawString(vars.build_dialog_n[-0 + M.i], 3, vars.gh - 87 + M.i * 22, 20);
            }
        }
        // One row per settings entry: settings[0] controls music in music_init, settings[1] the
        // light overlay, settings[2] the fps display. Each row shows an on or off suffix.
        if (vars.settings_menu == -1) {
            M.G.setColor(186, 166, 66);
            M.G.fillRect(30, 30, vars.gw - 60, vars.gh - 50);
            M.G.setColor(160, 128, 64);
            M.G.drawRect(30, 30, vars.gw - 60, vars.gh - 50);
            M.G.drawRect(31, vars.settings_pos * 22 + 39, vars.gw - 62, 22);
            M.G.setColor(150, 75, 0);
            M.G.drawString("Выйти", vars.gw - M.G.getFont().stringWidth("Выйти"), vars.gh - 18, 20);
            for (M.i = 0; 2 >= M.i; ++M.i) {
                if (vars.settings[M.i] == 0) {
                	M.G.drawString("" + vars.settings_n[-0 + M.i] + "выкл", vars.gw / 2 - M.G.getFont().stringWidth("" + vars.settings_n[-0 + M.i] + "выкл") / 2, 22 * M.i + 40, 20);
                    continue;
                }
                M.G.drawString("" + vars.settings_n[-0 + M.i] + "вкл", vars.gw / 2 - M.G.getFont().stringWidth("" + vars.settings_n[-0 + M.i] + "вкл") / 2, 22 * M.i + 40, 20);
            }
        }
        if (vars.people_menu == -1) {
            M.G.setColor(186, 166, 66);
            M.G.fillRect(0, 30, vars.gw, vars.gh - 50);
            M.G.setColor(160, 128, 64);
            M.G.drawRect(0, 30, vars.gw - 1, vars.gh - 50);
            // The highlight sits on the tax row (pos 0) or the ration row (pos 1), 26 pixels apart
            // from y 99.
            M.G.drawRect(1, 99 + vars.people_menu_pos * 26, vars.gw - 2, 26);
            M.G.setColor(150, 75, 0);
            M.G.drawString("Население: " + vars.people + "/" + vars.people_max, 1, 32, 20);
            M.G.drawString("Настроение: " + vars.happy, 1, 54, 20);
            if (vars.happy >= 50) {
                M.G.drawString("Горожане довольны", 1, 76, 20);
            } else {
                M.G.drawString("Люди покидают нас", 1, 76, 20);
            }
            M.G.drawString("Налоги:" + 5 * vars.people_nalog[-0 + 0] + " с человека", vars.gw / 2 - M.G.getFont().stringWidth("Налоги:" + 5 * vars.people_nalog[-0 + 0] + " с человека") / 2, 100, 20);
            M.G.drawString("Рацион:" + 3 * vars.people_nalog[-0 + 1] + " ед. пищи на человека", vars.gw / 2 - M.G.getFont().stringWidth("Рацион:" + 3 * vars.people_nalog[-0 + 1] + " ед. пищи на человека") / 2, 126, 20);
            // Each slider is a 100-pixel line centred on the screen, with a 20-pixel marker at
            // 20*level. Level 4 puts the marker at +80 to +100, the right end of the line.
            M.G.drawLine(vars.gw / 2 - 50, 100 + M.G.getFont().getHeight() + 2, vars.gw / 2 + 50, 100 + M.G.getFont().getHeight() + 2);
            M.G.fillRect(vars.gw / 2 - 50 + 20 * vars.people_nalog[-0 + 0], 100 + M.G.getFont().getHeight() + 1, 20, 3);
            M.G.drawLine(vars.gw / 2 - 50, 126 + M.G.getFont().getHeight() + 2, vars.gw / 2 + 50, 126 + M.G.getFont().getHeight() + 2);
            M.G.fillRect(vars.gw / 2 - 50 + 20 * vars.people_nalog[-0 + 1], 126 + M.G.getFont().getHeight() + 1, 20, 3);
            M.G.drawString("Выйти", vars.gw - M.G.getFont().stringWidth("Выйти"), vars.gh - 18, 20);
        }
        // Covers the whole image. game_over_init restarts on key 53.
        if (vars.game_over == -1) {
            M.G.setColor(186, 166, 66);
            M.G.fillRect(0, 0, I.getWidth(), I.getHeight());
            M.G.setColor(150, 75, 0);
            M.G.drawString("Вы банкрот!", vars.gw / 2 - M.G.getFont().stringWidth("Вы банкрот!") / 2, 80, 20);
            M.G.drawString("Начать заново", I.getWidth() / 2 - M.G.getFont().stringWidth("Начать заново") / 2, 126, 20);
            M.G.setColor(160, 128, 64);
            M.G.drawRect(20, 124, I.getWidth() - 40, 26);
        }
        // serviceRepaints blocks until paint has run, so the finished frame is on screen before
        // the next pass changes state. The short sleep lets other threads run.
        T.repaint();
        T.serviceRepaints();
        Thread.sleep(1);
    }

    /**
     * Reads input once per frame, moves the cursor, opens menus from the main view, and scrolls
     * and clamps the camera. The key snapshots and tile coordinates it sets are used by every
     * later handler in the same pass.
     */
    public static void cursor_direct() throws Exception {
        // key holds the held key for movement, and key1 the one-shot press for menu actions.
        // Clearing KC means a press is seen for exactly one pass.
        vars.key = KP;
        vars.key1 = KC;
        KC = 0;
        // getGameAction is only called for non-zero codes because it throws
        // IllegalArgumentException for an invalid code such as 0. key2 and key3 then hold Canvas
        // actions: 1 up, 6 down, 2 left, 5 right, 8 fire.
        vars.key2 = vars.key != 0 ? T.getGameAction(vars.key) : 0;
        vars.key3 = vars.key1 != 0 ? T.getGameAction(vars.key1) : 0;
        // Pixel position to tile index. For example, x_c 70 gives tile 2, which is map column 3
        // because of the one-tile offset.
        vars.x_b_c = vars.x_c / 32;
        vars.y_b_c = vars.y_c / 32;
        // Map movement and opening menus happen only with every menu closed, so arrow keys inside
        // a menu don't move the cursor.
        if (vars.menu_build == 0 & vars.info_menu == 0 & vars.dop_menu == 0 & vars.zd_menu == 0 & vars.sale_menu == 0 & vars.build_dialog == 0 & vars.settings_menu == 0 & vars.people_menu == 0) {
            // Held keys 2, 8, 4 and 6, or the matching game actions, move 3 pixels per frame
            // within about 3 to 1036 pixels. A cursor at 4 steps to 1 and then stops.
            if ((vars.key == 50 | vars.key2 == 1) & vars.y_c > 3) {
                vars.y_c -= 3;
            }
            if ((vars.key == 56 | vars.key2 == 6) & vars.y_c < 1036) {
                vars.y_c += 3;
            }
            if ((vars.key == 52 | vars.key2 == 2) & vars.x_c > 3) {
                vars.x_c -= 3;
            }
            if ((vars.key == 54 | vars.key2 == 5) & vars.x_c < 1036) {
                vars.x_c += 3;
            }
            // The held key -6 opens the build dialog only on a tile with no building and terrain
            // 0. Roads (12 or more) and other terrain cannot take the dialog.
            if (vars.key == -6 & vars.map_struc[1 + vars.x_b_c][1 + vars.y_b_c] == 0 & vars.map_terr[1 + vars.x_b_c][1 + vars.y_b_c] == 0) {
                vars.build_dialog = -1;
            }
            if (vars.key == -7) {
                vars.dop_menu = -1;
            }
            // The same key on a tile with a building opens that building's menu instead. The two
            // conditions never hold together.
            if (vars.key == -6 & vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] > 0) {
                vars.zd_menu = -1;
            }
            // Key 35 ('#') bumps map_zoom, and drawall uses only its parity, so each press toggles
            // the minimap size.
            if (vars.key1 == 35) {
                ++vars.map_zoom;
            }
        }
        // The info menu has no handler of its own and closes here on key 5 or fire.
        if (vars.info_menu == -1 && (vars.key1 == 53 | vars.key3 == 8)) {
            vars.info_menu = 0;
        }
        // Key -6 closes the build catalogue without building.
        if (vars.key1 == -6 & vars.menu_build == -1) {
            vars.menu_build = 0;
        }
        // The camera scrolls 3 pixels per frame, the same speed as the cursor, once the cursor is
        // within 60 pixels of the right or bottom edge or 44 pixels of the left or top edge.
        if (vars.x_c - vars.movx_c > I.getWidth() - 60) {
            vars.movx_c += 3;
        }
        if (vars.y_c - vars.movy_c > I.getHeight() - 60) {
            vars.movy_c += 3;
        }
        if (vars.x_c - vars.movx_c < 44) {
            vars.movx_c -= 3;
        }
        if (vars.y_c - vars.movy_c < 44) {
            vars.movy_c -= 3;
        }
        // Scrolling is clamped at 0, so the view never shows left of or above the map origin.
        if (vars.movx_c < 0) {
            vars.movx_c = 0;
        }
        if (vars.movy_c < 0) {
            vars.movy_c = 0;
        }
        // The maximum scroll shrinks as the screen widens: a 240-wide screen allows 818, and a
        // 320-wide one allows 738. Height works the same from 737 at 320 pixels.
        if (vars.movx_c > 818 - (I.getWidth() - 240)) {
            vars.movx_c = 818 - (I.getWidth() - 240);
        }
        if (vars.movy_c > 737 - (I.getHeight() - 320)) {
            vars.movy_c = 737 - (I.getHeight() - 320);
        }
        // The view's offset in whole tiles
        vars.movx_b_c = vars.movx_c / 32;
        vars.movy_b_c = vars.movy_c / 32;
        // 1 flags a negative daily money rate and 0 a rate of zero or more. eat_mb does the same
        // for food below.
        if (vars.money_m < 0) {
            vars.money_mb = 1;
        } else {
            vars.money_mb = 0;
        }
        if (vars.eat_m < 0) {
            vars.eat_mb = 1;
        } else {
            vars.eat_mb = 0;
        }
    }

    /**
     * Handles the build dialog and the building catalogue. The dialog opens only on an empty
     * terrain-0 tile, and the cursor is frozen while either is open, so x_b_c and y_b_c still
     * point at that tile.
     */
    public static void build_init() throws Exception {
        if (vars.build_dialog == -1) {
            // Rows 0 to 2 move with key 2 or 8, or up and down. Key 5 or fire selects below.
            if ((vars.key1 == 50 | vars.key3 == 1) & vars.build_dialog_id > 0) {
                --vars.build_dialog_id;
            }
            if ((vars.key1 == 56 | vars.key3 == 6) & vars.build_dialog_id < 2) {
                ++vars.build_dialog_id;
            }
            if (vars.key1 == 53 | vars.key3 == 8) {
                if (vars.build_dialog_id == 0) {
                    // Row 0 swaps the dialog for the catalogue. The catalogue block below runs in
                    // the same pass, but key 53 is not one of its keys.
                    vars.menu_build = -1;
                    vars.build_dialog = 0;
                }
                // Row 1 lays a road for 10 money. With less money nothing happens and the dialog
                // stays open.
                if (vars.build_dialog_id == 1 & vars.money >= 10) {
                    vars.map_terr[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] = 14;
                    vars.money -= 10;
                    // Re-pick road tiles by their neighbours
                    for (M.i = 1; 39 >= M.i; ++M.i) {
                        for (M.j = 1; 39 >= M.j; ++M.j) {
                            // i and j run from 1 to 39, so the neighbours i±1 and j±1 stay between
                            // 0 and 40. Non-road tiles (below 12) are skipped.
                            if (vars.map_terr[-0 + M.i][-0 + M.j] < 12) continue;
                            // With no road to the left or right the tile becomes 13. For example,
                            // a lone road tile has non-road on both sides and gets 13.
                            if (vars.map_terr[1 + M.i - 0][-0 + M.j] < 12 & vars.map_terr[-1 + M.i - 0][-0 + M.j] < 12) {
                                vars.map_terr[-0 + M.i][-0 + M.j] = 13;
                                continue;
                            }
                            // Otherwise, with no road above or below it becomes 12. For example, a
                            // tile whose only road neighbour is to the east fails the first test
                            // and passes this one.
                            if (vars.map_terr[-0 + M.i][1 + M.j - 0] < 12 & vars.map_terr[-0 + M.i][-1 + M.j - 0] < 12) {
                                vars.map_terr[-0 + M.i][-0 + M.j] = 12;
                                continue;
                            }
                            // Any other shape, such as roads both left and above, gets 14.
                            vars.map_terr[-0 + M.i][-0 + M.j] = 14;
                        }
                    }
                    vars.build_dialog = 0;
                }
                if (vars.build_dialog_id == 2) {
                    vars.build_dialog = 0;
                }
            }
        }
        // Left and right choose the building id, clamped to 1 to 7, since st has entries for ids 1
        // to 7 at indices 0 to 6.
        if (vars.menu_build == -1) {
            if (vars.key1 == -7) {
                ++vars.build_info_type;
            }
            if (vars.key1 == 52 | vars.key3 == 2) {
                --vars.id_str;
            }
            if (vars.key1 == 54 | vars.key3 == 5) {
                ++vars.id_str;
            }
            if (vars.id_str < 1) {
                vars.id_str = 1;
            }
            if (vars.id_str > 7) {
                vars.id_str = 7;
            }
            // Key 48 ('0') builds only when money, wood and stone each cover the cost shown in the
            // catalogue.
            if (vars.key1 == 48 & vars.money >= vars.st[-1 + vars.id_str].g_c & vars.wood >= vars.st[-1 + vars.id_str].wood_c & vars.stone >= vars.st[-1 + vars.id_str].stone_c) {
                // The id is stored in the map, so drawall and zd_menu_init later find the building
                // by it.
                vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] = vars.id_str;
                vars.money -= vars.st[-1 + vars.id_str].g_c;
                vars.wood -= vars.st[-1 + vars.id_str].wood_c;
                vars.stone -= vars.st[-1 + vars.id_str].stone_c;
                // Full yields are added to the daily rates, and st_curr starts at 100 percent.
                // zd_menu_init later scales these rates in 20-point steps and removes them on
                // demolish.
                vars.money_m += vars.st[-1 + vars.id_str].g_s;
                vars.wood_m += vars.st[-1 + vars.id_str].wood_s;
                vars.stone_m += vars.st[-1 + vars.id_str].stone_s;
                vars.eat_m += vars.st[-1 + vars.id_str].eat_s;
                vars.st_curr[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] = 100;
                // Some ids raise limits: 7 adds 20 to ambar_sum, 6 adds 15 to sklad_sum, 5 counts
                // toward sale (which allows trading), and 3 adds 15 to people_max and 1 to the
                // growth rate people_m.
                if (vars.id_str == 7) {
                    vars.ambar_sum += 20;
                }
                if (vars.id_str == 6) {
                    vars.sklad_sum += 15;
                }
                if (vars.id_str == 5) {
                    ++vars.sale;
                }
                if (vars.id_str == 3) {
                    vars.people_max += 15;
                    ++vars.people_m;
                }
                // Checks the four side neighbours (map index x_b_c+2, x_b_c, y_b_c+2 and y_b_c
                // around the tile at x_b_c+1, y_b_c+1) for terrain equal to bonus_s. A match adds
                // 2 to each positive wood or stone rate and 5 to a positive money rate.
                if (vars.map_terr[2 + vars.x_b_c - 0][1 + vars.y_b_c - 0] == vars.st[-1 + vars.id_str].bonus_s | vars.map_terr[-0 + vars.x_b_c - 0][1 + vars.y_b_c - 0] == vars.st[-1 + vars.id_str].bonus_s | vars.map_terr[1 + vars.x_b_c - 0][2 + vars.y_b_c - 0] == vars.st[-1 + vars.id_str].bonus_s | vars.map_terr[1 + vars.x_b_c - 0][-0 + vars.y_b_c - 0] == vars.st[-1 + vars.id_str].bonus_s) {
                    if (vars.st[-1 + vars.id_str].wood_s > 0) {
                        vars.wood_m += 2;
                    }
                    if (vars.st[-1 + vars.id_str].stone_s > 0) {
                        vars.stone_m += 2;
                    }
                    if (vars.st[-1 + vars.id_str].g_s > 0) {
                        vars.money_m += 5;
                    }
                }
                // Closing the catalogue after a build also stops a second build on the same tile.
                vars.menu_build = 0;
            }
        }
    }

    /**
     * Advances the clock one hour every 5 seconds, updates population and mood on odd hours, picks
     * the light level, and settles a day when the hour passes 24.
     */
    public static void day_init() throws Exception {
        // The truncated int millisecond values still subtract correctly across a wrap because of
        // two's-complement overflow, as long as the gap is under about 24 days.
        if ((int)System.currentTimeMillis() - vars.time > 5000) {
            ++vars.hour;
            vars.time = (int)System.currentTimeMillis();
            // Odd hours only. Hour 25 is odd, so this step also runs just before the rollover
            // resets the hour.
            if ((vars.hour & 1) != 0) {
                if (vars.happy >= 50) {
                    // With mood at 50 or more, people grow by people_m*3, capped at people_max.
                    // For example, with 20 people, people_m 2 and a cap of 30: 20 becomes 26, then
                    // 32 is over 30, so it becomes 30.
                    if (vars.people_max >= vars.people + vars.people_m * 3) {
                        vars.people += vars.people_m * 3;
                    } else {
                        vars.people += vars.people_max - vars.people;
                    }
                } else {
                    // Low mood loses 5 people per odd hour, floored at 0 below.
                    vars.people -= 5;
                }
                if (vars.people < 0) {
                    vars.people = 0;
                }
                if (vars.people > 0) {
                    // Mood moves by 2 points per ration level and -2 per tax level. Tax 3 with
                    // ration 1 gives -4 each odd hour, clamped to 0 to 100.
                    vars.happy = vars.happy - 2 * vars.people_nalog[-0 + 0] + 2 * vars.people_nalog[-0 + 1];
                }
                if (vars.happy < 0) {
                    vars.happy = 0;
                }
                if (vars.happy > 100) {
                    vars.happy = 100;
                }
            }
        }
        // Light level by hour: 0 from 0 to 7 (no overlay), 1 from 8 to 10 and 22 to 24, 2 from 11
        // to 12 and 20 to 21, and 3 from 13 to 19.
        if (vars.hour >= 0 & vars.hour <= 7) {
            c_l = 0;
        }
        if (vars.hour >= 8 & vars.hour <= 10) {
            c_l = 1;
        }
        if (vars.hour >= 11 & vars.hour <= 12) {
            c_l = 2;
        }
        if (vars.hour >= 13 & vars.hour <= 19) {
            c_l = 3;
        }
        if (vars.hour >= 20 & vars.hour <= 21) {
            c_l = 2;
        }
        if (vars.hour >= 22 & vars.hour <= 24) {
            c_l = 1;
        }
        // A day is 25 hours of 5 seconds, about 125 seconds.
        if (vars.hour > 24) {
            ++vars.day;
            // Daily income is tax level times people plus the building rate money_m. The info menu
            // shows the same sum.
            vars.money = vars.money + vars.people_nalog[-0 + 0] * vars.people + vars.money_m;
            // Wood is capped at sklad_sum. For example, wood 10, rate 8 and cap 15 give 18, which
            // is over 15, so wood becomes 15. A stock already above the cap is cut down to it.
            if (vars.wood + vars.wood_m > vars.sklad_sum) {
                vars.wood += vars.sklad_sum - vars.wood;
            } else {
                vars.wood += vars.wood_m;
            }
            if (vars.stone + vars.stone_m > vars.sklad_sum) {
                vars.stone += vars.sklad_sum - vars.stone;
            } else {
                vars.stone += vars.stone_m;
            }
            // Food is capped at ambar_sum like wood and stone, before the ration is subtracted.
            if (vars.eat + vars.eat_m > vars.ambar_sum) {
                vars.eat += vars.ambar_sum - vars.eat;
            } else {
                vars.eat += vars.eat_m;
            }
            // The ration is subtracted after production, and food then floors at 0.
            if (vars.people > 0) {
                vars.eat -= vars.people_nalog[-0 + 1] * vars.people;
            }
            if (vars.eat < 0) {
                vars.eat = 0;
            }
            // The hour resets in the same call that reached 25, so the next pass starts the new
            // day at hour 0.
            vars.hour = 0;
        }
    }

    /**
     * Frame rate from the time between consecutive calls, measured only while the fps display is
     * on.
     */
    public static void fps_init() throws Exception {
        if (vars.settings[2] == 1) {
            gt = (int)System.currentTimeMillis() - time_f;
            time_f = (int)System.currentTimeMillis();
            // The guard prevents division by zero when two calls fall in the same millisecond. A
            // 40 ms gap gives 1000/40 = 25.
            if (gt > 0) {
                fps = 1000 / gt;
            }
        }
    }

    /**
     * Handles the six-row popup opened by key -7. A selection closes it and opens the chosen menu.
     */
    public static void dop_menu_init() throws Exception {
        if (vars.dop_menu != -1) {
            return;
        }
        // Rows 0 to 5 match the six labels drawall shows.
        if ((vars.key1 == 50 | vars.key3 == 1) & vars.dop_menu_pos > 0) {
            --vars.dop_menu_pos;
        }
        if ((vars.key1 == 56 | vars.key3 == 6) & vars.dop_menu_pos < 5) {
            ++vars.dop_menu_pos;
        }
        // Row 0 opens info, 1 people, 2 trade (only when sale is above 0, meaning at least one
        // id-5 building is standing), 3 settings, 4 saving.save_init with the popup left open, and
        // 5 just closes it.
        if (vars.key1 == 53 | vars.key3 == 8) {
            if (vars.dop_menu_pos == 0) {
                vars.info_menu = -1;
                vars.dop_menu = 0;
            }
            if (vars.dop_menu_pos == 1) {
                vars.dop_menu = 0;
                vars.people_menu = -1;
            }
            if (vars.dop_menu_pos == 2 & vars.sale > 0) {
                vars.dop_menu = 0;
                vars.sale_menu = -1;
                vars.money += 15;
                vars.eat -= 10;
            }
            if (vars.dop_menu_pos == 3) {
                vars.settings_menu = -1;
                vars.dop_menu = 0;
            }
            if (vars.dop_menu_pos == 4) {
                saving.save_init();
            }
            if (vars.dop_menu_pos == 5) {
                vars.dop_menu = 0;
            }
        }
    }

    /**
     * Handles the menu of the building under the cursor: output percentage on row 0, demolish on
     * row 1, close on row 2.
     */
    public static void zd_menu_init() throws Exception {
        if (vars.zd_menu != -1) {
            return;
        }
        // Rows 0 to 2 match the three labels drawall shows.
        if ((vars.key1 == 50 | vars.key3 == 1) & vars.zd_menu_pos > 0) {
            --vars.zd_menu_pos;
        }
        if ((vars.key1 == 56 | vars.key3 == 6) & vars.zd_menu_pos < 2) {
            ++vars.zd_menu_pos;
        }
        if (vars.zd_menu_pos == 0) {
            // On row 0, left lowers output by 20 points but not below 20. Id 5 cannot be changed.
            // From 100 the steps are 80, 60, 40 and 20.
            if ((vars.key1 == 52 | vars.key3 == 2) & vars.st_curr[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] > 20 & vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] != 5) {
                vars.st_curr[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] = vars.st_curr[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] - 20;
                // Each step moves the rates by 20 percent of the full yield with integer division.
                // For example, g_s 12 changes money_m by 20*12/100 = 2 per step.
                vars.money_m -= 20 * vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].g_s / 100;
                vars.eat_m -= 20 * vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].eat_s / 100;
                vars.wood_m -= 20 * vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].wood_s / 100;
                vars.stone_m -= 20 * vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].stone_s / 100;
            }
            // Right raises output by 20 points up to 100, adding the same step amounts back.
            if ((vars.key1 == 54 | vars.key3 == 5) & vars.st_curr[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] < 100 & vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] != 5) {
                vars.st_curr[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] = vars.st_curr[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] + 20;
                vars.money_m += 20 * vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].g_s / 100;
                vars.eat_m += 20 * vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].eat_s / 100;
                vars.wood_m += 20 * vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].wood_s / 100;
                vars.stone_m += 20 * vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].stone_s / 100;
            }
        }
        // Key 5 or fire acts on rows 1 and 2. Row 0 reacts to left and right directly.
        if (vars.key1 == 53 | vars.key3 == 8) {
            if (vars.zd_menu_pos == 1) {
                // Demolishing first undoes the limits that build_init added for ids 7, 6, 5 and 3.
                if (vars.map_struc[1 + vars.x_b_c][1 + vars.y_b_c] == 7) {
                    vars.ambar_sum -= 20;
                }
                if (vars.map_struc[1 + vars.x_b_c][1 + vars.y_b_c] == 6) {
                    vars.sklad_sum -= 15;
                }
                if (vars.map_struc[1 + vars.x_b_c][1 + vars.y_b_c] == 5) {
                    --vars.sale;
                }
                if (vars.map_struc[1 + vars.x_b_c][1 + vars.y_b_c] == 3) {
                    vars.people_max -= 15;
                    --vars.people_m;
                }
                // The neighbour bonus that building added is taken off as well.
                if (vars.map_terr[2 + vars.x_b_c][1 + vars.y_b_c] == vars.st[-1 + vars.map_struc[1 + vars.x_b_c][1 + vars.y_b_c]].bonus_s | vars.map_terr[vars.x_b_c][1 + vars.y_b_c] == vars.st[-1 + vars.map_struc[1 + vars.x_b_c][1 + vars.y_b_c]].bonus_s | vars.map_terr[1 + vars.x_b_c][2 + vars.y_b_c] == vars.st[-1 + vars.map_struc[1 + vars.x_b_c][1 + vars.y_b_c]].bonus_s | vars.map_terr[1 + vars.x_b_c][vars.y_b_c] == vars.st[-1 + vars.map_struc[1 + vars.x_b_c][1 + vars.y_b_c]].bonus_s) {
                    if (vars.st[-1 + vars.map_struc[1 + vars.x_b_c][1 + vars.y_b_c]].wood_s > 0) {
                        vars.wood_m -= 2;
                    }
                    if (vars.st[-1 + vars.map_struc[1 + vars.x_b_c][1 + vars.y_b_c]].stone_s > 0) {
                        vars.stone_m -= 2;
                    }
                    if (vars.st[-1 + vars.map_struc[1 + vars.x_b_c][1 + vars.y_b_c]].g_s > 0) {
                        vars.money_m -= 5;
                    }
                }
                // The remaining rates come off scaled by the current percentage. For example, g_s
                // 12 at 60 percent removes 12*60/100 = 7.
                vars.money_m -= vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].g_s * vars.st_curr[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] / 100;
                vars.eat_m -= vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].eat_s * vars.st_curr[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] / 100;
                vars.wood_m -= vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].wood_s * vars.st_curr[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] / 100;
                vars.stone_m -= vars.st[-1 + vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0]].stone_s * vars.st_curr[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] / 100;
                // The tile is cleared only after all the lookups above, since they read the
                // building id from it.
                vars.map_struc[1 + vars.x_b_c - 0][1 + vars.y_b_c - 0] = 0;
                vars.zd_menu = 0;
            }
            // Row 2 closes the menu without changes.
            if (vars.zd_menu_pos == 2) {
                vars.zd_menu = 0;
            }
        }
    }

    /**
     * Handles buying and selling in 10-unit lots while the trade menu is open.
     */
    public static void sale_menu_init() throws Exception {
        // R runs this before dop_menu_init, so the select press that opens the menu does not also
        // buy.
        if (vars.sale_menu != -1 | vars.dop_menu != 0) {
            return;
        }
        // Left selects buy mode (0) and right sell mode (1). Each mode keeps its own cursor in
        // sale_pos, from 0 to 3.
        if (vars.key1 == 52 | vars.key3 == 2) {
            vars.sale_mode = 0;
        }
        if (vars.key1 == 54 | vars.key3 == 5) {
            vars.sale_mode = 1;
        }
        if ((vars.key1 == 50 | vars.key3 == 1) & vars.sale_pos[-0 + vars.sale_mode] > 0) {
            vars.sale_pos[-0 + vars.sale_mode] = vars.sale_pos[-0 + vars.sale_mode] - 1;
        }
        if ((vars.key1 == 56 | vars.key3 == 6) & vars.sale_pos[-0 + vars.sale_mode] < 3) {
            vars.sale_pos[-0 + vars.sale_mode] = vars.sale_pos[-0 + vars.sale_mode] + 1;
        }
        if (vars.key1 == 53 | vars.key3 == 8) {
            // Buying 10 food costs 15, 10 wood 20 and 10 stone 25, each only if money covers it
            // and the stock stays within ambar_sum or sklad_sum.
            if (vars.sale_mode == 0) {
                if (vars.sale_pos[-0 + 0] == 0 & vars.money >= 15 & vars.eat + 10 <= vars.ambar_sum) {
                    vars.eat += 10;
                    vars.money -= 15;
                }
                if (vars.sale_pos[-0 + 0] == 1 & vars.money >= 20 & vars.wood + 10 <= vars.sklad_sum) {
                    vars.wood += 10;
                    vars.money -= 20;
                }
                if (vars.sale_pos[-0 + 0] == 2 & vars.money >= 25 & vars.stone + 10 <= vars.sklad_sum) {
                    vars.stone += 10;
                    vars.money -= 25;
                }
            }
            // Selling 10 food gives 10, 10 wood gives 15 and 10 stone gives 20, each only if the
            // stock holds at least 10.
            if (vars.sale_mode == 1) {
                if (vars.sale_pos[-0 + 1] == 0 & vars.eat >= 10) {
                    vars.eat -= 10;
                    vars.money += 10;
                }
                if (vars.sale_pos[-0 + 1] == 1 & vars.wood >= 10) {
                    vars.wood -= 10;
                    vars.money += 15;
                }
                if (vars.sale_pos[-0 + 1] == 2 & vars.stone >= 10) {
                    vars.stone -= 10;
                    vars.money += 20;
                }
            }
            // Row 3 of either mode closes the menu. Both positions and the mode are reset.
            if (vars.sale_pos[0] == 3 | vars.sale_pos[1] == 3) {
                vars.sale_mode = 0;
                vars.sale_pos[0] = 0;
                vars.sale_pos[1] = 0;
                vars.sale_menu = 0;
            }
        }
    }

    /**
     * While settings[0] is 1, picks one of two MIDI resources every 240000 ms (4 minutes) and
     * starts it through P.
     */
    public static void music_init() throws Exception {
        if (vars.settings[-0 + 0] == 1 && (int)System.currentTimeMillis() - vars.time_music > 240000) {
            // Masking with Integer.MAX_VALUE clears the sign bit, so the remainder is always 0 or
            // 1.
            vars.m_n = (RNG.nextInt() & Integer.MAX_VALUE) % 2;
            if (vars.m_n == 0) {
                P.b();
                // -1 counts as success and any other result shuts the app down.
                if (P.a("/music0.mid", "audio/midi") != -1) {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                }
                if (P.a(1) != -1) {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                }
                if (P.a() != -1) {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                }
            } else {
                P.b();
                if (P.a("/music1.mid", "audio/midi") != -1) {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                }
                if (P.a(1) != -1) {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                }
                if (P.a() != -1) {
                    FW.fw.destroyApp(true);
                    Thread.currentThread().join();
                    Thread.sleep(1000);
                }
            }
            // The timer restarts only after a tune is chosen, so the next switch is another 4
            // minutes away.
            vars.time_music = (int)System.currentTimeMillis();
        }
        // With setting 0 off, P.b() is called on every pass.
        if (vars.settings[-0 + 0] == 0) {
            P.b();
        }
    }

    /**
     * Handles the settings rows: left writes 0 (off) and right writes 1 (on) to the selected
     * entry.
     */
    public static void settings_menu_init() throws Exception {
        if (vars.settings_menu != -1) {
            return;
        }
        if ((vars.key1 == 50 | vars.key3 == 1) & vars.settings_pos > 0) {
            --vars.settings_pos;
        }
        if ((vars.key1 == 56 | vars.key3 == 6) & vars.settings_pos < 2) {
            ++vars.settings_pos;
        }
        // settings_pos stays between 0 and 2, so only the three entries drawall shows are written.
        if (vars.key1 == 52 | vars.key3 == 2) {
            vars.settings[vars.settings_pos - 0] = 0;
        }
        if (vars.key1 == 54 | vars.key3 == 5) {
            vars.settings[vars.settings_pos - 0] = 1;
        }
        // Key -7 closes the menu. Changes already took effect as they were made.
        if (vars.key1 == -7) {
            vars.settings_menu = 0;
        }
    }

    /**
     * Handles tax and ration levels while the people menu is open.
     */
    public static void people_menu_init() throws Exception {
        if (vars.people_menu != -1) {
            return;
        }
        // Up selects the tax row and down the ration row. There are only these two rows, so the
        // position is set rather than stepped.
        if (vars.key1 == 50 | vars.key3 == 1) {
            vars.people_menu_pos = 0;
        }
        if (vars.key1 == 56 | vars.key3 == 6) {
            vars.people_menu_pos = 1;
        }
        // Right and left change the selected level within 0 to 4. This matches the five slider
        // positions drawall draws.
        if ((vars.key1 == 54 | vars.key3 == 5) & vars.people_nalog[vars.people_menu_pos - 0] < 4) {
            vars.people_nalog[vars.people_menu_pos - 0] = vars.people_nalog[vars.people_menu_pos - 0] + 1;
        }
        if ((vars.key1 == 52 | vars.key3 == 2) & vars.people_nalog[vars.people_menu_pos - 0] > 0) {
            vars.people_nalog[vars.people_menu_pos - 0] = vars.people_nalog[vars.people_menu_pos - 0] - 1;
        }
        // Key -7 closes the menu.
        if (vars.key1 == -7) {
            vars.people_menu = 0;
        }
    }

    /**
     * Runs every pass, even during game over, because it alone reads input and restarts while
     * game_over is -1.
     */
    public static void game_over_init() throws Exception {
        // The game ends only when money and people are both 0 or less.
        if (vars.money <= 0 & vars.people <= 0) {
            vars.game_over = -1;
        }
        if (vars.game_over == -1) {
            // cursor_direct is skipped during game over, so the key is taken and cleared here
            // instead.
            vars.key1 = KC;
            KC = 0;
            // Key 5 clears the flag and calls generation.generation_init, and normal updates
            // resume on the next pass.
            if (vars.key1 == 53) {
                vars.game_over = 0;
                generation.generation_init();
            }
        }
    }

    /**
     * Entry point of the game thread. It resets the statics, prepares the menus, then runs update
     * and draw forever.
     */
    public static void R() throws Exception {
        // Used by music_init when choosing a tune.
        RNG = new Random();
        M.KC = 0;
        M.KP = 0;
        M.i = 0;
        M.j = 0;
        M.c_l = 0;
        M.gt = 0;
        M.time_f = 0;
        M.fps = 0;
        // Sets the font once. All stringWidth and getHeight layout in drawall measures this small
        // monospace font.
        M.G.setFont(Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        menu.load();
        menu.sound_init();
        menu.rs_menu_init();
        menu.menu_init();
        // Each pass, the update steps run first and drawing comes last. Exceptions propagate to
        // run, which ends the thread.
        while (true) {
            // cursor_direct comes first because it fills the key snapshots and cursor tile every
            // handler below reads.
            if (vars.game_over == 0) {
                cursor_direct();
                fps_init();
                build_init();
                day_init();
                sale_menu_init();
                dop_menu_init();
                zd_menu_init();
                settings_menu_init();
                people_menu_init();
                music_init();
            }
            // Runs outside the game_over test so a game-over screen can still take the restart
            // key.
            game_over_init();
            // Drawing runs every pass, including during game over, and its blocking repaint sets
            // the loop's pace.
            drawall();
        }
    }
}

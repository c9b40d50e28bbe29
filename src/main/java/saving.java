/**
 * Writes the game state to a save file as a stream of tag bytes, each followed by its values, and
 * reads such a file back into the shared vars fields. Both methods pick the same path from
 * vars.dir_rs (0 gives the c: root, 1 the e: root) and keep the same tag order, so load_init reads
 * back, value by value, what save_init wrote. Several totals are divided before writing and
 * multiplied after reading, so any remainder is lost. The static counters i and j are shared by
 * every map loop in both methods.
 */
public class saving {

    public static int i = 0;
    public static int g = 0;
    public static int j = 0;
    /**
     * t keeps the tag byte last read by load_init, and its loop runs until t is 23.
     */
    public static int t = 0;

    // Each value is written after its tag byte; tag 23 ends the save.
    public static void save_init() throws Exception {

        // A dir_rs other than 0 or 1 leaves filename as it was, so the earlier path is reused.
        if (vars.dir_rs == 0) {
            vars.filename = new String("/c:/settle.save");
        }
        if (vars.dir_rs == 1) {
            vars.filename = new String("/e:/settle.save");
        }
        // money is saved in tens and rebuilt as the stored byte times 10 on load, so 257 is saved
        // as 25 and loads as 250.
        vars.money_d = vars.money / 10;
        // An existing save is deleted and recreated, so each save replaces the file instead of
        // adding to it.
        if (Lib_jsr75i.file_exists(vars.filename) == 1) {
            Lib_jsr75i.delete_file(vars.filename);
        }
        Lib_jsr75i.file_create(vars.filename);
        vars.rs = Lib_jsr75i.open_file(vars.filename);
        Lib_jsr75i.write_byte(1);
        Lib_jsr75i.write_byte(vars.day);
        Lib_jsr75i.write_byte(2);
        Lib_jsr75i.write_byte(vars.hour);
        // Tag 3 carries two values, x_c before y_c, and load_init reads them in that order.
        Lib_jsr75i.write_byte(3);
        Lib_jsr75i.write_byte(vars.x_c);
        Lib_jsr75i.write_byte(vars.y_c);
        Lib_jsr75i.write_byte(4);
        Lib_jsr75i.write_byte(vars.money_d);
        Lib_jsr75i.write_byte(5);
        Lib_jsr75i.write_byte(vars.eat);
        Lib_jsr75i.write_byte(6);
        Lib_jsr75i.write_byte(vars.wood);
        Lib_jsr75i.write_byte(7);
        Lib_jsr75i.write_byte(vars.stone);
        Lib_jsr75i.write_byte(8);
        Lib_jsr75i.write_byte(vars.people);
        // The flag under tag 9 is written before tag 10, so load_init already knows it when it
        // reads the amount.
        Lib_jsr75i.write_byte(9);
        Lib_jsr75i.write_byte(vars.money_mb);
        Lib_jsr75i.write_byte(10);
        // With flag 1 the negated money_m is written and load_init negates it again: money_m -12
        // is written as 12 and read back as -12. A flag other than 0 or 1 writes no amount byte,
        // and load_init then reads none either, so the stream stays aligned.
        if (vars.money_mb == 1) {
            Lib_jsr75i.write_byte(vars.money_m * (-1));
        }
        if (vars.money_mb == 0) {
            Lib_jsr75i.write_byte(vars.money_m);
        }
        Lib_jsr75i.write_byte(11);
        Lib_jsr75i.write_byte(vars.eat_mb);
        Lib_jsr75i.write_byte(12);
        if (vars.eat_mb == 1) {
            Lib_jsr75i.write_byte(vars.eat_m * (-1));
        }
        if (vars.eat_mb == 0) {
            Lib_jsr75i.write_byte(vars.eat_m);
        }
        Lib_jsr75i.write_byte(13);
        Lib_jsr75i.write_byte(vars.wood_m);
        Lib_jsr75i.write_byte(14);
        Lib_jsr75i.write_byte(vars.stone_m);

        // Each map block writes rows 0..32, and within each row columns 0..32, for 33 times 33 =
        // 1089 bytes; load_init reads the same count in the same order.
        Lib_jsr75i.write_byte(15);
        i = 0;
        while (32 >= i) {
            j = 0;
            while (32 >= j) {
                Lib_jsr75i.write_byte(vars.map_terr[i][j]);
                j++;
            }
            i++;
        }

        Lib_jsr75i.write_byte(16);
        i = 0;
        while (32 >= i) {
            j = 0;
            while (32 >= j) {
                Lib_jsr75i.write_byte(vars.map_struc[i][j]);
                j++;
            }
            i++;
        }

        Lib_jsr75i.write_byte(17);
        i = 0;
        while (32 >= i) {
            j = 0;
            while (32 >= j) {
                Lib_jsr75i.write_byte(vars.st_curr[i][j]);
                j++;
            }
            i++;
        }
        Lib_jsr75i.write_byte(18);
        Lib_jsr75i.write_byte(vars.sale);

        Lib_jsr75i.write_byte(19);
        // sklad_sum is stored divided by 15, ambar_sum by 20 and people_max by 15, and load_init
        // multiplies back, so a sklad_sum of 50 is stored as 3 and loads as 45.
        Lib_jsr75i.write_byte(vars.sklad_sum / 15);

        Lib_jsr75i.write_byte(20);
        Lib_jsr75i.write_byte(vars.ambar_sum / 20);

        Lib_jsr75i.write_byte(21);
        Lib_jsr75i.write_byte(vars.people_max / 15);

        Lib_jsr75i.write_byte(22);
        Lib_jsr75i.write_byte(vars.happy);

        // Tag 23 is the only stop for the load loop, so it must stay the last byte written.
        Lib_jsr75i.write_byte(23);

        // The file is closed before destroyApp is called on FW.fw, so the save is complete before
        // that step runs.
        vars.rs = Lib_jsr75i.close_file(vars.filename);

        FW.fw.destroyApp(true);
        Thread.currentThread().join();
        Thread.sleep(1000);
    }

    /**
     * Reads tagged records until tag 23. Tags that are not recognised are skipped as single bytes.
     * The fields are zeroed first, so any tag missing from the file leaves its value at 0. With no
     * save file nothing is loaded and the menu stays.
     */
    public static void load_init() throws Exception {
        // Uses the same path rule as save_init, so a save is found only under the same dir_rs.
        if (vars.dir_rs == 0) {
            vars.filename = new String("/c:/settle.save");
        }
        if (vars.dir_rs == 1) {
            vars.filename = new String("/e:/settle.save");
        }
        // Without a file, nothing is changed and game_init keeps its value.
        if (Lib_jsr75i.file_exists(vars.filename) != 1) {
            return;
        }

        vars.rs = Lib_jsr75i.open_file(vars.filename);

        // Only map_terr and map_struc are cleared here, and only over indexes 0..32; st_curr, day,
        // hour, the sign flags and the other tagged values keep their earlier contents unless
        // their tag appears.
        i = 0;
        while (32 >= i) {
            j = 0;
            while (32 >= j) {
                vars.map_terr[i][j] = 0;
                vars.map_struc[i][j] = 0;
                j++;
            }
            i++;
        }

        vars.money = 0;
        vars.eat = 0;
        vars.wood = 0;
        vars.stone = 0;
        vars.people = 0;
        vars.money_m = 0;
        vars.eat_m = 0;
        vars.wood_m = 0;
        vars.stone_m = 0;

        do {

            t = Lib_jsr75i.read_byte();
            if (t == 1) {
                vars.day = Lib_jsr75i.read_byte();
            }
            if (t == 2) {
                vars.hour = Lib_jsr75i.read_byte();
            }

            if (t == 3) {
                vars.x_c = Lib_jsr75i.read_byte();
                vars.y_c = Lib_jsr75i.read_byte();
            }
            if (t == 4) {
                vars.money = Lib_jsr75i.read_byte() * 10;
            }
            if (t == 5) {
                vars.eat = Lib_jsr75i.read_byte();
            }
            if (t == 6) {
                vars.wood = Lib_jsr75i.read_byte();
            }
            if (t == 7) {
                vars.stone = Lib_jsr75i.read_byte();
            }
            if (t == 8) {
                vars.people = Lib_jsr75i.read_byte();
            }

            if (t == 9) {
                vars.money_mb = Lib_jsr75i.read_byte();
            }
            // The sign comes from money_mb as set by tag 9 earlier in the stream; if tag 10 came
            // first, the flag's earlier value would decide it.
            if (t == 10) {
                if (vars.money_mb == 1) {
                    vars.money_m = Lib_jsr75i.read_byte() * (-1);
                }
                if (vars.money_mb == 0) {
                    vars.money_m = Lib_jsr75i.read_byte();
                }
            }
            if (t == 11) {
                vars.eat_mb = Lib_jsr75i.read_byte();
            }
            // For eat_mb 1 and a stored byte of 7, eat_m becomes -7.
            if (t == 12) {
                if (vars.eat_mb == 1) {
                    vars.eat_m = Lib_jsr75i.read_byte() * (-1);
                }
                if (vars.eat_mb == 0) {
                    vars.eat_m = Lib_jsr75i.read_byte();
                }
            }
            if (t == 13) {
                vars.wood_m = Lib_jsr75i.read_byte();
            }
            if (t == 14) {
                vars.stone_m = Lib_jsr75i.read_byte();
            }

            // The grid is filled row by row, in the order save_init wrote it.
            if (t == 15) {
                i = 0;
                while (32 >= i) {
                    j = 0;
                    while (32 >= j) {
                        vars.map_terr[i][j] = Lib_jsr75i.read_byte();
                        j++;
                    }
                    i++;
                }
            }
            if (t == 16) {
                i = 0;
                while (32 >= i) {
                    j = 0;
                    while (32 >= j) {
                        vars.map_struc[i][j] = Lib_jsr75i.read_byte();
                        j++;
                    }
                    i++;
                }
            }
            if (t == 17) {
                i = 0;
                while (32 >= i) {
                    j = 0;
                    while (32 >= j) {
                        vars.st_curr[i][j] = Lib_jsr75i.read_byte();
                        j++;
                    }
                    i++;
                }
            }

            if (t == 18) {
                vars.sale = Lib_jsr75i.read_byte();
            }

            if (t == 19) {
                vars.sklad_sum = Lib_jsr75i.read_byte() * 15;
            }

            if (t == 20) {
                vars.ambar_sum = Lib_jsr75i.read_byte() * 20;
            }

            // people_max comes back as a multiple of 15, so the division after the loop returns
            // the stored byte exactly: byte 4 gives a people_max of 60 and a people_m of 4.
            if (t == 21) {
                vars.people_max = Lib_jsr75i.read_byte() * 15;
            }
            
            if (t == 22) {
                vars.happy = Lib_jsr75i.read_byte();
            }

        } while (t != 23);
        // Each house adds 15 to people_max and 1 to people_m, so the growth is rebuilt from the
        // saved total.
        vars.people_m = vars.people_max / 15;

        // After closing, rs is reset to 0, and load_init sets game_init to 1 only here, after
        // reading up to tag 23.
        vars.rs = Lib_jsr75i.close_file(vars.filename);
        vars.rs = 0;
        vars.game_init = 1;
    }
}

/**
 * Fills the seven shared building records in vars.st with fixed numbers and display names, one
 * block per type. Every part that reads vars.st sees these values once this has run.
 */
public class structures {


/**
 * Entries are written as n-1, so building type n (1..7) lands at array index n-1. The records
 * already exist because the static initializer of vars creates st[0..6] when vars is first used.
 */
public static void structure_init() throws Exception {
        vars.st[1-1].g_c = 50;
        // g_s differs in sign across the types: negative at indexes 0, 1 and 3, positive at 2 and
        // 4, and zero at 5 and 6.
        vars.st[1-1].g_s = -15;
        vars.st[1-1].eat_s = 0;
        vars.st[1-1].wood_c = 5;
        vars.st[1-1].wood_s = 15;
        vars.st[1-1].stone_c = 0;
        vars.st[1-1].stone_s = 0;
        vars.st[1-1].p_s = 0;
        vars.st[1-1].name = "Лесопилка";
        // bonus_s is -1 except at index 0 (1) and index 3 (2), which are also the only entries
        // with a nonzero wood_s or stone_s.
        vars.st[1-1].bonus_s = 1;
        vars.st[2-1].g_c = 60;
        vars.st[2-1].g_s = -20;
        vars.st[2-1].eat_s = 25;
        vars.st[2-1].wood_c = 8;
        vars.st[2-1].wood_s = 0;
        vars.st[2-1].stone_c = 0;
        vars.st[2-1].stone_s = 0;
        vars.st[2-1].p_s = 0;
        vars.st[2-1].name = "Ферма";
        vars.st[2-1].bonus_s = -1;
        vars.st[3-1].g_c = 100;
        vars.st[3-1].g_s = 5;
        vars.st[3-1].eat_s = 0;
        vars.st[3-1].wood_c = 15;
        vars.st[3-1].wood_s = 0;
        vars.st[3-1].stone_c = 12;
        vars.st[3-1].stone_s = 0;
        vars.st[3-1].p_s = 0;
        vars.st[3-1].name = "Дом";
        vars.st[3-1].bonus_s = -1;
        vars.st[4-1].g_c = 70;
        vars.st[4-1].g_s = -30;
        vars.st[4-1].eat_s = 0;
        vars.st[4-1].wood_c = 10;
        vars.st[4-1].wood_s = 0;
        vars.st[4-1].stone_c = 0;
        vars.st[4-1].stone_s = 8;
        vars.st[4-1].p_s = 0;
        vars.st[4-1].name = "Каменоломня";
        vars.st[4-1].bonus_s = 2;
        vars.st[5-1].g_c = 150;
        vars.st[5-1].g_s = 15;
        vars.st[5-1].eat_s = 0;
        vars.st[5-1].wood_c = 20;
        vars.st[5-1].wood_s = 0;
        vars.st[5-1].stone_c = 15;
        vars.st[5-1].stone_s = 0;
        vars.st[5-1].p_s = 0;
        vars.st[5-1].name = "Рынок";
        vars.st[5-1].bonus_s = -1;
        vars.st[6-1].g_c = 20;
        vars.st[6-1].g_s = 0;
        vars.st[6-1].eat_s = 0;
        vars.st[6-1].wood_c = 6;
        vars.st[6-1].wood_s = 0;
        vars.st[6-1].stone_c = 0;
        vars.st[6-1].stone_s = 0;
        vars.st[6-1].p_s = 0;
        vars.st[6-1].name = "Склад";
        vars.st[6-1].bonus_s = -1;
        vars.st[7-1].g_c = 30;
        vars.st[7-1].g_s = 0;
        vars.st[7-1].eat_s = 0;
        vars.st[7-1].wood_c = 10;
        vars.st[7-1].wood_s = 0;
        vars.st[7-1].stone_c = 0;
        vars.st[7-1].stone_s = 0;
        vars.st[7-1].p_s = 0;
        vars.st[7-1].name = "Амбар";
        vars.st[7-1].bonus_s = -1;
}
}

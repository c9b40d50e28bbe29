/*
 * Builds a fresh game: it clears a terrain grid and scatters single-cell forests and mountains and
 * four bordered two-by-two lakes, each placed later overwriting earlier cells. It then resets
 * money, food, wood and stone, the structure grid and the income counters, and loads and slices
 * the tile images. Finally it fills the menu labels and sets default settings, timers, screen
 * size, zoom and happiness. The loop counters i, g and j are public statics, not locals.
 */
import javax.microedition.lcdui.Image;

public class generation
{
 public static int i=0,g=0,j=0;
 public static int wood_x[]=new int[20],wood_y[]=new int[20],water_x[]=new int[4],water_y[]=new int[4];
 public static int mountain_x[]=new int[9],mountain_y[]=new int[9];

 public static void generation_init() throws Exception
 {
  // Clears indices 0 to 32 on both axes, which covers every cell the placements below can reach.
  for(i=0;i<=32;i++)
  for(j=0;j<=32;j++)
  vars.map_terr[i][j]=0;
  //леса:
  for(i=0;i<=19;i++)
  {
   // Masking with Integer.MAX_VALUE drops the sign bit, so the remainder is 0 to 31 and the
   // coordinate 1 to 32.
   wood_x[i]=(((M.RNG.nextInt())&Integer.MAX_VALUE)%(32))+1;
   wood_y[i]=(((M.RNG.nextInt())&Integer.MAX_VALUE)%(32))+1;
   for(g=wood_x[i];g<=wood_x[i];g++)
   for(j=wood_y[i];j<=wood_y[i];j++)
   vars.map_terr[g][j]=1; 
  }
  //горы:
  for(i=0;i<=8;i++)
  {
   // Mountains come after forests, so a mountain landing on a forest cell replaces it.
   mountain_x[i]=(((M.RNG.nextInt())&Integer.MAX_VALUE)%(32))+1;
   mountain_y[i]=(((M.RNG.nextInt())&Integer.MAX_VALUE)%(32))+1;
   for(g=mountain_x[i];g<=mountain_x[i];g++)
   for(j=mountain_y[i];j<=mountain_y[i];j++)
   vars.map_terr[g][j]=2; 
  }
  //вода:
  for(i=0;i<=3;i++)
  {
   // x is 1 to 28, so the right border at x+2 reaches at most 30 and the left border at x-1 at
   // least 0.
   water_x[i]=(((M.RNG.nextInt())&Integer.MAX_VALUE)%(28))+1;
   // Each lake gets its own band of six rows: for i=2 the top row is 13 to 16, and its borders
   // span rows 12 to 18.
   water_y[i]=((i*6)+(((M.RNG.nextInt())&Integer.MAX_VALUE)%(4)))+1;
   for(g=water_x[i];g<=water_x[i]+1;g++)
   for(j=water_y[i];j<=water_y[i]+1;j++)
   vars.map_terr[g][j]=3;
   //угловые элементы:
   vars.map_terr[water_x[i]-1][water_y[i]-1]=8;
   // Codes 8 to 11 mark the four corners clockwise from top-left, and codes 4 to 7 the top, right,
   // bottom and left edges around the water code 3.
   vars.map_terr[water_x[i]+2][water_y[i]-1]=9;
   vars.map_terr[water_x[i]+2][water_y[i]+2]=10;
   vars.map_terr[water_x[i]-1][water_y[i]+2]=11;
   //разложение по сторонам:
   for(g=water_x[i]-1;g<=water_x[i]-1;g++)//левая сторона
   for(j=water_y[i];j<=water_y[i]+1;j++)
   vars.map_terr[g][j]=7;
   for(g=water_x[i];g<=water_x[i]+1;g++)//верхняя сторона
   for(j=water_y[i]-1;j<=water_y[i]-1;j++)
   vars.map_terr[g][j]=4;
   for(g=water_x[i]+2;g<=water_x[i]+2;g++)//правая сторона
   for(j=water_y[i];j<=water_y[i]+1;j++)
   vars.map_terr[g][j]=5;
   for(g=water_x[i];g<=water_x[i]+1;g++)//нижняя сторона
   for(j=water_y[i]+2;j<=water_y[i]+2;j++)
   vars.map_terr[g][j]=6;
  }

  vars.money=600;
  vars.eat=60;
  vars.wood=50;
  vars.stone=15;
  // A restart after game over comes here too, so the old buildings and what they added go.
  for(i=0;i<=40;i++)
  for(j=0;j<=40;j++)
  vars.map_struc[i][j]=0;
  vars.money_m=0;vars.eat_m=0;vars.wood_m=0;vars.stone_m=0;
  vars.sklad_sum=0;vars.ambar_sum=0;vars.sale=0;vars.people_max=0;vars.people_m=0;

  vars.cursor=Image.createImage("/cursor.png");

  vars.terrain_im=Image.createImage("/terrain.png");
  vars.structures_im=Image.createImage("/structures.png");
  vars.icons_im=Image.createImage("/icons.png");
  vars.light_im=Image.createImage("/light.png");

  vars.logo=Image.createImage("/logo.png");

  // Cuts fifteen 32-pixel tiles from one strip; tile 3 starts at x=96.
  for(i=0;i<=14;i++)
  vars.terrain[i]=Lib_canvas.rotate_image_from_image(vars.terrain_im,i*32,0,32,32,0);
  for(i=0;i<=7;i++)
  vars.str_im[i]=Lib_canvas.rotate_image_from_image(vars.structures_im,i*32,0,32,32,0);
  // Icons are 20 pixels wide, so icon 4 starts at x=80.
  for(i=0;i<=4;i++)
  vars.icons[i]=Lib_canvas.rotate_image_from_image(vars.icons_im,i*20,0,20,20,0);
  for(i=0;i<=3;i++)
  vars.light[i]=Lib_canvas.rotate_image_from_image(vars.light_im,i*32,0,32,32,0);

  vars.dop_menu_n[0]="Статистика";
  vars.dop_menu_n[1]="Население";
  vars.dop_menu_n[2]="Торговля";
  vars.dop_menu_n[3]="Настройки";
  vars.dop_menu_n[4]="Сохранить и выйти";
  vars.dop_menu_n[5]="Закрыть меню";

  vars.zd_menu_n[0]="Производство: ";
  vars.zd_menu_n[1]="Снести здание";
  vars.zd_menu_n[2]="Закрыть меню";

  vars.sale_pos_n[0]="Еда (10 ед.)";
  vars.sale_pos_n[1]="Дерево (10 ед.)";
  vars.sale_pos_n[2]="Камень (10 ед.)";
  vars.sale_pos_n[3]="Закрыть меню";

  vars.build_dialog_n[0]="Здания";
  vars.build_dialog_n[1]="Дорога ($10)";
  vars.build_dialog_n[2]="Закрыть меню";

  vars.settings_n[0]="Звук: ";
  vars.settings_n[1]="Освещение: ";
  vars.settings_n[2]="Отображение fps: ";

  vars.settings[1]=1;
  vars.settings[2]=0;

  // The millisecond clock is cast to int, so only its low 32 bits are kept.
  vars.time=(int)System.currentTimeMillis();

  vars.gw=M.I.getWidth();
  vars.gh=M.I.getHeight();

  // Sets the music timer 240000 ms, four minutes, behind the current time.
  vars.time_music=((int)System.currentTimeMillis())-(60000*4);

  vars.map_zoom=1;

  vars.happy=100;
  vars.build_info_type=1;


 }
}

/*
 * Runs the start-up screens as blocking loops that each read and clear the pending key code M.KC,
 * turn it into a game action, redraw into M.G and repaint M.T until a choice is confirmed. Key
 * codes 50, 56 and 53 are the number keys 2, 8 and 5, and game actions 1, 6 and 8 are UP, DOWN and
 * FIRE, so either keypad or joystick works. load shows a splash while it runs structure and map
 * set-up. menu_init then loops until vars.game_init becomes 1. The other loops choose a storage
 * directory, choose sound, or show the about screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class menu
{
 public static int i=0,j=0;
 public static int menu_pos=0;
 public static String menu_n[]=new String[4],rs_menu_n[]=new String[2];

 public static int rs_accept;
 public static int sound_accept;

 //все пункты меню изначально пустые строки
 static
 {
  // Labels start as empty strings rather than null, so drawing them before they are filled does
  // not fail.
  for(int k=0;k<=3;k++)
  menu_n[k]=new String();
  for(int k=0;k<=1;k++)
  rs_menu_n[k]=new String();
  rs_accept=0;
  sound_accept=0;
 }

 public static void load() throws Exception
 {

  vars.vendor=Image.createImage("/vendor_im.png");

  M.G.setColor(0,0,0);
  M.G.fillRect(0,0,M.I.getWidth(),M.I.getHeight());

  M.G.drawImage(vars.vendor,M.I.getWidth()/2-64,M.I.getHeight()/2-80,Graphics.TOP|Graphics.LEFT);

  // menu_init draws vars.logo, which generation_init loads, so this set-up has to run before the
  // main menu.
  structures.structure_init();
  generation.generation_init();

  M.G.setColor(250,250,250);
  M.G.drawString("Загрузка...",M.I.getWidth()/2-M.G.getFont().stringWidth("Загрузка...")/2,M.I.getHeight()-M.G.getFont().getHeight(),Graphics.TOP|Graphics.LEFT);

  M.T.repaint();M.T.serviceRepaints();

  // Keeps the splash and loading text on screen for four seconds.
  Thread.sleep(4000);
 }

 public static void about_screen() throws Exception
 {

  do
  {

   // Clearing M.KC right after reading it makes each key press act in one frame only.
   vars.key1=M.KC;M.KC=0;
   // getGameAction is only called for a non-zero code, since zero is not a key code.
   vars.key3=vars.key1!=0?M.T.getGameAction(vars.key1):0;

   M.G.setColor(186,166,66);
   M.G.fillRect(0,0,M.I.getWidth(),M.I.getHeight());
   M.G.setColor(150,75,0);

   M.G.drawString("Об игре",M.I.getWidth()/2-M.G.getFont().stringWidth("Об игре")/2,0,Graphics.TOP|Graphics.LEFT);

   M.G.drawString("Программист:",M.I.getWidth()/2-M.G.getFont().stringWidth("Программист:")/2,20+8,Graphics.TOP|Graphics.LEFT);
   M.G.drawString("NIGHTFOX",M.I.getWidth()/2-M.G.getFont().stringWidth("NIGHTFOX")/2,20+30,Graphics.TOP|Graphics.LEFT);

   M.G.drawString("Сайт:",M.I.getWidth()/2-M.G.getFont().stringWidth("Сайт:")/2,20+52,Graphics.TOP|Graphics.LEFT);
   M.G.drawString("gamesite.example",M.I.getWidth()/2-M.G.getFont().stringWidth("gamesite.example")/2,20+74,Graphics.TOP|Graphics.LEFT);

   M.G.drawString("Назад",M.I.getWidth()/2-M.G.getFont().stringWidth("Назад")/2,20+106,Graphics.TOP|Graphics.LEFT);
   M.G.setColor(160,128,64);M.G.drawRect(20,124,M.I.getWidth()-40,26);

   M.T.repaint();M.T.serviceRepaints();Thread.sleep(1);

  }while(!((vars.key1==53)|(vars.key3==8)));

 }

 public static void menu_init() throws Exception
 {

  menu_n[0]="Новая игра";
  menu_n[1]="Загрузить игру";
  menu_n[2]="Об игре";
  menu_n[3]="Выход";

  do
  {

   vars.key1=M.KC;M.KC=0;
   vars.key3=vars.key1!=0?M.T.getGameAction(vars.key1):0;

   if((vars.key1==50)|(vars.key3==1))
   if(menu_pos>0)
   menu_pos--;
   if((vars.key1==56)|(vars.key3==6))
   if(menu_pos<3)
   menu_pos++;

   M.G.setColor(186,166,66);
   M.G.fillRect(0,0,M.I.getWidth(),M.I.getHeight());
   M.G.setColor(150,75,0);
   for(i=0;i<=3;i++)
   M.G.drawString(menu_n[i],M.I.getWidth()/2-M.G.getFont().stringWidth(menu_n[i])/2,50+(i*30),Graphics.TOP|Graphics.LEFT);

   M.G.drawString("v.1.0",1,M.I.getHeight()-M.G.getFont().getHeight(),Graphics.TOP|Graphics.LEFT);

   // The box starts one pixel above the chosen label, which is drawn at y=50+i*30; for entry 2
   // that is y=109.
   M.G.setColor(160,128,64);M.G.drawRect(5,49+(menu_pos*30),M.I.getWidth()-10,22);

   M.G.drawRect(0,0,M.I.getWidth()-1,M.I.getHeight()-1);//рамка

   M.G.drawImage(vars.logo,M.I.getWidth()/2-64,2,Graphics.TOP|Graphics.LEFT);

   if((vars.key1==53)|(vars.key3==8))
   {
    // Only entry 0 sets game_init here, which ends the loop after this frame is painted.
    if(menu_pos==0)
    vars.game_init=1;
    if(menu_pos==1)
    saving.load_init();
    if(menu_pos==2)
    about_screen();
    if(menu_pos==3)
    {
     FW.fw.destroyApp(true);
     Thread.currentThread().join();Thread.sleep(1000);
    }

   }

   M.T.repaint();M.T.serviceRepaints();Thread.sleep(1);

  }while(vars.game_init!=1);

 }//конец menu_init()

 public static void rs_menu_init() throws Exception
 {

  rs_menu_n[0]="c:/";
  rs_menu_n[1]="e:/";

  do
  {

   vars.key1=M.KC;M.KC=0;
   vars.key3=vars.key1!=0?M.T.getGameAction(vars.key1):0;

   // Up picks "c:/" (dir_rs 0) and down picks "e:/" (dir_rs 1); the choice is kept in vars for
   // later use.
   if((vars.key1==50)|(vars.key3==1))
   vars.dir_rs=0;
   if((vars.key1==56)|(vars.key3==6))
   vars.dir_rs=1;

   M.G.setColor(186,166,66);
   M.G.fillRect(0,0,M.I.getWidth(),M.I.getHeight());
   M.G.setColor(150,75,0);
   for(i=0;i<=1;i++)
   M.G.drawString(rs_menu_n[i],4,30+(i*30),Graphics.TOP|Graphics.LEFT);
   M.G.drawString("Выбор директории",0,0,Graphics.TOP|Graphics.LEFT);

   M.G.setColor(160,128,64);M.G.drawRect(2,29+(vars.dir_rs*30),M.I.getWidth()-5,22);
   M.G.drawRect(0,0,M.I.getWidth()-1,M.I.getHeight()-1);//рамка

   if((vars.key1==53)|(vars.key3==8))
   rs_accept=1;

   M.T.repaint();M.T.serviceRepaints();Thread.sleep(1);

  }while(rs_accept!=1);

 }//конец rs_menu_init()

 public static void sound_init() throws Exception
 {

  do
  {

   vars.key1=M.KC;M.KC=0;
   vars.key3=vars.key1!=0?M.T.getGameAction(vars.key1):0;

   // Up selects "No" (settings[0]=0) and down selects "Yes" (1), matching the rows at y=30 and
   // y=52.
   if((vars.key1==50)|(vars.key3==1))
   vars.settings[0]=0;
   if((vars.key1==56)|(vars.key3==6))
   vars.settings[0]=1;

   // The confirm check comes before drawing, so the final choice is drawn once more before the
   // loop ends.
   if((vars.key1==53)|(vars.key3==8))
   sound_accept=1;

   M.G.setColor(186,166,66);
   M.G.fillRect(0,0,M.I.getWidth(),M.I.getHeight());
   M.G.setColor(150,75,0);
   M.G.drawString("Включить звук?",M.I.getWidth()/2-M.G.getFont().stringWidth("Включить звук?")/2,5,Graphics.TOP|Graphics.LEFT);
   M.G.drawString("Нет",M.I.getWidth()/2-M.G.getFont().stringWidth("Нет")/2,30,Graphics.TOP|Graphics.LEFT);
   M.G.drawString("Да",M.I.getWidth()/2-M.G.getFont().stringWidth("Да")/2,52,Graphics.TOP|Graphics.LEFT);

   // Row spacing is 22 here, so the box sits at y=29 for "No" and y=51 for "Yes".
   M.G.setColor(160,128,64);M.G.drawRect(3,29+(vars.settings[0]*22),M.I.getWidth()-6,22);
   M.G.drawRect(0,0,M.I.getWidth()-1,M.I.getHeight()-1);//рамка

   M.T.repaint();M.T.serviceRepaints();Thread.sleep(1);

  }while(sound_accept!=1);

 }//конец sound_init()

}

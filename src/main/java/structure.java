/**
 * Holds one building type's costs, outputs and name; Copy overwrites every field from another
 * instance, giving name a new String, and returns this.
 */
public class structure
{

 public int g_c,g_s;

 public int eat_s;

 public int wood_c,wood_s;

 public int p_s;

 public int stone_c,stone_s;

 public String name=new String();

 public int bonus_s;





 public structure Copy(structure lr_)
 {

  g_c=lr_.g_c;g_s=lr_.g_s;

  eat_s=lr_.eat_s;

  wood_c=lr_.wood_c;wood_s=lr_.wood_s;

  p_s=lr_.p_s;

  stone_c=lr_.stone_c;stone_s=lr_.stone_s;

  String name=lr_.name;this.name=new String(name);

  bonus_s=lr_.bonus_s;


  return(this);
 }


}

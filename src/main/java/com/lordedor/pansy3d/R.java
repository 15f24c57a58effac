package com.lordedor.pansy3d;

import com.lordedor.BGFind;

public class R {
    public static final class raw {
    	public static final int appear_back_fs = BGFind.getIdraw("appear_back_fs");
    	public static final int appear_back_vs = BGFind.getIdraw("appear_back_vs");
    	public static final int appear_fs = BGFind.getIdraw("appear_fs");
    	public static final int appear_vs = BGFind.getIdraw("appear_vs");
    	public static final int basic_fs = BGFind.getIdraw("basic_fs");
    	public static final int basic_vs = BGFind.getIdraw("basic_vs");
    	public static final int clockwise_fs = BGFind.getIdraw("clockwise_fs");
    	public static final int clockwise_vs = BGFind.getIdraw("clockwise_vs");
    	public static final int colorchange_fs = BGFind.getIdraw("colorchange_fs");
    	public static final int colorchange_vs = BGFind.getIdraw("colorchange_vs");
    	public static final int counterclockwise_fs = BGFind.getIdraw("counterclockwise_fs");
    	public static final int counterclockwise_vs = BGFind.getIdraw("counterclockwise_vs");
    	public static final int cross_fs = BGFind.getIdraw("cross_fs");
    	public static final int cross_vs = BGFind.getIdraw("cross_vs");
    	public static final int diagram_fs = BGFind.getIdraw("diagram_fs");
    	public static final int diagram_vs = BGFind.getIdraw("diagram_vs");
    	public static final int divide_fs = BGFind.getIdraw("divide_fs");
    	public static final int divide_vs = BGFind.getIdraw("divide_vs");
    	public static final int hive_fs = BGFind.getIdraw("hive_fs");
    	public static final int hive_vs = BGFind.getIdraw("hive_vs");
    	public static final int linepattern_fs = BGFind.getIdraw("linepattern_fs");
    	public static final int linepattern_vs = BGFind.getIdraw("linepattern_vs");
    	public static final int panel_fs = BGFind.getIdraw("panel_fs");
    	public static final int panel_vs = BGFind.getIdraw("panel_vs");
    	public static final int ripple_fs = BGFind.getIdraw("ripple_fs");
    	public static final int ripple_vs = BGFind.getIdraw("ripple_vs");
    	public static final int rolling_fs = BGFind.getIdraw("rolling_fs");
    	public static final int rolling_vs = BGFind.getIdraw("rolling_vs");
    	public static final int shred_fs = BGFind.getIdraw("shred_fs");
    	public static final int shred_vs = BGFind.getIdraw("shred_vs");
    	public static final int transition_fs = BGFind.getIdraw("transition_fs");
    	public static final int transition_vs = BGFind.getIdraw("transition_vs");
    	public static final int twist_fs = BGFind.getIdraw("twist_fs");
    	public static final int twist_vs = BGFind.getIdraw("twist_vs");
    	public static final int vclockwise_fs = BGFind.getIdraw("vclockwise_fs");
    	public static final int vclockwise_vs = BGFind.getIdraw("vclockwise_vs");
    	public static final int wave_fs = BGFind.getIdraw("wave_fs");
    	public static final int wave_vs = BGFind.getIdraw("wave_vs");
    	public static final int whirlpool_fs = BGFind.getIdraw("whirlpool_fs");
    	public static final int whirlpool_vs = BGFind.getIdraw("whirlpool_vs");
    	public static final int wipeout_fs = BGFind.getIdraw("wipeout_fs");
    	public static final int wipeout_vs = BGFind.getIdraw("wipeout_vs");
    }
}

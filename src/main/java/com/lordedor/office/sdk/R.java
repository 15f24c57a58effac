package com.lordedor.office.sdk;

import com.lordedor.BGFind;

public class R {
    public static final class drawable {     
         public static final int watermark =  BGFind.getIddrawable("watermark"); 
   }

}

/*
 * Lists the built-in slide sounds with their wav file names and looks a sound up by that name. The
 * lookup can never return the two constants that have no file name.
 */
package com.tf.show.doc.media;

/**
 * Built-in sounds.
 *
 */
public enum Sounds{
    No_Sound(null),
    Stop_Previous_Sound(null),
    Bell_Clang("bell-clang.wav"),
    Car_Door_Close_Open("car door-close&open.wav"),
    Cheer_Clap("cheer&clap.wav"),
    Closing1("closing1.wav"),
    Closing2("closing2.wav"),
    Drum_Sound1("drum sound-drum.wav"),
    Drum_Sound2("drum sound2.wav"),
    Hand_Clap_Light("hand clap-light.wav"),
    Hand_Clap_Normal("hand clap-normal.wav"),
    Laugh_Craft("laugh-craft.wav"),
    Laugh_Giggle("laugh-giggle.wav"),
    Laugh_Other("laugh-other.wav"),
    Opening("opening.wav");
    
    /**
     * fromFileName scans this array rather than values(), so a new constant must also be added
     * here before it can be found.
     */
    private static final Sounds[] allSounds = new Sounds[] {
        No_Sound, Stop_Previous_Sound, Bell_Clang, Car_Door_Close_Open, Cheer_Clap,
        Closing1, Closing2, Drum_Sound1, Drum_Sound2, Hand_Clap_Light,
        Hand_Clap_Normal, Laugh_Craft, Laugh_Giggle, Laugh_Other, Opening,
    };

    private String fileName;
    
    Sounds(String filename) {
        this.fileName = filename;
    }
    
    public static Sounds fromFileName(String name){
        if(name== null){
            throw new IllegalArgumentException("");
        }
        
        Sounds resSound = null;
        for(Sounds sound : allSounds){
            // The match is exact and case-sensitive: opening.wav yields Opening, while Opening.wav
            // yields null.
            if(sound.fileName != null && sound.fileName.equals(name)){
                resSound = sound;
                break;
            }
        }
        
        return resSound;
    }
    

}

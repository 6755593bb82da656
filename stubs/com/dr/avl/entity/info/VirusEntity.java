// Stand-in for the antivirus engine's verdict types (the engine cannot be had).
package com.dr.avl.entity.info;

public class VirusEntity {

    public enum SecurityLevel {
        SAFETY, OPTIMIZABLE, RISK, DANGER
    }
}

/*
 * Int constants for a fixed-driver level, an IntDef annotation that limits values to them, and a
 * parser from string names.
 */
package com.valtero.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FixedDriverLevel {

    public static final int NONE = 0;
    public static final int FIXED = 1;
    public static final int FIXED_IN_REMARK = 2;
    public static final int BYPASS = 3;

    /**
     * With source retention, the annotation only guides lint checks and is gone at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {NONE, FIXED, FIXED_IN_REMARK, BYPASS})
    public @interface FixedLevel{}

    public static int valueOf(String fixedDriverLevel) {
        // Matching is exact and case-sensitive, and null or any other text gives NONE; for
        // example, "fixed" returns 0.
        if ("FIXED".equals(fixedDriverLevel)) return 1;
        if ("FIXED_IN_REMARK".equals(fixedDriverLevel)) return 2;
        if ("BYPASS".equals(fixedDriverLevel)) return 3;
        return 0;
    }

}

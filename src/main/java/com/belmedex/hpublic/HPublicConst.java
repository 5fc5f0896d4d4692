/*
 * Shared log tag plus exit codes: -1 for cancel, 1 for success.
 */
package com.belmedex.hpublic;

public class HPublicConst {
    public static final String APKTAG = "hywlapk_public";
    public static final int EXIT_CANCEL = -1;
    public static final int EXIT_SUCCESS = 1;

}

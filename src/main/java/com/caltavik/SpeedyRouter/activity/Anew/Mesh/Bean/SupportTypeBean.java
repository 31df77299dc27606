/*
 * Holds one text per language code, six codes in all, readable only through getters. A code absent
 * from the data stays null.
 */
package com.caltavik.SpeedyRouter.activity.Anew.Mesh.Bean;

/**
 * A supported-routers document: the text per language code.
 */
public class SupportTypeBean {
    private String ch;
    private String cht;
    private String en;
    private String uk;
    private String ru;
    private String de;

    public String getCh() {
        return ch;
    }

    public String getCht() {
        return cht;
    }

    public String getEn() {
        return en;
    }

    public String getUk() {
        return uk;
    }

    public String getRu() {
        return ru;
    }

    public String getDe() {
        return de;
    }
}
